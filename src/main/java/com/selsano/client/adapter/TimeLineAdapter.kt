/*
 * Shows a list of status strings as a vertical timeline. Each row is a
 * ChangeRequestStatusViewHolder that carries a timeline line type.
 */
package com.selsano.client.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.vipulasri.timelineview.TimelineView
import com.selsano.client.R
import com.selsano.client.view.ChangeRequestStatusViewHolder

class TimeLineAdapter(private val mFeedList: List<String>?) :
    RecyclerView.Adapter<ChangeRequestStatusViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        // The library derives the line type from the row's position and the total row count.
        return TimelineView.getTimeLineViewType(position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangeRequestStatusViewHolder {
        // The view is inflated without a parent, so the holder receives a view that is not yet
        // attached.
        val inflatedView: View = View.inflate(parent.context, R.layout.item_cr_status, null)
        // A single entry uses the timeline line type 3 instead of the computed one
        val viewTypeTmp = if (mFeedList!=null && mFeedList.size==1) 3 else viewType
        return ChangeRequestStatusViewHolder(inflatedView, viewTypeTmp)
    }

    override fun onBindViewHolder(holder: ChangeRequestStatusViewHolder, position: Int) {
        // A null list gives zero items, so binding never reaches the null case.
        holder.status.text = mFeedList?.get(position)
    }

    override fun getItemCount(): Int {
        return mFeedList?.size ?: 0
    }

}
