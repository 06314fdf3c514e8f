/*
 * Shows task headings in a RecyclerView, one list_item_task_category_search_result row per
 * heading. submitList swaps in a whole new list and redraws all rows. Every view holder gets the
 * same click listener, which receives a TaskSearchResult.
 */
package com.selsano.client.forms.viewholder.task

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.FormTaskHeading
import com.selsano.client.forms.TaskSearchResult

class FormTaskHeadingAdapter(private val listener: (TaskSearchResult) -> Unit)
    : RecyclerView.Adapter<SearchTaskHeadingViewHolder>() {

    /**
     * Empty list by default, but you can assign a new list by calling submitList(someList)
     */
    private var data = emptyList<FormTaskHeading>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchTaskHeadingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_task_category_search_result, parent, false)
        return SearchTaskHeadingViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: SearchTaskHeadingViewHolder, position: Int) {
        // Position comes from the RecyclerView and stays below getItemCount, which is the size of
        // this list.
        val formTaskHeading = data[position]
        holder.bind(formTaskHeading)
    }

    override fun getItemCount() = data.size

    /**
     * A null list becomes empty and clears all rows; notifyDataSetChanged rebinds every row
     * because nothing is diffed.
     */
    fun submitList(list: List<FormTaskHeading>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }
}
