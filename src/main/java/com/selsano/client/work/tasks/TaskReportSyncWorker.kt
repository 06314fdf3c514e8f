/*
 * Loads a stored task report by ObjectId from the offline reports gateway, sends it to the tasks
 * API as either a submission or an update, and deletes the stored copy by the same id. The three
 * overrides are hooks of SyncWorker with a Void response body. Each one fetches its dependency
 * from ServiceConsolidator when it is called. If that dependency is null, it returns an Error with
 * a message instead of throwing.
 */
package com.selsano.client.work.tasks

import android.content.Context

import androidx.work.WorkerParameters

import com.selsano.client.Log
import com.selsano.client.api.DataWithError
import com.selsano.client.api.Error
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.api.TasksApi
import com.selsano.client.model.network.requests.tasks.TaskReportRequest
import com.selsano.client.work.SyncWorker

import java.io.IOException

import org.bson.types.ObjectId

import retrofit2.Response

class TaskReportSyncWorker(appContext: Context, workerParams: WorkerParameters) :
    SyncWorker<TaskReportRequest, Void>(appContext, workerParams) {
    override fun getModelObject(id: ObjectId): DataWithError<TaskReportRequest> {
        val offlineReportsTaskGateway = ServiceConsolidator.offlineReportsTaskGateway
            ?: return DataWithError(
                null,
                Error(null, "No gateway exists to retrieve data", null)
            )
        return offlineReportsTaskGateway.getTaskReportByID(id)
    }

    override fun performSync(model: TaskReportRequest): DataWithError<Response<Void>> {
        val networkService = ServiceConsolidator.networkService
            ?: return DataWithError(
                null,
                Error(null, "No network service available to sync task report with id = ${model.id}", null)
            )
        val api = networkService.create<TasksApi>(TasksApi::class.java)
        // isSubmit picks the endpoint: true calls the submit endpoint and false calls the update
        // endpoint. Both send model.id together with the whole model as the request.
        return if (model.isSubmit) submitTaskReport(model, api) else updateTaskReport(model, api)
    }

    private fun updateTaskReport(
        model: TaskReportRequest,
        tasksApi: TasksApi
    ): DataWithError<Response<Void>> {
        val request = tasksApi.updateTaskReportBlocking(model.id, model)
        Log.i(TAG, "Performing Task Report update for booking ${model.id} ")
        return try {
            // execute runs the call synchronously on the worker's thread. Retrofit returns a
            // Response for any HTTP status and throws IOException only when no response is
            // received.
            DataWithError(request.execute(), null)
        } catch (_: IOException) {
            DataWithError(null, null)
        }
    }

    private fun submitTaskReport(
        model: TaskReportRequest,
        tasksApi: TasksApi
    ): DataWithError<Response<Void>> {
        val request = tasksApi.submitTaskReportBlocking(model.id, model)
        Log.i(TAG, "Performing Task Report submit for booking ${model.id} ")
        return try {
            DataWithError(request.execute(), null)
        } catch (_: IOException) {
            DataWithError(null, null)
        }
    }

    override fun performCleanup(id: ObjectId, model: TaskReportRequest): Error? {
        val offlineReportsTaskGateway = ServiceConsolidator.offlineReportsTaskGateway
            ?: return Error(null, "No gateway exists to perform cleanup", null)
        // A deletion failure shows up only in this callback's log. The method returns null
        // whatever the callback receives.
        offlineReportsTaskGateway.deleteTaskReportById(id) { e: Error? ->
            if (e != null) Log.e(
                TAG,
                "Error occurred while performing Task data cleanup: ${e.logMessage}"
            )
        }
        return null

    }
}
