/*
 * Pairs a booking task with its completed value of any type, plus an optional unit ID, completion
 * time and duration.
 */
package com.selsano.client.model.local.dto.tasks

import com.selsano.client.model.network.responses.tasks.BookingTask
import java.util.Date

data class CompletedTaskDto(val bookingTask: BookingTask, val completedValue: Any) {
    var unitID: String? = null
    var completedTime: Date? = null
    var completedDuration: Int? = null
}
