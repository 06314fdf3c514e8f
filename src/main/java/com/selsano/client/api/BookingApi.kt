/*
 * Retrofit declarations for booking endpoints: fetching the current booking, bookings in a range,
 * the sync list or a single booking, checking in and out, reporting lateness, and creating
 * self-scheduled bookings. Most calls return a Deferred Response for use from coroutines. Check-in
 * and check-out also have twins that return a plain Call, so they can be run outside a coroutine.
 * In every per-booking call the {bid} path segment carries the booking id.
 */
package com.selsano.client.api

import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.model.network.responses.BookingRange
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.booking.ClientBooking
import com.selsano.client.model.network.responses.booking.RunningLateData
import com.selsano.client.selfschedule.SelfScheduleBookingForm
import com.selsano.client.selfschedule.SelfScheduleBookingResponse
import com.selsano.client.selfschedule.authhours.AuthHoursReportForm
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BookingApi {
    @GET("api/mobile/caregiver/bookings/v4/current")
    fun getCurrentBookingAsync(): Deferred<Response<Booking>>

    /**
     * Unlike the other range search, this posts to a customer path outside the mobile caregiver
     * tree and yields ClientBooking items.
     */
    @POST("api/bookings/customer")
    fun getBookingsInRangeForCustomerAsync(@Body body: BookingRange): Deferred<Response<List<ClientBooking>>>

    @POST("api/mobile/caregiver/bookings/v4/search")
    fun getBookingsInRangeAsync(@Body body: BookingRange): Deferred<Response<List<Booking>>>

    @GET("api/mobile/caregiver/bookings/v4/sync")
    fun fetchRemoteBookingsAsync(): Deferred<Response<List<Booking>>>

    /**
     * Response<Void> carries no body, so callers can only judge the outcome by status code and
     * headers.
     */
    @POST("api/mobile/caregiver/bookings/v4/{bid}/checkin")
    fun checkInAsync(
        @Path("bid") bid: String,
        @Body checkInData: CheckInOutData
    ): Deferred<Response<Void>>

    /**
     * Hits the same endpoint as checkInAsync. Returning a Call lets the caller run it
     * synchronously with execute() or asynchronously with enqueue().
     */
    @POST("api/mobile/caregiver/bookings/v4/{bid}/checkin")
    fun checkInBlocking(
        @Path("bid") bid: String,
        @Body checkInData: CheckInOutData
    ): Call<Void>

    @POST("api/mobile/caregiver/bookings/v4/{bid}/checkout")
    fun checkOutAsync(
        @Path("bid") bid: String,
        @Body checkOutData: CheckInOutData
    ): Deferred<Response<Void>>

    /**
     * Mirrors checkOutAsync against the same checkout path and sends the same CheckInOutData type.
     */
    @POST("api/mobile/caregiver/bookings/v4/{bid}/checkout")
    fun checkOutBlocking(
        @Path("bid") bid: String,
        @Body checkInData: CheckInOutData
    ): Call<Void>

    @POST("api/mobile/caregiver/bookings/v4/{bid}/runLate")
    fun runningLateAsync(
        @Path("bid") bid: String,
        @Body runningLateData: RunningLateData
    ): Deferred<Response<Void>>

    @GET("api/mobile/caregiver/bookings/v4/{bid}")
    fun getSingleBookingAsync(@Path("bid") bid: String): Deferred<Response<Booking>>

    @POST("api/mobile/caregiver/bookings/v4")
    fun createSelfScheduleBookingAsync(@Body body: SelfScheduleBookingForm): Deferred<Response<SelfScheduleBookingResponse>>

    /**
     * Posts an AuthHoursReportForm to the authorization usage report path and parses the reply as
     * SelfScheduleBookingResponse, the same type that createSelfScheduleBookingAsync returns.
     */
    @POST("api/mobile/caregiver/bookings/authorization/report/usage")
    fun getSelfScheduleAuthHoursConstraintsAsync(@Body body: AuthHoursReportForm):
            Deferred<Response<SelfScheduleBookingResponse>>
}
