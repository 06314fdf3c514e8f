/*
 * Shows each booking's caregiver name, start and end in a list row, reusing recycled rows through
 * a ViewHolder kept in each row's tag. Tapping a row opens the calendar booking activity with that
 * booking's address, names and booking object as extras.
 */
package com.selsano.client.schedule

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.selsano.client.R
import com.selsano.client.activity.ClientCalendarBookingActivity
import com.selsano.client.data.ClientBookingListViewData
import java.io.Serializable

class ClientBookingListAdapter(private val mContext: Context, private val bookingList: List<ClientBookingListViewData>) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getCount(): Int {
        return bookingList.size
    }

    override fun getItem(position: Int): Any? {
        return bookingList[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it does not stay with a booking if the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var mView = convertView
        val mHolder: ViewHolder
        // A null convertView means no recycled row: inflate one and cache its TextView lookups in
        // the tag; otherwise reuse the holder stored there.
        if (mView == null) {
            mView = inflater.inflate(R.layout.client_booking_list_item, parent, false)
            mHolder = ViewHolder(mView)
            mView.tag = mHolder
        } else {
            mHolder = mView.tag as ViewHolder
        }
        mHolder.caregiverName?.text = bookingList[position].caregiverName
        mHolder.start?.text = bookingList[position].startDate
        mHolder.end?.text = bookingList[position].endDate
        // The listener is set again on every bind, so a recycled row opens the booking at its
        // current position.
        mView?.setOnClickListener { _ ->
            val intent = Intent(mContext, ClientCalendarBookingActivity::class.java)
            val thisBooking = bookingList[position]
            intent.putExtra("address", thisBooking.address)
            intent.putExtra("caregiverName", thisBooking.caregiverName)
            intent.putExtra("clientName", thisBooking.clientName)
            // The cast throws at runtime if the booking's type does not implement Serializable.
            intent.putExtra("booking", thisBooking.booking as Serializable?)
            // If the activity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
        }
        return mView
    }

    inner class ViewHolder(view: View?) {
        var caregiverName: TextView? = view?.findViewById(R.id.client_booking_list_cgname)
        var start: TextView? = view?.findViewById(R.id.client_booking_list_start)
        var end: TextView? = view?.findViewById(R.id.client_booking_list_end)

    }

    companion object {

        private const val TAG = "ClientBookingListAdapter"
    }
}
