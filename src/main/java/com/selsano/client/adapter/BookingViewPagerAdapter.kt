/*
 * Builds the four tabs of a booking screen (details, forms, tasks and timeline) from fragments
 * that are created once, when the adapter is constructed. The details fragment holds references to
 * the other three, and the timeline fragment holds references to the tasks and details fragments,
 * so the pages can reach one another. The booking itself lives in a value shared on the
 * BookingDetailsFragment class, not in any one fragment.
 */
package com.selsano.client.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selsano.client.R
import com.selsano.client.bookings.BookingDetailsFragment
import com.selsano.client.forms.ui.FormListFragment
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.fragment.TimelineFragment
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.ui.main.booking.tasks.TaskFragment

class BookingViewPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The hosting screen can read this to reach the details page, but only initializeFragments
     * assigns it.
     */
    lateinit var bookingDetailsFragment: BookingDetailsFragment
        private set
    private lateinit var formListFragment: FormListFragment
    private lateinit var taskFragment: TaskFragment
    private lateinit var timelineFragment: TimelineFragment
    private val tabTitles: Array<Int> = arrayOf(
        R.string.fragment_booking_details,
        R.string.fragment_booking_forms,
        R.string.fragment_booking_tasks,
        R.string.fragment_booking_timeline
    )

    init {
        initializeFragments()
    }

    var booking: Booking?
        get() = BookingDetailsFragment.currentBooking
        set(booking) {
            // Writing the booking sets the class-wide value and then links the details fragment to
            // its sibling pages again.
            BookingDetailsFragment.currentBooking = booking
            bookingDetailsFragment.taskFragment = taskFragment
            bookingDetailsFragment.timelineFragment = timelineFragment
            bookingDetailsFragment.formListFragment = formListFragment
        }

    private fun initializeFragments() {
        bookingDetailsFragment = BookingDetailsFragment()
        formListFragment = FormListFragment.newInstance(FormListMode.BOOKING_SCREEN)
        taskFragment = TaskFragment()
        timelineFragment = TimelineFragment()
        setFragments()
    }

    private fun setFragments() {
        bookingDetailsFragment.taskFragment = taskFragment
        bookingDetailsFragment.timelineFragment = timelineFragment
        bookingDetailsFragment.formListFragment = formListFragment
        timelineFragment.setTaskFragment(taskFragment)
        timelineFragment.setBookingDetailsFragment(bookingDetailsFragment)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> bookingDetailsFragment
            // The booking id is read from the details fragment each time the pager asks for this
            // page, so the forms list follows whichever booking is current at that moment.
            1 -> formListFragment.apply { setBookingId(bookingDetailsFragment.bookingId) }
            2 -> taskFragment
            3 -> timelineFragment.apply { setBid(bookingDetailsFragment.bookingId) }
            else -> bookingDetailsFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(tabTitles[position])
    }

    /**
     * The pager uses positions 0 to 3, which match the four entries in tabTitles.
     */
    override fun getCount(): Int {
        // Show 4 total pages.
        return 4
    }
}
