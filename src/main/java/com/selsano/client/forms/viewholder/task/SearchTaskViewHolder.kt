/*
 * Binds one search result row to its header text and reports taps to the shared listener.
 */
package com.selsano.client.forms.viewholder.task

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.TaskSearchResult

/**
 * ViewHolder for task search results
 */
class SearchTaskViewHolder(itemView: View, private val listener: (TaskSearchResult) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    private val titleText: TextView? = itemView.findViewById(R.id.list_item_task_search_result_text)

    fun bind(task: TaskSearchResult) {
        titleText?.text = task.header
        // Reset on each bind so a recycled row reports the task it now shows, not an earlier one.
        itemView.setOnClickListener { listener(task) }
    }
}
