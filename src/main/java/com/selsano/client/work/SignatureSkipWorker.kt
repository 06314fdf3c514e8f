/*
 * Tells the signature API that a signature of a given type was skipped for a booking, as a
 * standalone WorkManager Worker. The booking id and the signature type come from the work's input
 * data under the companion-object keys. When either is absent, the work fails at once. Otherwise
 * one blocking skip call is made, and its outcome is mapped to success, retry or failure.
 */
package com.selsano.client.work

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.selsano.client.Log
import com.selsano.client.api.SignatureApi
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.signature.SignatureSkipBody

import java.io.IOException

class SignatureSkipWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    private val TAG = SignatureSkipWorker::class.java.simpleName

    companion object {
        const val bookingIdKey = "bookingId"
        const val signatureTypeKey = "signatureType"
    }

    override fun doWork(): Result {
        val bookingId = inputData.getString(bookingIdKey)
        val signatureType = inputData.getString(signatureTypeKey)

        // This text is built before the null check, so a missing value appears as "null" in every
        // log line.
        val logInfo = "$signatureType skip for $bookingId"

        Log.i(TAG, "$logInfo: Starting sync work")

        if (bookingId != null && signatureType != null) {
            Log.i(TAG, "$logInfo: Performing sync")

            val networkService = ServiceConsolidator.networkService
            if (networkService == null) {
                Log.e(
                        TAG,
                        "$logInfo: No network service available for sync, scheduling retry"
                )
                // A missing network service leads to a retry rather than a failure, so the work
                // runs again later.
                return Result.retry()
            }

            val api = networkService.create(SignatureApi::class.java)
            val apiCall = api.skipSignatureBlocking(
                    bookingId,
                    SignatureSkipBody(signatureType)
            )

            // execute returns a Response for any HTTP status, so a null here comes only from an
            // IOException, such as a lost connection.
            val response = try {
                apiCall.execute()
            } catch (exception: IOException) {
                null
            }

            if (response == null) {
                Log.e(TAG, "$logInfo: Sync attempt returned null, scheduling retry")
                return Result.retry()
            } else {
                // Worked cases: 204 counts as successful. 404 falls in 400..499 and fails. 503 and
                // 302 both reach the else branch and retry, because isSuccessful covers only 2xx
                // codes.
                return when {
                    response.isSuccessful -> {
                        Log.i(TAG, "$logInfo: Sync request succeeded")
                        Result.success()
                    }
                    // Any 4xx ends the work for good, with no retry; a server error (5xx) and other
                    // non-success codes are retried.
                    response.code() in 400..499 -> {
                        Log.e(
                                TAG,
                                "$logInfo: Sync request returned with ${response.code()}, stopping worker and deleting record"
                        )
                        Result.failure()
                    }
                    else -> {
                        Log.w(TAG, "$logInfo: Sync request returned unsuccessfully, scheduling retry")
                        Result.retry()
                    }
                }
            }
        } else {
            Log.e(TAG, "$logInfo: Missing parameters for sync, stopping worker")
            // Input data does not change between attempts, so the work fails for good instead of
            // retrying.
            return Result.failure()
        }
    }

}
