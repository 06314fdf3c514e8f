/*
 * Routes form work two ways: saving questions and submitting go through the shared formGateway on
 * ServiceConsolidator, while searches build a FormsApi from the inherited networkService. Before
 * any request, each search checks the text length and, if the text is too short, calls back at
 * once with an empty list and no error. Otherwise it wraps the text in a request body and passes
 * the API call and the callback to makeNetworkRequest. Conditional checks run locally and make no
 * network call.
 */
package com.selsano.client.forms

import com.selsano.client.api.Error
import com.selsano.client.api.FormsApi
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.interactor.conditionals.FormConditionalInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.form.ConditionalResult
import com.selsano.client.model.network.responses.form.FormSubmission
import com.selsano.client.model.network.responses.form.Question
import com.selsano.client.model.network.responses.form.UpdateFormQuestions

class FormInteractor(service: NetworkService) : NetworkRequestable(service) {

	/**
	 * If formGateway is null, the update is skipped silently and nothing reports it.
	 */
	fun persistQuestions(formId: String, questions: UpdateFormQuestions) {
		ServiceConsolidator.formGateway?.updateQuestions(questions, formId)
	}

    /**
     * When formGateway is null the callback is never invoked, so a caller waiting on it gets no
     * answer.
     */
    fun submitForm(formId: String, formSubmission: FormSubmission, callback: (Void?, Error?) -> Unit) {
		ServiceConsolidator.formGateway?.submitForm(formId, formSubmission, callback)
    }

	/**
	 * A new FormConditionalInteractor is built on every call, so no state carries over between
	 * checks.
	 */
	fun checkConditionals(question: Question): List<ConditionalResult> {
		val conditionalInteractor = FormConditionalInteractor()
		return conditionalInteractor.checkQuestionConditionals(question)
	}

	fun searchForAddress(searchText: String, callback: (List<AddressSearchResponse>?, Error?) -> Unit) {
		// Text of three characters or fewer returns an empty list with no request: "abc" yields
		// nothing, while "abcd" is sent.
		if (searchText.length <= 3) {
			callback(listOf(), null)
			return
		}

		val body = SearchForm(searchText = searchText)
		val api = networkService.create(FormsApi::class.java)
		networkService.makeNetworkRequest(api.searchForAddressAsync(body), callback)
	}

	/**
	 * The geoId goes with the text in PersonSearchForm, so the request carries both values.
	 */
	fun searchForCaregiver(geoId: String, searchText: String, callback: (List<Person>?, Error?) -> Unit) {
		if (searchText.length <= 3) {
			callback(listOf(), null)
			return
		}

		val body = PersonSearchForm(geoId = geoId, searchText = searchText)
		val api = networkService.create(FormsApi::class.java)
		networkService.makeNetworkRequest(api.searchForCaregiverAsync(body), callback)
	}

	fun searchForTask(searchText: String, callback: (List<FormTaskHeading>?, Error?) -> Unit) {
		if (searchText.length <= 3) {
			callback(listOf(), null)
			return
		}

		val body = SearchForm(searchText = searchText)
		val api = networkService.create(FormsApi::class.java)
		networkService.makeNetworkRequest(api.searchForTaskAsync(body), callback)
	}

	fun searchForMedication(searchText: String, callback: (List<MedicationSearchResponse>?, Error?) -> Unit) {
		if (searchText.length <= 3) {
			callback(listOf(), null)
			return
		}

		val body = SearchForm(searchText = searchText)
		val api = networkService.create(FormsApi::class.java)
		networkService.makeNetworkRequest(api.searchForMedicationAsync(body), callback)
	}

	fun searchForICD10Code(
		searchText: String,
		callback: (List<ICD10Code>?, Error?) -> Unit
	) {
		// The threshold here is one character rather than three, so two-character input like "A0"
		// already triggers a request.
		if (searchText.length <= 1) {
			callback(listOf(), null)
			return
		}

		val body = SearchForm(searchText = searchText)
		val api = networkService.create(FormsApi::class.java)
		networkService.makeNetworkRequest(api.searchForICD10CodeAsync(body), callback)
	}
}
