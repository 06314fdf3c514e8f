/*
 * Collects the cid, date and booking type for a request and checks that none is blank.
 */
package com.selsano.client.selfschedule.authhours

import kotlin.text.isBlank

data class AuthHoursReportForm (val cid: String = "", var date: String = "", var bookingType: String = "") {
    fun isValidForm(): Boolean {
        val allFieldsAreFilled = !cid.isBlank() && !date.isBlank() && !bookingType.isBlank()
        return allFieldsAreFilled
    }
}
