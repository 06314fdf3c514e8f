/*
 * Sends form requests through FormsApi on the shared NetworkService and forwards results to
 * callers' callbacks; submitForm first packs signature images and submission details into one
 * multipart form body.
 */
package com.selsano.client.gateway

import com.selsano.client.api.Error
import com.selsano.client.api.FormsApi
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormSubmission
import com.selsano.client.model.network.responses.form.FormTemplate
import com.selsano.client.model.network.responses.form.UpdateFormQuestions
import com.selsano.client.myclients.ClientFormsResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class OnlineFormGateway(service: NetworkService) : NetworkRequestable(service), FormGateway {
    /**
     * Fire and forget: the response and any error are discarded.
     */
    override fun updateQuestions(questions: UpdateFormQuestions, formId: String) {
        val api = networkService.create(FormsApi::class.java)
        networkService.makeNetworkRequest(api.updateQuestionsAsync(formId, questions)) { _, _ -> }
    }

    override fun getForms(bookingId: String?, callback: (List<Form>?, Error?) -> Unit) {
        val api = networkService.create(FormsApi::class.java)
        // A null bookingId selects the overload without an id rather than sending null.
        if (bookingId != null) {
            networkService.makeNetworkRequest(api.getCaregiverFormsAsync(bookingId), callback)
        } else {
            networkService.makeNetworkRequest(api.getCaregiverFormsAsync(), callback)
        }
    }

    override fun getClientForms(clientId: String, callback: (ClientFormsResponse?, Error?) -> Unit) {
        val api = networkService.create(FormsApi::class.java)
        networkService.makeNetworkRequest(api.getClientFormsAsync(clientId), callback)
    }

    override fun createClientForm(
        clientId: String,
        template: FormTemplate,
        callback: (Form?, Error?) -> Unit
    ) {
        val api = networkService.create(FormsApi::class.java)
        networkService.makeNetworkRequest(api.createClientFormAsync(clientId, template), callback)
    }

    /**
     * With a Void result, the callback only learns whether the upload succeeded or which Error
     * occurred.
     */
    override fun submitForm(formId: String, formSubmission: FormSubmission, callback: (Void?, Error?) -> Unit) {
        val api = networkService.create(FormsApi::class.java)

        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each signature with a file becomes its own part under the repeated field name
        // "signatures", with signatureId as the part's filename; signatures without a file are
        // left out. No signatures gives a body of text fields only.
        for (signature in formSubmission.signatures) {
            val key = signature.signatureId
            val mediaType = MediaType.parse("multipart/form-data")
            signature.signatureFile?.let { imageFile ->
                bodyBuilder.addFormDataPart("signatures", key, RequestBody.create(mediaType, imageFile))
            }
        }
        // Text fields follow all signature parts, in this fixed order.
        bodyBuilder.addFormDataPart("signatureName", formSubmission.signatureName)
        bodyBuilder.addFormDataPart("signatureDate", formSubmission.signatureDate)
        bodyBuilder.addFormDataPart("coords", formSubmission.coords)
        bodyBuilder.addFormDataPart("platform", formSubmission.platform)
        bodyBuilder.addFormDataPart("platformVersion", formSubmission.platformVersion)
        bodyBuilder.addFormDataPart("deviceId", formSubmission.deviceId)

        // The body is built with the FORM type set above, so it is sent as multipart/form-data.
        val body = bodyBuilder.build()

        networkService.makeNetworkRequest(api.submitFormAsync(formId, body), callback)
    }

}
