/*
 * Sends task reports to the server as flows that run on the IO dispatcher. Each stored entity
 * holds JSON text in contents, which the shared Moshi adapter turns into a TaskReportRequest that
 * is sent as an update or a submit call. handleNetworkCallFor awaits each deferred response and
 * maps it to Success or Failure. submitReport first updates the earlier reports and sends the
 * final one only if no update failed, while saveReport only does the updates. Entities whose
 * contents are null or parse to null are logged and skipped, not counted as failures.
 */
package com.selsano.client.gateway

import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.api.TasksApi
import com.selsano.client.model.network.requests.tasks.TaskReportRequest
import com.selsano.client.model.realm.RealmTaskReportData

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import retrofit2.Response

class OnlineReportTaskGateway(networkService: NetworkService) : NetworkRequestable(networkService),
    ReportTasksGateway {

    private val TAG: String = javaClass.simpleName
    /**
     * Created once at construction and shared by both flows.
     */
    private val api: TasksApi = networkService.create(TasksApi::class.java)

    /**
     * Submit the final task report
     */
    override fun submitReport(updateReportEntities: List<RealmTaskReportData>, submitReportEntity: RealmTaskReportData)
            : Flow<ResponseWrapper<RealmTaskReportData>> = flow {

        // Update previously submitted task reports
        val updateResponses: MutableList<ResponseWrapper<*>> = mutableListOf()
        // Updates run one after another, and each response is awaited before the next request
        // starts.
        updateReportEntities.forEach { entity ->
            val requestBody = entity.contents?.let {
                SelsanoApplication.moshi.adapter(TaskReportRequest::class.java).fromJson(it)
            }

            val result = requestBody?.let { body ->
                val request = api.updateTaskReportAsync(body.id, body)
                handleNetworkCallFor(body.id, request)
            } ?: run {
                Log.e(TAG, "Unable to convert entity contents to request body")
                null
            }

            if (result != null) { updateResponses.add(result) }
        }

        // When the results contain a value equal to ResponseWrapper.Failure(), one Failure is
        // emitted and the final report is never sent.
        if (updateResponses.contains(ResponseWrapper.Failure())) {
            emit(ResponseWrapper.Failure())
            return@flow
        }

        // Now submit the final task report
        // If things went wrong, return an error.
        val submit = submitReportEntity.contents?.let {
            SelsanoApplication.moshi
                .adapter(TaskReportRequest::class.java)
                .fromJson(it)
        } ?: run {
            Log.e(TAG, "Unable to convert entity contents to object")
            // If the final entity can't be converted, the flow completes without emitting
            // anything, so collectors receive no value at all.
            return@flow
        }

        // On success the flow emits the original entity that was passed in, not the server's
        // response body.
        when (val result = handleNetworkCallFor(submit.id, api.submitTaskReportAsync(submit.id, submit))) {
            is ResponseWrapper.Success -> emit(ResponseWrapper.Success(submitReportEntity))
            else -> emit(ResponseWrapper.Failure())
        }

    }.flowOn(Dispatchers.IO)

    /**
     * Update previously submitted task reports
     */
    override fun saveReport(updateReportEntities: List<RealmTaskReportData>)
            : Flow<ResponseWrapper<List<RealmTaskReportData>>> = flow {

        val responses: MutableList<ResponseWrapper<*>> = mutableListOf()
        updateReportEntities.forEach { entity ->
            val requestBody = entity.contents?.let {
                SelsanoApplication.moshi.adapter(TaskReportRequest::class.java).fromJson(it)
            }

            val result = requestBody?.let { body ->
                val request = api.updateTaskReportAsync(body.id, body)
                handleNetworkCallFor(body.id, request)
            } ?: run {
                Log.e(TAG, "Unable to convert entity contents to request body")
                null
            }

            if (result != null) { responses.add(result) }
        }

        // The same equality check as in submitReport, so a single failed update makes the whole
        // save emit Failure.
        if (responses.contains(ResponseWrapper.Failure())){
            emit(ResponseWrapper.Failure())
        } else {
            // The full input list is emitted, including entities that were skipped because their
            // contents couldn't be parsed.
            emit(ResponseWrapper.Success(updateReportEntities))
        }

    }.flowOn(Dispatchers.IO)

    /**
     * Awaits the deferred Retrofit call on the IO dispatcher. A 2xx response becomes Success
     * wrapping the Void body, and any other code is logged with its status code, request URL and
     * task id, then returned as Failure.
     */
    private suspend fun handleNetworkCallFor(taskId: String, request: Deferred<Response<Void>>) =
        withContext(Dispatchers.IO) {
            val result = request.await()
            if (result.isSuccessful) {
                ResponseWrapper.Success(result.body())
            } else {
                Log.e(
                    TAG,
                    "A ${result.code()} result was returned during the network request to ${
                        result.raw().request().url()
                    }. tid:$taskId"
                )

                ResponseWrapper.Failure()
            }
        }
}
