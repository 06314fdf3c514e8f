package com.selsano.client.ui.auth

import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.enterPin
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.activity.PinActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    @Before
    fun launch() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        waitUntil("the organization screen") { auth.findViewById<android.view.View>(R.id.organization_text) != null }
        type(auth, R.id.organization_text, "sunrise")
        tap(auth, R.id.confirm_button)
        waitUntil("the login screen") { text(auth, R.id.organization_name) == "Sunrise Home Care Ltd." }
    }

    private fun signIn(email: String, password: String) {
        type(auth, R.id.emailField, email)
        type(auth, R.id.passwordField, password)
        tap(auth, R.id.sign_in_button)
    }

    @Test
    fun caregiverSignsInCreatesPinAndReachesTheCaregiverShell() {
        signIn("anna@sunrise.test", "anna-pass1")
        val main = startedActivity(CaregiverMainActivity::class.java)
        val pin = startedActivity(PinActivity::class.java)
        enterPin(pin, "1234")
        enterPin(pin, "1234")
        assertTrue(pin.isFinishing)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, pin.let { shadowOf(it).resultCode }, null)
        assertEquals("Anna Lopez", text(main, R.id.nav_drawer_header_caregiver_name))
    }

    @Test
    fun familyUserReachesTheClientShell() {
        signIn("mary@sunrise.test", "mary-pass1")
        startedActivity(ClientMainActivity::class.java)
    }

    @Test
    fun wrongPasswordIsRefused() {
        signIn("anna@sunrise.test", "wrong-pass")
        waitUntil("the login failure message") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.login_fail_message) }
        assertEquals("", text(auth, R.id.passwordField))
    }
}
