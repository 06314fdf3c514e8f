/*
 * Holds stateless helpers for booking tasks. They map a question view type to its click event,
 * decide whether a booking is still too early to act on, and update the list of selected checkbox
 * option ids.
 */
package com.selsano.client.ui.main.booking.tasks

import com.selsano.client.model.consts.tasks.TaskViewType
import com.selsano.client.model.events.tasks.TasksClickEvent
import com.selsano.client.model.network.responses.tasks.BookingSubTask
import com.selsano.client.model.network.responses.tasks.BookingTaskOption
import java.util.Calendar
import java.util.Date

object TaskActionsManager {

    fun typeToClickEvent(taskViewType: TaskViewType): TasksClickEvent {
        // The when covers every TaskViewType with no else branch, so a new type must be given its
        // own event here.
        return when (taskViewType) {
            TaskViewType.NUMBER -> TasksClickEvent.NumbersView
            TaskViewType.TEXT -> TasksClickEvent.TextView
            TaskViewType.RADIO -> TasksClickEvent.RadioView
            TaskViewType.CHECKBOX -> TasksClickEvent.CheckboxView
        }
    }

    fun isTaskNotStarted(bookingStart: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = bookingStart
        // A task counts as not started until one hour before the booking start: for a 10:00 start,
        // this returns true at 8:30 and false at 9:15.
        calendar.add(Calendar.HOUR_OF_DAY, -1)
        return calendar.time.time > System.currentTimeMillis()
    }

    fun checkBoxText(bookingSubTask: BookingSubTask, bookingTaskOption: BookingTaskOption, isChecked: Boolean): ArrayList<String> {
        // When completedValue already holds a list, that same list is changed and returned; when
        // it is null, a new empty list is used instead.
        val list = (bookingSubTask.completedValue as ArrayList<String>?) ?: arrayListOf()
        if (isChecked) {
            list.add(bookingTaskOption.id)
        } else {
            list.remove(bookingTaskOption.id)
        }
        return list
    }
}
