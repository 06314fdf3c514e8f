/*
 * Reads a pending task submission by ObjectId from the offline tasks gateway, posts it to the
 * tasks API's submit endpoint in one blocking call, and then removes the local record. Each
 * override gets its service from ServiceConsolidator on demand. When that service is null, it
 * returns an Error whose message is prefixed with logInfo.
 */
package com.selsano.client.work.tasks

import android.content.Context

import androidx.work.WorkerParameters

import com.selsano.client.Log
import com.selsano.client.api.DataWithError
import com.selsano.client.api.Error
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.api.TasksApi
import com.selsano.client.model.network.requests.tasks.SubmitTaskRequest
import com.selsano.client.work.SyncWorker

import java.io.IOException

import org.bson.types.ObjectId

import retrofit2.Response

class TaskSyncWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : SyncWorker<SubmitTaskRequest, Void>(appContext = appContext, workerParams = workerParams) {
    override fun getModelObject(id: ObjectId): DataWithError<SubmitTaskRequest> {
        // Retrieve the task from the gateway
        val offlineTasksGateway = ServiceConsolidator.offlineTasksGateway
            ?: return DataWithError(
                null,
                Error(null, "$logInfo: No gateway exists to retrieve data", null)
            )
        return offlineTasksGateway.getTaskDataById(id)
    }

    override fun performSync(model: SubmitTaskRequest): DataWithError<Response<Void>> {
        val networkService = ServiceConsolidator.networkService
            ?: return DataWithError(
                null,
                Error(null, "$logInfo: No network service available to sync task with id = ${model.id}", null)
            )
        // Make the request to the backend
        val taskApi = networkService.create<TasksApi>(TasksApi::class.java)
        // Unlike task reports, there is no update path here. Every sync submits, sending model.id
        // together with the full model.
        val request = taskApi.submitTaskBlocking(model.id, model)
        return try {
            // Any HTTP status, failures included, arrives here as the Response. Only transport
            // failures raise IOException.
            DataWithError(request.execute(), null)
        } catch (e: IOException) {
            DataWithError(null, null)
        }
    }

    override fun performCleanup(id: ObjectId, model: SubmitTaskRequest): Error? {
        val offlineTasksGateway = ServiceConsolidator.offlineTasksGateway
            ?: return Error(null, "$logInfo: No gateway exists to perform cleanup", null)
        // Deletion errors are only logged, so null is returned even when the callback reports one.
        offlineTasksGateway.deleteTaskById(id) { e: Error? ->
            if (e != null) Log.e(
                TAG,
                "$logInfo: Error occurred while performing Task data cleanup: ${e.logMessage}"
            )
        }
        return null
    }
}
