/*
 * Covers signing in as a caregiver and as a family user, creating and checking the PIN, uploading
 * device info while offline with its syncing notification, and logging out through forgot PIN.
 * Each test starts on the Sunrise login screen after a server reset. caregiverAtThePin and
 * lockAfterCreatingPin build the shared states: first signing in, then creating PIN 1234 and
 * leaving and returning to reach the lock screen. Server effects are read through anna, and
 * Connectivity.set(false) keeps upload work enqueued until set(true) is called.
 */
package com.selsano.client.ui.auth

import android.app.Notification
import android.app.NotificationManager
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.enterPin
import com.selsano.client.AppTestSupport.findViewWithText
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.activity.PinActivity
import org.junit.After
import org.junit.AfterClass
import android.app.AlertDialog
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selsano.client.work.language.LanguageSyncWorker
import com.selsano.stub.device.Connectivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private lateinit var auth: AuthActivity

    @After
    fun close() = AppTestSupport.closeActivities()

    @Before
    fun launch() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        auth = AppTestSupport.launch(AuthActivity::class.java)
        waitUntil("the organization screen") { auth.findViewById<android.view.View>(R.id.organization_text) != null }
        type(auth, R.id.organization_text, "sunrise")
        tap(auth, R.id.confirm_button)
        // The login screen is recognized by the organization name it shows, which also proves that
        // "sunrise" resolved.
        waitUntil("the login screen") { text(auth, R.id.organization_name) == "Sunrise Home Care Ltd." }
    }

    private fun signIn(email: String, password: String) {
        type(auth, R.id.emailField, email)
        type(auth, R.id.passwordField, password)
        tap(auth, R.id.sign_in_button)
    }

    /**
     * A getter, so every read repeats the store lookup and sees the server's current state for
     * this user.
     */
    private val anna get() = AppTestSupport.startServer().store().org("sunrise").user("u-sun-anna")

    /**
     * After the caregiver signs in, both the shell and the PIN screen must be started; the pair
     * holds them in that order.
     */
    private fun caregiverAtThePin(): Pair<CaregiverMainActivity, PinActivity> {
        signIn("anna@sunrise.test", "anna-pass1")
        val main = startedActivity(CaregiverMainActivity::class.java)
        return main to startedActivity(PinActivity::class.java)
    }

    /** The lock screen shown on returning to the app after creating the PIN 1234. */
    private fun lockAfterCreatingPin(): PinActivity {
        val (main, pin) = caregiverAtThePin()
        enterPin(pin, "1234")
        enterPin(pin, "1234")
        // The PIN screen was started for a result, so its resultCode is handed back to the shell
        // by hand through Robolectric's receiveResult.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(pin).resultCode, null)
        AppTestSupport.close(pin)
        // Leaving the shell and coming back brings up the lock screen, which is returned as the
        // newly started PinActivity.
        AppTestSupport.leaveAndReturn(main)
        return startedActivity(PinActivity::class.java)
    }

    @Test
    fun caregiverSignsInCreatesPinAndReachesTheCaregiverShell() {
        val (main, pin) = caregiverAtThePin()
        // The push token is awaited before the PIN is entered, and device info only after it, so
        // both server effects are seen in this order.
        waitUntil("the push token on the server") { anna.deviceTokens.isNotEmpty() }
        // The same PIN entered twice, first to create it and then to confirm it, finishes the
        // screen.
        enterPin(pin, "1234")
        enterPin(pin, "1234")
        assertTrue(pin.isFinishing)
        waitUntil("the device info on the server") { anna.device != null }
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(pin).resultCode, null)
        assertEquals("Anna Lopez", text(main, R.id.nav_drawer_header_caregiver_name))
    }

    @Test
    fun deviceInfoWaitsForTheNetwork() {
        val (_, pin) = caregiverAtThePin()
        Connectivity.set(false)
        enterPin(pin, "1234")
        enterPin(pin, "1234")
        // Device info goes out as unique work named LanguageSyncWorker.TAG. singleOrNull is null
        // when there are zero or several works, so the wait holds only for exactly one enqueued
        // work.
        val work = { WorkManager.getInstance(pin).getWorkInfosForUniqueWork(LanguageSyncWorker.TAG).get() }
        waitUntil("the device info queued") { work().singleOrNull()?.state == WorkInfo.State.ENQUEUED }
        // The "syncing" notification shows while sync work waits.
        val syncing = pin.getString(R.string.sync_pending_notification_title)
        val notifications = { shadowOf(pin.getSystemService(NotificationManager::class.java)).allNotifications }
        waitUntil("the syncing notification") { notifications().any { it.extras.getString(Notification.EXTRA_TITLE) == syncing } }
        // Offline time passes, in which the upload would have run had the network been on.
        Thread.sleep(500)
        // Advances 500 ms of real time and then 5 s of main-looper time; after that the work must
        // still be ENQUEUED and the device still unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(WorkInfo.State.ENQUEUED, work().single().state)
        assertNull(anna.device)
        Connectivity.set(true)
        waitUntil("the device info on the server") { anna.device != null }
        // Once the upload has reached the server, the syncing notification must be removed as
        // well.
        waitUntil("the syncing notification to go") { notifications().none { it.extras.getString(Notification.EXTRA_TITLE) == syncing } }
    }

    // For a family user the "syncing" notification opens the family's screens.
    @Test
    fun familysSyncingNotificationOpensTheClientShell() {
        signIn("mary@sunrise.test", "mary-pass1")
        startedActivity(ClientMainActivity::class.java)
        val pin = startedActivity(PinActivity::class.java)
        Connectivity.set(false)
        enterPin(pin, "1234")
        enterPin(pin, "1234")
        val syncing = pin.getString(R.string.sync_pending_notification_title)
        val notification = { shadowOf(pin.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == syncing } }
        waitUntil("the syncing notification") { notification() != null }
        // The notification's PendingIntent is checked through its saved Intent, whose target
        // component must be ClientMainActivity.
        assertEquals(ClientMainActivity::class.java.name, shadowOf(notification()!!.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun returningToTheAppAsksForThePinAndRefusesAWrongOne() {
        val lock = lockAfterCreatingPin()
        enterPin(lock, "9999")
        // The findViewWithText helper returns a Boolean here, which serves as the wait condition.
        waitUntil("the invalid-PIN message") { lock.window.decorView.findViewWithText(lock.getString(R.string.pin_invalid)) }
        // A wrong PIN (9999) keeps the lock screen up; only the created PIN 1234 closes it.
        assertFalse(lock.isFinishing)
        enterPin(lock, "1234")
        waitUntil("the lock screen to close") { lock.isFinishing }
    }

    @Test
    fun mismatchedPinStartsCreationAgain() {
        val (_, pin) = caregiverAtThePin()
        enterPin(pin, "1234")
        // A confirmation that differs (1234, then 9999) does not finish the screen. It shows
        // verify-failed and the create prompt again, and two matching entries then finish it.
        enterPin(pin, "9999")
        assertFalse(pin.isFinishing)
        waitUntil("the verify-failed message") {
            pin.window.decorView.findViewWithText(pin.getString(R.string.pin_verify_failed))
        }
        assertTrue(pin.window.decorView.findViewWithText(pin.getString(R.string.create_n_digit_pin)))
        enterPin(pin, "1234")
        enterPin(pin, "1234")
        assertTrue(pin.isFinishing)
    }

    @Test
    fun forgotPinLogsOutToTheSignInScreens() {
        val pin = lockAfterCreatingPin()
        // The token must be present first; otherwise its removal could not be told apart from it
        // never having arrived.
        waitUntil("the push token on the server") { anna.deviceTokens.isNotEmpty() }
        // After an empty entry, the left button found by its tag brings up the forgot-PIN dialog.
        // Its positive button finishes the PIN screen and opens AuthActivity.
        enterPin(pin, "")
        pin.window.decorView.findViewWithTag<android.view.View>("pf_left_button")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the PIN screen to close") { pin.isFinishing }
        startedActivity(AuthActivity::class.java)
        waitUntil("the push token removed on the server") { anna.deviceTokens.isEmpty() }
    }

    @Test
    fun familyUserReachesTheClientShell() {
        signIn("mary@sunrise.test", "mary-pass1")
        startedActivity(ClientMainActivity::class.java)
        // The shell's connections must reach two entries for this family user.
        waitUntil("the family's clients") { ClientMainActivity.connections.length() == 2 }
    }

    @Test
    fun wrongPasswordIsRefused() {
        signIn("anna@sunrise.test", "wrong-pass")
        // A refused sign-in shows a toast rather than a dialog and empties the password field.
        waitUntil("the login failure message") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.login_fail_message) }
        assertEquals("", text(auth, R.id.passwordField))
    }
}
