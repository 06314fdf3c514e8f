/*
 * Date-range request body; both dates are strings in month/day/year form.
 */
package com.selsano.client.myclients

import java.time.format.DateTimeFormatter

data class ClientSearchForm(val startDate: String, val endDate: String) {
    companion object {
        val format: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    }
}
