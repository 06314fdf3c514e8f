/*
 * Declares booking operations: reading the current booking or one by id, and checking in or out,
 * each answering through a callback that gets a result or an Error.
 */
package com.selsano.client.gateway

import android.content.Context
import com.selsano.client.api.Error
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.model.network.responses.booking.Booking

interface BookingGateway {
    fun getCurrentBooking(callback: (Booking?, Error?) -> Unit)
    fun getSingleBooking(bid: String, callback: (Booking?, Error?) -> Unit)
    fun checkIn(context: Context?, bid: String, checkInData: CheckInOutData, callback: (Void?, Error?) -> Unit)
    fun checkOut(bid: String, checkOutData: CheckInOutData, callback: (Void?, Error?) -> Unit)
}
