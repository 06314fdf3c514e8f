package com.selsano.client.bookings.checkinout.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.gateway.OfflineSignatureGateway
import com.selsano.client.interactor.SignatureInteractor
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.signature.Signature
import com.selsano.client.model.network.responses.signature.SignatureSkipBody
import com.selsano.client.model.network.responses.signature.SignatureTypes
import com.selsano.client.model.network.responses.signature.SignedSignatureMetadata
import com.selsano.client.view.SignaturePadView
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.io.IOException
import java.util.Locale

private const val ARG_SIGNATURE = "signature"
private const val ARG_SIGNATURE_PAD_TEXT = "signature_pad_text"
private const val ARG_BACK_BOOL = "back_bool" // These need to be passed as extras to the newInstance
private const val ARG_NEXT_BOOL = "next_bool" // These need to be passed as extras to the newInstance
private const val ARG_SIGN_LATER_BOOL = "sign_late_bool" // These need to be passed as extras to the newInstance
private const val ARG_CURRENT_PAGE_INT = "current_page_int" // These need to be passed as extras to the newInstance
private const val ARG_TOTAL_PAGES_INT = "total_pages_int" // These need to be passed as extras to the newInstance

class CheckoutSignatureFragment : Fragment() {

    private lateinit var progressBar: ProgressBar
    private var motionEventCount: Int = 0
    private val signatureGateway: OfflineSignatureGateway? = ServiceConsolidator.offlineSignatureGateway

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_checkout_signature, container, false)
        progressBar = root.findViewById(R.id.signature_pad_progress_bar)!!

        // Read in booking details for the signature text
        val signature = arguments?.getSerializable(ARG_SIGNATURE) as Signature
        val clientDisplayName = signature.clientDisplayName
        val caregiverDisplayName = signature.caregiverDisplayName
        val bookingStartTime = signature.startDate
        val bookingEndTime = signature.endDate
        val signatureType = signature.signatureType

        // Configure the text that will be displayed according to the signature type
        val bookingDetailsText = when (signatureType) {
            // They entered the page as a caregiver, so display client information
            SignatureTypes.CAREGIVER -> { prepareCaregiverInstructions(clientDisplayName, bookingStartTime, bookingEndTime) }
            // They entered the page as a client, so display caregiver information
            SignatureTypes.CLIENT -> { prepareClientInstructions(caregiverDisplayName, bookingStartTime, bookingEndTime) }
        }
        root.findViewById<TextView>(R.id.sign_instructions_txt)?.text = bookingDetailsText
        
        /* Sign pad and controls */
        root.findViewById<TextView>(R.id.signature_pad_description)?.text =
            getString(R.string.signature_pad_description_txt, this.arguments?.getString(ARG_SIGNATURE_PAD_TEXT))

        // Clear signature button logic (morphs to progress wheel upon signature submissions)
        val progressBar = root.findViewById<ProgressBar>(R.id.signature_pad_progress_bar)
        progressBar?.visibility = View.GONE
        val clear_signature_btn = root.findViewById<Button>(R.id.clear_signature_btn)
        clear_signature_btn?.visibility = View.INVISIBLE

        // Controls Here for signature pad
        if (this.arguments?.getBoolean(ARG_BACK_BOOL) == true) {
            root.findViewById<Button>(R.id.back_btn)!!.setOnClickListener {
                (activity as? TabbedCheckoutSignatureActivity)?.let {
                    it.previousPage()
                }
            }
        } else {
            root.findViewById<Button>(R.id.back_btn)!!.visibility = View.INVISIBLE
        }

        if (this.arguments?.getBoolean(ARG_NEXT_BOOL) == true) {
            root.findViewById<Button>(R.id.accept_btn)!!.setOnClickListener {
                submitSignature(signature) { }
                (activity as? TabbedCheckoutSignatureActivity)?.let {
                    it.nextPage()
                }
            }
            root.findViewById<Button>(R.id.sign_later_btn)!!.setOnClickListener {
                // Clear the signature pad so a signature isn't submitted
                view?.findViewById<SignaturePadView>(R.id.signature_pad)?.clear()
                skipSignature(signature) { }
                (activity as? TabbedCheckoutSignatureActivity)?.let {
                    it.nextPage()
                }
            }
        } else {
            root.findViewById<Button>(R.id.accept_btn)!!.setOnClickListener {
                UIInteractor().showProgressBar(requireActivity(), this.progressBar, true)
                submitSignature(signature) { waitThenCloseFragment() }
            }
            root.findViewById<Button>(R.id.sign_later_btn)!!.setOnClickListener {
                // Clear the signature pad so a signature isn't submitted
                view?.findViewById<SignaturePadView>(R.id.signature_pad)?.clear()
                UIInteractor().showProgressBar(requireActivity(), this.progressBar, true)
                skipSignature(signature) { waitThenCloseFragment() }
            }
        }

        if (this.arguments?.getBoolean(ARG_SIGN_LATER_BOOL) != true) {
            root.findViewById<Button>(R.id.sign_later_btn)!!.visibility = View.INVISIBLE
        }

        // Entering before signing, disable complete button
        root.findViewById<Button>(R.id.accept_btn)?.isEnabled = false
        root.findViewById<SignaturePadView>(R.id.signature_pad)?.setOnSignedListener(object : SignaturePadView.OnSignedListener {
            override fun onStartSigning() {
                // Display clear signature button upon drawing
                view?.findViewById<Button>(R.id.clear_signature_btn)?.visibility = View.VISIBLE
            }

            override fun onSigning() {
                // We count this event to have enough points to identify a valid signature.
                // If there are enough points accept button will be activated
                motionEventCount++
                if (motionEventCount == 15)  {
                    // Now we can enable the button
                    view?.findViewById<Button>(R.id.accept_btn)?.isEnabled = true
                    view?.findViewById<Button>(R.id.accept_btn)?.setBackgroundResource(R.drawable.blue_button)
                    motionEventCount = 0
                }
            }

            override fun onClear() {
                // Disable complete button
                view?.findViewById<Button>(R.id.accept_btn)?.isEnabled = false
                view?.findViewById<Button>(R.id.accept_btn)?.setBackgroundResource(R.drawable.blue_button_disabled)
                view?.findViewById<Button>(R.id.clear_signature_btn)?.visibility = View.INVISIBLE
            }
        })
        root.findViewById<Button>(R.id.clear_signature_btn)?.setOnClickListener {
            view?.findViewById<SignaturePadView>(R.id.signature_pad)?.clear()
        }

        // Set the page number
        val pageCountTxt = root.findViewById<TextView>(R.id.signature_page_count_txt)
        pageCountTxt!!.text = getString(R.string.signature_page_count_txt, this.arguments?.getInt(ARG_CURRENT_PAGE_INT), this.arguments?.getInt(ARG_TOTAL_PAGES_INT))

        return root
    }


    private fun prepareCaregiverInstructions(clientDisplayName: String, bookingStartTime: OffsetDateTime, bookingEndTime: OffsetDateTime) : String {
        val signatureInteractor = SignatureInteractor()
        return getString(
            R.string.signature_lower_description_text_caregiver,
            signatureInteractor.getStringForStartDate(bookingStartTime),
            signatureInteractor.getStringForEndDate(bookingStartTime, bookingEndTime),
            clientDisplayName
        )

    }

    private fun prepareClientInstructions(caregiverDisplayName: String, bookingStartTime: OffsetDateTime, bookingEndTime: OffsetDateTime) : String {
        val signatureInteractor = SignatureInteractor()
        return getString(
            R.string.signature_lower_description_text_client,
            signatureInteractor.getStringForStartDate(bookingStartTime),
            signatureInteractor.getStringForEndDate(bookingStartTime, bookingEndTime),
            caregiverDisplayName
        )

    }

    private fun submitSignature(signature: Signature, callback: () -> Unit) {
        // if we are working with an empty signature, don't submit
        if (view!!.findViewById<SignaturePadView>(R.id.signature_pad)!!.isEmpty) {
            return
        }

        // get the sign type of this signature
        // this can be either CAREGIVER or CLIENT. This conveys who is actually seeing and signing this signature
        val signTypeStr = signature.signatureType.name
        // prepare booking ID
        val bookingId = signature.bookingId

        // Get the instructions (the text above the signature), we wish to store the instructions text
        val signatureTextStr = view?.findViewById<TextView>(R.id.sign_instructions_txt)?.text.toString()

        try {
            val utcStartTime = signature.startDate.toInstant()
            val trueStartTime = utcStartTime.atOffset(ZoneOffset.UTC)
            val utcEndTime = signature.endDate.toInstant()
            val trueEndTime = utcEndTime.atOffset(ZoneOffset.UTC)

            val signatureBitmap = view!!.findViewById<SignaturePadView>(R.id.signature_pad)!!.getBitmap()

            val signatureType = SignatureTypes.valueOf(signTypeStr)
            // Compose new Signature Model
            val newSignatureModel = SignedSignatureMetadata(bookingId, signatureType, signatureTextStr, trueStartTime, trueEndTime)

            signatureGateway?.let {
                it.signBooking(signatureBitmap, newSignatureModel) { result, error ->
                    if (error != null) {
                        Log.e(TAG, "Error submitting signature")
                        activity?.runOnUiThread {
                            Toast.makeText(context, getString(R.string.signature_submit_error), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Log.i(TAG, "User successfully submitted signature")
                    }
                    callback()
                }
            }

            if (signatureGateway == null) {
                // Without a gateway, go forward right away
                callback.invoke()
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            callback()
        }
    }

    /**
     * Skip signature.
     * Allows the user to skip a signature while having it trackable
     */
    private fun skipSignature(signature: Signature, callback: () -> Unit) {
        // get the sign type of this signature
        // this can be either CAREGIVER or CLIENT. This conveys who is actually seeing and signing this signature
        val signTypeStr = signature.signatureType.name
        // prepare booking ID
        val bookingId = signature.bookingId

        signatureGateway?.let {
            it.skipBooking(bookingId, SignatureSkipBody(signTypeStr.lowercase(Locale.ROOT))) { result, error ->
                callback()
            }
        }

        if (signatureGateway == null) {
            // Without a gateway, go forward right away
            callback.invoke()
        }
        Log.i(TAG, "User is skipping a signature")
    }

    companion object {

        private const val TAG = "CheckoutSignatureFragment"

        @JvmStatic
        fun newInstance(signature: Signature, signaturePadText: String?, canGoBack: Boolean, hasNext: Boolean, canSignLater: Boolean, currentPageNum: Int, totalPagesCount: Int) =
            CheckoutSignatureFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SIGNATURE, signature)
                    putString(ARG_SIGNATURE_PAD_TEXT, signaturePadText)
                    putBoolean(ARG_BACK_BOOL, canGoBack)
                    putBoolean(ARG_NEXT_BOOL, hasNext)
                    putBoolean(ARG_SIGN_LATER_BOOL, canSignLater)
                    putInt(ARG_CURRENT_PAGE_INT, currentPageNum)
                    putInt(ARG_TOTAL_PAGES_INT, totalPagesCount)
                }
            }
    }

    internal fun waitThenCloseFragment() {
        UIInteractor().showProgressBar(requireActivity(), progressBar, false)
        (activity as? TabbedCheckoutSignatureActivity)?.let {
            it.allDone()
        }
    }
}
