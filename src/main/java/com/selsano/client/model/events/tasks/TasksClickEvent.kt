/*
 * Pairs a booking task with one of six click outcomes, set through the chainable setTaskDto call.
 */
package com.selsano.client.model.events.tasks

import com.selsano.client.model.network.responses.tasks.BookingTask

sealed class TasksClickEvent {
    /**
     * Reading this before setTaskDto throws; each subtype is one shared object, so a later call
     * replaces the value everywhere.
     */
    lateinit var bookingTask: BookingTask
        private set

    fun setTaskDto(bookingTask: BookingTask): TasksClickEvent {
        this.bookingTask = bookingTask
        return this
    }

    object BookingNotStarted : TasksClickEvent()
    object RadioView : TasksClickEvent()
    object TextView : TasksClickEvent()
    object NumbersView : TasksClickEvent()
    object CheckboxView : TasksClickEvent()
    object Report : TasksClickEvent()
}
