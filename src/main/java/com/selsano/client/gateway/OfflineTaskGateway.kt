/*
 * Stores booking tasks in a local Realm database, exposes them as flows, and queues task
 * submissions for background upload. Each flow method sends results from a databaseService
 * callback and stays open until the collector cancels. syncTask saves the serialized request as a
 * RealmTaskData record, and only when that save succeeds does it enqueue a TaskSyncWorker carrying
 * the record's hex id. getTaskDataById and deleteTaskById read and remove those records by the
 * same id. storeTasks replaces the stored tasks by deleting all of them first and then saving the
 * new list.
 */
package com.selsano.client.gateway

import androidx.work.Constraints
import androidx.work.NetworkType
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
import com.selsano.client.model.network.requests.tasks.SubmitTaskRequest
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.model.realm.RealmTask
import com.selsano.client.model.realm.RealmTaskData
import com.selsano.client.work.tasks.TaskSyncWorker
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.bson.types.ObjectId

class OfflineTaskGateway(databaseService: DatabaseService): DataRequestable(databaseService), TasksGateway {

    val TAG = "OfflineTaskGateway"
    val tasksEntity = RealmTask::class.java
    private val tasksDataEntity = RealmTaskData::class.java

    /**
     * Sends Loading first, then one Failure or Success from the callback. A mapped list that is
     * empty counts as Failure. A null result with no error sends nothing more, so the collector
     * stays at Loading.
     */
    override fun getTasksFor(bid: String): Flow<ResponseWrapper<List<BookingTask>>> = callbackFlow {
        trySend(ResponseWrapper.Loading)
        val onExecuted: (RealmResults<RealmTask>?, Error?) -> Unit = onExecuted@{ results, error ->
            error?.let {
                trySend(ResponseWrapper.Failure())
                Log.e(TAG, "Error in fetching tasks for bid $bid ${error.logMessage}")
                return@onExecuted
            }

            if (results == null) return@onExecuted

            val tasks = TasksMapper.convertOfflineTasksToDto(results)
            if (tasks.isEmpty())
                trySend(ResponseWrapper.Failure())
            else
                trySend(ResponseWrapper.Success(tasks))
        }

        databaseService.performQuery({
            it.where(tasksEntity).equalTo(RealmTask.RealmTaskKeys.BID.key, bid).findAll()
        }, onExecuted)

        // awaitClose keeps the flow open so the callback's later trySend can still reach the
        // collector. The empty block means nothing is released when the collector cancels.
        awaitClose {  }
    }

    /**
     * Sends neither Loading nor Failure. Query errors, a missing task and JSON that won't parse
     * are only logged, so a collector sees either one Success or nothing at all.
     */
    fun getSingleTaskFor(taskID: String): Flow<ResponseWrapper.Success<BookingTask>> = callbackFlow {

        val onExecuted: (RealmTask?, Error?) -> Unit = onExecuted@{ task, error ->
            error?.let {
                Log.e(TAG, "Unable to fetch Single Task for taskID: $taskID ${error.logMessage}")
                return@onExecuted
            }

            task ?: return@onExecuted

            // contents holds the task as JSON and is parsed with Moshi. Null contents or a null
            // parse result falls through to the log below.
            val taskObj = task.contents?.let {
                SelsanoApplication.moshi.adapter(BookingTask::class.java).fromJson(it)
            }
            taskObj?.let {
                trySend(ResponseWrapper.Success(it))
            } ?: Log.e(TAG, "Unable to convert json to object.. taskID: $taskID")
        }

        databaseService.performQueryForSingleResult({
            it.where(tasksEntity).equalTo(RealmTask.RealmTaskKeys.ID.key, taskID).findFirst()
        }, onExecuted)

        awaitClose {  }
    }

    /**
     * The save of the new tasks starts only inside the delete callback, after every RealmTask has
     * been removed. A failed delete therefore keeps the old tasks and stores nothing. Failures are
     * logged and never reported to the caller.
     */
    fun storeTasks(list: List<BookingTask>) {
        val onDelete: (Error?) -> Unit = onDelete@{ error ->
            error?.let {
                Log.e(TAG, "Unable to delete tasks before storing them ${error.logMessage}")
                return@onDelete
            }
            val realmTasks = list.map { TasksMapper.convertTaskToRealmEntity(it) }
            val onOperation: (Error?) -> Unit = {
                it?.let {
                    Log.e(TAG, "Unable to store tasks ${it.logMessage}")
                }
            }
            databaseService.saveObjects(realmTasks, onOperation)
        }
        databaseService.deleteObjects({ it.where(tasksEntity).findAll() }, onDelete)
    }

