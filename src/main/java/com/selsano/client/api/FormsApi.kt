package com.selsano.client.api

import com.selsano.client.forms.AddressSearchResponse
import com.selsano.client.forms.FormTaskHeading
import com.selsano.client.forms.ICD10Code
import com.selsano.client.forms.MedicationSearchResponse
import com.selsano.client.forms.Person
import com.selsano.client.forms.PersonSearchForm
import com.selsano.client.forms.SearchForm
import com.selsano.client.model.network.responses.form.Form
import com.selsano.client.model.network.responses.form.FormTemplate
import com.selsano.client.model.network.responses.form.UpdateFormQuestions
import com.selsano.client.myclients.ClientFormsResponse
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both getCaregiverFormsAsync overloads call the same path. The second one only adds the bid query
 * parameter. Endpoints typed Response<Void> give callers the HTTP status and no parsed body.
 */
interface FormsApi {
    // Get all forms that belong to the currently logged in caregiver
    @GET("api/mobile/form")
    fun getCaregiverFormsAsync(): Deferred<Response<List<Form>>>

    // Get all forms that belong to the currently logged in caregiver for a given booking
    @GET("api/mobile/form")
    fun getCaregiverFormsAsync(@Query("bid") bookingId: String): Deferred<Response<List<Form>>>

    // Get all forms that belong to a specific client
    @GET("api/mobile/form/client/{cid}")
    fun getClientFormsAsync(@Path("cid") clientId: String): Deferred<Response<ClientFormsResponse>>

    // Create a new form for a specific client from a template
    @POST("api/mobile/form/client/{cid}/create")
    fun createClientFormAsync(@Path("cid") clientId: String, @Body template: FormTemplate): Deferred<Response<Form>>

    // Update the set of questions for a form
    @POST("api/mobile/form/{formId}/question")
    fun updateQuestionsAsync(@Path("formId") formId: String, @Body updatedQuestions: UpdateFormQuestions): Deferred<Response<Void>>

    // Submit a form
    @POST("api/mobile/form/{formId}/submit")
    fun submitFormAsync(@Path("formId") formId: String, @Body body: RequestBody): Deferred<Response<Void>>

    /**
     * The search endpoints send their search terms in a POST body rather than as query parameters.
     * Each endpoint returns a list of matches.
     */
    @POST("api/mobile/utils/address/search")
    fun searchForAddressAsync(@Body form: SearchForm): Deferred<Response<List<AddressSearchResponse>>>

    @POST("api/mobile/utils/icd10/search")
    fun searchForICD10CodeAsync(@Body form: SearchForm): Deferred<Response<List<ICD10Code>>>

    @POST("api/mobile/utils/caregiver/search")
    fun searchForCaregiverAsync(@Body form: PersonSearchForm): Deferred<Response<List<Person>>>

    @POST("api/mobile/utils/task/search")
    fun searchForTaskAsync(@Body form: SearchForm): Deferred<Response<List<FormTaskHeading>>>

    @POST("api/mobile/utils/drugs/search")
    fun searchForMedicationAsync(@Body form: SearchForm): Deferred<Response<List<MedicationSearchResponse>>>
}
