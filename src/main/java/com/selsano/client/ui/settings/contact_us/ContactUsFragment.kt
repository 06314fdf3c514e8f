/*
 * Shows a contact form and sends the typed message through a SettingsInteractor requester. A text
 * watcher enables the send button, and sets its tint, only while the message is not blank. On
 * send, an empty message gets a warning dialog. Otherwise the progress bar is shown, the email and
 * first name are read from the stored user configuration, and the request callback hides the bar
 * and shows a success or failure dialog on the UI thread. Hiding the fragment clears the message,
 * which the watcher sees and so disables the button again.
 */
package com.selsano.client.ui.settings.contact_us

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.databinding.FragmentContactBinding
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.ui.settings.SettingsInteractor

class ContactUsFragment: BaseFragment<FragmentContactBinding>() {
    companion object {
        private const val TAG = "ContactUsFragment"
    }

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentContactBinding = FragmentContactBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sendHelpButton.setOnClickListener {

            onClickSend()

        }

        binding.phoneNumberField.setText(OrganizationHelpers.generateOrganizationPhoneNumber())
        // The watcher runs only when the text changes, so until the first edit the button keeps
        // whatever enabled state and tint the layout gives it.
        binding.messageField.addTextChangedListener(watcher)
    }

    /**
     * Enabled state and tint always change together: true gives an enabled maven_blue button,
     * false a disabled button_disabled_blue one.
     */
    private fun setSendButtonState(isMessageNotEmpty: Boolean) {

        binding.sendHelpButton.isEnabled = isMessageNotEmpty

        val colorResourceId = if (isMessageNotEmpty) R.color.maven_blue else R.color.button_disabled_blue

        val colorStateList = ContextCompat.getColorStateList(requireContext(), colorResourceId)

        binding.sendHelpButton.backgroundTintList = colorStateList
    }

    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)

        // Only the hide transition clears the text; showing the fragment again leaves the field
        // empty.
        if (hidden) {

            binding.messageField.text?.clear()

        }
    }

    private val watcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {

            // Uses isNotBlank, so text of only spaces, such as "  ", keeps the button disabled.
            setSendButtonState(s.isNotBlank())

        }
    }

    private fun onClickSend() {
        // validation of message content
        if (binding.messageField.text.toString().isEmpty()) {
            // This check uses isEmpty, unlike the watcher's isNotBlank, so text of only spaces is
            // not stopped here and goes on to sendHelp.
            showNoTextDialog()
        } else {
            sendHelp() // send help message to server
        }
    }

    /** Sends a message to the server with the text of "messageField"
     * Receives 'success boolean' as the completion parameter */
    private fun sendHelp() {

        val userInfo = ServiceConsolidator.userConfiguration

        // If userConfiguration is null, email and patientKey both become empty.
        val email = userInfo?.email ?: ""
        val subject = getString(R.string.support_request_from_app, getString(R.string.app_name))
        val message = binding.messageField.text.toString()
        val patientKey = userInfo?.firstName ?: ""

        // Loading starts before the requester is looked up, so each path below must turn it off:
        // the null branch here, or the request callback.
        setLoading(true)

        val requester = ServiceConsolidator.createNetworkRequestableObject(SettingsInteractor::class)

        // A null requester ends silently: the progress bar is hidden but no dialog is shown.
        if (requester == null) {

            setLoading(false)
        } else {

            requester.sendContactUsMessage(
                email,
                subject,
                message,
                patientKey
            ) { success ->

                setLoading(false)

                // Both dialog methods post their work with runOnUiThread, and do nothing if the
                // fragment has no activity by then.
                if (success) {

                    showSuccessDialog()
                } else {

                    showErrorDialog()
                }
            }
        }
    }

    private fun setLoading(loading: Boolean) {

        // A new UIInteractor is made on every call, and requireActivity throws if the fragment is
        // detached when this runs.
        UIInteractor().showProgressBar(requireActivity(), binding.contactProgressBar, loading)
    }

    // message when there is no text in the message box
    private fun showNoTextDialog() {
        // Called from the click listener, so it already runs on the UI thread and builds the
        // dialog without posting.
        val dialog = AlertDialog.Builder(activity)
        val title = activity?.getString(R.string.message_empty_title)
        val message = activity?.getString(R.string.message_empty_text)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(getString(R.string.ok), null)
        dialog.show()

        Log.i(TAG, "Has shown dialog with title \"$title\" and message \"$message\".")
    }

    // message if the help was sent successfully
    private fun showSuccessDialog() {

        activity?.runOnUiThread {

            // Clearing the field also fires the watcher, which disables the send button.
            binding.messageField.setText("")

            val dialog = AlertDialog.Builder(activity)
            val title = requireActivity().getString(R.string.message_sent_title)
            val message = requireActivity().getString(R.string.message_sent_text, OrganizationHelpers.generateOrganizationBrandName())
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setPositiveButton(getString(R.string.ok), null)
            dialog.show()

            Log.i(TAG, "Has shown dialog with title \"$title\" and message \"$message\".")
        }
    }

    // message if the there was an error sending the message
    private fun showErrorDialog() {

        activity?.runOnUiThread {

            val dialog = AlertDialog.Builder(activity)
            val title = activity?.getString(R.string.message_failed_title)
            // The failure text includes the same organization phone number that onViewCreated puts
            // in phoneNumberField.
            val message = activity?.getString(R.string.message_failed_text, OrganizationHelpers.generateOrganizationPhoneNumber())
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setPositiveButton(getString(R.string.ok), null)
            dialog.show()

            Log.i(TAG, "Has shown dialog with title \"$title\" and message \"$message\".")
        }
    }
}
