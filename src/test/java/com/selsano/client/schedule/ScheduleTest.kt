/*
 * Exercises the caregiver's schedule screen and the time-off request it opens, in Robolectric
 * against a local server that is reset before each test. The companion's helpers sign Anna in and
 * open the schedule. They find calendar day cells by walking the view tree, read each cell's date
 * by reflection, and build a list's rows through its adapter; SelfScheduleTest reuses them. Tests
 * compare what the calendar and list show with the server's store, turning stored instants into
 * days in the system time zone. The date and time pickers are driven through pickDate and
 * pickTime.
 */
package com.selsano.client.schedule

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ListView
import com.google.android.material.navigation.NavigationView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.PinActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.model.network.responses.booking.Booking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The caregiver's schedule and the time-off request it opens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScheduleTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()

        /** Anna signs in and opens the schedule from the drawer. */
        fun annasSchedule(): Pair<CaregiverMainActivity, CaregiverCalendarFragment> {
            val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
            SessionSupport.unlock(main)
            main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_schedule))
            // The schedule fragment is found by its tag; if it is missing, the cast throws.
            val schedule = main.supportFragmentManager.findFragmentByTag("SCHEDULE") as CaregiverCalendarFragment
            waitUntil("the schedule") { schedule.isVisible }
            return main to schedule
        }

        /** The days of the calendar's pages that carry a dot. */
        fun dottedDays(calendar: MaterialCalendarView): Set<LocalDate> = dayViews(calendar)
            .filter { (it.text as? Spanned)?.getSpans(0, it.text.length, DotSpan::class.java)?.isNotEmpty() == true }
            .map { dateOf(it) }.toSet()

        /** The calendar's day cell of [day] on the page shown. */
        fun dayView(calendar: MaterialCalendarView, day: LocalDate): View =
            dayViews(calendar).first { dateOf(it) == day && it.isShown && it.isEnabled }

        /**
         * A depth-first walk. A CheckedTextView counts as a day cell, a ViewGroup contributes its
         * children's cells in child order, and any other view contributes none. So cells of all
         * the calendar's pages are included, and dayView narrows them to shown, enabled cells.
         */
        private fun dayViews(view: View): List<CheckedTextView> = when (view) {
            is CheckedTextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { dayViews(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun dateOf(dayView: View): LocalDate {
            // The cell's class is not named here, so getDate is looked up on its runtime class and
            // called by reflection; it returns the library's CalendarDay.
            val day = dayView.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(dayView) as CalendarDay
            // CalendarDay counts months from zero here, so one is added: month 0 gives January.
            // monthWithoutBookingsListsAndMarksNone subtracts the same offset when it picks a
            // page.
            return LocalDate.of(day.year, day.month + 1, day.day)
        }

        /** The day's rows, as the list builds them when scrolled through (the screen shows only the first). */
        fun rows(list: ListView, count: Int): List<View> {
            // childCount > 0 waits until the list has drawn at least one row, not just received
            // its adapter.
            waitUntil("$count rows") { list.adapter?.count == count && list.childCount > 0 }
            // Passing no recycled view makes the adapter build a fresh row for every position, so
            // rows past the visible one can be read. The first test clicks such a row and expects
            // its booking to open.
            return (0 until count).map { list.adapter.getView(it, null, list) }
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")

    @Before
    fun launch() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * Turns a stored booking's start instant into a day in the system default zone, the same zone
     * LocalDate.now() uses, so the two compare on the same terms.
     */
    private fun bookingDay(b: com.selsano.stub.server.Store.Booking) = b.startTime.atZone(ZoneId.systemDefault()).toLocalDate()

    // Dots on the booked days of the month, the day's bookings, a row opens its booking.
    @Test
    fun scheduleMarksBookedDaysListsADaysBookingsAndOpensOne() {
        val (main, schedule) = annasSchedule()
        val calendar = schedule.requireView().findViewById<MaterialCalendarView>(R.id.caregiver_calendar_view)!!
        val today = LocalDate.now()
        // Only Anna's bookings (caregiver "cg-sun-anna") whose day falls in the current month are
        // expected to carry a dot.
        val booked = sunrise.bookings.filter { it.caregiver == "cg-sun-anna" }.map { bookingDay(it) }
            .filter { it.month == today.month }.toSet()
        // Set equality fails on a missing dot as well as on an extra one.
        waitUntil("dots on the booked days $booked") { dottedDays(calendar) == booked }

        val list = schedule.requireView().findViewById<ListView>(R.id.booking_list_view)!!
        // Today is expected to hold three of Anna's bookings, with Robert Jones first.
        val todays = rows(list, 3)
        assertEquals("Robert Jones", todays[0].findViewById<android.widget.TextView>(R.id.booking_list_client_name)!!.text.toString())

        // Any booked day other than today; first() throws if today is the month's only booked day.
        val other = booked.first { it != today }
        dayView(calendar, other).performClick()
        // The expected count comes from the store, so this checks that selecting the day lists
        // exactly that day's bookings.
        rows(list, sunrise.bookings.count { it.caregiver == "cg-sun-anna" && bookingDay(it) == other })

        dayView(calendar, today).performClick()
        // Cleared so that the next started activity read below is the one the row click starts.
        shadowOf(app).clearNextStartedActivities()
        rows(list, 3)[0].performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ViewSingleBookingActivity::class.java.name, opened.component?.className)
        // The booking reaches the opened screen as a serializable extra; its id must be today's
        // first booking.
        assertEquals("b-sun-4", (opened.getSerializableExtra("booking") as Booking).id)
    }

    // A month without bookings lists none and marks no day.
    @Test
    fun monthWithoutBookingsListsAndMarksNone() {
        val next = LocalDate.now().plusMonths(1)
        // Removes every booking whose year and month match next month, before sign-in, so that
        // page is empty.
        sunrise.bookings.removeIf { YearMonth.from(bookingDay(it)) == YearMonth.from(next) }
        val (_, schedule) = annasSchedule()
        val calendar = schedule.requireView().findViewById<MaterialCalendarView>(R.id.caregiver_calendar_view)!!
        val list = schedule.requireView().findViewById<ListView>(R.id.booking_list_view)!!
        // Waiting for today's rows lets the first load finish before the page changes.
        rows(list, 3)
        // CalendarDay takes a zero-based month, hence next.monthValue - 1; a next month of March
        // passes 2.
        calendar.setCurrentDate(CalendarDay.from(next.year, next.monthValue - 1, 1))
        // An empty month leaves the list with no adapter at all, not an empty one.
        waitUntil("the empty month") { list.adapter == null && dottedDays(calendar).isEmpty() }
    }

    // A time-off request with its reason, dates and times reaches the office.
    @Test
    fun timeOffRequestReachesTheOffice() {
        val (main, schedule) = annasSchedule()
        shadowOf(app).clearNextStartedActivities()
        schedule.requireView().findViewById<View>(R.id.vacation_request_button)!!.performClick()
        val request = startedActivity(VacationRequestActivity::class.java)
        val first = LocalDate.now().plusDays(10)
        type(request, R.id.vacation_reason, "Family wedding")
        tap(request, R.id.start_date)
        pickDate(request, "startDatePicker", first)
        tap(request, R.id.end_date)
        // The end picker's minDate, turned back into a local day, must equal the chosen start, so
        // an end before the start cannot be picked.
        val earliestEnd = (shownPicker(request, "endDatePicker") as DatePickerDialog).datePicker.minDate
        assertEquals(first, Instant.ofEpochMilli(earliestEnd).atZone(ZoneId.systemDefault()).toLocalDate())
        pickDate(request, "endDatePicker", first.plusDays(2))
        tap(request, R.id.start_time)
        pickTime(request, "startTimePicker", 9)
        tap(request, R.id.end_time)
        pickTime(request, "endTimePicker", 17)
        // Submitting opens a confirmation dialog, and its positive button sends the request.
        tap(request, R.id.submit_vacation_request_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Sending runs asynchronously, so the test polls the store until the request arrives.
        waitUntil("the request at the office") { sunrise.vacationRequests.isNotEmpty() }
        val sent = sunrise.vacationRequests.single()
        assertEquals("Family wedding", sent.reason)
        // The start date is joined with the 09:00 start time, and the end date (two days later)
        // with the 17:00 end time.
        assertEquals(first.atTime(9, 0), sent.start.atZone(ZoneId.systemDefault()).toLocalDateTime())
        assertEquals(first.plusDays(2).atTime(17, 0), sent.end.atZone(ZoneId.systemDefault()).toLocalDateTime())
        waitUntil("the submit button hidden") { request.findViewById<View>(R.id.submit_vacation_request_button)!!.visibility == View.GONE }
        // OK on the notice closes the request, and the schedule under it comes back without the PIN screen.
        waitUntil("the notice") { request.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        // Cleared so the check below sees only activities started while leaving and returning.
        shadowOf(app).clearNextStartedActivities()
        AppTestSupport.leaveAndReturn(main) { tap(request, com.google.android.material.R.id.snackbar_action) }
        assertTrue(request.isFinishing)
        // This also passes when nothing was started.
        assertNotEquals(PinActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    // Rule: a date picker open while the screen is recreated comes back and still sets the date.
    @Test
    fun aDatePickerOpenWhileTheScreenIsRecreatedStillSetsTheDate() {
        val day = LocalDate.now().plusDays(3)
        // The request screen is launched on its own, without sign-in.
        val before = AppTestSupport.launch(VacationRequestActivity::class.java)
        tap(before, R.id.start_date)
        shownPicker(before, "startDatePicker")
        // recreate returns the new activity instance, and the open picker is found again under the
        // same tag in its fragment manager.
        val request = AppTestSupport.recreate(before)
        pickDate(request, "startDatePicker", day)
        // The start field shows weekday, month and day of month in US English, per the pattern "E,
        // MMM d".
        assertEquals(day.format(DateTimeFormatter.ofPattern("E, MMM d", Locale.US)), AppTestSupport.text(request, R.id.start_date))
    }

    // Rule: on a one-day request an end before the start is refused on the spot, and nothing is sent without a reason.
    @Test
    fun oneDayTimeOffEndingBeforeItStartsIsRefused() {
        val request = AppTestSupport.launch(VacationRequestActivity::class.java)
        val day = LocalDate.now().plusDays(3)
        tap(request, R.id.start_date)
        pickDate(request, "startDatePicker", day)
        tap(request, R.id.start_time)
        pickTime(request, "startTimePicker", 14)
        tap(request, R.id.end_time)
        // On the same day as the start, an end of 10 o'clock comes before the 14 o'clock start.
        pickTime(request, "endTimePicker", 10)
        // The end is refused at once with a toast, and the field stays empty.
        assertEquals(request.getString(R.string.time_end_message), ShadowToast.getTextOfLatestToast())
        assertEquals("", AppTestSupport.text(request, R.id.end_time))
        // With no reason typed, submitting only shows a toast, and nothing reaches the store.
        tap(request, R.id.submit_vacation_request_button)
        assertEquals(request.getString(R.string.no_reason_specified), ShadowToast.getTextOfLatestToast())
        assertTrue(sunrise.vacationRequests.isEmpty())
    }
}
