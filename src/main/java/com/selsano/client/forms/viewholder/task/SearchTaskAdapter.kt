/*
 * Feeds a flat list of task search results into rows of list_item_task_search_result, handing each
 * row the same click listener so a tap reports the tapped result.
 */
package com.selsano.client.forms.viewholder.task

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.TaskSearchResult

/**
 * Adapter for task search results
 */
class SearchTaskAdapter(private val listener: (TaskSearchResult) -> Unit) :
    RecyclerView.Adapter<SearchTaskViewHolder>() {
    private var data = listOf<TaskSearchResult>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchTaskViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_task_search_result, parent, false)
        return SearchTaskViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: SearchTaskViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    /**
     * Null clears the list; the whole data set is swapped and every row rebound, with no per-item
     * diff.
     */
    fun submitList(list: List<TaskSearchResult>?) {
        data = list ?: listOf()
        notifyDataSetChanged()
    }
}
