/*
 * Drives the booking screen and the screens it opens against the class's server, as a signed-in
 * caregiver. It covers check-in and check-out, the summary and success screens, contacts, the
 * timeline, running-late notices, map and care plan, photo updates, and offline check-ins,
 * checking both what the screens show and what the server's store recorded. Most tests move
 * booking b-sun-4 so it starts relative to now and place the device before opening the booking as
 * a home-list row would. Robolectric does not deliver activity results by itself, so returnResult
 * and receiveResult hand them back by hand. Activities are closed after each test.
 */
package com.selsano.client.bookings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.findViewWithText
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.SessionSupport.signInAsAnna
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.CheckInOutSuccessActivity
import com.selsano.client.activity.ContactsActivity
import com.selsano.client.activity.TextPhotoUpdate
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.api.Error
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutSummaryActivity
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.bookings.checkinout.signature.TabbedCheckoutSignatureActivity
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.work.CheckInOutWorker
import com.selsano.stub.device.Connectivity
import com.selsano.stub.server.Store
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BookingScreenTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * This is a getter, so every use reads the organization from the server that was reset for the
     * current test.
     */
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")

    /** Robert's booking today (b-sun-4), moved to start [startsIn] from now. */
    private fun robertsBooking(startsIn: Duration = Duration.ZERO): Store.Booking =
        sunrise.booking("b-sun-4").apply {
            // The length is taken before startTime changes, so the visit keeps its duration. For
            // example, a 60-minute booking moved to start in 20 minutes ends 80 minutes from now.
            val length = Duration.between(startTime, endTime)
            // Truncating to the minute drops seconds from the start time. A negative startsIn puts
            // the visit already in progress.
            startTime = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(startsIn)
            endTime = startTime.plus(length)
        }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * These coordinates appear in the map link the tests expect, and appear longitude first in the
     * stored check-in coordinates, so standing here means standing at the client's address.
     */
    private fun standAtRoberts() = standAt(43.6532, -79.3832)

    /** Hands the result of an activity the booking screen started back to it. */
    private fun returnResult(booking: Activity, from: Activity) {
        // The booking screen's last request for a result is paired with the finished screen's
        // result code and data.
        shadowOf(booking).receiveResult(shadowOf(booking).nextStartedActivityForResult.intent,
            shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    /**
     * The success screen the booking screen opened, left unopened here: it closes itself 3 s later, which would reach
     * into a later test's app.
     */
    private fun successScreenOpenedBy(host: Activity): Intent {
        var started: Intent? = null
        waitUntil("the success screen") {
            // the activities started before it (the same list for every activity) are passed over
            do started = shadowOf(host).nextStartedActivityForResult?.intent
            // Each call removes one queued intent, so the loop discards everything queued before
            // the success screen and stops with null once the queue is empty.
            while (started != null && started!!.component?.className != CheckInOutSuccessActivity::class.java.name)
            started != null
        }
        return started!!
    }

    /**
     * The cast throws if no dialog was shown or if the latest dialog is not an AndroidX
     * AlertDialog, which fails the test at that point.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Anna signs in and opens a booking as a row of the home screen's list does (its id, online). */
    private fun openBooking(id: String = "b-sun-4"): ViewSingleBookingActivity {
        // The helper signs in and also creates the PIN, so the shell's session is ready before the
        // booking screen opens.
        signInAsAnna()
        val booking = AppTestSupport.launch(ViewSingleBookingActivity::class.java,
            Intent(app, ViewSingleBookingActivity::class.java).putExtra("bookingId", id).putExtra("offlineMode", false))
        // The layout is looked up on every poll and must actually be shown, not merely present in
        // the hierarchy.
        waitUntil("the booking's details") { booking.findViewById<View>(R.id.booking_layout)!!.isShown }
        return booking
    }

    /** The first row of [list] showing [text], once it is there. */
    private fun rowWith(list: ViewGroup, text: String): View {
        var row: View? = null
        waitUntil("$text on the list") {
            // Only the list's current children are searched, each one deeply, for a TextView with
            // exactly this text. Rows that are not laid out yet are found on a later poll.
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewWithText(text) }
            row != null
        }
        return row!!
    }

    private fun showTimeline(booking: Activity): ListView {
        // Index 3 is the fourth tab, Timeline, as the titles asserted in the first test show. Its
        // list is then found by the platform list id.
        booking.findViewById<ViewPager>(R.id.booking_view_pager)!!.currentItem = 3
        return booking.findViewById(android.R.id.list)!!
    }

    @Test
    fun bookingFromTheHomeScreenShowsItsClientAndFourTabs() {
        robertsBooking()
        val main = signInAsAnna()
        // Tapping the home-list row lets the app build its own intent, unlike openBooking, which
        // builds the intent itself.
        rowWith(main.findViewById(R.id.landing_booking_list)!!, "Robert Jones").performClick()
        val booking = startedActivity(ViewSingleBookingActivity::class.java)
        // Waiting on the address covers the time it takes for the details to arrive.
        waitUntil("the booking's details") { text(booking, R.id.booking_address) == "12 Elm Street, Springfield" }
        assertEquals("Robert Jones", text(booking, R.id.booking_client_name))
        val pager = booking.findViewById<ViewPager>(R.id.booking_view_pager)!!
        assertEquals(listOf("Details", "Forms", "Tasks", "Timeline"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
    }

    @Test
    fun checkingInAtTheClientsHomeChecksTheBookingInAndShowsSuccess() {
        val robert = robertsBooking()
        standAtRoberts()
        val booking = openBooking()
        // For a visit starting now with no check-in yet, the left button offers Check In. Once
        // checkInTime is set, the same button offers Check Out.
        assertEquals("Check In", text(booking, R.id.booking_button_left))
        tap(booking, R.id.booking_button_left)
        // The success screen is never launched, so only its title and message extras are checked.
        val success = successScreenOpenedBy(booking)
        assertEquals("Check In", success.getStringExtra("title"))
        assertEquals("You are checked in.", success.getStringExtra("message"))
        waitUntil("the check-in on the server") { robert.checkInTime != null }
        // The device stood at these coordinates, and the server stores them longitude first.
        assertEquals(listOf(-79.3832, 43.6532), robert.checkInCoords)
    }

    @Test
    fun checkingOutEarlyAndAwayAsksForBothReasonsAndSendsThem() {
        // The visit started 30 minutes ago and is checked in at its start, so it is in progress
        // and the left button offers Check Out. The summary then treats the check-out as early.
        val robert = robertsBooking(startsIn = Duration.ofMinutes(-30)).apply { checkInTime = startTime }
        // Standing away from the client's coordinates adds the location prompt next to the time
        // prompt.
        standAt(43.70, -79.45)
        val booking = openBooking()
        assertEquals("Check Out", text(booking, R.id.booking_button_left))
        tap(booking, R.id.booking_button_left)
        // The mood dialog comes before the summary screen. Its rating reaches the server as
        // dayRating, asserted below as the string 4.0.
        latestDialog().findViewById<RatingBar>(R.id.mood_ratingbar)!!.rating = 4f
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val summary = startedActivity(CheckInOutSummaryActivity::class.java)
        assertEquals(summary.getString(R.string.check_out_early_reason_prompt),
            text(summary, R.id.activity_check_in_out_summary_reason_state_time_container_prompt))
        assertEquals(summary.getString(R.string.check_out_out_of_fence_reason_prompt),
            text(summary, R.id.activity_check_in_out_summary_reason_state_location_container_prompt))
        type(summary, R.id.activity_check_in_out_summary_reason_state_time_container_input, "Robert went to his daughter's")
        type(summary, R.id.activity_check_in_out_summary_reason_state_location_container_input, "Drove him there")
        tap(summary, R.id.activity_check_in_out_summary_reason_state_button)
        // The check-out is awaited on the server only after the summary's result has been handed
        // back to the booking screen.
        returnResult(booking, summary)
        waitUntil("the check-out on the server") { robert.checkOutTime != null }
        // The two reasons arrive joined by a semicolon and a space, with the time reason first.
        assertEquals("Robert went to his daughter's; Drove him there", robert.checkOutReason)
        assertEquals("4.0", robert.dayRating)
        // Peeking leaves the signature screen's intent in the queue without starting the activity.
        waitUntil("the signatures the visit needs") {
            shadowOf(booking).peekNextStartedActivity()?.component?.className == TabbedCheckoutSignatureActivity::class.java.name
        }
    }

    @Test
    fun checkingInFarFromTheClientIsRefusedAndOnlyRecordedAsFailed() {
        val robert = robertsBooking()
        standAt(43.70, -79.45)
        val booking = openBooking()
        tap(booking, R.id.booking_button_left)
        // Far from the client, the check-in goes straight to the summary's error state, with no
        // mood dialog first.
        val summary = startedActivity(CheckInOutSummaryActivity::class.java)
        assertEquals("Check-in failed", text(summary, R.id.activity_check_in_out_summary_error_state_title))
        val errors = summary.findViewById<RecyclerView>(R.id.activity_check_in_out_summary_error_state_list)!!
        // The error list must hold exactly one row, and that row must show the out-of-fence text.
        waitUntil("the reason it failed") {
            errors.childCount == 1 && errors.getChildAt(0).findViewWithText(summary.getString(R.string.out_of_fence))
        }
        tap(summary, R.id.activity_check_in_out_summary_error_state_button)
        returnResult(booking, summary)
        // The refusal reaches the server only as a caregiverCheckInFailed feed item for this
        // booking, while checkInTime stays unset.
        waitUntil("the failed check-in on the server") { sunrise.feed.any { it.booking == robert.id && it.st == "caregiverCheckInFailed" } }
        assertNull(robert.checkInTime)
    }

    @Test
    fun successScreenIgnoresBackAndClosesItself() {
        // The success screen is launched directly with only its title and message extras, with no
        // booking behind it.
        val success = AppTestSupport.launch(CheckInOutSuccessActivity::class.java,
            Intent(app, CheckInOutSuccessActivity::class.java).putExtra("title", "Check Out").putExtra("message", "Done for today"))
        assertEquals("Done for today", text(success, R.id.checkinout_text))
        // Back is ignored, so the screen is not finishing straight afterwards.
        success.onBackPressed()
        assertFalse(success.isFinishing)
        // waitUntil advances the main looper 20 ms on each poll, so the screen's timed close comes
        // due within the 30-second limit.
        waitUntil("the success screen to close") { success.isFinishing }
    }

    @Test
    fun contactsScreenListsTheClientsContactsAndDialsOne() {
        robertsBooking()
        val booking = openBooking()
        tap(booking, R.id.booking_contacts_button)
        val contacts = startedActivity(ContactsActivity::class.java)
        // Tapping a contact row starts a dial intent, which is read from the application's queue
        // of started activities.
        rowWith(contacts.findViewById(R.id.contact_list)!!, "Mary Jones").performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:555-0121", dial.data.toString())
    }

    @Test
    fun timelineShowsTheCheckInAndUndoesIt() {
        val robert = robertsBooking()
        standAtRoberts()
        val booking = openBooking()
        tap(booking, R.id.booking_button_left)
        // The success screen's request is answered RESULT_CANCELED without the screen ever
        // running, so the booking screen stays in front for the timeline.
        shadowOf(booking).receiveResult(successScreenOpenedBy(booking), Activity.RESULT_CANCELED, null)
        // Tapping the check-in row on the timeline asks whether to undo it. Confirming clears both
        // the check-in time and the coordinates on the server.
        rowWith(showTimeline(booking), "Checked In").performClick()
        val undo = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(booking.getString(R.string.undo_action_question), shadowOf(undo).message)
        undo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the check-in undone on the server") { robert.checkInTime == null }
        assertNull(robert.checkInCoords)
    }

    @Test
    fun runningLateTellsTheServerHowFarAwayAnnaIs() {
        val robert = robertsBooking(startsIn = Duration.ofMinutes(20))
        standAt(43.70, -79.45)
        val booking = openBooking()
        tap(booking, R.id.booking_button_running_late)
        val late = latestDialog()
        // Position 1 and id 1 select the second choice of the list dialog, which arrives on the
        // server as a minsAway value of 10.
        late.listView.performItemClick(null, 1, 1)
        late.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the late notice on the server") { sunrise.feed.any { it.booking == robert.id && it.st == "caregiverLate" } }
        assertEquals(10, sunrise.feed.first { it.st == "caregiverLate" }.cdata.get("minsAway").asInt)
    }

    // A second running-late notice sent without typing a reason carries none, not the reason typed before.
    @Test
    fun aSecondRunningLateNoticeWithoutAReasonSendsNone() {
        val robert = robertsBooking(startsIn = Duration.ofMinutes(20))
        standAt(43.70, -79.45)
        val booking = openBooking()
        // This is a lambda, so every call filters the current feed afresh instead of holding an
        // earlier list.
        val notices = { sunrise.feed.filter { it.booking == robert.id && it.st == "caregiverLate" } }
        // The first pass types Traffic into the EditText inside the dialog's custom frame. The
        // second pass leaves that field as the dialog presents it.
        listOf("Traffic", null).forEachIndexed { i, reason ->
            tap(booking, R.id.booking_button_running_late)
            val late = latestDialog()
            reason?.let { (late.findViewById<ViewGroup>(R.id.custom)!!.getChildAt(0) as EditText).setText(it) }
            late.listView.performItemClick(null, 1, 1)
            late.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Waiting for exactly i + 1 notices keeps the two sends in order, so index 0 is always
            // the Traffic notice.
            waitUntil("late notice ${i + 1} on the server") { notices().size == i + 1 }
        }
        assertEquals("Traffic", notices()[0].cdata.get("reason").asString)
        // A missing reason and a JSON null reason both count as no reason.
        assertNull(notices()[1].cdata.get("reason")?.takeUnless { it.isJsonNull })
    }

    @Test
    fun mapAndCarePlanOpenFromTheDetails() {
        robertsBooking()
        val booking = openBooking()
        tap(booking, R.id.booking_navigate_button)
        val map = shadowOf(app).nextStartedActivity
        // The coordinates are formatted to six decimal places at zoom 14, with the client's name
        // in parentheses as the label.
        assertEquals("geo:43.653200,-79.383200?z=14&q=43.653200,-79.383200 (Robert Jones)", map.data.toString())
        tap(booking, R.id.booking_careplan_layout)
        // Tapping the care-plan entry starts a screen that receives the client's id as the
        // clientId extra.
        assertEquals("cl-sun-robert", shadowOf(app).nextStartedActivity.getStringExtra("clientId"))
    }

    @Test
    fun textUpdateWithAPhotoFromTheGalleryReachesTheServer() {
        // The visit started 10 minutes ago and is already checked in, which is the state the
        // update button is tapped in.
        robertsBooking(startsIn = Duration.ofMinutes(-10)).apply { checkInTime = startTime }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val booking = openBooking()
        tap(booking, R.id.booking_button_send_update)
        val update = startedActivity(TextPhotoUpdate::class.java)
        tap(update, R.id.photo_to_send)
        // A 40 by 30 PNG written to a temporary file is returned as a file Uri, in the shape a
        // gallery pick takes.
        val photo = File.createTempFile("garden", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The keys present before the upload are recorded, so the one new key can be told apart
        // from them.
        val seeded = sunrise.media.keys.toSet()
        shadowOf(update).receiveResult(shadowOf(update).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(photo)))
        // The new key must sit under the caregiver's own images path.
        waitUntil("the photo in the S3 stand-in") { sunrise.media.keys.any { it !in seeded && it.startsWith("users/u-sun-anna/media/images/") } }
        // The app takes the photo's link once the upload returns, when its "Uploading Image" dialog closes.
        waitUntil("the upload done") { !ShadowDialog.getLatestDialog().isShowing }
        type(update, R.id.text_update, "Robert planted tomatoes")
        tap(update, R.id.submit_photo_text_button)
        waitUntil("the update sent") { update.isFinishing }
        val item = sunrise.feed.last { it.st == "photoUpdate" }
        assertEquals("Robert planted tomatoes", item.cdata.get("notes").asString)
        // The sent update's first file refers to the uploaded key in its _800 entry.
        assertEquals(sunrise.media.keys.single { it !in seeded }, item.cdata.getAsJsonArray("files")[0].asJsonObject.getAsJsonObject("_800").get("k").asString)
    }

    /** Anna checks in at Robert's from her home screen with no network; the check-in waits on the phone. */
    private fun checkInOfflineFromHome(): Store.Booking {
        val robert = robertsBooking()
        // Today's other visits would come first on the home screen while one of them is in progress.
        sunrise.bookings.removeIf { it.id == "b-sun-5" || it.id == "b-sun-6" }
        standAtRoberts()
        val main = signInAsAnna()
        waitUntil("the next booking on the home screen") { text(main, R.id.landing_next_booking_name) == "Robert Jones" }
        val tab = main.findViewById<View>(R.id.landing_next_booking_tab)!!
        // A down event and an up event 50 ms later at the same point, (10, 10), form a tap
        // dispatched through the tab's touch handling.
        val now = SystemClock.uptimeMillis()
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The booking opens inside the shell as a fragment tagged BOOKING, not as a separate
        // activity.
        val bookingScreen = main.supportFragmentManager.findFragmentByTag("BOOKING")!!
        waitUntil("the booking screen") { bookingScreen.isVisible && bookingScreen.requireView().findViewWithText("Check In") }
        // The network is turned off only after the booking screen has loaded, so the check-in is
        // what has to wait.
        Connectivity.set(false)
        bookingScreen.requireView().findViewById<View>(R.id.booking_button_left)!!.performClick()
        // The fragment's host, the shell, is the activity that starts the success screen, so the
        // search is made there.
        successScreenOpenedBy(main)
        val work = WorkManager.getInstance(app)
        // Work tagged sync must be queued while the server still lacks the check-in.
        waitUntil("the check-in queued") { work.getWorkInfosByTag("sync").get().any { it.state == WorkInfo.State.ENQUEUED } }
        assertNull(robert.checkInTime)
        return robert
    }

    @Test
    fun offlineCheckInIsKeptAndSentWhenTheNetworkIsBack() {
        val robert = checkInOfflineFromHome()
        // Turning the network back on lets the queued work run. waitUntil announces connectivity
        // on every poll.
        Connectivity.set(true)
        waitUntil("the check-in on the server") { robert.checkInTime != null }
    }

    // Rule: a server error on sending the offline check-in keeps it queued for another try.
    @Test
    fun anOfflineCheckInMeetingAServerErrorIsTriedAgain() {
        val robert = checkInOfflineFromHome()
        robert.caregiver = null // the server fails (500) on the check-in
        Connectivity.set(true)
        // single() also asserts that exactly one CheckInOutWorker job exists.
        val checkIn = { WorkManager.getInstance(app).getWorkInfosByTag(CheckInOutWorker::class.java.name).get().single() }
        // A finished attempt that leaves the work ENQUEUED means another try is scheduled, rather
        // than the work having failed or succeeded.
        waitUntil("the check-in tried") { checkIn().runAttemptCount > 0 && checkIn().state != WorkInfo.State.RUNNING }
        assertEquals(WorkInfo.State.ENQUEUED, checkIn().state)
    }

    // Rule: an offline check-in for a booking the phone doesn't hold reports an error.
    @Test
    fun anOfflineCheckInForABookingThePhoneLacksFails() {
        signInAsAnna()
        var answered = false
        var error: Error? = null
        // The offline gateway is called directly with an id the phone holds no booking for. The
        // callback records its error and sets a flag either way.
        ServiceConsolidator.offlineBookingGateway!!.checkIn(app, "b-unknown", CheckInOutData("b-unknown", CheckInOutType.CHECK_IN)) { _, err ->
            error = err
            answered = true
        }
        // The flag, not the error, ends the wait, so an answer that carries no error still ends it
        // and then fails the assert.
        waitUntil("the answer") { answered }
        assertNotNull(error)
    }

    @Test
    fun checkedOutRowOnTheTimelineCallsTheOfficeAsItSays() {
        // Booking b-sun-1 already has a check-out in the server's data, as the final assert
        // confirms, so its timeline shows a Checked Out row.
        val visit = sunrise.booking("b-sun-1")
        val booking = openBooking(visit.id)
        val row = rowWith(showTimeline(booking), "Checked Out")
        // The activities started while the booking opened are cleared, so the next one read is the
        // one started by the dialog.
        shadowOf(app).clearNextStartedActivities()
        row.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(booking.getString(R.string.undo_action_checked_out), shadowOf(dialog).message)
        // Confirming starts a call to the office instead of an undo, so the check-out time stays
        // set.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets any work posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("tel:555-0100", shadowOf(app).nextStartedActivity.data.toString())
        assertNotNull(visit.checkOutTime)
    }
}
