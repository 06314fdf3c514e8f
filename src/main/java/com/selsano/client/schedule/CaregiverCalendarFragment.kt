/*
 * Shows a month calendar of a caregiver's bookings and lists the bookings of the selected day
 * below it. onRefresh fetches the bookings for the month of a date, and processBookings indexes
 * them by "MM/dd/yyyy" day key into bookingsByDayMap while collecting the days to mark. On the UI
 * thread the selected day is then re-bound and the calendar decorators replaced. onDateSelected,
 * called by both the calendar and the refresh, reads only that map, so the list reflects the last
 * successful fetch. currentDate is shared state: selection and month changes update it, and
 * resume, unhide and month change refresh from it.
 */
package com.selsano.client.schedule

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.data.BookingListViewData
import com.selsano.client.databinding.FragmentCaregiverCalendarBinding
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.util.DateTimeUtils
import com.selsano.client.view.EventDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter

import java.io.Serializable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class CaregiverCalendarFragment : BaseFragment<FragmentCaregiverCalendarBinding>(), OnDateSelectedListener, OnMonthChangedListener {
    private var currentDate: Date? = null
    /**
     * A booking spanning two days is listed under both its start and end day keys; days in between
     * get no entry.
     */
    private val bookingsByDayMap: MutableMap<String, ArrayList<Booking>> = HashMap()
    private val shortDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)

    override val _ViewBindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentCaregiverCalendarBinding>
        get() = { inflater, parent, attachToParent -> FragmentCaregiverCalendarBinding.inflate(inflater, parent, attachToParent) }
    companion object {
        private const val VACATION_REQUEST = 10005
        /**
         * Uses the default locale for the visible empty-list message, whereas shortDateFormat is
         * fixed to Locale.US so map keys stay the same on any device locale.
         */
        private val FORMATTER: DateFormat = SimpleDateFormat.getDateInstance()
        private const val TAG = "CaregiverCalendarFragment"
        fun newInstance(): CaregiverCalendarFragment {
            return CaregiverCalendarFragment()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting at now makes the first onResume load the current month.
        currentDate = Date()
        val caregiverCalendarView = binding.caregiverCalendarView
        caregiverCalendarView.setOnDateChangedListener(this)
        caregiverCalendarView.setOnMonthChangedListener(this)
        caregiverCalendarView.setDateSelected(CalendarDay.today(), true)
        caregiverCalendarView.setTitleFormatter(MonthArrayTitleFormatter(caregiverCalendarView.resources.getStringArray(R.array.schedule_months)))
        caregiverCalendarView.setWeekDayFormatter(ArrayWeekDayFormatter(caregiverCalendarView.resources.getStringArray(R.array.schedule_weekdays)))
        // Converts 45dp to whole pixels for each day tile.
        caregiverCalendarView.setTileSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, caregiverCalendarView.resources.displayMetrics).toInt())
        binding.vacationRequestButton.setOnClickListener(View.OnClickListener {
            val intent = Intent(activity, VacationRequestActivity::class.java)
            // Sends the selected day as epoch milliseconds, or a null extra when no day is
            // selected.
            intent.putExtra("date", binding.caregiverCalendarView.selectedDate?.calendar?.timeInMillis as Serializable?)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivityForResult(intent, VACATION_REQUEST)
        })
    }

    override fun onResume() {
        super.onResume()
        onRefresh(currentDate)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only when the fragment becomes visible again.
        if (hidden) {
            return
        }
        onRefresh(currentDate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VACATION_REQUEST) {
            // The lock is released for any result of the vacation request, whatever the
            // resultCode.
            SelsanoApplication.getInstance().isLocked = false
        }
    }

    /**
     * A null date loads the current month; otherwise the month containing that date. On error the
     * map, list and markers keep their previous contents.
     */
    private fun onRefresh(date: Date?) {
        val useCurrentDate = date == null
        val startOfMonth = if (useCurrentDate) DateTimeUtils.getFirstDateOfCurrentMonth() else DateTimeUtils.getFirstDateOfMonth(date!!)
        val endOfMonth = if (useCurrentDate) DateTimeUtils.getLastDateOfCurrentMonth() else DateTimeUtils.getLastDateOfMonth(date!!)
        // If onlineBookingGateway is null, nothing is fetched and the screen keeps its last state.
        ServiceConsolidator.onlineBookingGateway?.getBookingsInRange(startOfMonth, endOfMonth) { schedule, err ->
            if (err != null) {
                Log.e(TAG, "Something went wrong getting caregiver schedule bookings")
                return@getBookingsInRange
            }
            // The map is rebuilt in the callback before switching to the UI thread, so the re-bind
            // below sees only this month's bookings.
            bookingsByDayMap.clear()
            if (schedule.isNullOrEmpty()) {
                // An empty month still refreshes the day's list and the markers below, to none.
                Log.w(TAG, "Response from api/bookings/caregiver is length 0")
            } else {
                Log.i(TAG, "Successfully got caregiver schedule bookings")
            }
            val activeDates = processBookings(schedule.orEmpty())
            val activity = activity
            if (activity != null) {
                activity.runOnUiThread(Runnable {
                    // Reads currentDate when the runnable runs, so a day picked while the request
                    // was pending stays selected.
                    val selectedDate = if (useCurrentDate) Date() else currentDate
                    onDateSelected(binding.caregiverCalendarView, CalendarDay.from(selectedDate), true)
                    // Removing first keeps markers from the previously shown month from
                    // accumulating.
                    binding.caregiverCalendarView.removeDecorators()
                    binding.caregiverCalendarView.addDecorator(EventDecorator(activeDates))
                })
            }
        }
    }

    /**
     * A booking from 03/04 22:00 to 03/05 06:00 marks and indexes both days; a same-day booking is
     * added once. Several bookings on one day add that day repeatedly. A ParseException ends the
     * loop, keeping the bookings already processed.
     */
    private fun processBookings(bookings: List<Booking>): ArrayList<CalendarDay> {
        val activeDates = ArrayList<CalendarDay>()
        try {
            for (booking in bookings) {
                val startDate = booking.bookingTimes.startDate
                activeDates.add(CalendarDay.from(startDate))
                val startFormat = shortDateFormat.format(startDate)
                addBookingToMap(startFormat, booking)
                val endDate = booking.bookingTimes.endDate
                if (!DateTimeUtils.isSameDay(startDate, endDate)) {
                    activeDates.add(CalendarDay.from(endDate))
                    val endFormat = shortDateFormat.format(endDate)
                    addBookingToMap(endFormat, booking)
                }
            }
        } catch (ex: ParseException) {
            Log.e(TAG, "Exception parsing booking dates")
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return activeDates
    }

    /**
     * The first booking for a key creates its list and later ones append, so each day keeps the
     * order of the response.
     */
    private fun addBookingToMap(key: String, booking: Booking) {
        if (bookingsByDayMap.containsKey(key)) {
            val bookingsByDay = bookingsByDayMap[key]
            bookingsByDay?.add(booking)
        } else {
            val bookingList = ArrayList<Booking>()
            bookingList.add(booking)
            bookingsByDayMap[key] = bookingList
        }
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        currentDate = date.date
        val calendarDateString = shortDateFormat.format(date.date)
        // Clearing the adapter first makes a day without bookings show the empty view instead of
        // the previous day's rows.
        binding.bookingListView.setAdapter(null)
        binding.caregiverEmptyBookingList.text = getString(R.string.no_bookings_on, FORMATTER.format(date.date))
        binding.bookingListView.setEmptyView(binding.caregiverEmptyBookingList)
        // Days without an entry stop here, leaving only the "no bookings on" message visible.
        if (!bookingsByDayMap.containsKey(calendarDateString)) {
            return
        }
        val listData = prepareBookingListDataForThisDay(bookingsByDayMap[calendarDateString])
        val adapter = CaregiverBookingListAdapter(requireContext(), listData)
        adapter.selectedDate = currentDate
        binding.bookingListView.setAdapter(adapter)
    }

    /**
     * A null list yields an empty result; a booking without a formatted address shows the
     * no_address string instead.
     */
    private fun prepareBookingListDataForThisDay(bookingsForThisDay: ArrayList<Booking>?): ArrayList<BookingListViewData> {
        val list: ArrayList<BookingListViewData> = ArrayList<BookingListViewData>()
        for (booking in bookingsForThisDay ?: ArrayList<Booking>()) {
            val startDate = booking.bookingTimes.startDate
            val endDate = booking.bookingTimes.endDate
            val firstname = booking.cfn
            val lastname = booking.cln
            val type = booking.bookingType
            var address: String? = booking.address?.formatted
            if (address == null) {
                address = getString(R.string.no_address)
            }
             val data = BookingListViewData().apply {
                 // Joins first and last name with a single space.
                 clientName = "$firstname $lastname"
                 bookingType = type
                 this.startDate = DateTimeUtils.getDayAndTime(startDate)
                 this.endDate = DateTimeUtils.getDayAndTime(endDate)
                 this.address = address
                 this.booking = booking
             }
            list.add(data)
        }
        return list
    }

    /**
     * Refreshes the month the calendar moved to and selects the date the calendar reports for it.
     */
    override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) {
        currentDate = date.date
        onRefresh(currentDate)
        // This selection happens before the fetch returns; when it completes, onRefresh re-binds
        // the list for currentDate.
        binding.caregiverCalendarView.setSelectedDate(currentDate)
    }
}
