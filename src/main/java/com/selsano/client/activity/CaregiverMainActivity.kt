/*
 * Hosts the caregiver's main screen: a navigation drawer and toolbar over one container in which
 * one of seventeen pre-created fragments is shown at a time, selected by FragmentIndex positions.
 * onCreate builds the views, view models, the hidden fragment set and the drawer, then sets the
 * application's isLocked flag. The callback given to registerLockableCallbacks later runs push
 * routing, the rating prompt, a location upload and an announcement fetch. Broadcasts arriving
 * through the listener interface are queued as dialogs and shown one after another, and the avatar
 * is downloaded from S3 in the background and then placed in both the toolbar menu and the drawer
 * header.
 */
package com.selsano.client.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.util.IOUtils
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.api.Broadcast
import com.selsano.client.api.CoordinateBody
import com.selsano.client.api.LocationApi
import com.selsano.client.bookings.BookingFragment
import com.selsano.client.chat.ChatMessagesActivity
import com.selsano.client.chat.ChatTabStripFragment
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.forms.ui.FormListFragment
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.fragment.JobTabStripFragment
import com.selsano.client.fragment.KnowledgeCenterFragment
import com.selsano.client.fragment.TimesheetListFragment
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.landing.fragment.LandingFragment
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.viewmodel.BookingViewModel
import com.selsano.client.model.viewmodel.LandingPageViewModel
import com.selsano.client.myclients.MyClientsListFragment
import com.selsano.client.schedule.CaregiverCalendarFragment
import com.selsano.client.ui.careplan.CareplanActivity
import com.selsano.client.ui.main.availability.AvailabilityFragment
import com.selsano.client.ui.settings.SettingsFragment
import com.selsano.client.ui.settings.TroubleshootingFragment
import com.selsano.client.ui.settings.WebViewFragment
import com.selsano.client.ui.settings.contact_us.ContactUsFragment
import com.selsano.client.ui.settings.notifications.NotificationSettingsFragment
import com.selsano.client.util.AnnouncementUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList

