/*
 * Booking screen that shows the client and booking type above a four-page ViewPager with a tab
 * strip. It observes the booking held in the activity-scoped BookingViewModel. Each new booking is
 * passed to the pager adapter and to TasksViewModel, and tasks are reloaded. Tasks also reload
 * whenever the fragment is shown again after being hidden. Opening the details tab refreshes the
 * booking. A null booking makes the fragment pop the activity back stack while it is visible.
 */
package com.selsano.client.bookings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.adapter.BookingViewPagerAdapter
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentBookingBinding
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.viewmodel.BookingViewModel
import com.selsano.client.ui.main.booking.tasks.TasksViewModel

class BookingFragment : BaseFragment<FragmentBookingBinding>() {
    /**
     * Both view models are scoped to the activity, so their booking and tasks state is shared with
     * other fragments of that activity.
     */
    private val bookingViewModel: BookingViewModel by activityViewModels()
    private val tasksVM: TasksViewModel by activityViewModels()

    /**
     * Null until setupViewPager runs.
     */
    private var bookingScreenPagesAdapter: BookingViewPagerAdapter? = null

    var booking: Booking? = null

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentBookingBinding
        get() = FragmentBookingBinding::inflate

    companion object {
        private const val TAG = "BookingFragment"
        private const val stateKey = "isOnLandingScreen"

        /**
         * The flag goes into arguments so it survives fragment recreation; it decides whether the
         * close arrow is shown.
         */
        fun newInstance(isOnLandingScreen: Boolean): BookingFragment {
            val args = Bundle()
            args.putBoolean(stateKey, isOnLandingScreen)
            val fragment = BookingFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments default to false, which hides the close arrow.
        val isOnLandingScreen = arguments?.getBoolean(stateKey) ?: false

        bookingViewModel.booking.observe(viewLifecycleOwner) {
            populateBookingInfoLabels(it)
            this.booking = it

            bookingScreenPagesAdapter?.booking = it


            // setCurrentBooking must run before loadTasks, whose guard checks isCurrentBookingSet;
            // a null booking skips both and keeps the previous task booking.
            if (it != null) {
                tasksVM.setCurrentBooking(it)
                loadTasks()
            }
        }
        setupCloseArrow(isOnLandingScreen)
        setupTabStrip()
        setupViewPager()
    }

    /**
     * Called on show and hide transactions, so tasks are refreshed each time the screen becomes
     * visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            loadTasks()
    }

    private fun loadTasks() {
        if (tasksVM.isCurrentBookingSet())
            tasksVM.getTasks()
    }

    private fun setupCloseArrow(isOnLandingScreen: Boolean) {
        binding.bookingCloseArrow.setOnClickListener {
            activity?.onBackPressed()
        }
        if (isOnLandingScreen) {
            binding.bookingCloseArrow.visibility = View.VISIBLE
        } else {
            binding.bookingCloseArrow.visibility = View.GONE
        }
    }

    // Setup the sliding tab switcher including actions
    private fun setupTabStrip() {
        // Distribute the tabs evenly across the strip
        binding.bookingTabstrip.setDistributeEvenly()

        binding.bookingTabstrip.setSelectedIndicatorColors()

        binding.bookingTabstrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Get notified when we change a tab
            override fun onPageSelected(position: Int) {
                // Get booking details when the tab is activated
                if (position == BookingTabIndex.BOOKING_DETAILS_TAB.index) {
                    bookingViewModel.refreshBooking()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun setupViewPager() {
        bookingScreenPagesAdapter = BookingViewPagerAdapter(requireContext(), childFragmentManager)
        binding.bookingViewPager.adapter = bookingScreenPagesAdapter
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not
        // recreate the child fragments.
        binding.bookingViewPager.offscreenPageLimit = 4
        binding.bookingTabstrip.setViewPager(binding.bookingViewPager)
    }

    /**
     * Uses binding, so it is only valid while the fragment's view exists.
     */
    fun selectTaskTab() {
        binding.bookingViewPager.setCurrentItem(BookingTabIndex.TASKS_TAB.index)
    }

    /**
     * For a null booking, the type text is cleared and the client label shows no_booking; the back
     * stack is popped only while visible, and any exception is logged.
     */
    private fun populateBookingInfoLabels(booking: Booking?) {
        binding.bookingType.text = booking?.bookingType
        binding.bookingClientName.text = booking?.clientDisplayName ?: requireContext().getString(R.string.no_booking)
        booking ?: run {
            if (isVisible) {
                try {
                    activity?.supportFragmentManager?.popBackStack()
                } catch (e: Exception) {
                    Log.e(TAG, "Booking is null ${e.message}")
                }
            }
        }
    }

    /**
     * The index values are used directly as ViewPager positions, so they must match the order of
     * pages the adapter supplies.
     */
    enum class BookingTabIndex(val index: Int) {
        BOOKING_DETAILS_TAB(0),
        FORMS_TAB(1),
        TASKS_TAB(2),
        TIMELINE_TAB(3)
    }
}
