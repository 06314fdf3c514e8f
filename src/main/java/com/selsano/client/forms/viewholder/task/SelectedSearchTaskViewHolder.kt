/*
 * Binds one selected task row, showing the task header and passing the row's position to the
 * delete callback when remove is tapped.
 */
package com.selsano.client.forms.viewholder.task

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.FormTask

class SelectedSearchTaskViewHolder(
    itemView: View,
    private val deleteListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val taskText: TextView? =
        itemView.findViewById(R.id.list_item_task_search_result_selected_text)
    private val removeButton: ImageView? =
        itemView.findViewById(R.id.list_item_task_search_result_selected_remove_button)

    fun bind(task: FormTask) {
        taskText?.text = task.header
        // The position is read at click time, so it reflects moves made since this row was bound.
        removeButton?.setOnClickListener { deleteListener(bindingAdapterPosition) }
    }
}
