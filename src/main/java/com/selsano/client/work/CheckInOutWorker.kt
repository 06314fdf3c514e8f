/*
 * Uploads one stored check-in or check-out record to the booking API as a SyncWorker job. The
 * record is looked up by its ObjectId from the offline booking gateway and sent with the blocking
 * call that matches its type. Afterwards it is deleted from the gateway by id. The gateway and the
 * network service are read from ServiceConsolidator on each call, and when either is null the
 * method returns an Error instead of throwing.
 */
package com.selsano.client.work

import android.content.Context

import androidx.work.WorkerParameters

import com.selsano.client.Log
import com.selsano.client.api.BookingApi
import com.selsano.client.api.DataWithError
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.model.ServiceConsolidator

import java.io.IOException

import org.bson.types.ObjectId

import retrofit2.Response

class CheckInOutWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : SyncWorker<CheckInOutData, Void>(appContext, workerParams) {
    companion object {
        const val b2bCheckInOutWorkUniqueName = "b2bCheckInOutSync"
    }

    override fun getModelObject(id: ObjectId): DataWithError<CheckInOutData> {
        val gateway = ServiceConsolidator.offlineBookingGateway
                ?: return DataWithError(
                        null,
                        com.selsano.client.api.Error(
                                logMessage = "$logInfo: No gateway exists to retrieve data"
                        )
                )

        return gateway.getCheckInOutDataById(id)
    }

    override fun performSync(model: CheckInOutData): DataWithError<Response<Void>> {
        val networkService = ServiceConsolidator.networkService
                ?: return DataWithError(
                        null,
                        com.selsano.client.api.Error(
                                logMessage = "$logInfo: No network service available for sync"
                        )
                )

        val api = networkService.create(BookingApi::class.java)
        // The when covers both CheckInOutType values, and each branch sends the whole model as the
        // body under model.bookingId.
        val apiCall = when (model.type) {
            CheckInOutType.CHECK_IN -> api.checkInBlocking(model.bookingId, model)
            CheckInOutType.CHECK_OUT -> api.checkOutBlocking(model.bookingId, model)
        }

        return try {
            return DataWithError(
                    apiCall.execute(),
                    null
            )
        } catch (exception: IOException) {
            // An IOException from execute gives a result with neither a response nor an error,
            // unlike the null-service cases above, which carry an Error.
            DataWithError(null, null)
        }
    }

    override fun performCleanup(id: ObjectId, model: CheckInOutData): com.selsano.client.api.Error? {
        val gateway = ServiceConsolidator.offlineBookingGateway
                ?: return com.selsano.client.api.Error(
                        logMessage = "$logInfo: No gateway exists to perform cleanup"
                )

        // Any error that the delete reports is only logged, and the method still returns null. So
        // only a missing gateway comes back to the caller as an Error.
        gateway.deleteCheckInOutDataById(id) { error ->
            if (error != null) {
                Log.e(
                        TAG,
                        "$logInfo: Error occurred while performing check-in/out data cleanup: ${error.logMessage}"
                )
            }
        }

        return null
    }
}
