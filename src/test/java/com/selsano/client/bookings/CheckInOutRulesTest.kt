/*
 * Checks the time, task and location rules that BookingInteractor.validateBooking applies to a
 * check-in or check-out, and the reason form of the summary screen. The booking helper builds a
 * two-hour booking placed relative to now, with a 60-minute check-in buffer, a 120-minute
 * check-out buffer and a 0.5 radius. standAt sets the phone's last known GPS fix, and validate
 * runs the validation and drains the main looper, so its callback has already delivered data and
 * reasons when they are read. Time refusals come back as an error code with no reasons, while
 * allowed but off-schedule times come back as reasons with no time error.
 */
package com.selsano.client.bookings

import android.content.Intent
import android.os.Looper
import android.view.View
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.type
import com.selsano.client.R
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode
import com.selsano.client.bookings.checkinout.CheckInOutReason
import com.selsano.client.bookings.checkinout.CheckInOutSummaryActivity
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.bookings.checkinout.CheckInOutValidationStatus
import com.selsano.client.interactor.BookingInteractor
import com.selsano.client.model.network.responses.booking.Address
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.booking.BookingTimes
import com.selsano.client.model.network.responses.booking.CheckoutRequirements
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration
import java.time.Instant
import java.util.Date

/** The rules a check-in or check-out is held to (BookingInteractor) and the reasons the summary screen asks for. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckInOutRulesTest {

    /**
     * Starts the app again before each test, so no state from an earlier validation or screen
     * carries over.
     */
    @Before
    fun start() = AppTestSupport.startApp()

    /**
     * Closes the summary activity that one test launches, so it cannot stay open into the next
     * test.
     */
    @After
    fun close() = AppTestSupport.closeActivities()

    /** A two-hour booking at Robert's (check-in from 60 minutes before the start, check-out until 120 after the end). */
    private fun booking(startsIn: Duration, requireLocation: Boolean = false, requireTasks: Boolean = false,
                        tasksDone: Int = 2, gpsOff: Boolean = false): Booking {
        // The start is taken from the current clock, so every test's offset means the same thing
        // whenever it runs; the end is always two hours after the start.
        val start = Instant.now().plus(startsIn)
        // The address coordinates are listed longitude first. Because completedBookingTasks
        // defaults to 2 of totalBookingTasks 2, tasks count as done unless a test passes a lower
        // tasksDone.
        return Booking(
            id = "b-1", address = Address(listOf(ROBERT_LNG, ROBERT_LAT), "12 Elm Street, Springfield"),
            careplanSummary = null, entryInfo = null, cid = "cl-1", cfn = "Robert", cln = "Jones", checkIn = null,
            checkOut = null, clientDisplayName = "Robert Jones", clientContacts = null, continuous = null,
            bookingTimes = BookingTimes(Date.from(start), Date.from(start.plus(Duration.ofHours(2))), BookingTimes.Timezone("UTC")),
            bookingCategory = null, requiresClientSignature = false, requiresCaregiverSignature = false,
            hasClientSignature = false, hasCaregiverSignature = false, completedBookingTasks = tasksDone,
            totalBookingTasks = 2, bookingType = "Personal Care", checkInBuffer = 60, checkOutBuffer = 120,
            approvedStartTime = null, suggestedCheckoutTime = null, approvedEndTime = null,
            checkOutRequirements = CheckoutRequirements(requireTasks, requireLocation, requireLocation),
            disableGPSTracking = gpsOff, checkInOutRadius = 0.5f)
    }

    /**
     * The callback receives data and reasons; data!! fails the test if the data comes back null.
     */
    private fun validate(booking: Booking, type: CheckInOutType): Pair<CheckInOutData, List<CheckInOutReason>> {
        // Stays null until the callback runs; result!! below then fails the test instead of
        // returning a half-built pair.
        var result: Pair<CheckInOutData, List<CheckInOutReason>>? = null
        BookingInteractor().validateBooking(booking, type) { data, reasons -> result = data!! to reasons }
        // Idling the main looper runs any work the validation posted to it, so the callback has
        // fired before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    /**
     * The phone stands on the client's coordinates so only the time rule can fail. A refused time
     * must ask for no reasons and leave the data not fully validated; the return is null when the
     * time check passed.
     */
    private fun timeError(startsIn: Duration, type: CheckInOutType): CheckInOutErrorCode? {
        standAt(ROBERT_LAT, ROBERT_LNG)
        val (data, reasons) = validate(booking(startsIn), type)
        assertTrue(reasons.isEmpty())
        assertFalse(data.isFullyValidated)
        return data.timeValidation?.code
    }

    /**
     * For times that are allowed: timeValidation must be null, and the reasons the summary would
     * ask for are returned.
     */
    private fun timeReasons(startsIn: Duration, type: CheckInOutType): List<CheckInOutReason> {
        standAt(ROBERT_LAT, ROBERT_LNG)
        val (data, reasons) = validate(booking(startsIn), type)
        assertNull(data.timeValidation)
        return reasons
    }

    /**
     * The start is 90 minutes away and check-in opens only 60 minutes before it, so the check-in
     * is 30 minutes too early.
     */
    @Test
    fun checkInMoreThanTheBufferBeforeTheStartIsRefused() =
        assertEquals(CheckInOutErrorCode.checkin_outside_buffer, timeError(Duration.ofMinutes(90), CheckInOutType.CHECK_IN))

    /**
     * A start 3 hours ago means the two-hour booking ended an hour ago, so a check-in comes after
     * the finish.
     */
    @Test
    fun checkInAfterTheEndIsRefused() =
        assertEquals(CheckInOutErrorCode.checkin_after_finish, timeError(Duration.ofHours(-3), CheckInOutType.CHECK_IN))

    /**
     * The booking starts in 10 minutes, so a check-out now comes before the start.
     */
    @Test
    fun checkOutBeforeTheStartIsRefused() =
        assertEquals(CheckInOutErrorCode.checkout_before_start, timeError(Duration.ofMinutes(10), CheckInOutType.CHECK_OUT))

    /**
     * A start 5 hours ago puts the end 3 hours (180 minutes) back, past the 120-minute check-out
     * buffer.
     */
    @Test
    fun checkOutLongAfterTheEndIsRefused() =
        assertEquals(CheckInOutErrorCode.checkout_outside_buffer, timeError(Duration.ofHours(-5), CheckInOutType.CHECK_OUT))

    /**
     * Starting in 45 minutes is inside the 60-minute buffer, so the check-in is allowed but asks
     * for an early reason.
     */
    @Test
    fun checkInWithinTheBufferButEarlyAsksForAReason() =
        assertEquals(listOf(CheckInOutReason.EARLY), timeReasons(Duration.ofMinutes(45), CheckInOutType.CHECK_IN))

    /**
     * The booking started 10 minutes ago, so a check-in now is late.
     */
    @Test
    fun checkInLateAsksForAReason() =
        assertEquals(listOf(CheckInOutReason.LATE), timeReasons(Duration.ofMinutes(-10), CheckInOutType.CHECK_IN))

    /**
     * A start 150 minutes ago puts the end 30 minutes back, within the 120-minute buffer, so the
     * check-out is allowed but late.
     */
    @Test
    fun checkOutLateAsksForAReason() =
        assertEquals(listOf(CheckInOutReason.LATE), timeReasons(Duration.ofMinutes(-150), CheckInOutType.CHECK_OUT))

    /**
     * A start two hours ago puts the end at now, so only the task rule is in play. With 1 of 2
     * tasks done, the check-out fails only when requireTasks is set.
     */
    @Test
    fun tasksLeftUndoneStopTheCheckOutOnlyWhenTheBookingRequiresThem() {
        standAt(ROBERT_LAT, ROBERT_LNG)
        val required = validate(booking(Duration.ofHours(-2), requireTasks = true, tasksDone = 1), CheckInOutType.CHECK_OUT).first
        assertEquals(CheckInOutErrorCode.tasks_incomplete, required.taskValidation?.code)
        val optional = validate(booking(Duration.ofHours(-2), tasksDone = 1), CheckInOutType.CHECK_OUT).first
        assertTrue(optional.isFullyValidated)
    }

    @Test
    fun theRadiusAroundTheClientIsInKilometres() {
        // 0.0036 degrees of latitude are about 400 m, 0.0054 about 600 m
        standAt(ROBERT_LAT + 0.0036, ROBERT_LNG)
        // 400 m is inside the 0.5 radius read as kilometres (500 m), so the check-in passes.
        assertTrue(validate(booking(Duration.ZERO, requireLocation = true), CheckInOutType.CHECK_IN).first.isFullyValidated)
        // 600 m is beyond 500 m, so this check-in is refused as out of the fence.
        standAt(ROBERT_LAT + 0.0054, ROBERT_LNG)
        val away = validate(booking(Duration.ZERO, requireLocation = true), CheckInOutType.CHECK_IN).first
        assertEquals(CheckInOutErrorCode.checkin_out_of_fence, away.locationValidation?.code)
    }

    @Test
    fun withoutAPositionTheCoordinatesAreInvalid() {
        // No standAt call in this test, so validation has no position to compare and reports
        // invalid coordinates.
        val (data, _) = validate(booking(Duration.ZERO), CheckInOutType.CHECK_IN)
        assertEquals(CheckInOutErrorCode.invalid_coords, data.locationValidation?.code)
    }

    @Test
    fun withGpsTrackingOffThePositionIsNotNeeded() {
        // With gpsOff set, no position is set either, yet the check-in passes with no reasons and
        // no coordinates stored.
        val (data, reasons) = validate(booking(Duration.ZERO, gpsOff = true), CheckInOutType.CHECK_IN)
        assertTrue(data.isFullyValidated)
        assertTrue(reasons.isEmpty())
        assertNull(data.coords)
    }

    @Test
    fun submitWaitsUntilEveryReasonAskedForIsWritten() {
        // Data holding only the booking id and type is enough to open the summary; the reasons
        // passed in decide which text fields it shows.
        val data = CheckInOutData("b-1", CheckInOutType.CHECK_IN)
        val summary = AppTestSupport.launch(CheckInOutSummaryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CheckInOutSummaryActivity::class.java)
                .putExtra("checkInOutData", data)
                .putExtra("checkInOutReasons", arrayListOf(CheckInOutReason.LATE, CheckInOutReason.OUT_OF_FENCE)))
        // Submit must stay disabled until both the time and the location reasons hold text.
        val submit = summary.findViewById<View>(R.id.activity_check_in_out_summary_reason_state_button)!!
        type(summary, R.id.activity_check_in_out_summary_reason_state_time_container_input, "Bus was late")
        // Only the time reason is written, so submit stays off.
        assertFalse(submit.isEnabled)
        type(summary, R.id.activity_check_in_out_summary_reason_state_location_container_input, "   ")
        // A location reason of spaces only counts as not written.
        assertFalse(submit.isEnabled)
        type(summary, R.id.activity_check_in_out_summary_reason_state_location_container_input, "Met Robert at the clinic")
        // Both reasons now hold non-blank text, so submit is enabled.
        assertTrue(submit.isEnabled)
        tap(summary, R.id.activity_check_in_out_summary_reason_state_button)
        // The activity returns the updated data under the same extra key it was launched with.
        val result = shadowOf(summary).resultIntent.getSerializableExtra("checkInOutData") as CheckInOutData
        assertEquals("Bus was late", result.earlyLateReason)
        // Once a location reason is given, the location check is marked a success but keeps
        // inFence false, so the result still records that the phone was outside the fence.
        assertEquals(CheckInOutValidationStatus.success, result.locationValidation?.status)
        assertEquals(false, result.locationValidation?.inFence)
    }

    /**
     * The client's position, used both for the booking's address and for where the phone stands.
     */
    private companion object {
        const val ROBERT_LAT = 43.6532
        const val ROBERT_LNG = -79.3832
    }
}
