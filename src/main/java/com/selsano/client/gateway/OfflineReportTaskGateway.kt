/*
 * Queues offline task-report syncing through WorkManager and reads and writes the report records
 * in the local Realm store. saveReport and submitReport turn each RealmTaskReportData into a
 * network-constrained one-time request for TaskReportSyncWorker through generateOneTimeRequest.
 * Each request carries only the record's hex id and a log label, not the report contents. The
 * callback-based database calls are bridged to Flow with callbackFlow.
 */
package com.selsano.client.gateway


import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.DataRequestable
import com.selsano.client.api.DataWithError
import com.selsano.client.api.DatabaseService
import com.selsano.client.api.Error
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.mapper.TasksMapper
import com.selsano.client.model.network.requests.tasks.TaskReportRequest
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.model.realm.RealmTaskReportData
import com.selsano.client.work.tasks.TaskReportSyncWorker

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

import org.bson.types.ObjectId

class OfflineReportTaskGateway(databaseService: DatabaseService) :
    DataRequestable(databaseService), ReportTasksGateway {
    private val TAG = this::class.java.simpleName
    private val taskReportDataEntity = RealmTaskReportData::class.java

    /**
     * Each entity gets its own unchained request, so saves may run in any order. An empty list
     * enqueues nothing but still emits success. The emitted success means the work was queued, not
     * that it was synced.
     */
    override fun saveReport(updateReportEntities: List<RealmTaskReportData>): Flow<ResponseWrapper.Success<List<RealmTaskReportData>>> =
        flow {
            val workManager =
                WorkManager.getInstance(SelsanoApplication.instance)
            val requests = updateReportEntities.map { generateOneTimeRequest(false, it) }
            if (requests.isNotEmpty()) workManager.enqueue(requests)
            emit(ResponseWrapper.Success(updateReportEntities))
        }

    override fun submitReport(
        updateReportEntities: List<RealmTaskReportData>,
        submitReportEntity: RealmTaskReportData
    ): Flow<ResponseWrapper.Success<RealmTaskReportData>> =
        flow {
            val workManager =
                WorkManager.getInstance(SelsanoApplication.instance)
            // With pending saves, the submit is chained after all of them. WorkManager then fails
            // the submit if any save fails. With no saves, the submit is enqueued alone.
            val submitRequest = generateOneTimeRequest(true, submitReportEntity)
            if (updateReportEntities.isEmpty()) {
                workManager.enqueue(submitRequest)
            } else {
                val requests = updateReportEntities.map { generateOneTimeRequest(false, it) }

                // Pending saves are synced before the submit request runs
                workManager.beginWith(requests).then(submitRequest).enqueue()
            }
            emit(ResponseWrapper.Success(submitReportEntity))
        }

    /**
     * The save callback sends exactly one Success or Failure but never closes the channel.
     * awaitClose keeps the flow open until the collector cancels it; without it, callbackFlow
     * would throw when its block returns.
     */
    fun updateTaskLocally(bookingTask: BookingTask): Flow<ResponseWrapper<BookingTask>> = callbackFlow {
        val task = TasksMapper.convertTaskToRealmEntity(bookingTask)

        databaseService.saveObject(task) { saveError ->
            if (saveError != null) {
                Log.e(TAG, "Unable to save task report ${saveError.logMessage}")
                this@callbackFlow.trySend(ResponseWrapper.Failure())
            } else this@callbackFlow.trySend(ResponseWrapper.Success(bookingTask))
        }

        awaitClose()
    }

    /**
     * Uses the same single-emission, stay-open pattern as updateTaskLocally, but stores the whole
     * list in one saveObjects call.
     */
    fun saveTaskRequestDetails(
        realmReportTaskDataList: List<RealmTaskReportData>
    ): Flow<ResponseWrapper<List<RealmTaskReportData>>> =
        callbackFlow {
            databaseService.saveObjects(realmReportTaskDataList) { databaseError ->
                if (databaseError != null) {
                    Log.e(TAG, "Unable to store realm tasks, ${databaseError.logMessage}")
                    this@callbackFlow.trySend(ResponseWrapper.Failure())
                } else this@callbackFlow.trySend(ResponseWrapper.Success(realmReportTaskDataList))
            }
            awaitClose()
        }

    /**
     * The contents JSON is parsed only to put the task id into the log label. For example,
     * isSubmit true with id 42 gives "Submit for report task 42". Null contents or a null id gives
     * "... task null". Malformed JSON makes fromJson throw here.
     */
    fun generateOneTimeRequest(isSubmit: Boolean, realmData: RealmTaskReportData): OneTimeWorkRequest {
        val taskRequest = realmData.contents?.let {
            SelsanoApplication.moshi.adapter(TaskReportRequest::class.java).fromJson(it)
        }
        val taskId = taskRequest?.id
        val action: String = if (isSubmit) "Submit" else "Save"
        val logInfo = "$action for report task $taskId"
        val id = realmData.id.toHexString()

        val data = workDataOf(
            "logInfo" to logInfo,
            "recordId" to id,
        )

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED).build()

        // Every request, save or submit, carries the shared "sync" tag and waits for a connected
        // network before running.
        return OneTimeWorkRequestBuilder<TaskReportSyncWorker>()
            .setInputData(data)
            .setConstraints(constraints)
            .addTag("sync")
            .build()
    }

    /**
     * Runs the query blocking on the caller's thread. It has three outcomes: an error, an empty
     * DataWithError when no record matches, or the parsed request, which is null when contents is
     * null.
     */
    fun getTaskReportByID(id: ObjectId): DataWithError<TaskReportRequest> {
        val realm = databaseService.getRealm()
        val result = databaseService.performQueryForSingleResultBlocking(realm) { realm ->
            realm.where(taskReportDataEntity)
                .equalTo(RealmTaskReportData.RealmTaskReportDataKeys.ID.key, id).findFirst()
        }

        if (result.error != null) {
            realm?.close()
            return DataWithError(error = result.error)
        }

        val realmEntity = result.data as RealmTaskReportData?

        if (realmEntity == null) {
            realm?.close()
            return DataWithError()
        }
        // Contents are read and parsed before the realm is closed, because the managed entity
        // cannot be used after close.
        val taskReport = realmEntity.contents?.let {
            SelsanoApplication.moshi.adapter(TaskReportRequest::class.java).fromJson(it)
        }

        realm?.close()
        return DataWithError(taskReport)
    }

    /**
     * Deletes every record matching the id. The callback receives the database error, or null on
     * success.
     */
    fun deleteTaskReportById(id: ObjectId, function: (Error?) -> Unit) =
        databaseService.deleteObjects(
            { realm ->
                realm.where(taskReportDataEntity)
                    .equalTo(RealmTaskReportData.RealmTaskReportDataKeys.ID.key, id).findAll()
            },
            function
        )
}
