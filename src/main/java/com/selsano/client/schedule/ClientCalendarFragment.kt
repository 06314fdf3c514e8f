package com.selsano.client.schedule

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.data.ClientBookingListViewData
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.ClientBooking
import com.selsano.client.util.DateTimeUtils
import com.selsano.client.view.EventDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ClientCalendarFragment : Fragment(), OnDateSelectedListener, OnMonthChangedListener {

    private var currentDate: Date? = null
    /**
     * Keys are shortDateFormat strings, month/day/four-digit year. The same format must be used
     * when looking a day up. A multi-day booking is filed under both its start and end day.
     */
    private val bookingsByDayMap = HashMap<String, ArrayList<ClientBooking>>()
    private val shortDateFormat = SimpleDateFormat("MM/dd/yyyy")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_client_booking_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before onResume runs, so the first refresh loads the month that contains today.
        currentDate = Date()

        //set listeners so we can update the calendar on changes from the MaterialCalendarView
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setOnMonthChangedListener(this)
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setOnDateChangedListener(this)

        //mark today when we initially load the calendar
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setDateSelected(Date(), true)

        //set custom titles
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setTitleFormatter(MonthArrayTitleFormatter(this.resources.getStringArray(R.array.schedule_months)))
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setWeekDayFormatter(ArrayWeekDayFormatter(this.resources.getStringArray(R.array.schedule_weekdays)))

        //set tile size to scale with dpi
        val dp = 45f
        // Converts 45dp to pixels for the current density. For example, at density 2.0 this gives
        // 90 px; the fraction is truncated.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setTileSize(px)
    }

    override fun onResume() {
        super.onResume()
        //update calendar with latest data
        onRefresh(this.currentDate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The app lock is released only when returning from the request made with
        // CUSTOMER_BOOKING_ADD.
        if (requestCode == CUSTOMER_BOOKING_ADD){
            SelsanoApplication.getInstance().isLocked = false
        }
    }

    /**
     * A null date loads the current month; otherwise the whole month containing the given date is
     * loaded.
     */
    private fun onRefresh(_currentDate: Date?) {

        val dateFrom: Date?
        val dateTo: Date?

        //if we are loading for the first time
        if (_currentDate == null) {
            dateFrom = DateTimeUtils.getFirstDateOfCurrentMonth()
            dateTo = DateTimeUtils.getLastDateOfCurrentMonth()
        } else {
            //get dates from the beginning and end of this month
            dateFrom = DateTimeUtils.getFirstDateOfMonth(_currentDate)
            dateTo = DateTimeUtils.getLastDateOfMonth(_currentDate)
        }

        // The view is only touched inside runOnUiThread below.
        ServiceConsolidator.onlineBookingGateway?.getBookingsInRangeForCustomer(dateFrom, dateTo) { clientBookingList, error ->
            if (error != null) {
                Log.e(TAG, "Something went wrong getting bookings for customer")
            } else if (activity != null && !this.isDetached) {

                // Emptied before refilling so bookings from a previously loaded month don't remain
                // in the map.
                this.bookingsByDayMap.clear()

                // if no booking exists, the day's list and the markers are still refreshed, to none
                if (clientBookingList == null || clientBookingList.isEmpty()) {
                    Log.w(TAG, "Response getting bookings for customer is length 0")
                } else {
                    Log.i(TAG, "Successfully got bookings for customer")
                }

                // we will iterate over the bookings and create a hashmap
                val dates = processBookingJSON(clientBookingList.orEmpty())
                activity?.runOnUiThread {
                    // Re-selecting the day rebuilds the list from the new map. On first load
                    // that day is today, otherwise the tracked date.
                    val firstLoad = _currentDate == null
                    val dateToUse = if (firstLoad) Date() else this@ClientCalendarFragment.currentDate
                    view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.let { this@ClientCalendarFragment.onDateSelected(it, CalendarDay.from(dateToUse), true) }
                    // Old decorators are removed first so markers from an earlier month don't
                    // pile up.
                    view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.removeDecorators()
                    view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.addDecorator(EventDecorator(dates))
                }
            }
        }
    }

    /**
     * This method will go through the bookings and insert them into a hashmap keyed by day.
     *
     * @return the calendar days that have bookings
     */
    private fun processBookingJSON(bookingArray: List<ClientBooking>): ArrayList<CalendarDay> {


        // Only start and end days are marked, so days in between a long booking get no marker. A
        // day can appear more than once.
        val dates = ArrayList<CalendarDay>()

        // A ParseException ends the loop early; the days collected so far are still returned.
        try {
            for (booking in bookingArray) {

                val bt = booking.bookingTimes

                //we also want to ignore unscheduled bookings without a valid start date
                if (bt?.startDate == null) {
                    continue
                }

                //add the calendar day for the start date
                dates.add(CalendarDay.from(bt.startDate))

                //create the key and add this booking to the map
                var key = shortDateFormat.format(bt!!.startDate)
                addBookingToMap(key, booking)

                //handle multiple day bookings
                if (!DateTimeUtils.isSameDay(bt.startDate, bt!!.endDate)) {
                    //add the end date also if it is not the same day
                    dates.add(CalendarDay.from(bt.endDate))
                    key = shortDateFormat.format(bt!!.endDate)
                    addBookingToMap(key, booking)
                }
            }


        } catch (e: ParseException) {
            Log.e(TAG, "Exception parsing booking dates")
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return dates
    }

    /**
     * Helper method to aid in creating the hashmap for the calendar view. Adds a booking using the date as a key.
     */
    private fun addBookingToMap(key: String, booking: ClientBooking) {
        if (this.bookingsByDayMap.containsKey(key)) {
            bookingsByDayMap[key]?.add(booking)
        } else {
            val bookingToAdd = ArrayList<ClientBooking>()
            bookingToAdd.add(booking)
            this.bookingsByDayMap[key] = bookingToAdd

        }
    }

    /**
     * When a day is selected, shows the bookings of that day in the booking list.
     */
    override fun onDateSelected(
        widget: MaterialCalendarView, date: CalendarDay,
        selected: Boolean
    ) {

        // Tracking the selected day lets onResume reload the same month and reselect it.
        this.currentDate = date.date  //keep track of the ACTUAL date!
        val key = shortDateFormat.format(date.date)
        // The list is cleared and the empty view is set up first, so a day without bookings shows
        // the "no bookings on" text with the date.
        view?.findViewById<ListView>(R.id.client_booking_list_view)?.adapter = null
        view?.findViewById<TextView>(R.id.client_empty_booking_list)?.text = getString(R.string.no_bookings_on, FORMATTER.format(date.date))
        view?.findViewById<ListView>(R.id.client_booking_list_view)?.emptyView = view?.findViewById(R.id.client_empty_booking_list)

        if (!this.bookingsByDayMap.containsKey(key)) {
            //no bookings on this day, keep the empty view
            return
        }
        val bookingListData = prepareBookingListDataForThisDay(bookingsByDayMap[key])
        val adapter = ClientBookingListAdapter(requireContext(), bookingListData)
        view?.findViewById<ListView>(R.id.client_booking_list_view)?.adapter = adapter

    }

    private fun prepareBookingListDataForThisDay(bookingList: ArrayList<ClientBooking>?): ArrayList<ClientBookingListViewData> {
        var mList = ArrayList<ClientBookingListViewData>()

        if (bookingList != null) {
            for (mBooking in bookingList) {
                val bookingTimes = mBooking.bookingTimes
                val startDate = bookingTimes?.startDate
                val endDate = bookingTimes?.endDate
                var caregiverName = mBooking.cgfn
                // A missing first name falls back to a resource string. A missing last name
                // becomes "", which leaves a trailing space in the joined name.
                if (caregiverName == null) {
                    caregiverName = requireContext().getString(R.string.searching_for_caregiver)
                }
                val caregiverLastName = mBooking.cgln ?: ""

                var firstName = mBooking.cfn
                if (firstName == null) {
                    firstName = requireContext().getString(R.string.client_name_not_found)
                }
                val lastName = mBooking.cln ?: ""
                val clientName = "$firstName $lastName"

                var address = mBooking.address?.formatted
                if (address == null) {
                    address = requireContext().getString(R.string.no_address)
                }

                // Missing check-in and check-out times become empty strings.
                var checkInTime: String? = mBooking.checkIn?.t
                if (checkInTime == null) {
                    checkInTime = ""
                }

                var checkOutTime: String? = mBooking.checkOut?.t
                if (checkOutTime == null) {
                    checkOutTime = ""
                }

                val bookingListViewData = ClientBookingListViewData()
                bookingListViewData.caregiverName = "$caregiverName $caregiverLastName"
                bookingListViewData.clientName = clientName
                bookingListViewData.startDate = DateTimeUtils.getDayAndTime(startDate)
                bookingListViewData.endDate = DateTimeUtils.getDayAndTime(endDate)
                bookingListViewData.address = address
                bookingListViewData.checkInTime = checkInTime
                bookingListViewData.checkOutTime = checkOutTime
                bookingListViewData.booking = mBooking
                mList.add(bookingListViewData)
            }

        }
        return mList
    }

    /**
     * When the calendar view month is changed.
     */
    override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) {
        //reload data for this month
        this.currentDate = date.date
        // Reloads bookings for the newly shown month and moves the selection to the date reported
        // for it.
        onRefresh(this.currentDate)
        view?.findViewById<MaterialCalendarView>(R.id.client_calendar_view)?.setSelectedDate(this.currentDate)
    }

    companion object {

        fun newInstance(): ClientCalendarFragment {

            val fragment = ClientCalendarFragment()

            return fragment
        }
        private const val TAG = "ClientCalendarFragment"
        /**
         * Default-locale date style used only for the empty-list text.
         */
        private val FORMATTER = SimpleDateFormat.getDateInstance()
        /**
         * Request code matched in onActivityResult to release the app lock.
         */
        private const val CUSTOMER_BOOKING_ADD = 10000
    }
}
