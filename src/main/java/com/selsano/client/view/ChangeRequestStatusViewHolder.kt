/*
 * Holds one row of a change-request status timeline: a TimelineView marker and a status text view,
 * both required, since the !! throws if either id is missing from the layout.
 */
package com.selsano.client.view

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.vipulasri.timelineview.TimelineView
import com.selsano.client.SelsanoApplication
import com.selsano.client.R

class ChangeRequestStatusViewHolder(itemView: View, viewType: Int) :
    RecyclerView.ViewHolder(itemView) {
    private val mTimelineView: TimelineView = itemView.findViewById<TimelineView>(R.id.time_marker)!!
    val status: TextView = itemView.findViewById<TextView>(R.id.cr_status)!!

    init {
        // The view type passed in by the adapter selects the line shape the timeline draws.
        mTimelineView.initLine(viewType)
        // Line types 2 and 3 get the red marker
        if (viewType == 2 || viewType == 3) {
            mTimelineView.marker = ContextCompat.getDrawable(SelsanoApplication.instance,
                R.drawable.marker_red)
        }
    }
}
