/*
 * Mutable row model for a booking list, pairing an optional Booking with string fields for display
 * that default to empty.
 */
package com.selsano.client.data

import com.selsano.client.model.network.responses.booking.Booking

class BookingListViewData {
    var booking: Booking? = null
    var address:String = ""
    var startDate:String = ""
    var endDate:String = ""
    var caregiverName:String = ""
    var clientName:String = ""
    var checkInTime:String = ""
    var checkOutTime:String = ""
    var bookingType: String = ""
}
