/*
 * Shows a read-only review of the current form's sections and submits the form, taking both from a
 * view model shared with the host activity. After the view is created, the list is filled and the
 * submit button is set up from the form value at that moment. A form with signatures goes through
 * FormSigningActivity, and a successful result from it opens FormCompleteActivity. A form without
 * signatures is submitted through the view model, and the completion screen opens only if no error
 * comes back.
 */
package com.selsano.client.forms.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.forms.adapter.FormSectionReviewAdapter
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormSection
import com.selsano.client.model.network.responses.form.FormSignature
import java.io.Serializable

class FormReviewFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var formViewModel: FormViewModel

    private var backButton: ImageView? = null
    private var reviewQuestionList: RecyclerView? = null
    private var submitButton: Button? = null

    // Handles the result returned by FormSigningActivity
    private val signSignaturesLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            SelsanoApplication.instance.isLocked = false
            // Check if the result code indicates success
            if (result.resultCode == Activity.RESULT_OK) {
                // User has successfully signed the signatures
                showFormCompleteScreen()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_form_review, container, false)

        // Scoping to the activity makes this the same FormViewModel instance as other fragments of
        // that activity, so the form filled in earlier is visible here.
        formViewModel = ViewModelProvider(requireActivity()).get(FormViewModel::class.java)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareViews(view)
        // Reads the current value once instead of observing it, so later changes to the form do
        // not refresh the list.
        populate(formViewModel.form.value)
    }

    private fun prepareViews(parentView: View) {
        backButton = parentView.findViewById(R.id.fragment_form_review_back_arrow)
        reviewQuestionList = parentView.findViewById(R.id.fragment_form_review_question_list)
        submitButton = parentView.findViewById(R.id.fragment_form_review_submit_button)

        setUpBackButton()
        setUpSubmitButton()
    }

    private fun populate(form: Form?) {
        form?.sections?.let {
            setAdapter(it)
        }
    }

    private fun setUpBackButton() {
        backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setUpSubmitButton() {

        // The form is captured once here; the click listener below uses this snapshot, not
        // whatever the view model holds at click time.
        val formData = formViewModel.form.value

        // A null form or null signature list also falls through to the plain submit label.
        if (formData?.signatures?.isNotEmpty() == true) {
            submitButton?.text = getString(R.string.form_review_sign_and_submit_button_text)
        } else {
            submitButton?.text = getString(R.string.form_review_submit_button_text)
        }

        submitButton?.setOnClickListener {

            val signatures = formData?.signatures

            // Only a null form or a null signature list counts as missing; an empty list is valid
            // and leads to submission without signing.
            if (formData != null && signatures != null) {
                // Submit the form when the submit button is pressed
                submit(formData.formId, signatures)
            } else {
                showMissingDataError()
            }
        }
    }

    private fun submit(formId: String, signatures: List<FormSignature>) {
        // For example, two pending signatures open the signing flow, and zero submit straight
        // away.
        if (signatures.isNotEmpty()) {
            // Signatures are required before the form can be submitted
            startSigningSignatures(formId, signatures)
        } else {
            // submit and show the completion screen
            submitFormAndClose()
        }
    }

    private fun showMissingDataError() {
        Toast.makeText(
            requireContext(),
            getString(R.string.form_data_missing_error),
            Toast.LENGTH_LONG
        )
            .show()
    }

    /**
     * A new adapter is built on each call, and the layout manager is set before the adapter.
     */
    private fun setAdapter(sections: List<FormSection>) {
        val adapter = FormSectionReviewAdapter()
        adapter.submitList(sections)

        reviewQuestionList?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }

        reviewQuestionList?.adapter = adapter
    }

    private fun startSigningSignatures(formId: String, signatures: List<FormSignature>) {
        // The list is copied because toMutableList returns an ArrayList, which can be cast to
        // Serializable and put into the intent extras.
        val currentSignatures = signatures.toMutableList()
        val intent = Intent(context, FormSigningActivity::class.java).apply {
            putExtra(formIdKey, formId)
            putExtra(formSignaturesKey, currentSignatures as Serializable)
        }

        Log.i(TAG, "Starting form signature flow")
        // The result arrives in signSignaturesLauncher, which resets isLocked whatever the result
        // code is.
        signSignaturesLauncher.launch(intent)
    }

    private fun showFormCompleteScreen() {
        val intent = Intent(requireContext(), FormCompleteActivity::class.java)
        startActivity(intent)
        // Finishing the host activity removes the review screen, so Back from the completion
        // screen does not return to it.
        activity?.finish()

    }

    private fun submitFormAndClose() {
        // If an error comes back, only a toast is shown, and the early return keeps the completion
        // screen from opening.
        formViewModel.submitFormWithoutSignatures { _, error ->

            if (error != null) {
                // The toast is posted through runOnUiThread, so it is shown on the main thread.
                activity?.runOnUiThread {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.general_error),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@submitFormWithoutSignatures


            }

            showFormCompleteScreen()
        }
    }

    companion object {
        private const val TAG = "FormReviewFragment"
        fun newInstance(): FormReviewFragment {
            return FormReviewFragment()
        }

        /**
         * These are the extra names used for the form id and the signature list when starting
         * FormSigningActivity.
         */
        const val formIdKey = "formId"
        const val formSignaturesKey = "formSignatures"
    }
}
