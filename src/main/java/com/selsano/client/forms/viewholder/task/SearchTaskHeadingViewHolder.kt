/*
 * Shows one category heading with its own nested list of matching tasks. The nested adapter is
 * made once per holder and attached in init; bind only swaps the title and data, so a recycled
 * holder reuses its adapter.
 */
package com.selsano.client.forms.viewholder.task

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.FormTaskHeading
import com.selsano.client.forms.TaskSearchResult

/**
 * ViewHolder for task category headings with their tasks
 */
class SearchTaskHeadingViewHolder(
    itemView: View,
    listener: (TaskSearchResult) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    private val titleText: TextView? =
        itemView.findViewById(R.id.list_item_task_category_search_result_title)
    private val taskList: RecyclerView? =
        itemView.findViewById(R.id.list_item_task_category_search_result_list)
    /**
     * Declared before the init block so it is already built when setUpTaskList attaches it.
     */
    val adapter = SearchTaskAdapter(listener)

    init {
        setUpTaskList()
    }

    fun bind(heading: FormTaskHeading) {
        titleText?.text = heading.category
        adapter.submitList(heading.tasks)
    }

    private fun setUpTaskList() {
        taskList?.layoutManager = LinearLayoutManager(itemView.context)
        taskList?.adapter = adapter
    }
}
