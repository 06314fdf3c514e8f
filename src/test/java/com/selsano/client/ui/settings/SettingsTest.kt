/*
 * Exercises each entry of the caregiver's settings (notifications, contact, troubleshooting,
 * about, password change, language and log out) and the prompt shown when GPS is off. Before each
 * test the server is reset, Anna signs in and unlocks, and settings are shown. A lifecycle
 * callback on the application keeps shell pointing at the latest CaregiverMainActivity, because
 * the language change recreates the shell and every lookup goes through shell. close unregisters
 * the callback and sets the language back to Languages.DEFAULT, so the next test does not inherit
 * a changed language.
 */
package com.selsano.client.ui.settings

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkManager
import com.google.android.material.navigation.NavigationView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.type
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.LocationSettingsActivity
import com.selsano.client.bookings.standAt
import com.selsano.client.model.consts.settings.Languages
import com.selsano.client.model.local.preferences.settings.AppSettingsPreferences
import com.selsano.client.ui.auth.AuthActivity
import com.selsano.client.ui.settings.language.LanguageDialogFragment
import com.selsano.stub.device.Connectivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The entries of the caregiver's settings and the GPS-disabled prompt. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val anna get() = AppTestSupport.startServer().store().org("sunrise").user("u-sun-anna")
    /** The caregiver shell the app shows last (the language setting recreates it). */
    private var shell: CaregiverMainActivity? = null
    /**
     * Only onActivityCreated acts. Each new CaregiverMainActivity replaces shell, so after a
     * recreation shell is the new instance and chooseLanguage can compare it with the old one by
     * identity.
     */
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { if (activity is CaregiverMainActivity) shell = activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Before
    fun openSettings() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        // Registered before signing in so that the first shell is captured; showSettings needs
        // shell to be set.
        app.registerActivityLifecycleCallbacks(tracker)
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        showSettings()
    }

    /** Settings from the shell's drawer. */
    private fun showSettings() {
        // Uses shell rather than a local activity so that it still works after the shell has been
        // recreated.
        shell!!.onNavigationItemSelected(shell!!.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_settings))
        waitUntil("the settings") { settings().isVisible }
    }

    @After
    fun close() {
        app.unregisterActivityLifecycleCallbacks(tracker)
        // The language is reset here because chooseLanguage changes it in the app settings, which
        // are not tied to the activities being closed.
        AppSettingsPreferences.updateAppSettings { languages = Languages.DEFAULT }
        AppTestSupport.closeActivities()
    }

    /**
     * Read from the current shell on every call. The non-null cast throws if no fragment is tagged
     * SETTINGS.
     */
    private fun settings() = shell!!.supportFragmentManager.findFragmentByTag("SETTINGS") as SettingsFragment

    /** Taps a settings entry; for one that opens a screen, waits for the screen (by its tag) and returns its view. */
    private fun open(key: String, tag: String? = null): View? {
        // For entries opened without a tag (about, resetPassword, logOut, language), the click is
        // all this does, and callers look for the resulting dialog themselves.
        settings().onPreferenceTreeClick(settings().findPreference(key)!!)
        if (tag == null) return null
        val screen = shell!!.supportFragmentManager.findFragmentByTag(tag)!!
        waitUntil("the $key screen") { screen.isVisible }
        return screen.requireView()
    }

    private fun latestAlert(): AlertDialog {
        // Runs pending main-looper tasks first so that a dialog posted by the click is already
        // shown when it is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    // Notifications: a switched-off preference is kept on the server.
    @Test
    fun notificationPreferenceIsKeptOnTheServer() {
        open("notifications", "SETTINGS_NOTIFICATIONS")
        // The notifications screen is a PreferenceFragmentCompat. Its email switch starts on and
        // one click turns it off; the server must record that while the phone setting stays on.
        val screen = shell!!.supportFragmentManager.findFragmentByTag("SETTINGS_NOTIFICATIONS") as androidx.preference.PreferenceFragmentCompat
        val email = screen.findPreference<SwitchPreferenceCompat>("email")!!
        assertTrue(email.isChecked)
        email.performClick()
        waitUntil("the preference on the server") { !anna.emailNotifications }
        assertTrue(anna.phoneNotifications)
    }

    // Contact us: the message reaches the office with the user's email and name.
    @Test
    fun contactMessageReachesTheOffice() {
        val screen = open("contactUs", "SETTINGS_CONTACT")!!
        assertEquals("555-0100", screen.findViewById<TextView>(R.id.phone_number_field)!!.text.toString())
        screen.findViewById<EditText>(R.id.message_field)!!.setText("My phone loses its GPS fix at Robert's.")
        screen.findViewById<View>(R.id.send_help_button)!!.performClick()
        // The sent-message alert is recognized by its title. single then requires exactly one
        // support message in the store and throws on zero or more.
        waitUntil("the sent message") {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == app.getString(R.string.message_sent_title)
        }
        val message = AppTestSupport.startServer().store().org("sunrise").supportMessages.single()
        assertEquals("My phone loses its GPS fix at Robert's.", message.text)
        assertEquals("anna@sunrise.test", message.email)
        assertEquals("Anna", message.name)
    }

    // Troubleshooting: the app and phone state, and the phone's location once permission is there.
    @Test
    fun troubleshootingShowsThePhonesLocation() {
        // The device is placed at these coordinates before the screen opens, and the screen must
        // show them as "43.6532, -79.3832".
        standAt(43.6532, -79.3832)
        val screen = open("troubleshooting", "SETTINGS_TROUBLESHOOTING")!!
        assertEquals("2.4.1", screen.findViewById<TextView>(R.id.app_version_text)!!.text.toString())
        // The app's memory in use, in MB: never more than the memory it holds.
        val memoryMb = screen.findViewById<TextView>(R.id.memory_used_text)!!.text.toString().removeSuffix(" MB").toLong()
        // For example, "42 MB" gives 42, which must not exceed totalMemory divided by 1048576
        // bytes per MB. Text without the " MB" suffix is left unchanged by removeSuffix, and
        // toLong then throws on it.
        assertTrue(memoryMb <= Runtime.getRuntime().totalMemory() / 1048576)
        waitUntil("the location") { screen.findViewById<TextView>(R.id.location_text)!!.text.toString() == "43.6532, -79.3832" }
    }

    // About: the app's name and version.
    @Test
    fun aboutShowsTheVersion() {
        open("about")
        // The expected message is about_text formatted with the app name, "2.4.1" and 296, and it
        // must equal the dialog's message exactly.
        assertEquals(app.getString(R.string.about_text, app.getString(R.string.app_name), "2.4.1", 296), shadowOf(latestAlert()).message)
    }

    private fun changePassword(current: String, new: String, confirm: String) {
        // The dialog is read as the latest dialog right after the click with no wait, so open has
        // to show it at once. The three fields are then filled and OK is clicked.
        open("resetPassword")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.reset_password_current_password_field)!!.setText(current)
        dialog.findViewById<EditText>(R.id.reset_password_new_password_field)!!.setText(new)
        dialog.findViewById<EditText>(R.id.reset_password_confirm_new_password_field)!!.setText(confirm)
        dialog.findViewById<View>(R.id.reset_password_ok_button)!!.performClick()
    }

    // Password change: the server takes the new password, and it signs in.
    @Test
    fun changedPasswordSignsIn() {
        changePassword("anna-pass1", "sunny-days-2", "sunny-days-2")
        // Success shows as a toast, after which the server must hold the new password for anna.
        waitUntil("the change confirmed") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.reset_password_success) }
        assertEquals("sunny-days-2", anna.password)
        open("logOut")
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val auth = startedActivity(AuthActivity::class.java)
        // After logout the auth activity may open on either the organization step or the login
        // form, so both are accepted and the organization is entered only when it is asked for.
        waitUntil("the sign-in screen") { auth.findViewById<View>(R.id.organization_text)?.isShown == true || auth.findViewById<View>(R.id.emailField)?.isShown == true }
        if (auth.findViewById<View>(R.id.organization_text)?.isShown == true) {
            type(auth, R.id.organization_text, "sunrise")
            tap(auth, R.id.confirm_button)
            waitUntil("the login screen") { auth.findViewById<View>(R.id.emailField)?.isShown == true }
        }
        type(auth, R.id.emailField, "anna@sunrise.test")
        type(auth, R.id.passwordField, "sunny-days-2")
        tap(auth, R.id.sign_in_button)
        startedActivity(CaregiverMainActivity::class.java)
    }

    // Rule: a confirmation that differs, or a wrong current password, changes nothing and says why.
    @Test
    fun mismatchedOrWrongPasswordIsRefused() {
        changePassword("anna-pass1", "sunny-days-2", "sunny-days-3")
        // The mismatch toast is checked right after the click with no wait. The dialog is
        // dismissed so that the next changePassword fills a fresh one; the wrong current password
        // is then awaited, and the stored password must still be anna-pass1.
        assertEquals(app.getString(R.string.reset_password_new_password_mismatch), ShadowToast.getTextOfLatestToast())
        ShadowDialog.getLatestDialog().dismiss()
        changePassword("wrong-pass", "sunny-days-2", "sunny-days-2")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.reset_password_password_invalid) }
        assertEquals("anna-pass1", anna.password)
    }

    /** Picks a language in the language sheet and confirms; the shell is recreated in it. */
    private fun chooseLanguage(pick: (com.selsano.client.databinding.DialogLanguageBinding) -> View) {
        // Keeps the current shell so the later wait can tell when a new instance has been created.
        val before = shell
        open("language")
        var sheet: LanguageDialogFragment? = null
        // The sheet is a child of the settings fragment, tagged LANGUAGE_DIALOG. The lookup is
        // repeated until the sheet exists and its dialog is showing.
        waitUntil("the language sheet") {
            sheet = settings().childFragmentManager.findFragmentByTag("LANGUAGE_DIALOG") as LanguageDialogFragment?
            sheet?.dialog?.isShowing == true
        }
        pick(sheet!!.binding).performClick()
        // Picking a language must enable the confirm button.
        assertTrue(sheet!!.binding.confirmButton.isEnabled)
        sheet!!.binding.confirmButton.performClick()
        // The new shell must be a different instance with the settings fragment restored.
        // showSettings then shows it again, so settings() refers to the new fragment.
        waitUntil("the shell recreated") { shell !== before && shell!!.supportFragmentManager.findFragmentByTag("SETTINGS") != null }
        showSettings()
    }

    // Language: the app's texts turn Spanish and back, and the server is told each time.
    @Test
    fun languageSwitchesToSpanishAndBack() {
        chooseLanguage { it.languageSpanish }
        // After choosing Spanish the log-out title reads "Cerrar sesión", and the server's device
        // record must get language "es".
        assertEquals("Cerrar sesión", settings().findPreference<androidx.preference.Preference>("logOut")!!.title)
        waitUntil("the language on the server") { anna.device?.get("language")?.asString == "es" }
        chooseLanguage { it.languageEnglish }
        waitUntil("the language on the server") { anna.device?.get("language")?.asString == "en" }
        assertEquals("Log out", settings().findPreference<androidx.preference.Preference>("logOut")!!.title)
    }

    // Rule: while sync work waits (here the language sent offline), log out warns that it would be lost.
    @Test
    fun logoutWarnsWhileSyncWorkWaits() {
        // While offline, the language change stays queued as sync work, so log out shows the
        // unsynced-items warning. Cancelling keeps the session. Once online, every work tagged
        // "sync" must finish, the server gets "en", and log out shows its ordinary dialog again.
        Connectivity.set(false)
        chooseLanguage { it.languageEnglish }
        open("logOut")
        assertEquals(app.getString(R.string.settings_log_out_unsynced_items_title), shadowOf(latestAlert()).title)
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Connectivity.set(true)
        waitUntil("the language sent") { WorkManager.getInstance(app).getWorkInfosByTag("sync").get().all { it.state.isFinished } }
        assertEquals("en", anna.device?.get("language")?.asString)
        open("logOut")
        assertEquals(app.getString(R.string.log_out_title), shadowOf(latestAlert()).title)
    }

    // The GPS-disabled prompt opens the phone's location settings.
    @Test
    fun gpsDisabledPromptOpensLocationSettings() {
        val prompt = AppTestSupport.launch(LocationSettingsActivity::class.java)
        assertEquals(app.getString(R.string.location_gps_disabled_title), shadowOf(latestAlert()).title)
        // Earlier started activities are cleared so that nextStartedActivity is the one launched
        // by the positive button.
        shadowOf(app).clearNextStartedActivities()
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // The prompt activity finishes once it has sent the user to the phone's location settings.
        assertTrue(prompt.isFinishing)
    }
}
