/*
 * Shows a dialog where the user enters the current password, a new one and a confirmation, then
 * sends a change request through ResetPasswordInteractor. onCreate inflates the layout and finds
 * the views before wiring the watchers and buttons that use them. OK is enabled only while
 * validateFields passes, and a click checks the input again and shows a progress bar. The callback
 * ends in an error toast, a server error-code toast, or success, which stores the new password,
 * clears the reset flag and dismisses.
 */
package com.selsano.client.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.interactor.ResetPasswordInteractor
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.ResetPasswordErrorCode

/**
 * When canCancel is false, back and outside taps cannot dismiss the dialog, and the cancel button
 * is never made visible here.
 */
class ResetPasswordDialog(val activity: Activity, val canCancel: Boolean) : AlertDialog(activity) {

    companion object {
        private const val tag = "ResetPasswordDialog"
    }

    /**
     * These view references stay null until onCreate runs, so every use goes through safe calls.
     */
    private var currentPasswordField: EditText? = null
    private var newPasswordField: EditText? = null
    private var confirmNewPasswordField: EditText? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    internal var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_reset_password)

        currentPasswordField = findViewById(R.id.reset_password_current_password_field)
        newPasswordField = findViewById(R.id.reset_password_new_password_field)
        confirmNewPasswordField = findViewById(R.id.reset_password_confirm_new_password_field)
        okButton = findViewById(R.id.reset_password_ok_button)
        cancelButton = findViewById(R.id.reset_password_cancel_button)
        progressBar = findViewById(R.id.reset_password_progress_bar)

        window?.apply {
            // Let the soft keyboard show for the password fields
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        setUpTextWatchers()
        setUpOkButton()
        setUpCancelButton()
    }

    private fun setUpTextWatchers() {
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An edit in any of the three fields reruns the check, but the confirmation field
                // plays no part in enabling OK.
                setOkButtonState(validateFields())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        currentPasswordField?.addTextChangedListener(textWatcher)
        newPasswordField?.addTextChangedListener(textWatcher)
        confirmNewPasswordField?.addTextChangedListener(textWatcher)
    }

    private fun setUpOkButton() {
        okButton?.setOnClickListener {
            onClickOk(
                activity,
                "${currentPasswordField?.text}",
                "${newPasswordField?.text}",
                "${confirmNewPasswordField?.text}")
        }
    }

    private fun setOkButtonState(enabled: Boolean) {
        okButton?.isEnabled = enabled

        val color = if (enabled) {
            R.color.maven_blue
        } else {
            R.color.button_disabled_blue
        }

        okButton?.backgroundTintList = ContextCompat.getColorStateList(activity, color)
    }

    private fun setUpCancelButton() {
        // A non-cancelable dialog returns before touching the cancel button, so the button keeps
        // whatever state the layout gives it.
        if (!canCancel) {
            setCancelable(false)
            return
        }

        cancelButton?.visibility = View.VISIBLE

        cancelButton?.setOnClickListener {
            dismiss()
        }
    }

    private fun onClickOk(activity: Activity, currentPassword: String, newPassword: String, confirmNewPassword: String) {
        // The keyboard is hidden first, before any check can return early.
        hideKeyboard()

        // If no interactor can be created, the click does nothing more and shows no message.
        val resetPasswordInteractor = ServiceConsolidator.createNetworkRequestableObject(ResetPasswordInteractor::class) ?: return

        if (currentPassword.isBlank() || newPassword.isBlank()) {
            Toast.makeText(activity, activity.getString(R.string.reset_password_empty), Toast.LENGTH_LONG).show()
            return
        }

        // The confirmation is compared exactly, so "abc" and "abc " count as a mismatch.
        if (newPassword != confirmNewPassword) {
            Toast.makeText(activity, activity.getString(R.string.reset_password_new_password_mismatch), Toast.LENGTH_LONG).show()
            return
        }

        val uiInteractor = UIInteractor()
        uiInteractor.showProgressBar(activity, progressBar, true)

        // The callback hides the progress bar first, so it is cleared on every outcome. A
        // transport error takes precedence over any response, and a response error code takes
        // precedence over success.
        resetPasswordInteractor.sendResetPasswordRequest(currentPassword, newPassword) { response, error ->
            uiInteractor.showProgressBar(activity, progressBar, false)

            if (error != null) {
                onHTTPError(activity)
                return@sendResetPasswordRequest
            }

            val errorCode = response?.errorCode
            if (errorCode != null) {
                onResetPasswordError(activity, errorCode)
                return@sendResetPasswordRequest
            }

            // Only a response with no error code gets here, where the stored password is updated
            // before the success toast and the dismiss.
            resetPasswordInteractor.updatePassword(newPassword)
            onResetPasswordSuccess(activity)
            dismiss()
        }
    }

    private fun hideKeyboard() {
        // With no focused view in the dialog, the keyboard is left as it is.
        val view = currentFocus

        if (view != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * A general HTTP error occurred, so show the corresponding error message
     *
     * @param activity The subject of this reset password request
     */
    internal fun onHTTPError(activity: Activity) {
        // Posting through runOnUiThread lets this work on whichever thread the request callback
        // runs.
        activity.runOnUiThread { Toast.makeText(activity, activity.getString(R.string.general_error), Toast.LENGTH_LONG).show() }
    }

    /**
     * Display the corresponding error in a toast
     *
     * @param activity The subject of this reset password request
     *
     * @param errorCode Specific error type we need to display in the view
     */
    internal fun onResetPasswordError(activity: Activity, errorCode: ResetPasswordErrorCode) {
        val message = errorCode.localizedMessage(activity)
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }

        Log.e(tag, "Failed to change password: ${errorCode.name}")
    }

    /**
     * Display the corresponding success in a toast
     *
     * @param activity The subject of this reset password request
     */
    internal fun onResetPasswordSuccess(activity: Activity) {
        val message = activity.getString(R.string.reset_password_success)

        // The safe call skips clearing shouldResetPassword when no user configuration is loaded.
        ServiceConsolidator.userConfiguration?.shouldResetPassword = false
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }

        Log.i(tag, "User successfully changed password")
    }

    /**
     * Both the current and new fields must be non-blank, and a missing view counts as false.
     * Because ?: binds tighter than &&, each side evaluates as (text?.isNotBlank() ?: false).
     */
    private fun validateFields(): Boolean =
        currentPasswordField?.text?.isNotBlank() ?: false && newPasswordField?.text?.isNotBlank() ?: false
}
