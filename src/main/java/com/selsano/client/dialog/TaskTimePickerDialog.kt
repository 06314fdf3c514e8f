/*
 * Builds non-cancelable time pickers for entering a task completion time, following the device's
 * 12- or 24-hour setting. One factory opens at the current time; the other opens at a time held
 * within a booking's start and end. Both are @JvmStatic, so Java callers can reach them without
 * going through the companion.
 */
package com.selsano.client.dialog

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import com.selsano.client.R
import java.util.Calendar
import java.util.Date
import khronos.Dates

class TaskTimePickerDialog {

    companion object {
        @JvmStatic
        fun create(activity: Context, listener: TimePickerDialog.OnTimeSetListener): TimePickerDialog {
            val c = Calendar.getInstance()
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)
            val dialog = TimePickerDialog(activity,
                    listener,
                    hour,
                    minute,
                    DateFormat.is24HourFormat(activity))

            dialog.setTitle(activity.getString(R.string.complete_time_title))
            dialog.updateTime(hour, minute)
            // The back key and touches outside cannot dismiss the picker.
            dialog.setCancelable(false)
            return dialog
        }

        @JvmStatic
        fun create(activity: Context, listener: TimePickerDialog.OnTimeSetListener, bookingStart: Date, bookingEnd: Date):TimePickerDialog {
            val defaultDate = Date()
            // If Dates.today is before bookingStart the picker opens at the start time, if after
            // bookingEnd at the end time, otherwise at the current time. Example: for a booking
            // from 14:00 to 16:00 with Dates.today after the end, it opens at 16:00.
            val dateForBooking = if(Dates.today.before(bookingStart)) bookingStart else if(Dates.today.after(bookingEnd)) bookingEnd else defaultDate;
            val c = Calendar.getInstance()
            c.time = dateForBooking
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)
            val dialog = TimePickerDialog(activity,
                    listener,
                    hour,
                    minute,
                    DateFormat.is24HourFormat(activity))

            dialog.setTitle(activity.getString(R.string.complete_time_title))
            dialog.updateTime(hour, minute)
            dialog.setCancelable(false)
            return dialog
        }
    }
}