class CaregiverMainActivity : LockableActivity(), NavigationView.OnNavigationItemSelectedListener,
    AnnouncementUtils.CaregiverBroadcastListener {
    /**
     * Preferences key under which checkNPS stores the time of the last rating prompt, as epoch
     * milliseconds held in a Float.
     */
    private val PROPERTY_LAST_NPS = "nps"
    /**
     * Thirty days in seconds, 2,592,000; checkNPS multiplies it by 1000 to compare it with
     * millisecond timestamps.
     */
    private val SEC_IN_MONTH = 30f * 24f * 60f * 60f // 30 days

    // activity request codes
    private val KNOWLEDGE_INTENT = 10000
    /**
     * onActivityResult clears isLocked when a result arrives with either this code or
     * NPS_RATING_INTENT.
     */
    private val FULL_SCREEN_IMAGE_INTENT = 10001
    private val NPS_RATING_INTENT = 10005

    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null
    private var toolbar: Toolbar? = null
    /**
     * Null until DownloadAvatarFromS3Task delivers a decoded bitmap; onCreateOptionsMenu reads it
     * each time the menu is rebuilt.
     */
    private var avatar: Bitmap? = null
    private var navigationView: NavigationView? = null
    /**
     * Constructed with this activity in mainSetup; getAnnouncements is called on every unlock.
     */
    private var announcementUtils: AnnouncementUtils? = null
    /**
     * Initialized as a property so the registration happens before the activity starts, as the
     * Activity Result API requires; the granted flag goes straight to onLocationPermissionResult.
     */
    private val sendLocationUpdateLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onLocationPermissionResult)
    /**
     * Position in fragments of the fragment currently shown; showFragmentByIndex writes it, and
     * onBackPressed and onRestart read it.
     */
    private var selectedFragmentIndex = 0

    // region view models
    private lateinit var landingPageViewModel: LandingPageViewModel
    /**
     * Read by broadcastsReceived to learn whether a booking has been checked in but not yet
     * checked out.
     */
    private lateinit var bookingViewModel: BookingViewModel

    // endregion

    // region broadcast items
    private var showingBroadcast = false
    /**
     * FIFO queue of dialogs waiting to be shown; it is created in mainSetup, which onCreate calls
     * first.
     */
    private lateinit var broadcastDialogs: LinkedList<AnnouncementDialog>
    // endregion

    enum class FragmentIndex(val index: Int) {
        // Each index must equal the position of its fragment in the list built by setupFragments,
        // and each constant's name is used as that fragment's tag, so reordering or inserting
        // constants needs the same change there.
        LANDING(0),
        CHAT(1),
        JOBS(2),
        SCHEDULE(3),
        AVAILABILITY(4),
        MY_CLIENTS(5),
        TIMESHEETS(6),
        KNOWLEDGE_CENTER(7),
        FORMS(8),
        SETTINGS(9),
        BOOKING(10),
        SETTINGS_NOTIFICATIONS(11),
        SETTINGS_CONTACT(12),
        SETTINGS_TROUBLESHOOTING(13),
        SETTINGS_TERMS(14),
        SETTINGS_LICENSES(15),
        SETTINGS_PRIVACY(16)
    }

    companion object {
        /**
         * Request code for the requestPermissions call in sendLocationUpdate, matched in
         * onRequestPermissionsResult.
         */
        const val LOCATION_PERMISSION_CODE = 10000
        /**
         * Also used by DownloadAvatarFromS3Task, which as a nested class can reach the companion's
         * private members.
         */
        private val TAG = CaregiverMainActivity::class.java.simpleName
    }

    /**
     * Built by setupFragments in FragmentIndex order; showFragmentByIndex shows one entry and
     * hides the rest.
     */
    private lateinit var fragments: MutableList<Fragment>

    /**
     * mainSetup runs first to create the broadcast queue and register the unlock callback,
     * fragments are added before the drawer is wired, and isLocked is set last. A non-null
     * savedInstanceState means the fragment manager has already restored the fragments, so
     * setupFragments reuses them instead of adding them again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_caregiver)
        toolbar = findViewById(R.id.nav_host_toolbar)
        setSupportActionBar(toolbar)
        mainSetup()
        initializeViewModels()
        fetchAndPopulateAvatar()
        setupFragments(savedInstanceState != null)
        setupNavigationDrawer()
        SelsanoApplication.getInstance().isLocked = true
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    /**
     * Results for KNOWLEDGE_INTENT pass through without touching isLocked; handleIntent already
     * cleared it before starting the search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FULL_SCREEN_IMAGE_INTENT || requestCode == NPS_RATING_INTENT) {
            // return app to unlocked state when returning from intents that should be locked
            SelsanoApplication.getInstance().isLocked = false
        }
    }

    /**
     * setIntent replaces the stored intent so that a later handlePush, run from the unlock
     * callback, reads the new extras; search actions are routed at once.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_action_bar, menu)
        // Setup avatar icon
        val avatarMenuItem = menu?.findItem(R.id.action_avatar)
        val avatarMenuItemView = avatarMenuItem?.actionView
        // An item with a custom action view does not raise onOptionsItemSelected by itself, so the
        // click is forwarded here by hand.
        avatarMenuItemView?.setOnClickListener { onOptionsItemSelected(avatarMenuItem!!) }
        // set user avatar
        avatar?.apply {
            val bitmapDrawable = BitmapDrawable(resources, this)
            val avatarImage = avatarMenuItemView?.findViewById<ImageView>(R.id.landing_action_bar_avatar)
            avatarImage?.setImageDrawable(bitmapDrawable)
        }
        return true
    }

    /**
     * Only receives the answer to the older requestPermissions call in sendLocationUpdate; the
     * outcome is only logged, so a grant here does not resend the location until the next
     * checkLocation.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            LOCATION_PERMISSION_CODE -> {
                // An empty result array, which Android returns when the request is interrupted, is
                // treated as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Location permission granted")
                } else {
                    Log.e(TAG, "Location permission denied by user")
                }
                return
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_avatar -> {
                // The whole back stack is popped first so no pushed back-stack screen remains
                // above the chat fragment.
                this.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                showFragmentByIndex(FragmentIndex.CHAT.index, true)
                populateToolbarText("Chat")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each drawer item maps to a fragment position; an unknown id gives -1, which
     * showFragmentByIndex ignores, though the toolbar text is still cleared and the drawer still
     * closes.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        var title = ""
        val fragmentIndex = when (menuItem.itemId) {

            R.id.nav_availability -> {
                title = getString(R.string.availability)
                FragmentIndex.AVAILABILITY.index
            }
            R.id.nav_careplan -> {
                title = getString(R.string.my_clients)
                FragmentIndex.MY_CLIENTS.index
            }
            R.id.nav_chat -> {
                title = getString(R.string.chat)
                FragmentIndex.CHAT.index
            }
            R.id.nav_forms -> {
                title = getString(R.string.forms)
                FragmentIndex.FORMS.index
            }
            // Home leaves the title empty; populateToolbarText("") blanks the toolbar, and
            // showFragmentByIndex then writes the greeting because it sets the landing title
            // itself.
            R.id.nav_home -> {
                FragmentIndex.LANDING.index
            }
            R.id.nav_jobs -> {
                title = getString(R.string.jobs)
                FragmentIndex.JOBS.index
            }
            R.id.nav_knowledgeCenter -> {
                title = getString(R.string.knowledge_center)
                FragmentIndex.KNOWLEDGE_CENTER.index
            }
            R.id.nav_schedule -> {
                title = getString(R.string.schedule)
                FragmentIndex.SCHEDULE.index
            }
            R.id.nav_settings -> {
                title = getString(R.string.settings)
                FragmentIndex.SETTINGS.index
            }
            R.id.nav_timesheets -> {
                title = getString(R.string.timesheets)
                FragmentIndex.TIMESHEETS.index
            }
            else -> -1
        }
        populateToolbarText(title)
        showFragmentByIndex(fragmentIndex, false)
        drawerLayout?.closeDrawers()
        return true
    }

    /**
     * Checks run in this order: an open drawer is closed; Availability uses default back; Settings
     * with back-stack entries pops one and restores its title; any other non-landing fragment
     * switches to Landing with a fade; Landing uses default back. Example: Settings with zero
     * back-stack entries fails the third test and returns to Landing.
     */
    override fun onBackPressed() {
        val preventBackNavigation = selectedFragmentIndex == FragmentIndex.LANDING.index
        val preventBackSettings = selectedFragmentIndex == FragmentIndex.SETTINGS.index
        val preventBackAvailability = selectedFragmentIndex == FragmentIndex.AVAILABILITY.index
        // if the drawer layout is opened, close it
        if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        } else if (preventBackAvailability) {
            super.onBackPressed()
        } else if (preventBackSettings && supportFragmentManager.backStackEntryCount > 0) {
            populateToolbarText("Settings")
            supportFragmentManager.popBackStack()
        } else if (!preventBackNavigation) {
            showFragmentByIndex(FragmentIndex.LANDING.index, true)
        }
        // otherwise, let up press behavior occur
        else {
            super.onBackPressed()
        }
    }

    /**
     * Must run before anything reads broadcastDialogs or announcementUtils.
     */
    private fun mainSetup() {
        broadcastDialogs = LinkedList()
        announcementUtils = AnnouncementUtils(this)
        registerLockableCallbacks(object : LockableCallbacks {
            // On every unlock these four steps run in this order. handlePush removes the extra it
            // consumed, and checkNPS limits itself by a stored timestamp, so repeated unlocks do
            // not reopen the same screen or prompt again within thirty days.
            override fun OnUnlockCallback() {
                handlePush()
                checkNPS()
                checkLocation()
                announcementUtils?.getAnnouncements()
            }
        })
    }

    private fun setupNavigationDrawer() {
        drawerLayout = findViewById(R.id.nav_host_drawer_layout)
        // This toggle is bound to the toolbar and supplies the drawer icon.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ).also {
            drawerLayout?.addDrawerListener(it)
            // syncState makes the icon match the drawer's current open or closed state.
            it.syncState()
        }

        navigationView = findViewById<NavigationView>(R.id.nav_host_drawer).also {
            it?.setNavigationItemSelectedListener(this)
        }

        // A second toggle without a toolbar serves only as a drawer listener: any drawer movement
        // clears the whole back stack, so screens pushed over the visible fragment are gone by the
        // time a drawer item is chosen.
        drawerLayout?.addDrawerListener(object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // pop backstack if the drawer is opened
                if (this@CaregiverMainActivity.supportFragmentManager.backStackEntryCount > 0) {
                    this@CaregiverMainActivity.supportFragmentManager.popBackStackImmediate(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
            }
        })
        // Header text is filled once here; the header avatar is set later by the download task.
        populateNavDrawerHeader(navigationView)
    }

    private fun initializeViewModels() {
        // ViewModelProvider(this) scopes both models to this activity, so any fragment that asks
        // the activity's provider for the same class receives these instances.
        landingPageViewModel = ViewModelProvider(this).get(LandingPageViewModel::class.java)
        bookingViewModel = ViewModelProvider(this).get(BookingViewModel::class.java).apply {
            setOfflineMode(true)
        }
        populateToolbarText("")

        // Each emitted landing page content value rewrites the toolbar text with the greeting.
        landingPageViewModel.landingPageContent.observe(this) {
            populateLandingPageTitle()
        }
    }

    private fun populateLandingPageTitle() {
        // firstName comes from the shared user configuration and fills the format argument of
        // caregiver_greeting.
        val firstName = ServiceConsolidator.userConfiguration?.firstName
        populateToolbarText(getString(R.string.caregiver_greeting, firstName))
    }

    /**
     * For each FragmentIndex, a fragment restored under that constant's name is reused, or else a
     * new one is made. When recreating, the restored fragments are already in the container, so
     * they are only hidden; on a fresh start each is added with its tag and hidden in the same
     * transaction. Landing is then shown.
     */
    private fun setupFragments(recreatingFragments: Boolean) {
        fragments = ArrayList()
        supportFragmentManager.also {
            fragments.add(it.findFragmentByTag(FragmentIndex.LANDING.name) ?: LandingFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.CHAT.name) ?: ChatTabStripFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.JOBS.name) ?: JobTabStripFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.SCHEDULE.name) ?: CaregiverCalendarFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.AVAILABILITY.name) ?: AvailabilityFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.MY_CLIENTS.name) ?: MyClientsListFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.TIMESHEETS.name) ?: TimesheetListFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.KNOWLEDGE_CENTER.name) ?: KnowledgeCenterFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.FORMS.name) ?: FormListFragment.newInstance(FormListMode.DEFAULT))
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS.name) ?: SettingsFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.BOOKING.name) ?: BookingFragment.newInstance(true))
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS_NOTIFICATIONS.name)
                ?: NotificationSettingsFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS_CONTACT.name) ?: ContactUsFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS_TROUBLESHOOTING.name)
                ?: TroubleshootingFragment())
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS_TERMS.name)
                ?: WebViewFragment.newInstance(resources.getString(R.string.terms_webview_url)))
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS_LICENSES.name)
                ?: WebViewFragment.newInstance(resources.getString(R.string.licenses_webview_url)))
            fragments.add(it.findFragmentByTag(FragmentIndex.SETTINGS_PRIVACY.name)
                ?: WebViewFragment.newInstance(resources.getString(R.string.privacy_webview_url)))
        }.beginTransaction().also {
            fragments.forEachIndexed { index, fragment ->
                if (!recreatingFragments) {
                    // values()[index] turns the list position back into the constant whose name
                    // becomes the tag found after recreation; position 9 gets the tag SETTINGS.
                    it.add(R.id.nav_host_fragment_container, fragment, FragmentIndex.values()[index].name)
                }
                it.hide(fragment)
            }
        }.commit()
        showFragmentByIndex(FragmentIndex.LANDING.index, false)
    }

    private fun fetchAndPopulateAvatar() {
        // Without an avatar URL no download starts and avatar stays null.
        val avatarUrl = ServiceConsolidator.caregiverConfiguration?.avatarUrl ?: return
        // The key becomes the single parameter read as params[0] in doInBackground.
        DownloadAvatarFromS3Task(this).execute(avatarUrl)
    }

    private fun populateToolbarText(text: String?) {
        // Only a null argument falls back to the organization brand name; an empty string is shown
        // as it is.
        val title = text ?: OrganizationHelpers.generateOrganizationBrandName()
        UIInteractor().populateToolbarText(this, toolbar, title)
    }

    private fun populateNavDrawerHeader(navigationView: NavigationView?) {
        // Index 0 is the drawer's first header view; both helpers accept a null header and then do
        // nothing.
        val navigationViewHeader = navigationView?.getHeaderView(0)
        populateNavHeaderName(navigationViewHeader)
        populateNavHeaderNum(navigationViewHeader)
    }

    private fun populateNavHeaderName(headerView: View?) {
        val navHeaderName = headerView?.findViewById<TextView>(R.id.nav_drawer_header_caregiver_name)
        val userConfig = ServiceConsolidator.userConfiguration
        // A null full name leaves the header text untouched; a blank one, such as three spaces, is
        // replaced by the first and last name joined with a space.
        val userName = userConfig?.fullName ?: return
        if (userName.trim().isEmpty()) {
            navHeaderName?.text = userConfig.firstName + " " + userConfig.lastName
        } else {
            navHeaderName?.text = userName
        }
    }

    private fun populateNavHeaderNum(headerView: View?) {
        val navHeaderNum = headerView?.findViewById<TextView>(R.id.nav_drawer_header_caregiver_id)
        navHeaderNum?.text = "Caregiver # " + ServiceConsolidator.caregiverConfiguration?.caregiverNumber
    }

    /**
     * Index -1 means no matching drawer item and changes nothing. Otherwise one transaction shows
     * the fragment at index and hides only those currently visible, with the optional fade applied
     * to both. commit schedules the transaction rather than running it, and selectedFragmentIndex
     * is updated right away. Example: index 3 shows the schedule fragment and hides Landing if it
     * was visible.
     */
    fun showFragmentByIndex(index: Int, showAnimation: Boolean) {
        if (index == -1) return
        supportFragmentManager.beginTransaction().also {
            if (showAnimation) it.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            fragments.forEachIndexed { i, fragment ->
                if (index == i) it.show(fragment)
                else if (fragment.isVisible) it.hide(fragment)
            }
        }.commit()

        selectedFragmentIndex = index

        if (index == FragmentIndex.LANDING.index) {
            populateLandingPageTitle()
        }
    }

    /**
     * Downloads the avatar off the main thread and hands the bitmap back to the activity. Bucket
     * and credentials are read from ServiceConsolidator.awsConfiguration when the task is
     * constructed, so they reflect the configuration at that moment.
     */
    private class DownloadAvatarFromS3Task(activity: Activity) : AsyncTask<String?, Void?, Bitmap?>() {
        private val awsConfiguration = ServiceConsolidator.awsConfiguration
        private val accessKey = awsConfiguration?.accessKeyId
        private val secretAccessKey = awsConfiguration?.secretAccessKey
        private val bucketName = awsConfiguration?.bucket
        val s3Client = AmazonS3Client(BasicAWSCredentials(accessKey, secretAccessKey))

        // careful with this
        private var activityReference: WeakReference<Activity> = WeakReference(activity)

        override fun doInBackground(vararg params: String?): Bitmap? {
            return try {
                // use closes the object stream even if reading fails; decodeByteArray returns null
                // for bytes it cannot decode, which then leaves onPostExecute doing nothing, just
                // as a failed download does.
                val imageBytes = s3Client.getObject(bucketName, params[0]).objectContent.use { IOUtils.toByteArray(it) }
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            } catch (e: Exception) {
                // Any failure, such as a missing key or a network error, is logged, reported to
                // Crashlytics and mapped to null.
                Log.e(TAG, "Failed to download avatar from S3")
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }

        override fun onPostExecute(imageBitmap: Bitmap?) {
            // Runs on the main thread; the activity is held weakly so a running download does not
            // keep it alive, and the result is dropped if the activity has been collected or is
            // finishing.
            val caregiverMainActivity = activityReference.get() as CaregiverMainActivity? ?: return
            if (!caregiverMainActivity.isFinishing) {
                imageBitmap?.let {
                    caregiverMainActivity.avatar = it
                    // invalidateOptionsMenu makes onCreateOptionsMenu run again, and this time it
                    // finds avatar set and applies it to the toolbar icon.
                    caregiverMainActivity.invalidateOptionsMenu()
                    val navView = caregiverMainActivity.navigationView
                    val navViewHeader = navView?.getHeaderView(0)
                    val navDrawerHeaderAvatar = navViewHeader?.findViewById<CircleImageView>(R.id.nav_drawer_header_avatar)
                    navDrawerHeaderAvatar?.setImageBitmap(caregiverMainActivity.avatar)
                }
            }
        }
    }

    // open the screen that a push notification points to
    private fun handlePush() {
        // Only the first matching extra is handled per call, in the order jobId, bookingId,
        // clientId, paystubId, kcArticleId, offerJobId, rid. The handled key is removed from the
        // activity's intent so the next unlock does not open the same screen again; keys further
        // down the order remain and are handled on a later call. Inside each branch the local
        // intent shadows the activity's, so this.intent is used to read and remove extras.
        if (intent.hasExtra("jobId")) {
            val intent = Intent(this, JobActivity::class.java)
            intent.putExtra("jobId", this.intent.getStringExtra("jobId"))
            this.intent.removeExtra("jobId")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (this.intent.hasExtra("bookingId")) {
            val intent = Intent(this, ViewSingleBookingActivity::class.java)
            intent.putExtra("bookingId", this.intent.getStringExtra("bookingId"))
            // showTask defaults to false when the push carried none, and date is copied only when
            // present.
            intent.putExtra("showTask", this.intent.getBooleanExtra("showTask", false))
            if (this.intent.hasExtra("date")) intent.putExtra("date", this.intent.getStringExtra("date"))
            this.intent.removeExtra("bookingId")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (intent.hasExtra("clientId")) {
            val intent = Intent(this, CareplanActivity::class.java)
            intent.putExtra("clientId", this.intent.getStringExtra("clientId"))
            this.intent.removeExtra("clientId")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (this.intent.hasExtra("paystubId")) {
            val intent = Intent(this, TimesheetActivity::class.java)
            intent.putExtra("paystubId", this.intent.getStringExtra("paystubId"))
            this.intent.removeExtra("paystubId")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (this.intent.hasExtra("kcArticleId")) {
            val intent = Intent(this, KnowledgeCenterArticleActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("articleId", this.intent.getStringExtra("kcArticleId"))
            this.intent.removeExtra("kcArticleId")
            startActivity(intent)
        } else if (intent.hasExtra("offerJobId")) {
            // For a job offer only the link is forwarded; the offer id itself is just removed.
            val intent = Intent(this, JobOfferWebviewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("link", this.intent.getStringExtra("link"))
            this.intent.removeExtra("link")
            this.intent.removeExtra("offerJobId")
            startActivity(intent)
        } else if (intent.hasExtra("rid")) {
            val intent = Intent(this, ChatMessagesActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("rid", this.intent.getStringExtra("rid"))
            intent.putExtra("title", this.intent.getStringExtra("title"))
            this.intent.removeExtra("rid")
            this.intent.removeExtra("title")
            startActivity(intent)
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Only search actions are handled; every extra of the incoming intent is copied so the
        // search data reaches the article list screen.
        if (Intent.ACTION_SEARCH == intent?.action) {
            val searchIntent = Intent(this, KnowledgeCenterArticleListActivity::class.java)
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            searchIntent.putExtras(intent)
            searchIntent.action = Intent.ACTION_SEARCH
            try {
                SelsanoApplication.getInstance().isLocked = false
                startActivityForResult(searchIntent, KNOWLEDGE_INTENT)
            } catch (e: Exception) {
                // A failed launch is recorded in Crashlytics instead of ending the activity.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun checkNPS() {
        val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // 0 is the default for a missing key and marks the first run.
        val lastNPS = prefs.getFloat(PROPERTY_LAST_NPS, 0f)
        val today = System.currentTimeMillis().toFloat()
        if (lastNPS != 0f) {
            // if NPS was shown before
            if (today < lastNPS + SEC_IN_MONTH * 1000) {
                return
            }
            // The new timestamp is stored before the rating screen opens, so the thirty-day wait
            // restarts even if that screen is closed without an answer.
            editor.putFloat(PROPERTY_LAST_NPS, today)
            editor.apply()
            val title = getString(R.string.nps_title)
            val message = getString(R.string.nps_message_caregiver)
            showNPSActivity(title, message)
        } else {
            // if this is a fresh install that is just opening the NPS first time
            editor.putFloat(PROPERTY_LAST_NPS, today)
            // The first run only records the time, so the first prompt comes thirty days after it.
            editor.commit()
        }
    }

    private fun showNPSActivity(title: String, message: String) {
        val npsIntent = Intent(this, RatingActivity::class.java)
        npsIntent.putExtra("title", title)
        npsIntent.putExtra("message", message)
        // The result returns under NPS_RATING_INTENT, which onActivityResult uses to clear
        // isLocked.
        startActivityForResult(npsIntent, NPS_RATING_INTENT)
    }

    private fun checkLocation() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        // A granted permission skips the request and goes straight to the upload; otherwise the
        // launcher asks, and its callback decides.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionResult(true)
        } else {
            sendLocationUpdateLauncher.launch(permission)
        }
    }

    private fun onLocationPermissionResult(isGranted: Boolean) {
        // isLocked is cleared whether the permission was granted or denied.
        SelsanoApplication.getInstance().isLocked = false
        if (isGranted) {
            sendLocationUpdate()
        } else {
            Log.e(TAG, "Fine location permission denied for caregiver last location update")
        }
    }

    private fun sendLocationUpdate() {
        try {
            // The permission is checked again here; if it is missing, the older requestPermissions
            // path asks, and its answer only reaches onRequestPermissionsResult. A
            // SecurityException from the check is logged and the upload still proceeds.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissionsLocation = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermissions(permissionsLocation, LOCATION_PERMISSION_CODE)
                return
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Error checking fine location permission")
        }

        Log.i(TAG, "Sending location update to backend")

        // The callback receives an error or a location; an error stops here, and a null location
        // is handled in updateLocation.
        LocationInteractor().getCurrentLocation { location, error ->
            if (error != null) {
                Log.e(TAG, "Error getting location for last caregiver location update: " + error.logMessage)
                return@getCurrentLocation
            }
            updateLocation(location)
        }
    }

    private fun updateLocation(location: Location?) {
        if (location == null) {
            Log.e(TAG, "Location for last known caregiver location update is null")
            return
        }
        // Coordinates are sent longitude first, then latitude: latitude 45.5 and longitude -73.6
        // go out as [-73.6, 45.5].
        val coordinateBody = CoordinateBody(listOf(location.longitude, location.latitude))
        // If networkService is null, no request is made and nothing is logged.
        val networkService = ServiceConsolidator.networkService
        val locationApi = networkService?.create(LocationApi::class.java)
        networkService?.makeNetworkRequest(
            locationApi?.updateCaregiverLastKnownLocationAsync(coordinateBody)
        ) { _, networkError ->
            if (networkError != null) {
                Log.e(TAG, "Error updating last known caregiver location: $networkError")
                return@makeNetworkRequest
            }
            Log.i(TAG, "Successfully updated last known caregiver location")
        }
    }

    /**
     * A batch is taken only when no dialog is showing and the queue is empty; otherwise it is
     * ignored. While a booking has a check-in but no check-out, only urgent broadcasts are queued.
     * Example: three broadcasts, one urgent, during a checked-in visit queue one dialog, which is
     * popped and shown at once, leaving the queue empty.
     */
    override fun broadcastsReceived(broadcasts: List<Broadcast>) {
        if (!showingBroadcast) {
            // Don't show broadcasts when there is a checked in session, only for urgent ones
            if (broadcastDialogs.size == 0) {
                val currentBooking = bookingViewModel.booking.value
                val urgentOnly = currentBooking?.checkIn != null && currentBooking.checkOut == null
                runOnUiThread {
                    for (b in broadcasts) {
                        if (b == null) continue
                        if (urgentOnly && !b.urgent) continue
                        broadcastDialogs.add(AnnouncementDialog(this, b))
                    }
                    if (broadcastDialogs.size > 0) {
                        // immediately show the broadcast modal
                        showBroadcast(broadcastDialogs.pop())
                    }
                }
            }
        }
    }

    /**
     * showingBroadcast stays true while a dialog is open; its dismiss listener clears the flag and
     * pops the next queued dialog, so queued dialogs appear one after another in arrival order.
     */
    private fun showBroadcast(dialog: AnnouncementDialog) {
        runOnUiThread {
            showingBroadcast = true
            dialog.setOnDismissListener {
                showingBroadcast = false
                if (broadcastDialogs.size > 0) {
                    val dialog = broadcastDialogs.pop() ?: return@setOnDismissListener
                    showBroadcast(dialog)
                }
            }
            dialog.show()
        }
    }

    override fun onRestart() {
        // selectedFragmentIndex is used as a menu position, and the drawer item there is marked
        // checked before the normal restart work runs.
        navigationView?.menu?.getItem(selectedFragmentIndex)?.let {
            navigationView?.setCheckedItem(it)
        }
        super.onRestart()
    }
}
