/*
 * Pairs a booking sub-task with one of four view kinds, set through the chainable setTask call.
 */
package com.selsano.client.model.events.tasks

import com.selsano.client.model.network.responses.tasks.BookingSubTask

sealed class TaskReportUpdateEvent {
    /**
     * Reading this before setTask throws; each subtype is one shared object, so a later setTask
     * replaces the value for every holder.
     */
    lateinit var bookingSubTask: BookingSubTask
        private set

    fun setTask(bookingSubTask: BookingSubTask): TaskReportUpdateEvent {
        this.bookingSubTask = bookingSubTask
        return this
    }

    object RadioView : TaskReportUpdateEvent()
    object TextView : TaskReportUpdateEvent()
    object NumbersView : TaskReportUpdateEvent()
    object CheckboxView : TaskReportUpdateEvent()
}
