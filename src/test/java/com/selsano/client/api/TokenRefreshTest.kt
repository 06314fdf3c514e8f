/*
 * Checks what the app does once the server no longer recognises its session token. Each test signs
 * in and then empties the server's session list before the PIN is unlocked, so the authorised
 * calls made after unlocking are refused. One test expects a new token from a fresh sign-in with
 * the stored credentials, with the shell kept open. The other test first changes the password on
 * the server, so the renewal is refused too, and expects the sign-in screen and a cleared
 * configuration.
 */
package com.selsano.client.api

import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.ui.auth.AuthActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** A 401 on an authorised call signs in again with the stored credentials; a 401 on that sign-in logs out. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TokenRefreshTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * This is a getter, so every use reads the store of the server that was reset for the current
     * test.
     */
    private val store get() = AppTestSupport.startServer().store()

    @Before
    fun start() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    @Test
    fun expiredTokenIsRenewedWithTheStoredCredentials() {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        // The token is captured before the sessions are cleared, so the wait below can tell a
        // renewed token from the old one.
        val oldToken = ServiceConsolidator.authenticationToken!!.token
        store.sessions.clear()
        SessionSupport.unlock(main)
        waitUntil("a new token from a new sign-in") {
            val token = ServiceConsolidator.authenticationToken?.token
            // Both conditions are needed: the token must differ from the old one, and the server
            // must actually hold a session for it.
            token != oldToken && store.session(token) != null
        }
        assertFalse(main.isFinishing)
    }

    @Test
    fun refusedRenewalLogsOut() {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        store.sessions.clear()
        // With the password changed, the sign-in made with the stored credentials is refused as
        // well, which is the case that logs out.
        store.org("sunrise").user("u-sun-anna").password = "changed-elsewhere"
        SessionSupport.unlock(main)
        startedActivity(AuthActivity::class.java)
        waitUntil("the stored session to be cleared") { ServiceConsolidator.applicationConfiguration == null }
    }
}
