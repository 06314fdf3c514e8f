/*
 * Sends this device's info, passed in as a JSON string under DEVICE_INFO, to the backend for the
 * logged-in user. doWork first checks that the shared network service and a user id exist, then
 * decodes the info with the application's Moshi adapter and hands off to sendDeviceInfo, which
 * awaits the API call. A missing input or a non-2xx response returns Result.failure rather than
 * retry.
 */
package com.selsano.client.work.language

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.NetworkService
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.api.LoginApi
import com.selsano.client.model.network.responses.auth.DeviceInfo

class LanguageSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        val TAG = LanguageSyncWorker::class.java.simpleName
        const val DEVICE_INFO = "device_info"
    }

    override suspend fun doWork(): Result {
        val networkService = ServiceConsolidator.networkService

        if (networkService == null) {
            Log.e(TAG, "network service isn't initialized.")
            return Result.failure()
        }

        val userId = ServiceConsolidator.userConfiguration?.userId

        if (userId == null) {
            Log.e(TAG, "User Id is null, user not logged in.")
            return Result.failure()
        }

        // A missing key yields null here, and a null from fromJson also leads to the failure check
        // below.
        val deviceInfoString = inputData.keyValueMap[DEVICE_INFO] as String?
        val deviceInfo: DeviceInfo? =
            deviceInfoString?.let { SelsanoApplication.moshi.adapter(DeviceInfo::class.java).fromJson(it) }

        if (deviceInfo == null) {
            Log.e(TAG, "Device info is missing.")
            return Result.failure()
        }

        return sendDeviceInfo(networkService, userId, deviceInfo)
    }

    private suspend fun sendDeviceInfo(
        networkService: NetworkService,
        userId: String,
        deviceInfo: DeviceInfo
    ): Result {
        // await suspends the worker until the deferred call completes, without blocking a thread.
        val response = networkService.create(LoginApi::class.java).sendDeviceInfoAsync(userId, deviceInfo).await()
        // isSuccessful holds only for 2xx codes, so any other status ends the work.
        return if (response.isSuccessful) {
            Log.i(TAG, "Successfully sent device info")
            Result.success()
        } else {
            Log.e(
                TAG,
                "Unable to send sync info, call failed. code: ${response.code()} ${response.raw().request().url()} "
            )
            Result.failure()
        }
    }
}
