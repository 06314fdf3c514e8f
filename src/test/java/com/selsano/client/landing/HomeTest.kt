/*
 * Robolectric tests of the caregiver's home screen and of what each unlock does: today's bookings
 * and job offers, the incomplete-tasks notice, announcements, the NPS prompt and the location
 * upload. annaAtHome() signs in through the real AuthActivity screens and builds the main activity
 * with an ActivityController from the intent that sign-in started. It then delivers the PIN
 * screen's result through unlock(), so a test can act just before the unlock is handled. Tests
 * edit the sunrise store before sign-in, then wait on views or on the store for what the app sent.
 * The controller kept in shell lets a test stop the activity and bring it back.
 */
package com.selsano.client.landing

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ncorti.slidetoact.SlideToActView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.enterPin
import com.selsano.client.AppTestSupport.findViewWithText
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.activity.AnnouncementDialog
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.JobActivity
import com.selsano.client.activity.PinActivity
import com.selsano.client.activity.RatingActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.landing.fragment.IncompleteTasksBookingListActivity
import com.selsano.client.model.network.responses.landing.ClientConfiguration
import com.selsano.client.selfschedule.SelfScheduleActivity
import com.selsano.client.ui.auth.AuthActivity
import com.selsano.stub.device.Connectivity
import com.selsano.stub.server.Store
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.Instant

