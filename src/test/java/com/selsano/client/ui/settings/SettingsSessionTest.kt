/*
 * Signs the caregiver Anna in, unlocks the shell and opens Settings from the drawer, then checks
 * two entries. The terms entry loads its address in an in-app WebView. Logging out returns to
 * AuthActivity, removes the push token on the server and clears the stored credentials and app
 * configuration. Each entry is clicked through onPreferenceTreeClick on the fragment found in the
 * shell's fragment manager.
 */
package com.selsano.client.ui.settings

import android.app.AlertDialog
import android.webkit.WebView
import com.google.android.material.navigation.NavigationView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.model.local.preferences.auth.AuthPreferences
import com.selsano.client.model.local.preferences.config.AppConfigPreferences
import com.selsano.client.ui.auth.AuthActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The terms and logging out, from the caregiver's settings. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsSessionTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private lateinit var settings: SettingsFragment

    @Before
    fun openSettings() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // The drawer's settings item is passed straight to onNavigationItemSelected, so the drawer
        // never has to be opened.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_settings))
        waitUntil("the settings") {
            main.supportFragmentManager.fragments.any { it is SettingsFragment && it.isVisible }
        }
        // The fragment is taken only after the visibility wait, since it may not be present
        // straight after the item is selected.
        settings = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    @Test
    fun termsOpenInTheApp() {
        settings.onPreferenceTreeClick(settings.findPreference("terms")!!)
        // The terms page is looked up by the name of FragmentIndex.SETTINGS_TERMS, which is its
        // fragment tag.
        val terms = settings.parentFragmentManager.findFragmentByTag(CaregiverMainActivity.FragmentIndex.SETTINGS_TERMS.name)!!
        waitUntil("the terms page") { terms.isVisible }
        val webView = terms.requireView().findViewById<WebView>(R.id.webview)!!
        // Robolectric's WebView shadow records the last address passed to it in lastLoadedUrl, and
        // that address must equal the terms URL string.
        waitUntil("the terms address") { shadowOf(webView).lastLoadedUrl == settings.getString(R.string.terms_webview_url) }
    }

    @Test
    fun logoutClearsTheSessionAndReturnsToSignIn() {
        val anna = AppTestSupport.startServer().store().org("sunrise").user("u-sun-anna")
        // The token is awaited first so that its removal after logout is an observable change.
        waitUntil("the push token on the server") { anna.deviceTokens.isNotEmpty() }
        settings.onPreferenceTreeClick(settings.findPreference("logOut")!!)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the log-out dialog must start AuthActivity.
        startedActivity(AuthActivity::class.java)
        waitUntil("the push token removed on the server") { anna.deviceTokens.isEmpty() }
        // The stored session: a token refresh racing the logout may set the in-memory configuration again.
        waitUntil("the session cleared") { AuthPreferences.getUserCredentials() == null && AppConfigPreferences.getAppConfig() == null }
    }
}
