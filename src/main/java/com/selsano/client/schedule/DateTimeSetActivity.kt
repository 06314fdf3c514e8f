package com.selsano.client.schedule

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds the picked start/end date and time for subclasses. Both pickers call back into this
 * activity, and the tag of the showing fragment decides which field a pick updates.
 */
open class DateTimeSetActivity : LockableActivity(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    var isSameDay = false
    var startDateValue: Date? = null
    var endDateValue: Date? = null
    var startTimeValue: Date? = null
    var endTimeValue: Date? = null

    /**
     * A null minDate or maxDate leaves that side of the picker unbounded.
     */
    class DatePickerFragment(private val minDate: Date? = null, private val maxDate: Date? = null) : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Use the current date as the default date in the picker
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            // Create a new instance of DatePickerDialog and return it
            val dialog = DatePickerDialog(requireContext(), activity as DateTimeSetActivity?, year, month, day)
            // DatePicker bounds are epoch milliseconds, so the Date is passed as its time value.
            if (this.minDate != null) {
                dialog.datePicker.minDate = this.minDate.time
            }
            if (this.maxDate != null) {
                dialog.datePicker.maxDate = this.maxDate.time
            }
            return dialog
        }

    }

    class TimePickerFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Use the current time as the default values for the picker
            val c = Calendar.getInstance()
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)

            // Create a new instance of TimePickerDialog and return it
            val dialog = TimePickerDialog(activity, activity as DateTimeSetActivity?,
                    hour, minute,
                    DateFormat.is24HourFormat(activity))
            // Overrides the current hour and minute given above, so the picker always opens at
            // 12:00.
            dialog.updateTime(12, 0)
            return dialog
        }

    }

    /**
     * Only hour and minute come from the picker. The date part stays today, so time checks compare
     * times of day.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Do something with the time chosen by the user
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, hourOfDay)
        c.set(Calendar.MINUTE, minute)
        // For example, 14:05 is shown as "02:05 PM".
        val sdf = SimpleDateFormat("hh:mm a", Locale.US)
        val timeSetString = sdf.format(c.time)
        // Reset on every pick so a stale result from earlier dates is not reused.
        this.isSameDay = false
        if (this.startDateValue != null && this.endDateValue != null) {
            /* To find out if a 24-hour period is encompassed by the time picker, check that
             * the calendar day is the same for the start time date as it is for the end date.
             */
            val startDateCalendar = Calendar.getInstance()
            val endDateCalendar = Calendar.getInstance()
            startDateCalendar.time = this.startDateValue ?: return
            endDateCalendar.time = this.endDateValue ?: return
            // Only DAY_OF_YEAR is compared.
            if (startDateCalendar.get(Calendar.DAY_OF_YEAR) == endDateCalendar.get(Calendar.DAY_OF_YEAR)) {
                this.isSameDay = true
            }
        }
        // The picker fragment is still attached when its callback fires. The start tag is checked
        // first.
        if (supportFragmentManager.findFragmentByTag("startTimePicker") != null) {
            // On a single-day range, a start after the end is rejected and the old value and label
            // are kept.
            if (this.endTimeValue != null && isSameDay && c.time.after(this.endTimeValue)) {
                Toast.makeText(this, getString(R.string.time_start_message),
                        Toast.LENGTH_LONG).show()
                return
            }
            this.startTimeValue = c.time
            findViewById<TextView>(R.id.start_time)?.text = timeSetString

        } else if (supportFragmentManager.findFragmentByTag("endTimePicker") != null) {
            // On a single-day range, an end before the start is rejected and the old value and
            // label are kept.
            if (this.startTimeValue != null && isSameDay && c.time.before(this.startTimeValue)) {
                Toast.makeText(this, getString(R.string.time_end_message),
                        Toast.LENGTH_LONG).show()
                return
            }
            this.endTimeValue = c.time
            findViewById<TextView>(R.id.end_time)?.text = timeSetString
        }
    }

    /**
     * The month is zero-based, like Calendar.MONTH, so it is passed through unchanged.
     */
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Do something with the date chosen by the user
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, monthOfYear)
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // For example, this shows "Tue, Mar 5".
        val sdf = SimpleDateFormat("E, MMM d", Locale.US)
        val dateSetString = sdf.format(c.time)
        if (supportFragmentManager.findFragmentByTag("startDatePicker") != null) {
            this.startDateValue = c.time
            findViewById<TextView>(R.id.start_date)?.text = dateSetString
            // Picking a start date also moves the end date to that same day.
            this.endDateValue = c.time
            findViewById<TextView>(R.id.end_date)?.text = dateSetString

        } else if (supportFragmentManager.findFragmentByTag("endDatePicker") != null) {
            this.endDateValue = c.time
            findViewById<TextView>(R.id.end_date)?.text = dateSetString
        }
    }


    fun changeStartDate() {
        // The start date cannot be earlier than the current moment.
        val newFragment = DatePickerFragment(Calendar.getInstance().time, null)
        newFragment.show(supportFragmentManager, "startDatePicker")
    }

    fun changeStartTime() {
        val newFragment = TimePickerFragment()
        newFragment.show(supportFragmentManager, "startTimePicker")
    }

    fun changeEndDate() {
        val c = Calendar.getInstance()
        // The earliest end date is one week out, or the start date when that is later. A picker
        // opened on the 10th starts at the 17th.
        c.add(Calendar.DAY_OF_YEAR, 7)
        val newFragment = DatePickerFragment(maxOf(c.time, startDateValue ?: c.time), null)
        newFragment.show(supportFragmentManager, "endDatePicker")
    }

    fun changeEndTime() {
        val newFragment = TimePickerFragment()
        newFragment.show(supportFragmentManager, "endTimePicker")
    }
}
