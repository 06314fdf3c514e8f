/*
 * Drives the app's landing screen: a notification pager, a job offer pager, a booking list and a
 * "next booking" tab. All of it is fed by LiveData from two activity-scoped view models. When the
 * view is created, the fragment builds the adapters and click and touch handlers, then registers
 * observers. Each resume, and each time the fragment is un-hidden, calls refresh, which asks the
 * view models and ServiceConsolidator gateways to fetch data. The results come back through the
 * observers, which switch section visibility and submit lists. Navigation buttons hide this
 * fragment and show a sibling fragment found by tag, in a transaction added to the back stack.
 */
package com.selsano.client.landing.fragment

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.MarginPageTransformer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentLandingBinding
import com.selsano.client.landing.adapter.BookingCardAdapter
import com.selsano.client.landing.adapter.JobCardPagerAdapter
import com.selsano.client.landing.adapter.NotificationPagerAdapter
import com.selsano.client.landing.misc.OnSwipeListener
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.landing.ClientConfiguration
import com.selsano.client.model.network.responses.landing.JobOfferSection
import com.selsano.client.model.network.responses.landing.LandingPageContent
import com.selsano.client.model.network.responses.landing.NotificationSection
import com.selsano.client.model.viewmodel.BookingViewModel
import com.selsano.client.model.viewmodel.LandingPageViewModel
import com.selsano.client.selfschedule.SelfScheduleActivity
import com.selsano.client.util.Utils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class LandingFragment : BaseFragment<FragmentLandingBinding>() {
    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLandingBinding
        get() = FragmentLandingBinding::inflate

    /**
     * Nullable adapters are created in the setUp methods during onViewCreated. The populate
     * methods call them with safe calls, so a list submitted while an adapter is null is silently
     * dropped.
     */
    private var bookingCardAdapter: BookingCardAdapter? = null
    private var jobCardPagerAdapter: JobCardPagerAdapter? = null
    private var notificationPagerAdapter: NotificationPagerAdapter? = null

    /**
     * Scoped to the host activity, so these instances and their LiveData are shared with other
     * fragments of that activity.
     */
    private val landingPageViewModel: LandingPageViewModel by activityViewModels()
    private val bookingViewModel: BookingViewModel by activityViewModels()

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    /**
     * Adapters are attached before the observers are registered, so the first LiveData emissions
     * reach non-null adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSwipeRefreshLayout()
        setUpNotificationPager()
        setUpJobPager()
        setUpBookingList()
        setUpSeeAllButton()
        setUpCreateBookingButton()
        setUpCalendarButton()
        setUpCurrentBookingTab()
        setContentObservers()
        setUIStateObserver()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Hide and show transactions do not move the fragment through onResume, so this handler is the
     * refresh point when another fragment hands the screen back.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) { return }
        refresh()
    }

    //region Populate content
    private fun refresh(bypassThreshold: Boolean = false) {
        // bypassThreshold only goes to the remote booking fetch. A pull-to-refresh passes true,
        // while resume and un-hide use false. The landing bookings are reloaded only in that
        // fetch's callback, so if the gateway is null the booking list is not re-requested.
        landingPageViewModel.fetchLandingPageContent()
        ServiceConsolidator.onlineBookingGateway?.fetchRemoteBookings(bypassThreshold) {
            landingPageViewModel.fetchBookingsForLanding()
        }
        ServiceConsolidator.onlineSignatureGateway?.fetchRemoteSignatures {}
        landingPageViewModel.fetchTasksRemotely()
    }

    private fun setContentObservers() {
        // Runs on every content emission, and the dots are disabled again each time so that tabs
        // rebuilt by the mediator stay non-clickable.
        landingPageViewModel.landingPageContent.observe(viewLifecycleOwner) {
            populateLandingPage(it)
            binding.landingNotificationPagerDots.disableDotClicks()
        }
        // Every new booking list also triggers a fetch of the current booking, so the next-booking
        // tab follows the list.
        landingPageViewModel.landingPageBookings.observe(viewLifecycleOwner) {
            populateBookings(it)
            bookingViewModel.fetchBooking()
        }
        bookingViewModel.booking.observe(viewLifecycleOwner) {
            populateCurrentBookingTab(it)
        }
    }

    private fun setUIStateObserver() {
        landingPageViewModel.uiState.observe(viewLifecycleOwner) {
            // The spinner that a swipe gesture starts is cleared only through this state, not by
            // refresh itself.
            binding.landingSwipeRefreshLayout.isRefreshing = it.shouldDisplayLoadingSpinner
        }
    }

    /**
     * A null content object passes null down to each section, which hides notifications, the job
     * section and the create-booking button.
     */
    private fun populateLandingPage(data: LandingPageContent?) {
        val notificationData = data?.notificationSection
        val jobData = data?.jobOfferSection
        val selfScheduleData = data?.clientConfigurations
        populateNotifications(notificationData)
        populateJobOffers(jobData)
        populateSelfScheduleButton(selfScheduleData)
    }

    private fun populateNotifications(data: NotificationSection?) {
        val notifications = data?.notifications
        if (notifications.isNullOrEmpty()) {
            hideNotificationSection()
            return
        }
        binding.landingNotificationPagerLayout.visibility = View.VISIBLE
        // With one notification there is only one page, so the dots are hidden. Two or more show
        // them.
        binding.landingNotificationPagerDots.visibility = if (notifications.size > 1) View.VISIBLE else View.GONE
        notificationPagerAdapter?.submitList(notifications)
    }

    private fun hideNotificationSection() {
        binding.landingNotificationPagerLayout.visibility = View.GONE
    }

    private fun populateJobOffers(data: JobOfferSection?) {
        val jobs = data?.jobOffers
        // Three cases: a null section or null list hides the whole job layout; an empty list shows
        // the layout with the empty view; a list such as two offers shows the pager with those
        // offers.
        when {
            data == null || jobs == null -> showNoJobSection()
            jobs.isEmpty() -> showEmptyJobSection()
            else -> showJobSectionAndPopulate(data)
        }
    }

    private fun showNoJobSection() {
        binding.landingJobPagerLayout.visibility = View.GONE
    }

    private fun showEmptyJobSection() {
        binding.landingJobPagerLayout.visibility = View.VISIBLE
        binding.landingJobPagerEmptyView.visibility = View.VISIBLE
        binding.landingJobPager.visibility = View.GONE
    }

    private fun showJobSectionAndPopulate(data: JobOfferSection) {
        binding.landingJobPagerLayout.visibility = View.VISIBLE
        binding.landingJobPagerEmptyView.visibility = View.GONE
        binding.landingJobPager.visibility = View.VISIBLE
        jobCardPagerAdapter?.submitList(data.jobOffers)
    }

    /**
     * Any non-null list shows the button, even an empty one. Only a null list hides it.
     */
    private fun populateSelfScheduleButton(clientConfigurations: List<ClientConfiguration>?) {
        if (clientConfigurations != null) {
            binding.landingCreateBookingButton.visibility = View.VISIBLE
        } else {
            binding.landingCreateBookingButton.visibility = View.GONE
        }
    }

    private fun populateBookings(bookings: List<Booking>?) {
        if (bookings.isNullOrEmpty()) {
            showEmptyBookingSection()
            return
        }
        binding.landingBookingListEmptyView.visibility = View.GONE
        binding.landingBookingList.visibility = View.VISIBLE
        bookingCardAdapter?.submitList(bookings)
    }

    private fun showEmptyBookingSection() {
        binding.landingBookingList.visibility = View.GONE
        binding.landingBookingListEmptyView.visibility = View.VISIBLE
    }

    private fun populateCurrentBookingTab(currentBooking: Booking?) {
        // For a null booking the tab and divider are hidden, and the method returns before any
        // formatting.
        binding.landingNextBookingTabDivider.visibility = if (currentBooking == null) View.GONE else View.VISIBLE
        binding.landingNextBookingTab.visibility = if (currentBooking == null) View.GONE else View.VISIBLE
        if (currentBooking == null) {
            return
        }
        // With the US locale, a start at 14:30 formats as "2:30 PM". styleTimeString then turns
        // that into "2:30 pm".
        val format = SimpleDateFormat("h:mm a", Locale.US)
        binding.landingNextBookingName.text = "${currentBooking?.cfn} ${currentBooking?.cln}"
        binding.landingNextBookingTime.text = styleTimeString(format.format(currentBooking.bookingTimes.startDate))
    }

    private fun styleTimeString(text: String): String {
        // Strips periods and lower-cases the AM/PM marker.
        return text.replace(".", "")
            .replace("AM", "am")
            .replace("PM", "pm")
    }
    //endregion

    //region Set up UI
    private fun setUpSwipeRefreshLayout() {
        // A user-initiated refresh bypasses the booking fetch threshold.
        binding.landingSwipeRefreshLayout.setOnRefreshListener { refresh(true) }
    }

    private fun setUpNotificationPager() {
        notificationPagerAdapter = NotificationPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        val pager = binding.landingNotificationPager
        pager.adapter = notificationPagerAdapter
        // Adds a 100-pixel gap between notification pages.
        pager.setPageTransformer(MarginPageTransformer(100))
        // The tab configuration callback is empty, so tabs carry no text and serve only as page
        // dots.
        TabLayoutMediator(binding.landingNotificationPagerDots, pager) { _, _ -> }.attach()
    }

    /**
     * Removing the listeners and disabling the tab views keeps a tap on a dot from changing the
     * page. A null TabLayout makes this a no-op.
     */
    private fun TabLayout?.disableDotClicks() {
        this?.clearOnTabSelectedListeners()
        this?.touchables?.forEach {
            it.isEnabled = false
        }
    }

    private fun setUpJobPager() {
        jobCardPagerAdapter = JobCardPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        val pager = binding.landingJobPager
        pager.adapter = jobCardPagerAdapter
        // The 15dp gap is converted to pixels for the device's density.
        pager.setPageTransformer(
            MarginPageTransformer(Utils.convertDpToPixel(context, 15f).toInt())
        )
        // Keeps up to two pages on each side of the current one created.
        pager.offscreenPageLimit = 2
    }

    private fun setUpSeeAllButton() {
        binding.landingJobsSeeAllButton.setOnClickListener {
            val fragmentManager = requireActivity().supportFragmentManager
            // If no fragment is tagged "JOBS", the click does nothing. Adding to the back stack
            // lets Back undo the hide and show.
            val jobsFragment = fragmentManager.findFragmentByTag("JOBS") ?: return@setOnClickListener
            fragmentManager.beginTransaction().run {
                addToBackStack(null)
                hide(this@LandingFragment)
                show(jobsFragment)
                commit()
            }
        }
    }

    private fun setUpCreateBookingButton() {
        binding.landingCreateBookingButton.setOnClickListener {
            val configs = landingPageViewModel.landingPageContent.value?.clientConfigurations
            val intent = Intent(context, SelfScheduleActivity::class.java)
            if (configs == null) {
                // Without loaded configurations the activity is not started, and only a toast is
                // shown.
                Toast.makeText(context, "Self-scheduling data missing.  Please check your network connection and try again.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The configuration list is passed under the extra key "config". The list object must
            // be Serializable at runtime for this cast to succeed.
            intent.putExtra("config", configs as Serializable)
            startActivity(intent)
            // The new activity slides up from the bottom while the landing screen stays still.
            requireActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.do_nothing)
        }

    }

    private fun setUpCalendarButton() {
        binding.landingCalendarButton.setOnClickListener {
            val fragmentManager = requireActivity().supportFragmentManager
            // Same pattern as the jobs button, using the "SCHEDULE" tag.
            val calendarFragment = fragmentManager.findFragmentByTag("SCHEDULE") ?: return@setOnClickListener
            fragmentManager.beginTransaction().run {
                addToBackStack(null)
                hide(this@LandingFragment)
                show(calendarFragment)
                commit()
            }
        }
    }

    private fun setUpBookingList() {
        bookingCardAdapter = BookingCardAdapter(offlineMode = true)
        binding.landingBookingList.layoutManager = LinearLayoutManager(context)
        binding.landingBookingList.adapter = bookingCardAdapter
    }

    private fun setUpCurrentBookingTab() {
        // Either an upward swipe or a single tap opens the booking screen.
        val detector = GestureDetector(context, object : OnSwipeListener() {
            override fun onSwipe(direction: Direction?): Boolean {
                run {
                    if (direction == Direction.up) {
                        raiseBookingScreen()
                    }
                }
                // Every swipe is consumed, but only an upward one acts.
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                raiseBookingScreen()
                return true
            }

            // Returning true on down claims the gesture, so the later move and up events arrive
            // and swipes and taps can be detected.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })

        // Because the listener is also set on each child, touches that land on inner views still
        // reach the detector.
        binding.landingNextBookingTab.setOnTouchListenerWithinView { _, event ->
            detector.onTouchEvent(event)
        }
    }

    // Applies the touch handler to this view and, recursively, to every descendant
    private fun View.setOnTouchListenerWithinView(onTouch: (View, MotionEvent) -> Boolean) {
        setOnTouchListener { view, motionEvent -> onTouch(view, motionEvent) }

        if (this is ViewGroup) {
            for (idx in 0 until childCount) {
                getChildAt(idx).setOnTouchListenerWithinView(onTouch)
            }
        }
    }

    /**
     * Uses the parent fragment manager, unlike the jobs and schedule buttons. If no "BOOKING"
     * fragment exists, nothing happens.
     */
    private fun raiseBookingScreen() {
        val bookingFragment = parentFragmentManager.findFragmentByTag("BOOKING") ?: return
        parentFragmentManager.beginTransaction().apply {
            // Set before hide and show so that the animations apply to them. On enter, the screen
            // slides up. When popped, it slides back down.
            setCustomAnimations(
                R.anim.slide_in_from_bottom,
                R.anim.do_nothing,
                R.anim.do_nothing,
                R.anim.slide_out_to_bottom
            )
            hide(this@LandingFragment)
            show(bookingFragment)
            addToBackStack(null)
            commit()
        }
    }
    //endregion

    companion object {
        /**
         * Log tag for this fragment's warnings.
         */
        private const val TAG = "LandingFragment"
    }
}
