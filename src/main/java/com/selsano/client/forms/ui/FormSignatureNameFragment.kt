/*
 * Collects a signer's first and last name on one page of the signing pager and writes them into
 * the FormSignature passed in through the fragment arguments. newInstance puts the signature into
 * the argument bundle, and onViewCreated reads it back, binds the fields and buttons, and attaches
 * one shared text watcher to both name fields. Each edit re-checks both fields and toggles the
 * continue button. Continue writes the joined name, notifies the shared view model and asks the
 * host to advance. Back and continue do nothing unless the host activity is a FormSigningActivity,
 * because both use as? casts.
 */
package com.selsano.client.forms.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selsano.client.R
import com.selsano.client.forms.viewmodel.FormSignatureViewModel
import com.selsano.client.model.network.responses.form.FormSignature

class FormSignatureNameFragment : Fragment() {
    private var signature: FormSignature? = null
    private var firstNameEntry: EditText? = null
    private var lastNameEntry: EditText? = null
    private var backButton: Button? = null
    private var continueButton: Button? = null

    /**
     * Obtained from the activity's ViewModelProvider, so every page and FormSigningActivity work
     * with one shared instance.
     */
    private lateinit var signatureViewModel: FormSignatureViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_form_signer_name, container, false)

        signatureViewModel =
            ViewModelProvider(requireActivity()).get(FormSignatureViewModel::class.java)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or not a FormSignature, signature stays null and onContinue
        // skips the name assignment.
        val s = arguments?.getSerializable(signatureKey)
        signature = s as? FormSignature

        firstNameEntry = view.findViewById(R.id.fragment_form_signer_name_first_name_entry)
        lastNameEntry = view.findViewById(R.id.fragment_form_signer_name_last_name_entry)
        backButton = view.findViewById(R.id.fragment_form_signer_name_back_button)
        continueButton = view.findViewById(R.id.fragment_form_signer_name_continue_button)

        backButton?.setOnClickListener {
            (activity as? FormSigningActivity)?.previousPage()
        }

        continueButton?.setOnClickListener {
            onContinue()
        }

        setTextWatchers()
    }

    private fun setTextWatchers() {
        // One watcher serves both fields, and every change re-checks both, whichever field was
        // edited.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val n = validateFields()
                setContinueButtonState(n)
            }
        }

        firstNameEntry?.addTextChangedListener(textWatcher)
        lastNameEntry?.addTextChangedListener(textWatcher)
    }

    private fun onContinue() {
        // set name!
        val firstName = firstNameEntry?.text
        val lastName = lastNameEntry?.text

        // The Editable values are stringified and joined by a single space, so "Ada" and
        // "Lovelace" become "Ada Lovelace".
        signature?.signerName = "$firstName $lastName"
        // Runs after the assignment, so observers of the shared view model see the new name.
        signatureViewModel.notifyObservers()

        // next page
        (activity as? FormSigningActivity)?.nextPage()
    }

    private fun setContinueButtonState(enabled: Boolean) {
        continueButton?.isEnabled = enabled
        // Picks the tint resource to match the enabled state, so a disabled button also looks
        // disabled.
        val color = if (enabled) R.color.maven_blue else R.color.button_disabled_dark_gray
        continueButton?.backgroundTintList = ContextCompat.getColorStateList(requireContext(), color)
    }

    private fun validateFields(): Boolean {
        // Blank counts as missing, so a field holding only spaces keeps continue disabled.
        val firstName = !firstNameEntry?.text.isNullOrBlank()
        val lastName = !lastNameEntry?.text.isNullOrBlank()

        return firstName && lastName
    }

    companion object {
        /**
         * newInstance writes the signature under this key and onViewCreated reads it back.
         */
        private const val signatureKey = "signatureKey"

        fun newInstance(signature: FormSignature): FormSignatureNameFragment {
            val args = Bundle()
            args.putSerializable(signatureKey, signature)

            val frag = FormSignatureNameFragment()
            frag.arguments = args

            return frag
        }
    }
}
