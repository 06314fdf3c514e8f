package com.selsano.client.schedule

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selsano.client.AppTestSupport.waitUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The dialog of the picker fragment the activity shows under [tag], once it shows. */
fun shownPicker(host: FragmentActivity, tag: String): Dialog {
    waitUntil("the picker $tag") { (host.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
    return (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
}

/** A person turns the date picker shown under [tag] to [day] and taps OK. */
fun pickDate(host: FragmentActivity, tag: String, day: LocalDate) {
    val dialog = shownPicker(host, tag) as DatePickerDialog
    dialog.datePicker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A person sets the time picker shown under [tag] (or, without a tag, the latest dialog) and taps OK. */
fun pickTime(host: FragmentActivity?, tag: String?, hour: Int, minute: Int = 0) {
    val dialog = if (tag != null) shownPicker(host!!, tag) as TimePickerDialog else {
        waitUntil("the time picker") { (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog() as TimePickerDialog
    }
    dialog.updateTime(hour, minute)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
