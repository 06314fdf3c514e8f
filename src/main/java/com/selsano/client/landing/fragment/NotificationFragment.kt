/*
 * Shows one landing-page notification card: its message is rendered as HTML, and an action button
 * is wired up according to the notification type. For SIGNATURES, the button asks the
 * activity-scoped LandingPageViewModel for the missing signatures and starts
 * TabbedCheckoutSignatureActivity for a result. When that activity returns, the landing content is
 * refetched and the application lock is cleared. For TASKS, the button opens
 * IncompleteTasksBookingListActivity. The notification arrives through arguments that newInstance
 * sets.
 */
package com.selsano.client.landing.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.bookings.checkinout.signature.TabbedCheckoutSignatureActivity
import com.selsano.client.model.network.responses.landing.Notification
import com.selsano.client.model.network.responses.landing.NotificationType
import com.selsano.client.model.network.responses.signature.SignatureResponse
import com.selsano.client.model.viewmodel.LandingPageViewModel
import java.io.Serializable

class NotificationFragment(): Fragment() {
    companion object {
        private const val TAG = "NotificationFragment"

        /**
         * This request code identifies the signature activity when its result comes back in
         * onActivityResult.
         */
        private const val LANDING_SIGN_MISSING_SIGNATURES = 0
        private const val notificationKey = "notification"

        /**
         * Factory method to create an instance of this fragment using the given data as arguments.
         */
        fun newInstance(data: Notification): NotificationFragment {
            val bundle = Bundle()
            bundle.putSerializable(notificationKey, data)
            val fragment = NotificationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var landingPageViewModel: LandingPageViewModel
    private var notification: Notification? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to requireActivity() shares the view model with the host activity, so the
        // landing-content fetch triggered here updates the same model instance.
        landingPageViewModel = ViewModelProvider(requireActivity()).get(LandingPageViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.getSerializable(notificationKey)?.let {
            notification = it as Notification
        }
        return inflater.inflate(R.layout.notification_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null message becomes an empty string, so the view shows nothing instead of its layout
        // text.
        val text = notification?.message ?: ""
        this.view?.findViewById<TextView>(R.id.notification_text)?.apply {
            this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

        // A null type returns before any button setup, so the button keeps the visibility it has
        // in the layout.
        setNotificationAction(notification?.notificationType ?: return)
    }

    private fun setNotificationAction(type: NotificationType) {
        this.view?.findViewById<TextView>(R.id.notification_action_button)?.apply {
            // The button is made visible for any non-null type. Only SIGNATURES and TASKS attach a
            // click listener.
            visibility = View.VISIBLE
        }
        when (type) {
            NotificationType.SIGNATURES -> {
                this.view?.findViewById<TextView>(R.id.notification_action_button)?.apply {
                    setOnClickListener {
                        prepareMissingSignatures()
                    }
                }
            }
            NotificationType.TASKS -> {
                this.view?.findViewById<TextView>(R.id.notification_action_button)?.apply {
                    setOnClickListener {
                        goToIncompleteTaskScreen()
                    }
                }
            }
            else -> {
                // we don't need to do anything
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so the refresh and unlock happen whether signing finished or
        // was cancelled.
        if (requestCode == LANDING_SIGN_MISSING_SIGNATURES) {
            // Back from signature gathering: refresh the landing content and unlock
            landingPageViewModel.fetchLandingPageContent()
            SelsanoApplication.getInstance().isLocked = false
        }
    }

    private fun prepareMissingSignatures() {
        // The error is checked before the signature, so an error ends the flow even if a signature
        // was also delivered.
        landingPageViewModel.fetchSignaturesForNotification {
            signature, error ->

            if (error != null) {
                Log.e(TAG, "Failed to get missing caregiver signatures: ${error.logMessage}")
                showErrorMessage()
                return@fetchSignaturesForNotification
            }

            if (signature == null) {
                Log.e(TAG, "Attempted to begin signing signatures from landing notification with null response")
                showErrorMessage()
                return@fetchSignaturesForNotification
            }

            startSigningSignatures(signature)
        }
    }

    private fun startSigningSignatures (data: SignatureResponse) {
        // An empty signature list is handled like a failed fetch: it is logged and the error toast
        // is shown.
        if (data.signatures.isEmpty()) {
            Log.e(TAG, "Attempted to begin signing signatures from landing notification with no signatures")
            showErrorMessage()
            return
        }

        val intent = Intent(context, TabbedCheckoutSignatureActivity::class.java)
        // The cast selects the Serializable overload of putExtra for the signatures.
        intent.putExtra("signatures", data.signatures as Serializable)
        intent.putExtra("isCheckout", false)

        Log.i(TAG, "Starting signature gathering from landing page")
        // Starting the activity for a result is what lets onActivityResult run the refresh and
        // unlock when it returns.
        startActivityForResult(intent, LANDING_SIGN_MISSING_SIGNATURES)
    }

    private fun showErrorMessage() {
        // The toast is posted to the UI thread, so the method can be called from the fetch
        // callback whatever thread that callback runs on. If the fragment has no activity, nothing
        // is shown.
        activity?.runOnUiThread({
            Toast.makeText(requireContext(), getString(R.string.general_error), Toast.LENGTH_LONG).show()
        })
    }

    private fun goToIncompleteTaskScreen() {
        val intent = Intent(context, IncompleteTasksBookingListActivity::class.java)
        startActivity(intent)
    }
}
