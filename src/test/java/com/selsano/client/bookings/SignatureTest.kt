/*
 * Runs the post-visit signing flow end to end against a local test server that starts once per
 * class and has its store reset before each test. robertsBooking moves booking b-sun-4 to a time
 * relative to now. checkOutOfRobertsVisit checks out through the booking screen to reach the
 * signing activity, page finds the page that is currently resumed, and sign draws strokes on the
 * pad with synthetic touch events. Results are read back from the server store's signatures, skips
 * and media; offline, they are counted as queued sync work in WorkManager. Native graphics mode
 * draws real pixels, so the uploaded PNG can be checked for strokes.
 */
package com.selsano.client.bookings

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.SessionSupport.signInAsAnna
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.bookings.checkinout.signature.TabbedCheckoutSignatureActivity
import com.selsano.client.work.SignatureSkipWorker
import com.selsano.client.work.language.LanguageSyncWorker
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Signatures after a visit, and their upload and skip through the sync work. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignatureTest {

    /**
     * The server runs for the whole class and is stopped once after the last test.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        // The server's store is reset and the app started before each test, so every test begins
        // from the same bookings and signature state.
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * Getters, so each use reads the current application and the current store rather than a copy
     * kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")

    /** Robert's booking today (b-sun-4), moved to start [startsIn] from now. */
    private fun robertsBooking(startsIn: Duration = Duration.ZERO): Store.Booking =
        sunrise.booking("b-sun-4").apply {
            // Keeps the booking's length while moving it. For example, a 90-minute booking moved
            // with startsIn of -2 hours starts two hours ago and ended 30 minutes ago.
            val length = Duration.between(startTime, endTime)
            startTime = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(startsIn)
            endTime = startTime.plus(length)
        }

    /** Anna's earlier visits are signed, so only the visit she checks out of asks for signatures. */
    private fun earlierVisitsSigned() = listOf("b-sun-1", "b-sun-3").forEach { sunrise.booking(it).hasCaregiverSignature = true }

    /** Anna checks out of Robert's visit, which has just ended, and is asked for the visit's signatures. */
    private fun checkOutOfRobertsVisit(): TabbedCheckoutSignatureActivity {
        // The booking started two hours ago and is marked checked in at its start, which puts the
        // booking screen in a state to check out. The phone stands at a fixed position before the
        // sign-in.
        robertsBooking(startsIn = Duration.ofHours(-2)).apply { checkInTime = startTime }
        standAt(43.6532, -79.3832)
        signInAsAnna()
        val booking = AppTestSupport.launch(ViewSingleBookingActivity::class.java,
            Intent(app, ViewSingleBookingActivity::class.java).putExtra("bookingId", "b-sun-4").putExtra("offlineMode", false))
        waitUntil("the booking's details") { booking.findViewById<View>(R.id.booking_layout)!!.isShown }
        // The left button starts the check-out, and the positive button of the confirmation dialog
        // that follows goes ahead with it.
        AppTestSupport.tap(booking, R.id.booking_button_left)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The check-out ends by starting the signing activity, which is returned for the test to
        // drive.
        return startedActivity(TabbedCheckoutSignatureActivity::class.java)
    }

    /** The page the signing screen shows. */
    private fun TabbedCheckoutSignatureActivity.page(): View {
        // The signing screen holds its pages as fragments, and only the resumed one is on screen.
        // The loop waits until that fragment has a view, because a page change takes effect
        // asynchronously.
        var page: View? = null
        waitUntil("the page") {
            page = supportFragmentManager.fragments.firstOrNull { it.isResumed }?.view
            page != null
        }
        return page!!
    }

    private fun View.button(id: Int) = findViewById<View>(id)!!

    /**
     * Returns the view's text as a String so it can be compared with assertEquals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** A finger writes a zigzag of [moves] strokes on the pad. */
    private fun View.sign(moves: Int = 20) {
        // Every event shares one downTime, and each step comes 10 ms later. x moves 8 px per step
        // while y alternates between 30 and 70. With the default 20 moves, the stroke runs from
        // x=20 to x=180.
        val pad = findViewById<View>(R.id.signature_pad)!!
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, i: Int) =
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 20f + i * 8, 30f + (i % 2) * 40, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..moves).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, moves)
    }

    /** Sync work waiting, less the sign-in's device-info upload, which may also wait for the network. */
    private fun syncWaiting() = WorkManager.getInstance(app).getWorkInfosByTag("sync").get()
        .count { it.state == WorkInfo.State.ENQUEUED && LanguageSyncWorker::class.java.name !in it.tags }

    // After the check-out Anna signs for herself and hands over; Robert signs later.
    @Test
    fun afterCheckOutAnnaSignsAndRobertLeavesHisForLater() {
        // With the earlier visits already signed, the signing screen asks only for this visit's
        // signatures.
        earlierVisitsSigned()
        val signing = checkOutOfRobertsVisit()
        // The flow runs: greeting page, caregiver's pad, hand-over page, then the client's page,
        // where sign later is chosen.
        assertEquals("Hi Anna Lopez,", signing.page().text(R.id.signature_prompt_title_txt))
        signing.page().button(R.id.accept_btn).performClick()
        val annas = signing.page()
        assertEquals("Signature of Anna Lopez", annas.text(R.id.signature_pad_description))
        annas.sign()
        annas.button(R.id.accept_btn).performClick()
        assertEquals("Please hand the device to Robert Jones to collect a signature.",
            signing.page().text(R.id.signature_prompt_instructions_txt))
        signing.page().button(R.id.accept_btn).performClick()
        signing.page().button(R.id.sign_later_btn).performClick()
        // Choosing sign later on the last page finishes the signing screen.
        waitUntil("the signing screen to close") { signing.isFinishing }

        val robert = sunrise.booking("b-sun-4")
        // The upload and the skip run in the background, so the server's booking is polled until
        // both have arrived.
        waitUntil("Anna's signature and Robert's skip on the server") { robert.hasCaregiverSignature && robert.skips.isNotEmpty() }
        // Exactly one skip is recorded, and it is for the client's signature.
        assertEquals("CLIENT", robert.skips.single().signatureType)
        assertFalse(robert.hasClientSignature)
        // The caregiver signature's key points into the organisation's media, which holds the
        // uploaded PNG bytes.
        val png = sunrise.media[robert.signatures["CAREGIVER"]!!.key]!!.bytes
        val image = BitmapFactory.decodeByteArray(png, 0, png.size)
        // Samples every second pixel in both directions and passes if any is pure black, which
        // only the drawn strokes should produce.
        assertTrue("the strokes are in the image", (0 until image.width step 2).any { x ->
            (0 until image.height step 2).any { y -> image.getPixel(x, y) == Color.BLACK }
        })
    }

    // From the home screen: the missing-signatures notice leads to the visit Anna has not signed.
    @Test
    fun missingSignaturesNoticeOnTheHomeScreenLeadsToSigning() {
        // The booking starts now and the earlier visits stay unsigned, which gives the home screen
        // a second notice about missing signatures.
        robertsBooking()
        val main = signInAsAnna()
        val notices = main.findViewById<ViewPager2>(R.id.landing_notification_pager)!!
        // The notice pager must hold two pages before the second one is selected; false jumps to
        // it without animation.
        waitUntil("two notices") { notices.adapter?.itemCount == 2 }
        notices.setCurrentItem(1, false)
        var action: View? = null
        // Notices are child fragments of the home screen's fragments, so the search goes one level
        // down and keeps the first view whose text mentions missing signatures.
        waitUntil("the missing-signatures notice") {
            val notice = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .mapNotNull { it.view }
                .firstOrNull { it.findViewById<TextView>(R.id.notification_text)?.text?.contains("missing signatures") == true }
            action = notice?.button(R.id.notification_action_button)
            action != null
        }
        action!!.performClick()
        val signing = startedActivity(TabbedCheckoutSignatureActivity::class.java)
        // Reached from the notice, the signing screen shows a close button.
        assertEquals(View.VISIBLE, signing.page().button(R.id.signatures_close_btn).visibility)
        // The two unsigned earlier visits, b-sun-1 and b-sun-3, are what make it ask for 2
        // signatures.
        assertEquals("Please provide 2 signatures.", signing.page().text(R.id.signature_prompt_instructions_txt))
        signing.page().button(R.id.accept_btn).performClick()
        // Each of the two visits gets its own pad page, signed and accepted in turn.
        signing.page().apply { sign() }.button(R.id.accept_btn).performClick()
        signing.page().apply { sign() }.button(R.id.accept_btn).performClick()
        waitUntil("the signing screen to close") { signing.isFinishing }
        val visits = listOf(sunrise.booking("b-sun-1"), sunrise.booking("b-sun-3"))
        // Both caregiver signatures must reach the server, and each one's key must resolve to
        // stored media.
        waitUntil("the signatures on the server") { visits.all { it.hasCaregiverSignature } }
        assertTrue(visits.all { sunrise.media.containsKey(it.signatures["CAREGIVER"]!!.key) })
    }

    /** With no network after the check-out, Anna signs for herself and Robert signs later; both wait on the phone. */
    private fun signAndSkipOffline() {
        // Connectivity is cut only after the check-out has opened the signing screen, so only the
        // signature upload and the skip are left to queue.
        earlierVisitsSigned()
        val signing = checkOutOfRobertsVisit()
        Connectivity.set(false)
        signing.page().button(R.id.accept_btn).performClick()
        signing.page().apply { sign() }.button(R.id.accept_btn).performClick()
        signing.page().button(R.id.accept_btn).performClick()
        signing.page().button(R.id.sign_later_btn).performClick()
        // Two pieces of sync work, the signature and the skip, must be enqueued before the offline
        // flow counts as done.
        waitUntil("the signature and the skip queued") { syncWaiting() == 2 }
    }

    // Without a network the signature and the skip wait, and reach the server when it is back.
    @Test
    fun offlineSignatureAndSkipWaitForTheNetwork() {
        signAndSkipOffline()
        val robert = sunrise.booking("b-sun-4")
        // While offline, neither the signature nor the skip has reached the server.
        assertFalse(robert.hasCaregiverSignature)
        assertTrue(robert.skips.isEmpty())
        // Turning the network back on lets the queued work run, and both then arrive.
        Connectivity.set(true)
        waitUntil("both on the server") { robert.hasCaregiverSignature && robert.skips.size == 1 }
    }

    // Rule: a server error on sending the offline skip keeps it queued for another try.
    @Test
    fun anOfflineSkipMeetingAServerErrorIsTriedAgain() {
        signAndSkipOffline()
        // The caregiver is removed from the server's booking after the offline flow, so the next
        // sends meet an error.
        sunrise.booking("b-sun-4").caregiver = null // the server fails (500) on both
        Connectivity.set(true)
        // The skip's work is tagged with its worker's class name; single() also asserts that
        // exactly one such item exists.
        val skip = { WorkManager.getInstance(app).getWorkInfosByTag(SignatureSkipWorker::class.java.name).get().single() }
        // Waits until the skip has run at least once and is no longer running. ENQUEUED at that
        // point means it was put back for another try rather than failing for good.
        waitUntil("the skip tried") { skip().runAttemptCount > 0 && skip().state != WorkInfo.State.RUNNING }
        assertEquals(WorkInfo.State.ENQUEUED, skip().state)
    }

    // The pad takes a signature only once enough is drawn, and clearing it takes that back.
    @Test
    fun acceptWaitsForASignatureAndClearTakesItBack() {
        // The pad rules: accept is off until enough is drawn, sign later is hidden on the
        // caregiver's own pad, and clearing the pad disables accept and hides the clear button
        // again.
        earlierVisitsSigned()
        val signing = checkOutOfRobertsVisit()
        signing.page().button(R.id.accept_btn).performClick()
        val page = signing.page()
        assertFalse(page.button(R.id.accept_btn).isEnabled)
        assertEquals(View.INVISIBLE, page.button(R.id.sign_later_btn).visibility)
        // A 5-move zigzag is too little, so accept stays off.
        page.sign(moves = 5)
        assertFalse("a scribble is not a signature", page.button(R.id.accept_btn).isEnabled)
        // After a further 20-move zigzag, accept turns on.
        page.sign()
        assertTrue(page.button(R.id.accept_btn).isEnabled)
        page.button(R.id.clear_signature_btn).performClick()
        assertFalse(page.button(R.id.accept_btn).isEnabled)
        assertEquals(View.INVISIBLE, page.button(R.id.clear_signature_btn).visibility)
    }
}
