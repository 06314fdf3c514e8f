/*
 * Declares form operations: listing forms, optionally for one booking, listing a client's forms,
 * creating a client form from a template, and submitting a form, each reporting through a
 * result-or-Error callback.
 */
package com.selsano.client.gateway

import com.selsano.client.api.Error
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormSubmission
import com.selsano.client.model.network.responses.form.FormTemplate
import com.selsano.client.model.network.responses.form.UpdateFormQuestions
import com.selsano.client.myclients.ClientFormsResponse

interface FormGateway {
    fun getForms(bookingId: String?, callback: (List<Form>?, Error?) -> Unit)
    fun getClientForms(clientId: String, callback: (ClientFormsResponse?, Error?) -> Unit)
    fun createClientForm(clientId: String, template: FormTemplate, callback: (Form?, Error?) -> Unit)
    /**
     * Takes no callback, so callers learn nothing of success or failure.
     */
    fun updateQuestions(questions: UpdateFormQuestions, formId: String)
    fun submitForm(formId: String, formSubmission: FormSubmission, callback: (Void?, Error?) -> Unit)
}
