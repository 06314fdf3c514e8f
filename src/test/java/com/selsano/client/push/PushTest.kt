/*
 * Robolectric tests of what the app does with push messages: starting and stopping location
 * tracking for a booking, sending tracked positions and geofence crossings to the stub server, and
 * which screen each notification opens. push() hands the messaging service an intent built from
 * key-value pairs. settle() runs the phone's started services and jobs before each check, with the
 * job scheduler shadowed by PhoneJobScheduler. moveTo() feeds positions, measured north of the
 * booked client's home, through the shadow LocationManager.
 */
package com.selsano.client.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.google.firebase.messaging.FirebaseMessagingService
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.enterPin
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.SessionSupport.signInAsAnna
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.PinActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.services.MavenMessagingService
import com.selsano.client.services.location.LocationForegroundService
import com.selsano.client.ui.auth.AuthActivity
import com.selsano.stub.device.PhoneJobScheduler
import com.selsano.stub.device.Services
import com.selsano.stub.server.Store
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration
import java.time.Instant

/** Pushes, tracking during a booking, its geofence events and the push routes. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [PhoneJobScheduler::class])
class PushTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")
    /**
     * Booking b-sun-4 is the visit tracked in these tests, and its client's coordinates anchor
     * every moveTo distance.
     */
    private val robertsVisit get() = sunrise.booking("b-sun-4")

    @Before
    fun start() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        // Services is reset together with the store, so each test starts from the same device and
        // server state.
        Services.reset()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /** The push service hands a message to the app's messaging service. */
    private fun push(vararg data: Pair<String, String>) {
        // The intent carries the messaging event action and names MavenMessagingService, and each
        // pair becomes a string extra, which is the form FirebaseMessagingService reads message
        // data from.
        val message = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setClass(app, MavenMessagingService::class.java)
        data.forEach { (key, value) -> message.putExtra(key, value) }
        Services.deliver(message)
    }

    private fun startTracking(booking: Store.Booking, until: Instant = Instant.now().plus(Duration.ofHours(2))) {
        val client = sunrise.client(booking.client)
        // A complete start push carries the booking id, the stop time in the store's wire format
        // (two hours ahead by default) and the client's coordinates as strings.
        push("bid" to booking.id, "type" to "startTrackingForBooking", "stopTrackingDateTime" to Store.wireDate(until),
            "bookingLat" to client.lat.toString(), "bookingLng" to client.lng.toString())
    }

    /** Waits while the phone runs the services and jobs the app started. */
    private fun settle(what: String, condition: () -> Boolean) = waitUntil(what) { Services.follow(); condition() }

    /**
     * Tracking counts as on while the stub Services reports LocationForegroundService as running.
     */
    private fun tracking() = Services.isRunning(LocationForegroundService::class.java)

    /**
     * The app's active notifications, read from the shadow NotificationManager.
     */
    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications.map { it.notification }

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /** The phone reports a new position, [northMetres] north of Robert's home. */
    private fun moveTo(northMetres: Double) {
        val home = sunrise.client(robertsVisit.client)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            // Only latitude changes: dividing by 111 195 turns metres into degrees of latitude, so
            // 100 m north adds about 0.0009 degrees.
            latitude = home.lat + northMetres / 111_195.0
            longitude = home.lng
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Location and the GPS provider are switched on every time; the fix is stored as last
        // known and also delivered to active listeners by simulateLocation.
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        manager.simulateLocation(location)
    }

    // A push starts tracking with its ongoing notification, and another push ends it.
    @Test
    fun pushesStartAndStopTrackingTheBooking() {
        signInAsAnna()
        startTracking(robertsVisit)
        // Tracking counts as started only when the service is running and the booking-in-progress
        // notification is up.
        settle("the tracking notification") { tracking() && notifications().any { it.title() == app.getString(R.string.notification_booking_in_progress_title) } }
        push("bid" to robertsVisit.id, "type" to "stopTrackingForBooking")
        // Both must be gone: the service has stopped and its notification has been removed.
        settle("tracking to end") { !tracking() && notifications().none { it.title() == app.getString(R.string.notification_booking_in_progress_title) } }
    }

    // Each position the phone reports while tracking reaches the server.
    @Test
    fun trackedLocationsReachTheServer() {
        signInAsAnna()
        startTracking(robertsVisit)
        settle("tracking") { tracking() }
        moveTo(100.0)
        // The position is stored under the caregiver id cg-sun-anna, not the user id.
        settle("the location on the server") { sunrise.trackedLocations.any { it.caregiverId == "cg-sun-anna" } }
        // The stored latitude must equal the home's plus 100 m to within 1e-6 degrees, about a
        // tenth of a metre.
        assertEquals(sunrise.client(robertsVisit.client).lat + 100.0 / 111_195.0, sunrise.trackedLocations.last().lat, 1e-6)
    }

    // Entering and leaving the booking's geofence (its radius is 500 m) are sent as events.
    @Test
    fun crossingTheBookingsGeofenceSendsEnterAndLeaveEvents() {
        signInAsAnna()
        // The first fix is 2000 m out, far beyond the 500 m radius, and is set before tracking
        // starts, so the later move inward is a real crossing.
        moveTo(2000.0)
        startTracking(robertsVisit)
        settle("tracking") { tracking() }
        moveTo(450.0)
        settle("the enter event") { sunrise.geofenceEvents.any { it.incidentType == "ZONE_ENTER" } }
        // 450 m lies inside the radius and 550 m outside it, 50 m on either side.
        moveTo(550.0)
        settle("the leave event") { sunrise.geofenceEvents.any { it.incidentType == "ZONE_LEAVE" } }
        // The list must match exactly: one enter, then one leave, with no repeats.
        assertEquals(listOf("ZONE_ENTER", "ZONE_LEAVE"), sunrise.geofenceEvents.map { it.incidentType })
        // Every event names booking b-sun-4 and geofence id b-sun-4-1.
        assertTrue(sunrise.geofenceEvents.all { it.bookingId == "b-sun-4" && it.gfid == "b-sun-4-1" })
    }

    /** Anna enters her PIN on the lock screen [main] opened; Edith's booking then opens. */
    private fun edithsBookingAfterThePin(main: CaregiverMainActivity) {
        val lock = startedActivity(PinActivity::class.java)
        enterPin(lock, "1234")
        // The lock screen must finish before its result code is handed to main, and the booking
        // screen starts only after that.
        waitUntil("the lock screen to close") { lock.isFinishing }
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(lock).resultCode, null)
        val booking = startedActivity(ViewSingleBookingActivity::class.java)
        waitUntil("Edith's booking") { text(booking, R.id.booking_client_name) == "Edith Jones" }
    }

    // A booking push's notification opens the booking once the PIN is entered.
    @Test
    fun aBookingPushOpensTheBookingAfterThePin() {
        signInAsAnna()
        // A push carrying only bid posts a booking reminder notification.
        push("bid" to "b-sun-2")
        val notification = notifications().single { it.title() == app.getString(R.string.notification_booking_reminder) }
        // Sending the notification's pending intent starts AuthActivity first, then the main
        // screen, which asks for the PIN.
        notification.contentIntent.send()
        startedActivity(AuthActivity::class.java)
        val main = startedActivity(CaregiverMainActivity::class.java)
        edithsBookingAfterThePin(main)
    }

    // Rule: a notification tapped while the main screen is open in the background opens its screen after the PIN.
    @Test
    fun aBookingPushReachesTheOpenMainScreenAfterThePin() {
        val main = signInAsAnna()
        push("bid" to "b-sun-2")
        val notification = notifications().single { it.title() == app.getString(R.string.notification_booking_reminder) }
        // While main is in the background, the notification leads to a new intent for the main
        // screen, which is delivered to the already open activity.
        AppTestSupport.leaveAndReturn(main) {
            notification.contentIntent.send()
            startedActivity(AuthActivity::class.java)
            var opened: Intent? = null
            waitUntil("the main screen called") { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
            AppTestSupport.deliver(main, opened!!)
        }
        edithsBookingAfterThePin(main)
    }

    // A second notification opens its own screen, not the first one's.
    @Test
    fun aSecondNotificationOpensItsOwnScreen() {
        push("kcArticleId" to "kc-sun-3")
        push("paystubId" to "ps-sun-1")
        // The kcArticleId push came first, yet the paystub notification's saved intent carries its
        // own paystubId.
        val opens = shadowOf(notifications().single { it.title() == "New Paystub" }.contentIntent).savedIntent
        assertEquals("ps-sun-1", opens.getStringExtra("paystubId"))
    }

    // Rule: HTTP 451 on a location upload ends tracking; nothing is kept for that caregiver.
    @Test
    fun theServersRefusalWith451EndsTracking() {
        // Listing the caregiver in trackingDeclinedBy makes the server refuse that caregiver's
        // location uploads with 451.
        sunrise.trackingDeclinedBy.add("cg-sun-anna")
        signInAsAnna()
        startTracking(robertsVisit)
        settle("tracking") { tracking() }
        moveTo(100.0)
        settle("tracking to end") { !tracking() }
        // The refused upload left nothing stored.
        assertTrue(sunrise.trackedLocations.isEmpty())
    }

    // Rule: only a start push with its stop time and place starts tracking; other types are ignored.
    @Test
    fun anIncompleteStartPushOrAnUnknownTypeStartsNoTracking() {
        signInAsAnna()
        // This start push has no stopTrackingDateTime.
        push("bid" to robertsVisit.id, "type" to "startTrackingForBooking", "bookingLat" to "43.6532", "bookingLng" to "-79.3832")
        // pauseTrackingForBooking is a type the app does not act on.
        push("bid" to robertsVisit.id, "type" to "pauseTrackingForBooking")
        // One run of the started services and jobs is enough for tracking to begin if either push
        // had started it.
        Services.follow()
        assertFalse(tracking())
        assertTrue(notifications().none { it.title() == app.getString(R.string.notification_booking_in_progress_title) })
    }

    // Rule: an offer push that also names its job opens the offer page, not a new job.
    @Test
    fun anOfferPushOpensTheOfferEvenWhenItNamesItsJob() {
        // The push names the same job twice, as offerJobId and as jobId, and adds a link.
        push("offerJobId" to "job-sun-4", "jobId" to "job-sun-4", "link" to "http://127.0.0.1:18080/sunrise/job/job-sun-4/apply/cg-sun-anna/k3v9q2")
        val notification = notifications().single()
        assertEquals("New Job Offer", notification.title())
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals("job-sun-4", opens.getStringExtra("offerJobId"))
        // The jobId extra is dropped from the intent, so the offer page is not opened as a new
        // job.
        assertNull(opens.getStringExtra("jobId"))
    }
}
