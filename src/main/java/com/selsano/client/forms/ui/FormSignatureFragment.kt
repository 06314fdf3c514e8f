package com.selsano.client.forms.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.R
import com.selsano.client.forms.viewmodel.FormSignatureViewModel
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.network.responses.form.FormSignature
import com.selsano.client.util.PhotoUtils
import com.selsano.client.view.SignaturePadView
import java.io.IOException
import java.util.Calendar

/**
 * A simple [Fragment] subclass.
 * Use the [FormSignatureFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FormSignatureFragment : Fragment() {
    private var motionEventCount = 0
    private var signaturePad: SignaturePadView? = null
    private var signInstructions: TextView? = null
    private var padText: TextView? = null
    private var backButton: Button? = null
    private var clearButton: Button? = null
    private var signLaterButton: Button? = null
    private var acceptButton: Button? = null
    private var progressBar: ProgressBar? = null
    var signature: FormSignature? = null
    lateinit var signatureViewModel: FormSignatureViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_form_signature, container, false)
        // The view model is scoped to the activity, so every signature fragment in the series
        // shares one instance, and the final submit sends whatever the earlier pages collected.
        signatureViewModel =
            ViewModelProvider(requireActivity()).get(FormSignatureViewModel::class.java)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assign widgets information
        prepareViews(view)

        // This is null if the argument is missing or is not a FormSignature. The pad text then
        // formats a null signer name and the default instruction is used.
        signature = arguments?.getSerializable(ARG_SIGNATURE) as? FormSignature
        setUpBackButton()
        setUpNextButton()
        setUpSignaturePad()
        setUpObserver()
    }

    private fun prepareViews(parentView: View) {
        signaturePad = parentView.findViewById(R.id.form_signature_pad)
        signInstructions = parentView.findViewById(R.id.form_sign_instructions_txt)
        padText = parentView.findViewById(R.id.form_signature_pad_description)
        backButton = parentView.findViewById(R.id.form_signature_back_btn)
        clearButton = parentView.findViewById(R.id.form_clear_signature_btn)
        signLaterButton = parentView.findViewById(R.id.form_signature_sign_later_btn)
        acceptButton = parentView.findViewById(R.id.form_signature_accept_btn)
        progressBar = parentView.findViewById(R.id.form_signature_pad_progress_bar)
    }

    private fun setUpBackButton() {
        // A missing argument reads as false, so the back button keeps the visibility set in the
        // layout.
        if (arguments?.getBoolean(ARG_BACK_BOOL) == true) {
            // going back to the previous signature is allowed, so show the back button
            backButton?.visibility = View.VISIBLE
            backButton?.setOnClickListener {
                if (activity is FormSigningActivity) {
                    (activity as FormSigningActivity?)?.previousPage()
                }
            }
        }
    }

    private fun setUpNextButton() {
        if (arguments?.getBoolean(ARG_NEXT_BOOL) == true) {
            // this is the next in an ordered series of signatures
            acceptButton?.setOnClickListener {
                // don't do anything with the signature, just collect it and save it for later
                captureSignature(false) { _ -> }
                // nextPage runs straight after captureSignature returns, without waiting for its
                // callback. The location lookup can therefore fill coords after the page has
                // changed.
                if (activity is FormSigningActivity) {
                    (activity as FormSigningActivity?)?.nextPage()
                }
            }
        } else {
            // this is the last or only signature
            acceptButton?.setOnClickListener {
                // The progress bar is hidden again in waitThenCloseFragment, which the capture
                // callback calls on both success and failure.
                UIInteractor().showProgressBar(requireActivity(), progressBar, true)
                // collect the captured signature
                captureSignature(true) { successfullySubmit ->
                    if (successfullySubmit) {
                        // RESULT_OK is set only when the whole form was submitted without error.
                        activity?.setResult(Activity.RESULT_OK)
                    } else {
                        activity?.setResult(Activity.RESULT_CANCELED)
                    }
                    // Launched stuff is now finished
                    waitThenCloseFragment()
                }
            }
        }
    }

    private fun setUpSignaturePad() {
        padText?.text = getString(R.string.signature_pad_description_txt, signature?.signerName)
        signInstructions?.text =
            signature?.signatureInstruction ?: getString(R.string.form_signature_instruction_default)
        signaturePad?.setOnSignedListener(object : SignaturePadView.OnSignedListener {
            override fun onStartSigning() {
                // Enable clear the pad
                clearButton?.visibility = View.VISIBLE
            }

            override fun onSigning() {
                // Forced to have a minimum number of motion events before this primary button
                // is enabled
                motionEventCount++
                if (motionEventCount == 15) {
                    acceptButton?.isEnabled = true
                    acceptButton?.setBackgroundResource(R.drawable.blue_button)
                    motionEventCount = 0
                }
            }

            override fun onClear() {
                // This reverses the enable and background change made in onSigning. The two must
                // stay paired, or the button's look and state will drift apart.
                acceptButton?.isEnabled = false
                acceptButton?.setBackgroundResource(R.drawable.blue_button_disabled)
                // Nothing left to clear, hide the clear button
                clearButton?.visibility = View.INVISIBLE
            }
        })
        clearButton?.setOnClickListener { signaturePad?.clear() }
    }

    private fun setUpObserver() {
        // The emitted list is ignored. The text is rebuilt from this fragment's own signature each
        // time the shared list changes.
        signatureViewModel.getSignatures().observe(viewLifecycleOwner ) { _ ->
            padText?.text = getString(R.string.signature_pad_description_txt, signature?.signerName)
        }
    }


    private fun captureSignature(submit: Boolean, callback: (Boolean) -> Unit) {
        try {
            // get what has been drawn on the canvas
            val bitmap = signaturePad?.getBitmap()
            // get a file location for the image
            val file = PhotoUtils.createImageFile()
            // If either the bitmap or the file is null, nothing is saved and the caller gets
            // false.
            if (bitmap != null && file != null) {
                // save the bitmap as a png file
                PhotoUtils.saveBitmapToPNG(bitmap, file)
                // record when and where the signature was made
                signature?.signedDate = Calendar.getInstance().time
                signature?.signatureFile = file
                LocationInteractor().getCurrentLocation { location, error ->
                    if (location != null) {
                        // what we need is [longitude,lattitude]
                        signature?.coords = "[${location.longitude},${location.latitude}]"
                    }
                    if (submit) {
                        signatureViewModel.submitFormWithSignatures { _, error ->
                            if (error != null) {
                                // The submit callback may arrive off the main thread, so the toast
                                // is posted to the UI thread.
                                activity?.runOnUiThread {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.form_submission_error),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                callback(false)
                            } else {
                                callback(true)
                            }
                        }
                    } else {
                        callback(true)
                    }
                }
            } else {
                callback(false)
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            callback(false)
        }
    }

    /**
     * Hide the progressbar, then tell the hosting activity that signing is done
     */
    internal fun waitThenCloseFragment() {
        // Hide the progress bar
        UIInteractor().showProgressBar(requireActivity(), progressBar, false)
        // Launched stuff is now finished
        (activity as? FormSigningActivity)?.allDone()
    }

    companion object {
        // Utils local TAG for logging
        private const val TAG = "CheckoutSignatureFragment"

        // the fragment initialization parameters
        private const val ARG_SIGNATURE = "signature"
        /**
         * Both flags are read with getBoolean, so an absent key behaves as false. For
         * ARG_NEXT_BOOL, that means this page is treated as the last one and submits.
         */
        private const val ARG_BACK_BOOL = "back_bool"
        private const val ARG_NEXT_BOOL = "next_bool"

        /**
         * Use this factory method to create a new instance
         * of this fragment using the provided parameters.
         *
         * @param signature The signature to collect
         * @param canGoBack Whether the back button is shown
         * @param hasNext Whether another signature follows this one
         * @return A new instance of fragment FormSignatureFragment.
         */
        @JvmStatic
        fun newInstance(signature: FormSignature, canGoBack: Boolean, hasNext: Boolean) =
            FormSignatureFragment().apply {
                arguments = Bundle().apply {
                    // add signature information
                    putSerializable(ARG_SIGNATURE, signature)
                    // if going back to the previous signature is allowed
                    putBoolean(ARG_BACK_BOOL, canGoBack)
                    // if this is the next in an ordered series of signatures
                    putBoolean(ARG_NEXT_BOOL, hasNext)
                }
            }
    }
}
