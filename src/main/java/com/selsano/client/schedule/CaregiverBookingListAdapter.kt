/*
 * Feeds a ListView with one row per BookingListViewData, recycling row views through a ViewHolder
 * kept in each view's tag. getView fills five text fields from the item at the given position. It
 * also attaches a click listener that opens ViewSingleBookingActivity with that row's booking
 * passed as the "booking" extra. Item ids are simply the row positions.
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
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.data.BookingListViewData

import java.io.Serializable
import java.util.Date

class CaregiverBookingListAdapter(
    private val mContext: Context,
    private val bookingList: List<BookingListViewData>
) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    var selectedDate: Date? = null

    override fun getCount(): Int {
        return bookingList.size
    }

    override fun getItem(position: Int): Any {
        return bookingList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder
        // A new row is inflated and its holder built once; a recycled view reuses the holder from
        // its tag, so every view this adapter hands out carries a ViewHolder tag.
        if (convertView == null) {
            // inflate the layout
            convertView = inflater.inflate(R.layout.booking_list_item, parent, false)

            // well set up the ViewHolder
            holder = ViewHolder(convertView)

            // store the holder with the view.
            convertView!!.tag = holder
        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            holder = convertView.getTag() as ViewHolder
        }
        // assign values if the object is not null
        val data = bookingList[position]
        holder.clientName?.text = data.clientName
        holder.bookingType?.text = data.bookingType
        holder.address?.text = data.address
        holder.start?.text = data.startDate
        holder.end?.text = data.endDate
        // The listener is replaced on every bind, so a recycled row opens the booking of its
        // current position, not the one it first showed.
        convertView?.setOnClickListener(View.OnClickListener {
            val intent =
                Intent(mContext, ViewSingleBookingActivity::class.java)
            intent.putExtra("booking", data.booking as Serializable?)
            // With CLEAR_TOP, an existing ViewSingleBookingActivity in the task has the activities
            // above it cleared and receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
        })
        return convertView
    }

    /**
     * Looks up the five TextViews once per inflated row; if the view is null every field stays
     * null, and the safe calls in getView then skip that binding.
     */
    inner class ViewHolder(view: View?) {
        var clientName: TextView? = null
        var bookingType: TextView? = null
        var address: TextView? = null
        var start: TextView? = null
        var end: TextView? = null

        init {
            clientName = view?.findViewById(R.id.booking_list_client_name)
            bookingType = view?.findViewById(R.id.booking_list_type)
            address = view?.findViewById(R.id.booking_list_address)
            start = view?.findViewById(R.id.booking_list_start)
            end = view?.findViewById(R.id.booking_list_end)
        }
    }

    companion object {
        private const val TAG = "CaregiverBookingListAdapter"
    }
}
