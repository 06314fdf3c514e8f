/*
 * Shows a list of report entries, picking one of four view holders by the layout resource that
 * each entry's report type carries. getItemViewType returns that layout id, and onCreateViewHolder
 * inflates it and maps it back to a report type to choose the holder. Every holder gets the
 * adapter's update listener, so edits flow back to the caller. On bind, a holder is cleared with
 * resetViews before bindView fills it, and then the divider may be hidden.
 */
package com.selsano.client.ui.main.booking.report

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.common.base.BaseRvAdapter
import com.selsano.client.common.ext.inflateRvView
import com.selsano.client.model.consts.tasks.ReportType
import com.selsano.client.model.local.dto.report.ReportUiDto
import com.selsano.client.ui.main.booking.report.viewholders.CheckBoxReportViewHolder
import com.selsano.client.ui.main.booking.report.viewholders.NumberReportViewHolder
import com.selsano.client.ui.main.booking.report.viewholders.RadioReportViewHolder
import com.selsano.client.ui.main.booking.report.viewholders.TextReportViewHolder

class TaskReportListViewAdapter(
    private val updateListener: (ReportUiDto) -> Unit
) : BaseRvAdapter<ReportUiDto, TaskReportListViewAdapter.TaskReportViewHolder>() {
    companion object {
        private const val TAG = "TaskReportListViewAdapter"
    }

    /**
     * Only completedValue is compared, so this returns true even when header or options differ, as
     * long as the values are equal.
     */
    override fun areContentsTheSame(oldItem: ReportUiDto, newItem: ReportUiDto): Boolean {
        return oldItem.subtask.completedValue == newItem.subtask.completedValue
    }

    override fun areItemsTheSame(oldItem: ReportUiDto, newItem: ReportUiDto): Boolean {
        return oldItem.subtask.id == newItem.subtask.id
    }

    /**
     * The layout resource doubles as the view type, so onCreateViewHolder receives a layout id it
     * can inflate directly.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].reportType.layoutResource
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TaskReportViewHolder {
        val view = parent.inflateRvView(viewType)
        // With no else branch, these four cases must cover every ReportType value for the
        // expression to compile. The listener is attached once at creation, so a recycled holder
        // keeps it.
        return when (ReportType.getLayoutType(viewType)) {
            ReportType.NUMBER -> NumberReportViewHolder(view)
            ReportType.RADIO -> RadioReportViewHolder(view)
            ReportType.TEXT -> TextReportViewHolder(view)
            ReportType.CHECKBOX -> CheckBoxReportViewHolder(view)
        }.also { it.updateListener = updateListener }
    }

    override fun onBindViewHolder(
        holder: TaskReportViewHolder,
        position: Int
    ) {
        // Resetting first stops a recycled holder from keeping views built for an earlier entry.
        // For example, the checkbox holder would otherwise append new boxes to the old ones.
        holder.resetViews()
        holder.bindView(items[position])
        // The divider is hidden for the first row and for any entry whose hasDivider is false.
        if (holder.absoluteAdapterPosition == 0 || !items[position].hasDivider) {
            holder.removeFirstRowDivider()
        }
    }

    abstract class TaskReportViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(reportUiDto: ReportUiDto)
        abstract fun resetViews()
        var updateListener: ((ReportUiDto) -> Unit)? = null

        /**
         * The nullable lookup leaves layouts without a divider id untouched.
         */
        fun removeFirstRowDivider() {
            itemView.findViewById<View?>(R.id.divider)?.isVisible = false
        }
    }
}
