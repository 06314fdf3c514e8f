/*
 * Drives the login step of AuthActivity through Robolectric after the organization "sunrise" has
 * been chosen. The tests cover password-reset requests, the reset suggestion after repeated failed
 * sign-ins, going back to the organization choice, and signing in again from stored credentials.
 * The server is started once for the class and reset in launch before every test, so each test
 * begins with the same store and on the login form. Server effects are read from the store for
 * "sunrise", dialogs through ShadowDialog, and fields through the AppTestSupport helpers.
 */
package com.selsano.client.ui.auth

import android.view.View
import android.widget.TextView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.model.ServiceConsolidator
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The login screen's rules, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginScreenTest {

    companion object {
        /**
         * The server is started and stopped once per class, not per test; launch resets it instead
         * of restarting it.
         */
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private lateinit var auth: AuthActivity

    @Before
    fun launch() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        auth = AppTestSupport.launch(AuthActivity::class.java)
        // The organization field has to exist before anything is typed into it. After confirming
        // "sunrise", the wait moves on to the email field actually being shown, which is the state
        // every test starts from.
        waitUntil("the organization screen") { auth.findViewById<View>(R.id.organization_text) != null }
        type(auth, R.id.organization_text, "sunrise")
        tap(auth, R.id.confirm_button)
        waitUntil("the login screen") { auth.findViewById<View>(R.id.emailField)?.isShown == true }
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * Returns the message text of the latest dialog, or null when no dialog has been shown or it
     * has no standard message view.
     */
    private fun latestDialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Makes one refused attempt. It returns only once the password field is empty and the login
     * form is shown again, so back-to-back calls do not overlap and each one counts as a separate
     * failure.
     */
    private fun failSignIn() {
        type(auth, R.id.emailField, "anna@sunrise.test")
        type(auth, R.id.passwordField, "wrong-pass")
        tap(auth, R.id.sign_in_button)
        waitUntil("the password to be cleared") { text(auth, R.id.passwordField) == "" && auth.findViewById<View>(R.id.login_form)!!.isShown }
    }

    @Test
    fun forgotPasswordForAKnownEmailIsSentAndForAnUnknownOneRefused() {
        type(auth, R.id.emailField, "anna@sunrise.test")
        tap(auth, R.id.forgot_password_button)
        // The reset mail is checked in the server's store for the sunrise organization, not in the
        // UI.
        val store = AppTestSupport.startServer().store().org("sunrise")
        waitUntil("the reset mail on the server") { store.passwordMailsSentTo.contains("anna@sunrise.test") }

        type(auth, R.id.emailField, "nobody@sunrise.test")
        tap(auth, R.id.forgot_password_button)
        // The failure text is formatted with an empty argument and cut to its first 10 characters,
        // so the match holds whatever detail the app puts in the argument.
        waitUntil("the failure message") { latestDialogMessage()?.startsWith(auth.getString(R.string.message_failed_text, "").take(10)) == true }
    }

    @Test
    fun forgotPasswordWithoutEmailExplainsWhatIsNeeded() {
        tap(auth, R.id.forgot_password_button)
        waitUntil("the no-email dialog") { latestDialogMessage() == auth.getString(R.string.password_reset_no_email_message) }
    }

    @Test
    fun everyThirdFailureSuggestsAPasswordReset() {
        failSignIn()
        failSignIn()
        // After two failures, no dialog has been shown yet.
        assertEquals(null, latestDialogMessage())
        failSignIn()
        waitUntil("the reset suggestion") { latestDialogMessage() == auth.getString(R.string.password_reset_suggest_message) }
    }

    @Test
    fun changeOrganizationReturnsToTheOrganizationScreen() {
        tap(auth, R.id.change_organization_button)
        waitUntil("the organization screen") { auth.findViewById<View>(R.id.organization_text)?.isShown == true }
    }

    @Test
    fun storedCredentialsSignInAgainOnTheNextStart() {
        type(auth, R.id.emailField, "anna@sunrise.test")
        type(auth, R.id.passwordField, "anna-pass1")
        tap(auth, R.id.sign_in_button)
        // The first sign-in must reach the caregiver shell. Closing the activities and clearing
        // ServiceConsolidator.applicationConfiguration drops what is held in memory, so the second
        // launch has to sign in from what was stored.
        startedActivity(CaregiverMainActivity::class.java)
        AppTestSupport.closeActivities()
        ServiceConsolidator.applicationConfiguration = null

        AppTestSupport.launch(AuthActivity::class.java)
        startedActivity(CaregiverMainActivity::class.java)
    }
}
