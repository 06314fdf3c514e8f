/*
 * Mutable row model for a client booking list, holding an optional ClientBooking plus string
 * fields for display that default to empty.
 */
package com.selsano.client.data

import com.selsano.client.model.network.responses.booking.ClientBooking

class ClientBookingListViewData {
    var booking: ClientBooking? = null
    var address:String = ""
    var startDate:String = ""
    var endDate:String = ""
    var caregiverName:String = ""
    var clientName:String = ""
    var checkInTime:String = ""
    var checkOutTime:String = ""
}
