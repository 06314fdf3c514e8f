/*
 * Hosts twelve client screens in one container behind a navigation drawer and switches between
 * them by hiding all but one. onCreate marks the app locked, builds the layout and drawer, and
 * then creates the fragments or recovers them after recreation. Each time the lock callback
 * reports an unlock, any push extras are routed to the matching detail activity and the rating
 * prompt may open. The order of the fragments list must match FragmentIndex, because a list
 * position serves as both the drawer position and the FragmentIndex entry that names the
 * fragment's tag.
 */
package com.selsano.client.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.chat.ChatMessagesActivity
import com.selsano.client.chat.ChatTabStripFragment
import com.selsano.client.forms.ui.FormListFragment
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.fragment.BillingFragment
import com.selsano.client.fragment.FeedFragment
import com.selsano.client.fragment.NavigationDrawerFragment
import com.selsano.client.schedule.ClientCalendarFragment
import com.selsano.client.ui.settings.SettingsFragment
import com.selsano.client.ui.settings.TroubleshootingFragment
import com.selsano.client.ui.settings.WebViewFragment
import com.selsano.client.ui.settings.contact_us.ContactUsFragment
import com.selsano.client.ui.settings.notifications.NotificationSettingsFragment
import com.selsano.client.util.DateTimeUtils

import org.json.JSONArray

class ClientMainActivity : LockableActivity(), NavigationDrawerFragment.NavigationDrawerCallbacks {

    companion object {

        /**
         * Request codes for activities whose results come back to onActivityResult. Only
         * NPS_RATING_INTENT is started from this class.
         */
        const val FULL_SCREEN_IMAGE = 10001

        private const val PAY_INTENT = 10002

        const val NPS_RATING_INTENT = 10005

        private val TAG = "ClientMainActivity"
        /**
         * Thirty days in seconds (30 × 86,400). checkNPS multiplies it by 1000 to compare against
         * milliseconds.
         */
        private val SEC_IN_MONTH = 2592000f

        private const val PROPERTY_LAST_NPS = "nps"

        @JvmField
        var connections: JSONArray = JSONArray()
    }

    private var mNavigationDrawerFragment: NavigationDrawerFragment? = null

    /**
     * Title shown in the action bar by restoreActionBar.
     */
    @JvmField
    var mTitle: CharSequence? = null

