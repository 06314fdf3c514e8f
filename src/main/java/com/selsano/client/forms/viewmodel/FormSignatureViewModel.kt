package com.selsano.client.forms.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selsano.client.forms.FormInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.FormSignature
import com.selsano.client.model.network.responses.form.FormSubmission
import com.selsano.client.model.viewmodel.UIStateViewModel

/**
 * InkSignature view model.
 *
 * Contains a list of FormSignature objects, allows updating of the list and submitting to server.
 */

class FormSignatureViewModel : UIStateViewModel() {

    private var formId: String = ""
    private val formInteractor: FormInteractor? =
            ServiceConsolidator.createNetworkRequestableObject(FormInteractor::class)
    private val signatures = MutableLiveData<List<FormSignature>>()

    /**
     * The LiveData object for signatures to be observed.
     *
     * @return LiveData<List<FormSignature>>
     */
    fun getSignatures(): LiveData<List<FormSignature>> {
        return signatures
    }

    /**
     * A null list is ignored, so the last signatures set stay in place.
     */
    fun setSignatures(signatures: List<FormSignature>?) {
        if (signatures != null) {
            this.signatures.value = signatures
        }
    }

    fun setFormId(formId: String?) {
        if (formId != null) {
            this.formId = formId
        }
    }

    /**
     * Create a FormSubmission object with the current signature list and submit using the
     * FormInteractor instance.
     *
     * If the form id is blank or there are no signatures, the callback gets an error instead.
     */
    fun submitFormWithSignatures(callback: ((Void?, com.selsano.client.api.Error?) -> Unit)) {
        val signatures = this.signatures.value

        // Only a null signature list is rejected here; the list is null until setSignatures is
        // given a non-null one.
        if (formId.isBlank() || signatures == null) {
            callback(null, com.selsano.client.api.Error(null, "Missing data for submission", null))

            return
        }

        val submission = FormSubmission.createFromSignatureList(signatures)

        // If no interactor was created, nothing is sent and the callback is never called.
        formInteractor?.submitForm(formId, submission, callback)
    }

    fun notifyObservers() {
        // Setting the same value makes LiveData dispatch again, so observers see in-place edits to
        // the items. setValue must run on the main thread.
        signatures.value = signatures.value
    }
}
