/*
 * Drives self-scheduling from Anna's home screen, in Robolectric against a local server reset
 * before each test. Anna signs in, taps create booking, and fills client, shift type, date and
 * times on SelfScheduleActivity. The form then either books the shift or is stopped by the
 * authorised-hours sheet. The helpers run in order: selfScheduleFromHome opens the form, fillShift
 * sets a day two days ahead and the given hours, confirm presses the button, and authCards reads
 * the sheet. A successful booking is checked in the store, then found on the schedule through
 * ScheduleTest's calendar helpers.
 */
package com.selsano.client.schedule

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.selfschedule.SelfScheduleActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Self-scheduling a shift from the home screen, and the authorised hours it is checked against. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SelfScheduleTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")
    /** Two days ahead: a day without Anna's bookings. */
    private val day = LocalDate.now().plusDays(2)

    @Before
    fun launch() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /** Anna taps "Create booking" on her home screen. */
    private fun selfScheduleFromHome(): Pair<CaregiverMainActivity, SelfScheduleActivity> {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // Three pager items mean the home screen's content has loaded before the button is tapped.
        waitUntil("the home screen's content") { main.findViewById<ViewPager2>(R.id.landing_job_pager)?.adapter?.itemCount == 3 }
        // Cleared so that the next started activity is the form this tap opens.
        shadowOf(app).clearNextStartedActivities()
        tap(main, R.id.landing_create_booking_button)
        return main to startedActivity(SelfScheduleActivity::class.java)
    }

    /** Robert (the first client), his first shift type, [day], from [from] to [to] o'clock. */
    private fun fillShift(form: SelfScheduleActivity, from: Int, to: Int) {
        // Two entries in the type spinner mean Robert's shift types have arrived. The asserts
        // below then check the form's preselected client and type.
        waitUntil("Robert's shift types") { form.findViewById<Spinner>(R.id.self_schedule_type)!!.adapter?.count == 2 }
        assertEquals("Robert Jones", form.findViewById<Spinner>(R.id.self_schedule_client)!!.selectedItem)
        assertEquals("Hourly", form.findViewById<Spinner>(R.id.self_schedule_type)!!.selectedItem)
        tap(form, R.id.self_schedule_date_box)
        // Each picker is found by the fragment tag the form shows it under.
        pickDate(form, "serviceDatePicker", day)
        tap(form, R.id.self_schedule_start_box)
        pickTime(form, "startTimePicker", from)
        tap(form, R.id.self_schedule_end_box)
        pickTime(form, "endTimePicker", to)
    }

    private fun confirm(form: SelfScheduleActivity) {
        val button = form.findViewById<View>(R.id.self_schedule_confirm_button)!!
        // The click waits until the button is both visible and enabled.
        waitUntil("the confirm button") { button.visibility == View.VISIBLE && button.isEnabled }
        button.performClick()
    }

    /** The cards of the authorised-hours sheet: top and bottom text of each. */
    private fun authCards(form: SelfScheduleActivity, count: Int): List<Pair<String, String>> {
        // The sheet is a fragment tagged "AUTH"; the !! fails the test if it was never added.
        val sheet = form.supportFragmentManager.findFragmentByTag("AUTH")!!
        val list = form.findViewById<RecyclerView>(R.id.self_schedule_auth_constraint_list)!!
        // Item and child counts must both match, so every card's holder is laid out for
        // findViewHolderForAdapterPosition.
        waitUntil("$count authorisation cards") { sheet.isVisible && list.adapter?.itemCount == count && list.childCount == count }
        // Each row is searched for the top and bottom text of both the normal and the error card.
        // mapNotNull drops ids the row lacks, so a row holding one variant yields its top text,
        // then its bottom text.
        return (0 until count).map { i ->
            val texts = list.findViewHolderForAdapterPosition(i)!!.itemView.let { row ->
                listOf(R.id.auth_hours_card_top_text, R.id.auth_hours_error_card_top_text, R.id.auth_hours_card_bottom_text,
                    R.id.auth_hours_error_card_bottom_text).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }
            }
            // Only the first two texts found are paired.
            texts[0] to texts[1]
        }
    }

    // Client, shift type, date and times; the authorised hours left; confirm; the new booking opens and the
    // schedule lists it.
    @Test
    fun selfScheduledShiftOpensAndIsOnTheSchedule() {
        val (main, form) = selfScheduleFromHome()
        // A 9 to 11 o'clock shift, two hours long, which the sheet accepts.
        fillShift(form, 9, 11)
        tap(form, R.id.self_schedule_view_auth_button)
        val cards = authCards(form, 2)
        assertEquals("6 hours", cards[0].first)
        assertEquals("20 hours", cards[1].first)
        tap(form, R.id.self_schedule_auth_back_button)
        // The back button hides the sheet rather than removing it, so the fragment is still found
        // under "AUTH".
        waitUntil("the form again") { form.supportFragmentManager.findFragmentByTag("AUTH")!!.isHidden }

        shadowOf(app).clearNextStartedActivities()
        confirm(form)
        // The intent of the booking screen opened after confirm; it carries the created booking.
        val opened = startedActivityIntent()
        assertEquals(ViewSingleBookingActivity::class.java.name, opened.component?.className)
        val booking = opened.getSerializableExtra("booking") as Booking
        // The booking is looked up in the store by id. The stored type is "Companionship", though
        // the spinner showed "Hourly".
        val stored = sunrise.booking(booking.id)!!
        assertEquals("cl-sun-robert", stored.client)
        assertEquals("Companionship", stored.bookingType)
        assertEquals(day.atTime(9, 0), stored.startTime.atZone(ZoneId.systemDefault()).toLocalDateTime())
        assertEquals(day.atTime(11, 0), stored.endTime.atZone(ZoneId.systemDefault()).toLocalDateTime())
        waitUntil("the form closed") { form.isFinishing }

        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_schedule))
        val schedule = main.supportFragmentManager.findFragmentByTag("SCHEDULE")!!
        waitUntil("the schedule") { schedule.isVisible }
        val calendar = schedule.requireView().findViewById<MaterialCalendarView>(R.id.caregiver_calendar_view)!!
        // Two days ahead can fall in next month; the calendar is then moved one page forward
        // first.
        if (day.month != LocalDate.now().month) calendar.goToNext()
        // The dot appearing means the schedule has loaded the new booking.
        waitUntil("a dot on the shift's day") { day in ScheduleTest.dottedDays(calendar) }
        ScheduleTest.dayView(calendar, day).performClick()
        val row = ScheduleTest.rows(schedule.requireView().findViewById<ListView>(R.id.booking_list_view)!!, 1)[0]
        assertEquals("Robert Jones", row.findViewById<TextView>(R.id.booking_list_client_name)!!.text.toString())
        assertEquals("Companionship", row.findViewById<TextView>(R.id.booking_list_type)!!.text.toString())
    }

    private fun startedActivityIntent(): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so each poll keeps its
        // result in intent; a second read would not return it again.
        waitUntil("an activity started") { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    // Rule: a shift past the client's authorised hours is not booked; the sheet shows by how much, and calls the office.
    @Test
    fun shiftPastTheAuthorisedHoursShowsTheErrorCardsAndCallsTheOffice() {
        val (_, form) = selfScheduleFromHome()
        val before = sunrise.bookings.size
        // A seven-hour shift, where the two-hour one above was accepted; confirm now opens the
        // sheet instead of booking.
        fillShift(form, 9, 16)
        confirm(form)
        val cards = authCards(form, 2)
        assertEquals("Exceeds by 1 hours", cards[0].first)
        assertEquals("13 hours", cards[1].first)
        assertEquals(form.getString(R.string.self_schedule_auth_title_warning), text(form, R.id.self_schedule_auth_message))
        // The booking count is unchanged, so nothing was booked.
        assertEquals(before, sunrise.bookings.size)
        shadowOf(app).clearNextStartedActivities()
        tap(form, R.id.self_schedule_auth_call_button)
        val dial = shadowOf(app).nextStartedActivity
        // The call button opens the dialer with the office number rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:555-0100", dial.data.toString())
    }

    // Rule: the date picker open while the form is recreated comes back and still sets the date.
    @Test
    fun theDatePickerOpenWhileTheFormIsRecreatedStillSetsTheDate() {
        val (_, before) = selfScheduleFromHome()
        tap(before, R.id.self_schedule_date_box)
        shownPicker(before, "serviceDatePicker")
        // The form is recreated with the picker open. The picker is then found again under
        // "serviceDatePicker" in the new instance.
        val form = AppTestSupport.recreate(before)
        pickDate(form, "serviceDatePicker", day)
        assertEquals(day.format(DateTimeFormatter.ofPattern("E, MMM d", Locale.US)), text(form, R.id.self_schedule_date))
    }
}