    /**
     * Filled by createFragmentUI in FragmentIndex order. showFragment and the drawer callback
     * index it by position.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lock flag is set before the layout is built. Returned activity results and
        // configuration changes clear it again.
        SelsanoApplication.instance.isLocked = true
        supportActionBar?.apply {
            show()
        }

        // A non-null saved state means the system recreated the activity, so the fragment manager
        // already holds the tagged fragments.
        finishCreating(savedInstanceState != null)
    }

    private fun finishCreating(isActivityRecreated: Boolean) {
        setContentView(R.layout.activity_main_client)

        // Set up the drawer.
        mNavigationDrawerFragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment?
        mNavigationDrawerFragment?.setUp(
                R.id.navigation_drawer,
                findViewById<View>(R.id.drawer_layout) as DrawerLayout)

        createFragmentUI(isActivityRecreated)

        // Handle push extras and the NPS check once the pin check has passed
        registerLockableCallbacks(object : LockableCallbacks {
            // Push routing runs before the rating check, so a push target is started before any
            // rating prompt.
            override fun OnUnlockCallback() {
                handlePush()
                checkNPS()
            }
        })
    }

    private fun createFragmentUI(isActivityRecreated: Boolean) {
        // Reset so that each call starts from an empty list instead of appending to an earlier
        // one.
        fragments = mutableListOf()

        val fm = supportFragmentManager
        // Each lookup reuses the fragment the fragment manager restored under that tag. A new
        // instance is created only when the tag is absent.
        fragments.add(fm.findFragmentByTag(FragmentIndex.CLIENT_SCHEDULE.name)
                ?: ClientCalendarFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.CHAT.name) ?: ChatTabStripFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.CARE_UPDATES.name) ?: FeedFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.BILLING.name) ?: BillingFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.FORMS.name)
            ?: FormListFragment.newInstance(FormListMode.DEFAULT))

        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS.name) ?: SettingsFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS_NOTIFICATIONS.name)
                ?: NotificationSettingsFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS_CONTACT.name) ?: ContactUsFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS_TROUBLESHOOTING.name)
                ?: TroubleshootingFragment())
        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS_TERMS.name)
                ?: WebViewFragment.newInstance(getString(R.string.terms_webview_url)))
        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS_LICENSES.name)
                ?: WebViewFragment.newInstance(getString(R.string.licenses_webview_url)))
        fragments.add(fm.findFragmentByTag(FragmentIndex.SETTINGS_PRIVACY.name)
                ?: WebViewFragment.newInstance(getString(R.string.privacy_webview_url)))


        val fragmentTransaction = fm.beginTransaction()
        // On a fresh start, each fragment is added with the name of the FragmentIndex entry at its
        // position as its tag, and the lookups above find it by that tag after recreation. For
        // example, position 4 is tagged FORMS. Restored fragments are already attached, so they
        // are only hidden.
        for ((index, fragment) in fragments.withIndex()) {
            if (!isActivityRecreated) {
                fragmentTransaction.add(R.id.client_app_fragment_container, fragment, FragmentIndex.values()[index].name)
            }
            fragmentTransaction.hide(fragment)
        }
        // The commit goes through even after the state has been saved, and the change may be lost
        // if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss()


        // The schedule screen is the first one shown, both on a fresh start and after recreation.
        showFragment(FragmentIndex.CLIENT_SCHEDULE.index)
    }

    /**
     * Each index equals the entry's ordinal and the fragment's position in fragments. A new entry
     * needs a fragment added at the same position in createFragmentUI.
     */
    enum class FragmentIndex constructor(val index: Int) {
        CLIENT_SCHEDULE(0),
        CHAT(1),
        CARE_UPDATES(2),
        BILLING(3),
        FORMS(4),
        SETTINGS(5),
        SETTINGS_NOTIFICATIONS(6),
        SETTINGS_CONTACT(7),
        SETTINGS_TROUBLESHOOTING(8),
        SETTINGS_TERMS(9),
        SETTINGS_LICENSES(10),
        SETTINGS_PRIVACY(11),
    }

