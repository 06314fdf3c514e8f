package com.selsano.client.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.selsano.client.Log
import com.selsano.client.api.DataWithError
import com.selsano.client.api.Error
import org.bson.types.ObjectId
import retrofit2.Response

/**
 * Generic class for creating a sync worker for records of type [Model] that need to be synced with the backend
 */
abstract class SyncWorker<Model, Output>(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    /**
     * Keys read from inputData in doWork; the scheduler must put the record id under recordIdKey.
     */
    companion object {
        const val recordIdKey = "recordId"
        const val logInfoKey = "logInfo"
        const val syncWorkTag = "sync"
    }

    // additional string to send to log
    var logInfo = "Syncing"

    // tag for logging
    val TAG = "SyncWorker"

    override fun doWork(): Result {
        // get information from input data
        val inputLogInfo = inputData.getString(logInfoKey)
        // Without a logInfo entry the default "Syncing" stays as the prefix of every log line.
        if (inputLogInfo != null) {
            this.logInfo = inputLogInfo
        }

        // log info
        Log.i(TAG, "$logInfo: Starting sync work")

        val recordId = getObjectIdFromInputData()
        // A missing or malformed id cannot improve on a later attempt because input data is fixed,
        // so this fails instead of retrying.
        if (recordId == null) {
            Log.e(TAG, "$logInfo: Failed to reconstruct ObjectId from input data, stopping worker")
            return Result.failure()
        }

        val result = getModelObject(recordId)

        // An error wins over any data, and every load error is retried.
        if (result.error != null) {
            // TODO : save sync attempt result to db. if too many failures stop trying or de-prioritize
            Log.e(
                TAG,
                "$logInfo: Error fetching model data, scheduling retry: ${result.error.logMessage}"
            )
            // this may have been a transient error so retry later
            return Result.retry()
        }

        // With neither error nor data, control reaches the "not found" failure at the end.
        if (result.data != null) {
            Log.i(TAG, "$logInfo: Performing sync")
            val apiResponse = performSync(result.data)

            if (apiResponse.error != null) {
                // Only an UnrecoverableSyncException as the throwable stops the worker. Any other
                // error is retried.
                if ((apiResponse.error.throwable as? UnrecoverableSyncException) != null) {
                    Log.e(
                        TAG,
                        "$logInfo: Sync attempt returned with unrecoverable error: " +
                                "${apiResponse.error.logMessage}; stopping worker"
                    )
                    return Result.failure()
                }

                Log.e(
                    TAG,
                    "$logInfo: Sync attempt returned with error: " +
                            "${apiResponse.error.logMessage}; scheduling retry"
                )
                // probably have a bad network connection so scheduling a retry seems like a reasonable idea
                return Result.retry()
            }

            // we know we have no errors, if network response is null then it probably wasn't a connection problem
            if (apiResponse.data == null) {
                // No error and no response is still treated as transient.
                Log.e(
                    TAG,
                    "$logInfo: Sync attempt returned with no errors but network response is null, " +
                            "scheduling retry"
                )
                return Result.retry()
            }

            // there may have been a 4xx or 5xx error here or 2xx
            if (apiResponse.data.isSuccessful) {
                // Cleanup runs before success is reported.
                performCleanup(recordId, result.data)
                Log.i(TAG, "$logInfo: Sync request succeeded")
                // sync succeeded we are good
                return Result.success()
            } else if (apiResponse.data.code() in 400..499) {
                // server rejected our request
                Log.e(
                    TAG,
                    "$logInfo: Sync request returned with ${apiResponse.data.code()}, stopping worker and deleting record"
                )

                // A 4xx is final: the record gets the same cleanup as on success, and the work
                // fails with no retry.
                performCleanup(recordId, result.data)

                // return failure
                return Result.failure()
            } else {
                // isSuccessful covers 200..299, so this branch sees a server error (5xx) and codes
                // such as 1xx or 3xx.
                Log.w(
                    TAG,
                    "$logInfo: Sync request returned unsuccessfully, scheduling retry"
                )
                // TODO : save sync attempt result to db. if too many failures stop trying or de-prioritize
                // something went wrong, retry later
                return Result.retry()
            }
        }

        // Reached only when both error and data are null.
        Log.e(TAG, "$logInfo: Model data not found, stopping worker")
        // the requested object was not found
        return Result.failure()
    }

    /**
     * Any IllegalArgumentException from parsing becomes null, so doWork ends with failure instead
     * of throwing.
     */
    private fun getObjectIdFromInputData(): ObjectId? {
        return try {
            val recordId = inputData.getString(recordIdKey)
            ObjectId(recordId)
        } catch (e: IllegalArgumentException) {
            // Invalid ObjectId string format
            null
        }
    }

    /**
     * load the object  that needs to be synced from local storage
     *
     * @param id ObjectId of record that needs to be synced
     * @return DataWithError for record that needs to be synced or [DataWithError<Model>.error]
     */
    abstract fun getModelObject(id: ObjectId): DataWithError<Model>

    /**
     * sync record to the backend
     *
     * @param model record that needs synced to the backend
     * @return DataWithError<Response<Output>> containing [DataWithError<Response<Output>>.error]
     *         or [DataWithError<Response<Output>>.data] which should be null if [DataWithError<Response<Output>>.error] is not null
     */
    abstract fun performSync(model: Model): DataWithError<Response<Output>>

    /**
     * cleanup function after sync has been called delete the synced record or update its state
     *
     * @param id the ObjectId of the record that was synced to the backend
     * @param model model that was synced
     * @return [Error] or null if no errors occured
     */
    abstract fun performCleanup(id: ObjectId, model: Model): Error?
}
