/*
 * Serves bookings from the network: each call builds a BookingApi from the shared NetworkService
 * and passes its async request and the caller's callback to makeNetworkRequest.
 * fetchRemoteBookings also fills the local store through the offline gateway. It skips the request
 * while tagged sync work is pending or running, or within a remotely configured number of minutes
 * of the last successful fetch, whose time is the only state kept between calls.
 */
package com.selsano.client.gateway

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.BookingApi
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.BookingRange
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.booking.ClientBooking
import com.selsano.client.model.network.responses.booking.RunningLateData
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale

class OnlineBookingGateway(service: NetworkService) : NetworkRequestable(service), BookingGateway {
    internal val TAG = "OnlineBookingGateway"

    override fun getCurrentBooking(callback: (Booking?, Error?) -> Unit) {
        val api = this.networkService.create(BookingApi::class.java)
        this.networkService.makeNetworkRequest(api.getCurrentBookingAsync(), callback)
    }

    override fun getSingleBooking(bid: String, callback: (Booking?, Error?) -> Unit) {
        val api = this.networkService.create(BookingApi::class.java)
        this.networkService.makeNetworkRequest(api.getSingleBookingAsync(bid), callback)
    }

    /**
     * Null until the first successful fetch, so the threshold check lets the first fetch through;
     * held in memory only, so a new instance fetches again.
     */
    var lastSuccessfulBookingFetchTime: OffsetDateTime? = null
    /**
     * The callback takes no arguments: callers only learn that the attempt has ended, whether it
     * skipped, failed or stored. bypassThreshold ignores the time threshold but not the
     * in-progress sync check.
     */
    fun fetchRemoteBookings(bypassThreshold: Boolean = false, callback: () -> Unit) {
        // Skip when bookings are already being synced in the background
        if (syncWorkIsInProgress()) {
            callback()
            return
        }
        if (!bypassThreshold && contentFetchSucceededRecently()) {
            callback()
            return
        }

        val api = networkService.create(BookingApi::class.java)
        networkService.makeNetworkRequest(api.fetchRemoteBookingsAsync(),
                fun(bookings, e) {
                    // A missing body counts as failure too, so the store is never handed null.
                    if (e != null || bookings == null) {
                        Log.e(TAG, "Failed to fetch bookings for local storage")
                        callback()
                        return
                    }

                    // Offset date time is used to check the elapsed time since last fetch
                    lastSuccessfulBookingFetchTime = OffsetDateTime.now()
                    ServiceConsolidator.offlineBookingGateway?.updateLocalBookingStore(bookings) { storageError ->
                        if (storageError != null) {
                            Log.e(TAG, "Failed to store remote bookings locally with error: " + storageError.logMessage)
                        }

                        callback()
                    }
                })
    }

    /**
     * Looks for work tagged "sync" that is enqueued, blocked or running; any match makes this
     * true.
     */
    private fun syncWorkIsInProgress(): Boolean {
        val workManager = WorkManager.getInstance(SelsanoApplication.instance)
        val workQuery = WorkQuery.Builder
                .fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING))
                .addTags(listOf("sync"))
                .build()
        // get() blocks the calling thread until WorkManager answers the query.
        val workInfos = workManager.getWorkInfos(workQuery).get()
        return workInfos.isNotEmpty()
    }

    private fun contentFetchSucceededRecently(): Boolean {
        // Read on each check, so a new remote value applies without a restart; 0 makes
        // nextFetchDue equal the last fetch time, which is never after now, so every call fetches.
        val refreshIntervalInMinutes: Long = Firebase.remoteConfig.getLong("booking_sync_threshold_android")
        lastSuccessfulBookingFetchTime?.let {
            val nextFetchDue = it.plusMinutes(refreshIntervalInMinutes)

            // Example: a threshold of 30 with the last fetch at 10:00 gives nextFetchDue 10:30; a
            // call at 10:20 is skipped, while one at 10:30 fetches because isBefore is false for
            // equal times.
            if (OffsetDateTime.now().isBefore(nextFetchDue)) {
                // Too soon so do not fetch
                return true
            }
        }

        return false
    }

    fun getBookingsInRange(startDate: Date, endDate: Date, callback: (List<Booking>?, Error?) -> Unit) {
        val api = networkService.create(BookingApi::class.java)

        // Dates go out as month/day/four-digit year in the device's time zone; Locale.US keeps the
        // digits and order fixed whatever the user's locale.
        val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val startDateString = formatter.format(startDate)
        val endDateString = formatter.format(endDate)
        val range = BookingRange(startDateString, endDateString)

        networkService.makeNetworkRequest(api.getBookingsInRangeAsync(range), callback)
    }

    /**
     * Same range encoding as getBookingsInRange, but calls a different endpoint and returns
     * ClientBooking items.
     */
    fun getBookingsInRangeForCustomer(startDate: Date, endDate: Date, callback: (List<ClientBooking>?, Error?) -> Unit) {
        val api = networkService.create(BookingApi::class.java)

        val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val startDateString = formatter.format(startDate)
        val endDateString = formatter.format(endDate)
        val range = BookingRange(startDateString, endDateString)

        networkService.makeNetworkRequest(api.getBookingsInRangeForCustomerAsync(range), callback)
    }

    override fun checkIn(context: Context?, bid: String, checkInData: CheckInOutData, callback: (Void?, Error?) -> Unit) {
        val api = networkService.create(BookingApi::class.java)
        networkService.makeNetworkRequest(api.checkInAsync(bid, checkInData), callback)
    }

    override fun checkOut(bid: String, checkOutData: CheckInOutData, callback: (Void?, Error?) -> Unit) {
        val api = networkService.create(BookingApi::class.java)
        networkService.makeNetworkRequest(api.checkOutAsync(bid, checkOutData), callback)
    }

    /**
     * Not part of BookingGateway, so only callers holding this concrete class can report running
     * late.
     */
    fun runningLate(bid: String, runningLateData: RunningLateData, callback: (Void?, Error?) -> Unit) {
        val api = networkService.create(BookingApi::class.java)
        networkService.makeNetworkRequest(api.runningLateAsync(bid, runningLateData), callback)
    }
}