    /**
     * The drawer position is used directly as the fragment index, so drawer items must follow the
     * FragmentIndex order.
     */
    override fun onNavigationDrawerItemSelected(position: Int) {
        showFragment(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code leaves the lock flag unchanged.
        if (requestCode == FULL_SCREEN_IMAGE || requestCode == PAY_INTENT || requestCode == NPS_RATING_INTENT) {
            // unlock the app after this activity results has returned
            SelsanoApplication.instance.isLocked = false
        }
    }

    /**
     * Calls onResume directly on the chosen fragment and onPause on any other fragment that is
     * currently visible, then shows and hides them in one transaction. A position outside 0 to 11
     * hides every screen.
     */
    private fun showFragment(position: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for ((index, fragment) in fragments.withIndex()) {
            if (position == index) {
                fragment.onResume()
                fragmentTransaction.show(fragments[index])
            } else {
                if (fragment.isVisible) {
                    fragment.onPause()
                }
                fragmentTransaction.hide(fragment)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun handlePush() {
        // Only the first matching extra among feedItem, invoiceId and rid is handled. Each extra
        // is removed from the activity's intent once used, so a later unlock does not open the
        // same screen again.
        if (intent.hasExtra("feedItem")) {
            showFragment(FragmentIndex.CARE_UPDATES.index)
            val feedDetailIntent = Intent(this, FeedDetailActivity::class.java)
            feedDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Failures while converting the date or starting the detail screen are recorded in
            // Crashlytics instead of crashing. By then the care updates screen is already showing.
            try {
                feedDetailIntent.putExtra("task", intent.getStringExtra("feedItem"))
                intent.removeExtra("feedItem")
                feedDetailIntent.putExtra("date",
                        DateTimeUtils.getDateTimeFromGMTToOtherTz(
                                intent.getStringExtra("date") ?: "", FeedFragment.clientTimezone))
                intent.removeExtra("date")
                startActivity(feedDetailIntent)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        } else if (intent.hasExtra("invoiceId")) {
            val billingWebViewIntent = Intent(this, BillingWebViewActivity::class.java)
            billingWebViewIntent.putExtra("invoiceId", intent.getStringExtra("invoiceId"))
            intent.removeExtra("invoiceId")
            billingWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(billingWebViewIntent)

        } else if (intent.hasExtra("rid")) {
            val chatIntent = Intent(this, ChatMessagesActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("rid", intent.getStringExtra("rid"))
                putExtra("title", intent.getStringExtra("title"))
            }
            intent.removeExtra("rid")
            intent.removeExtra("title")
            startActivity(chatIntent)
        }
    }

    /**
     * Called from onCreateOptionsMenu, so the title is applied whenever the options menu is
     * created.
     */
    fun restoreActionBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            title = mTitle
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        restoreActionBar()
        return true
    }

    /**
     * Returns false, so no menu item is consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    /**
     * Check if the user should be prompted to rate the app.
     */
    private fun checkNPS() {
        // Get shared preferences
        val prefs = getSharedPreferences(
                packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        // Get last NPS date from shared preferences
        val lastNPSFloat = prefs.getFloat(PROPERTY_LAST_NPS, 0f)

        // Get current date time in milliseconds
        val currentDateTimeFloat = System.currentTimeMillis().toFloat()

        // If storage for last NPS date is empty
        if (lastNPSFloat == 0f) {
            // Save current date
            editor.putFloat(PROPERTY_LAST_NPS, currentDateTimeFloat)
            // The first run only records the current time, which starts the 30-day window without
            // showing a prompt. commit writes synchronously.
            editor.commit()

        } else if (currentDateTimeFloat < lastNPSFloat + (SEC_IN_MONTH * 1000)) {
            // Do nothing, since less than a month has passed since last NPS rating
        } else {
            // Save current date to shared preferences
            editor.putFloat(PROPERTY_LAST_NPS, currentDateTimeFloat)
            // The new time is saved before the prompt opens, so the next prompt is a full window
            // away whatever the user does in the rating screen.
            editor.apply()

            // Get string resources for activity title and message
            val title = getString(R.string.nps_title)
            val message = getString(R.string.nps_message_family)

            // Show NPS activity
            showNPSActivity(title, message)
        }
    }

    /**
     * Show an activity with a NPS rating prompt.
     */
    private fun showNPSActivity(title: String, message: String) {

        // Go to NPS Activity
        val npsIntent = Intent(this, RatingActivity::class.java)
        npsIntent.putExtra("title", title)
        npsIntent.putExtra("message", message)
        npsIntent.putExtra("code", NPS_RATING_INTENT)
        // The result returns to onActivityResult with NPS_RATING_INTENT, which clears the lock
        // flag.
        startActivityForResult(npsIntent, NPS_RATING_INTENT)
    }

    override fun onBackPressed() {
        // When the drawer is open, back only closes it, and the activity closes only on a back
        // press with the drawer shut.
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment?.isDrawerOpen() == true) {
            mNavigationDrawerFragment?.getmDrawerLayout()?.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // After a configuration change, the lock flag is cleared along with the superclass
        // handling.
        super.onConfigurationChanged(newConfig)

        // Unlock the app on configuration changes
        SelsanoApplication.instance.isLocked = false
    }
}
