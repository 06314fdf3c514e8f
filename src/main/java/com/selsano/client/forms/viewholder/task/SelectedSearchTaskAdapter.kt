/*
 * Lists the tasks already picked in the search flow, one list_item_task_search_result_selected row
 * each, and routes remove taps from every row to one delete callback as an adapter position.
 */
package com.selsano.client.forms.viewholder.task

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.FormTask

class SelectedSearchTaskAdapter(private val deleteListener: (Int) -> Unit) :
    RecyclerView.Adapter<SelectedSearchTaskViewHolder>() {
    private var data = listOf<FormTask>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedSearchTaskViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_task_search_result_selected, parent, false)
        return SelectedSearchTaskViewHolder(view, deleteListener)
    }

    override fun onBindViewHolder(holder: SelectedSearchTaskViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    /**
     * Null shows an empty list; positions passed to the callback index into the list submitted
     * here.
     */
    fun submitList(list: List<FormTask>?) {
        data = list ?: listOf()
        notifyDataSetChanged()
    }
}