/** The caregiver's home, and what each unlock of it does. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each read goes through startServer(), which these tests use to reach the running server, and
     * returns the sunrise organization's store, so edits land in the data the app is served.
     */
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")

    /** The caregiver shell, driven through its lifecycle as the phone drives it. */
    private var shell: ActivityController<CaregiverMainActivity>? = null

    @After
    fun close() {
        // shell stays null in tests that never sign in, such as npsDescriptionFollowsTheScore, and
        // runCatching keeps a failing teardown step from skipping closeActivities below.
        shell?.let { runCatching { it.pause().stop().destroy() } }
        AppTestSupport.closeActivities()
    }

    @Before
    fun launch() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        // As the device does: the app's location permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Anna signs in, sets her PIN and lands on the home screen; [beforeUnlock] runs just before the unlock. */
    private fun annaAtHome(beforeUnlock: (CaregiverMainActivity) -> Unit = {}): CaregiverMainActivity {
        val auth = AppTestSupport.launch(AuthActivity::class.java)
        waitUntil("the organization screen") { auth.findViewById<View>(R.id.organization_text) != null }
        type(auth, R.id.organization_text, "sunrise")
        tap(auth, R.id.confirm_button)
        // Seeing the organization's display name on the login screen confirms that the server
        // accepted the code typed above.
        waitUntil("the login screen") { text(auth, R.id.organization_name) == "Sunrise Home Care Ltd." }
        type(auth, R.id.emailField, "anna@sunrise.test")
        type(auth, R.id.passwordField, "anna-pass1")
        tap(auth, R.id.sign_in_button)
        // The intent that AuthActivity started after sign-in is taken off the queue and used to
        // build the main activity, so the activity gets the same extras. setup() then drives it to
        // resumed, and the controller is kept in shell for later lifecycle steps.
        val main = Robolectric.buildActivity(CaregiverMainActivity::class.java, nextStarted()).also { shell = it }.setup().get()
        // A new PIN is typed twice, once to set it and once to confirm it, before the unlock
        // result is delivered.
        unlock(main, beforeUnlock) { pin -> enterPin(pin, "1234"); enterPin(pin, "1234") }
        return main
    }

    /**
     * The order of steps matters. The PIN screen is taken from the started activities, the PIN is
     * entered, and beforeUnlock runs. Only then is the PIN screen's result code handed to the main
     * activity, with the intent it was started for and no data. Anything beforeUnlock prepares is
     * therefore in place when the main activity handles the unlock.
     */
    private fun unlock(main: CaregiverMainActivity, beforeUnlock: (CaregiverMainActivity) -> Unit = {}, pinEntry: (PinActivity) -> Unit) {
        val pin = startedActivity(PinActivity::class.java)
        pinEntry(pin)
        beforeUnlock(main)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(pin).resultCode, null)
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // Each read of nextStartedActivity removes that intent from the queue, so the value is
        // captured inside the same check instead of being read a second time.
        waitUntil("an activity to be started") { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    private fun RecyclerView.tapRow(position: Int) {
        // A row has no view holder until the RecyclerView has laid it out, so the wait must come
        // before the click.
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun shownAnnouncement(): AnnouncementDialog {
        // Only the newest dialog is checked, and it must be an AnnouncementDialog that is
        // currently showing.
        waitUntil("an announcement") { (ShadowDialog.getLatestDialog() as? AnnouncementDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AnnouncementDialog
    }

    /** A finger drags the slider from its left end to its right end. */
    private fun SlideToActView.slide() {
        // All four events share one down time. The x positions run from 10 px, to the middle, to
        // one pixel short of the right edge, all at half height, so the view must have a non-zero
        // width first.
        val time = SystemClock.uptimeMillis()
        val y = height / 2f
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to width / 2f,
            MotionEvent.ACTION_MOVE to width - 1f, MotionEvent.ACTION_UP to width - 1f).forEach { (action, x) ->
            dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0))
        }
    }

    private fun View.touch() {
        // Sends down and up at the view's centre, 50 ms apart in event time and with the same down
        // time, as one short tap.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            dispatchTouchEvent(MotionEvent.obtain(time, time + 50, it, width / 2f, height / 2f, 0))
        }
    }

    // Today's bookings and the job offers on the home screen; each opens its screen.
    @Test
    fun homeShowsTodaysBookingsAndOffersAndOpensThem() {
        val main = annaAtHome()
        val bookings = main.findViewById<RecyclerView>(R.id.landing_booking_list)!!
        waitUntil("today's three bookings") { bookings.adapter?.itemCount == 3 }
        val offers = main.findViewById<ViewPager2>(R.id.landing_job_pager)!!
        waitUntil("the three job offers") { offers.adapter?.itemCount == 3 }
        // Earlier started intents are cleared so that each nextStarted() below returns the intent
        // that its own tap started.
        shadowOf(app).clearNextStartedActivities()

        bookings.tapRow(0)
        val booking = nextStarted()
        assertEquals(ViewSingleBookingActivity::class.java.name, booking.component?.className)
        // The first row of today's list is booking b-sun-4, and the booking screen receives it by
        // id in the bookingId extra.
        assertEquals("b-sun-4", booking.getStringExtra("bookingId"))

        waitUntil("the first offer card") { main.findViewById<View>(R.id.job_card_layout) != null }
        assertEquals("King St & Bay St", text(main, R.id.job_card_title_text))
        tap(main, R.id.job_card_layout)
        val offer = nextStarted()
        assertEquals(JobActivity::class.java.name, offer.component?.className)
        assertEquals("job-sun-1", offer.getStringExtra("jobId"))

        tap(main, R.id.landing_create_booking_button)
        val selfSchedule = nextStarted()
        assertEquals(SelfScheduleActivity::class.java.name, selfSchedule.component?.className)
        // The config extra is a serialized list of ClientConfiguration whose client names come in
        // this order.
        assertEquals(listOf("Robert Jones", "Walter Brown"),
            (selfSchedule.getSerializableExtra("config") as List<*>).map { (it as ClientConfiguration).clientName })

        tap(main, R.id.landing_calendar_button)
        // The schedule opens as a fragment tagged SCHEDULE inside the main activity, not as a new
        // activity.
        waitUntil("the schedule") { main.supportFragmentManager.findFragmentByTag("SCHEDULE")?.isVisible == true }
        main.onBackPressed()
        // The next-booking tab answers a finger's tap (a touch, not a click) with the booking screen.
        main.findViewById<View>(R.id.landing_next_booking_tab)!!.touch()
        waitUntil("the booking screen") { main.supportFragmentManager.findFragmentByTag("BOOKING")?.isVisible == true }
    }

    // Without a network, a booking opened from today's cards shows its tasks from the phone's copy.
    @Test
    fun offlineABookingFromTodaysCardsShowsItsTasks() {
        val main = annaAtHome()
        val bookings = main.findViewById<RecyclerView>(R.id.landing_booking_list)!!
        waitUntil("today's three bookings") { bookings.adapter?.itemCount == 3 }
        // The phone loses its network: the server is out of reach too.
        Connectivity.set(false)
        AppTestSupport.stopServer()
        shadowOf(app).clearNextStartedActivities()
        bookings.tapRow(0)
        val booking = startedActivity(ViewSingleBookingActivity::class.java)
        // Page index 2 of the booking's pager holds the task list, and the pager is set directly
        // instead of being swiped.
        booking.findViewById<ViewPager>(R.id.booking_view_pager)!!.currentItem = 2
        val tasks = booking.findViewById<RecyclerView>(R.id.task_main_list)!!
        // With the server stopped, the tasks can only come from what the app stored while it was
        // online; the next test's @Before calls startServer() again.
        waitUntil("Robert's tasks") { tasks.findViewWithText("Assist with bathing") }
    }

    // Back on the home screen after the phone was put away, it shows what changed meanwhile.
    @Test
    fun homeIsUpToDateAfterTheNextUnlock() {
        val main = annaAtHome()
        val offers = main.findViewById<ViewPager2>(R.id.landing_job_pager)!!
        waitUntil("the three job offers") { offers.adapter?.itemCount == 3 }
        // Pausing and stopping the shell stands for the phone being put away. Meanwhile the store
        // drops the first job offer and marks every task of b-sun-2 done.
        shell!!.pause().stop()
        sunrise.jobs.removeAt(0)
        sunrise.booking("b-sun-2").tasks.forEach { it.done = true }
        // Bringing the shell back leads to another PIN screen, and since the PIN already exists,
        // one entry unlocks it.
        shell!!.restart().start().resume()
        unlock(main) { pin -> enterPin(pin, "1234") }
        waitUntil("the two offers left") { offers.adapter?.itemCount == 2 }
        // The removed offer was the first card, so the next offer now leads the pager.
        waitUntil("the first offer card") { text(main, R.id.job_card_title_text) == "Queen St & Main St" }
        // Both tests start from the same reset store. With b-sun-2 done, the count drops from the
        // two bookings seen in incompleteTasksNotificationListsTheBookingsByDay to one.
        waitUntil("the notification") { text(main, R.id.notification_text) == "You have 1 booking with incomplete tasks." }
    }

    // The incomplete-tasks notification opens the bookings with undone tasks, one section a day.
    @Test
    fun incompleteTasksNotificationListsTheBookingsByDay() {
        val main = annaAtHome()
        waitUntil("the incomplete-tasks notification") {
            text(main, R.id.notification_text) == "You have 2 bookings with incomplete tasks."
        }
        shadowOf(app).clearNextStartedActivities()
        tap(main, R.id.notification_action_button)
        val list = startedActivity(IncompleteTasksBookingListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.incomplete_tasks_booking_list_recycler)!!
        // Two days, one booking each: header, card, header, card.
        waitUntil("two sections") { rows.adapter?.itemCount == 4 }
        // Position 1 is the first booking card, right after the first day's header.
        assertEquals("Homemaking", rows.findViewHolderForAdapterPosition(1)?.itemView
            ?.findViewById<TextView>(R.id.booking_card_booking_type)?.text?.toString())

        rows.tapRow(1)
        val booking = nextStarted()
        assertEquals(ViewSingleBookingActivity::class.java.name, booking.component?.className)
        // The first card opens booking b-sun-2 by id.
        assertEquals("b-sun-2", booking.getStringExtra("bookingId"))
    }

    // An announcement that must be acknowledged is slid away; the server holds it answered.
    @Test
    fun slidingAnAnnouncementAcknowledgesItOnTheServer() {
        annaAtHome()
        val dialog = shownAnnouncement()
        assertEquals("Snow storm tonight", dialog.findViewById<TextView>(R.id.broadcast_title)!!.text.toString())
        val slider = dialog.findViewById<SlideToActView>(R.id.slide_to_acknowlege)!!
        assertEquals("Slide To Acknowledge", slider.text.toString())
        waitUntil("the slider laid out") { slider.width > 0 }
        slider.slide()
        // A lambda, so each check reads the caregiver's answer from the store again instead of
        // holding an old copy.
        val answer = { sunrise.broadcast("bc-sun-1").answers["u-sun-anna"] }
        waitUntil("the acknowledgement on the server") { answer()?.completedDate != null }
        // Sliding records the answer as completed with notes COMPLETED; in the checked-in test,
        // dismissing records DISMISSED instead.
        assertEquals("COMPLETED", answer()!!.notes)
        // The next one in the queue follows.
        waitUntil("the next announcement") {
            (ShadowDialog.getLatestDialog() as? AnnouncementDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(R.id.broadcast_title)?.text?.toString() == "New timesheet portal"
        }
    }

    // Thirty days after the last prompt the NPS screen asks; the chosen score reaches the server.
    @Test
    fun npsScoreChosenOnTheRatingScreenReachesTheServer() {
        annaAtHome { _ ->
            val thirtyOneDaysAgo = System.currentTimeMillis() - Duration.ofDays(31).toMillis()
            // The last prompt time is written as epoch milliseconds under key nps, in preferences
            // named after the package, before the unlock is handled. As a Float it rounds to steps
            // of 131072 ms at this size, far inside the extra day beyond thirty.
            app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putFloat("nps", thirtyOneDaysAgo.toFloat()).commit()
        }
        // The unlock then starts the rating screen.
        val rating = startedActivity(RatingActivity::class.java)
        assertEquals(rating.getString(R.string.nps_title), text(rating, R.id.rating_toolbar_title))
        rating.onBackPressed()
        // Back does not close the rating screen: it stays open until a score is submitted.
        assertFalse("Back does not leave the rating screen", rating.isFinishing)
        // Setting progress directly chooses score 9, and submitting finishes the screen and sends
        // that score for u-sun-anna.
        rating.findViewById<SeekBar>(R.id.rating_seekbar)!!.progress = 9
        tap(rating, R.id.rating_submit)
        assertTrue(rating.isFinishing)
        waitUntil("the score on the server") { sunrise.npsScores.any { it.userId == "u-sun-anna" && it.score == 9 } }
    }

    // The location set on the device reaches the server when the app is unlocked.
    @Test
    fun unlockSendsTheDevicesLastKnownLocation() {
        val manager = app.getSystemService(LocationManager::class.java)
        // The last known GPS fix is set before sign-in, so it already exists when the unlock reads
        // it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.6532; longitude = -79.3832 })
        annaAtHome()
        val anna = sunrise.user("u-sun-anna")
        waitUntil("the location on the server") { anna.lastKnownLocation != null }
        // The server stores the position longitude first, then latitude.
        assertEquals(listOf(-79.3832, 43.6532), anna.lastKnownLocation)
    }

    // Rule: ended and answered announcements are not shown; one put off more than 12 hours ago is shown again.
    @Test
    fun onlyOpenAnnouncementsAreShown() {
        val thirteenHoursAgo = Instant.now().minus(Duration.ofHours(13))
        // bc-sun-1 was viewed and completed 13 hours ago, so it stays hidden. bc-sun-2 was viewed
        // and put off 13 hours ago but never completed, and 13 hours is past the 12-hour wait, so
        // it shows again.
        sunrise.broadcast("bc-sun-1").answers["u-sun-anna"] = Store.Answer().apply { viewedDate = thirteenHoursAgo; completedDate = thirteenHoursAgo }
        sunrise.broadcast("bc-sun-2").answers["u-sun-anna"] = Store.Answer().apply { viewedDate = thirteenHoursAgo; sendTime = thirteenHoursAgo }
        annaAtHome()
        val dialog = shownAnnouncement()
        assertEquals("New timesheet portal", dialog.findViewById<TextView>(R.id.broadcast_title)!!.text.toString())
        // This announcement needs no acknowledgement, so the slider is gone and the done button
        // answers it.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.slide_to_acknowlege)!!.visibility)
        dialog.findViewById<View>(R.id.done_button)!!.performClick()
        waitUntil("the answer on the server") { sunrise.broadcast("bc-sun-2").answers["u-sun-anna"]?.completedDate != null }
        // Shown dialogs are counted over the whole test, and exactly one announcement appeared, so
        // bc-sun-1 never did.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AnnouncementDialog })
    }

    // Rule: while a visit is checked in only urgent announcements are shown.
    @Test
    fun duringACheckedInVisitOnlyUrgentAnnouncementsShow() {
        val now = Instant.now()
        // b-sun-4 is moved to run from 30 minutes ago to one hour from now. Then each of today's
        // bookings (day 0) whose time span includes now is checked in at its start time.
        sunrise.booking("b-sun-4").apply { startTime = now.minus(Duration.ofMinutes(30)); endTime = now.plus(Duration.ofHours(1)) }
        sunrise.bookings.filter { it.day == 0 && it.startTime <= now && it.endTime >= now }.forEach { it.checkInTime = it.startTime }
        // The unlock is held back until the home screen shows the visit in progress, so the
        // checked-in state is known when announcements are chosen.
        annaAtHome { main ->
            waitUntil("the visit in progress on the home screen") { main.findViewById<View>(R.id.landing_next_booking_tab)?.visibility == View.VISIBLE }
        }
        val dialog = shownAnnouncement()
        assertEquals("Snow storm tonight", dialog.findViewById<TextView>(R.id.broadcast_title)!!.text.toString())
        dialog.findViewById<View>(R.id.dismiss_text)!!.performClick()
        waitUntil("the answer on the server") { sunrise.broadcast("bc-sun-1").answers["u-sun-anna"]?.notes == "DISMISSED" }
        // Only the urgent announcement appeared; the other open announcement stayed hidden during
        // the visit.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AnnouncementDialog })
    }

    // Rule: the NPS description follows the chosen score's band.
    @Test
    fun npsDescriptionFollowsTheScore() {
        // Launched by itself, without sign-in, only to check the description text.
        val rating = AppTestSupport.launch(RatingActivity::class.java)
        val bar = rating.findViewById<SeekBar>(R.id.rating_seekbar)!!
        // Checks the scores 0, 3, 6, 7 and 10; 6 and 7 map to different descriptions, so a band
        // boundary lies between them.
        mapOf(0 to R.string.nps_not_likely_at_all, 3 to R.string.nps_not_likely, 6 to R.string.nps_relatively_likely,
            7 to R.string.nps_somewhat_likely, 10 to R.string.nps_extremely_likely).forEach { (score, description) ->
            bar.progress = score
            assertEquals(rating.getString(description), text(rating, R.id.rating_description_text))
        }
    }

    // Rule: with no offers the home screen says so instead of showing an empty pager.
    @Test
    fun noOffersShowTheEmptyOfferCard() {
        // All job offers are removed before sign-in, so the first fetch of offers returns none.
        sunrise.jobs.clear()
        val main = annaAtHome()
        waitUntil("the empty offers card") { main.findViewById<View>(R.id.landing_job_pager_empty_view)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.landing_job_pager)!!.visibility)
    }
}
