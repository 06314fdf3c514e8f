package com.selsano.client

import android.app.Activity
import android.view.View
import com.selsano.client.AppTestSupport.enterPin
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.PinActivity
import com.selsano.client.ui.auth.AuthActivity
import org.robolectric.Shadows.shadowOf

/**
 * Signing in from the app's start, as a person does: organization, email and password, then the PIN.
 */
object SessionSupport {

    fun <T : Activity> signIn(organization: String, email: String, password: String, shell: Class<T>): T {
        val auth = AppTestSupport.launch(AuthActivity::class.java)
        waitUntil("the organization screen") { auth.findViewById<View>(R.id.organization_text) != null }
        type(auth, R.id.organization_text, organization)
        tap(auth, R.id.confirm_button)
        waitUntil("the login screen") { auth.findViewById<View>(R.id.emailField)?.isShown == true }
        type(auth, R.id.emailField, email)
        type(auth, R.id.passwordField, password)
        tap(auth, R.id.sign_in_button)
        return startedActivity(shell)
    }

    /** Anna, sunrise's caregiver, signed in and past the PIN, on the caregiver shell. */
    fun signInAsAnna(): CaregiverMainActivity =
        signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java).also { unlock(it) }

    /** Creates the PIN on the lock screen the shell opened and hands the result back to the shell. */
    fun unlock(shell: Activity, pin: String = "1234") {
        val lock = startedActivity(PinActivity::class.java)
        enterPin(lock, pin)
        enterPin(lock, pin)
        waitUntil("the lock screen to close") { lock.isFinishing }
        shadowOf(shell).receiveResult(shadowOf(shell).nextStartedActivityForResult.intent, shadowOf(lock).resultCode, null)
        AppTestSupport.close(lock)
    }
}