    /**
     * Success echoes the DTO that was passed in rather than re-reading the saved entity.
     */
    fun updateTask(taskDto: BookingTask): Flow<ResponseWrapper<BookingTask>> = callbackFlow {
        val task = TasksMapper.convertTaskToRealmEntity(taskDto)

        val onOperation: (Error?) -> Unit = {
            if (it == null) {
                trySend(ResponseWrapper.Success(taskDto))
            } else {
                Log.e(TAG, "unable to update task, ${it.logMessage}")
                trySend(ResponseWrapper.Failure())
            }
        }

        databaseService.saveObject(task, onOperation)

        awaitClose {  }
    }

    /**
     * The worker is enqueued only after the record is saved, so the recordId it receives always
     * refers to a stored record. A failed save sends Failure and schedules no work.
     */
    override fun syncTask(submitTaskRequest: SubmitTaskRequest): Flow<ResponseWrapper<SubmitTaskRequest>> = callbackFlow {
        val contents = SelsanoApplication.moshi.adapter(SubmitTaskRequest::class.java).toJson(submitTaskRequest)
        val realmTaskData = RealmTaskData(contents = contents)

        val onOperation: (Error?) -> Unit = {
            if (it == null) {
                enqueueTaskSyncRequest(submitTaskRequest, realmTaskData)
                trySend(ResponseWrapper.Success(submitTaskRequest))
            } else {
                Log.e(TAG, "unable to store request in sync queue db. Sync operation aborted ${it.logMessage}")
                trySend(ResponseWrapper.Failure())
            }
        }

        databaseService.saveObject(realmTaskData, onOperation)

        awaitClose { }
    }

    /**
     * Blocks the calling thread on a Realm instance it opens itself and closes on every return
     * path. It returns the error alone if the query fails, both values null if no record matches,
     * and otherwise the parsed request, which is still null when contents is null.
     */
    fun getTaskDataById(id: ObjectId): DataWithError<SubmitTaskRequest> {
        val realm = databaseService.getRealm()
        val result = databaseService.performQueryForSingleResultBlocking(realm) {
            it.where(tasksDataEntity).equalTo(RealmTaskData.RealmTaskDataKeys.ID.key, id).findFirst()
        }

        if (result.error != null) {
            realm?.close()
            return DataWithError(null, result.error)
        }

        val realmTaskData = result.data ?: run {
            realm?.close()
            return DataWithError(null, null)
        }

        val model = realmTaskData.contents?.let {
            SelsanoApplication.moshi.adapter(SubmitTaskRequest::class.java).fromJson(it)
        }
        realm?.close()
        return DataWithError(model, null)
    }

    /**
     * Removes the RealmTaskData records matching the id. The callback receives the error, or null
     * on success.
     */
    fun deleteTaskById(id: ObjectId, function: (Error?) -> Unit) {
        databaseService.deleteObjects({
            it.where(tasksDataEntity).equalTo(RealmTaskData.RealmTaskDataKeys.ID.key, id).findAll()
        }, function)
    }

    /**
     * The work runs only while a network connection is available. It carries the record id as hex
     * under "recordId" plus a "logInfo" label, and is tagged "sync" so it can be looked up as a
     * group.
     */
    internal fun enqueueTaskSyncRequest(task: SubmitTaskRequest, realmData: RealmTaskData) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val inputData = workDataOf(
            "logInfo" to "Submit task ${task.id}",
            "recordId" to realmData.id.toHexString()
        )

        val workRequest = OneTimeWorkRequestBuilder<TaskSyncWorker>().apply {
            setInputData(inputData)
            setConstraints(constraints)
            addTag("sync")
        }.build()

        WorkManager.getInstance(SelsanoApplication.instance).enqueue(workRequest)
    }
}
