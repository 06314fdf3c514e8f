/*
 * Lists the tasks chosen as a question's answer in list_item_form_question_chosen_item rows. Every
 * row holder gets the same question, activity, edit flag and delete handler;
 * FormTaskQuestionViewHolder builds this adapter and resubmits the list after each delete.
 */
package com.selsano.client.forms.viewholder.task

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.forms.FormTask
import com.selsano.client.model.network.responses.form.Question

class SelectedTaskAdapter(
    private val question: Question,
    private val activity: FragmentActivity?,
    private val canEdit: Boolean,
    private val deleteHandler: (Int) -> Unit
) : RecyclerView.Adapter<SelectedTaskViewHolder>() {
    private var data = listOf<FormTask>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedTaskViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_form_question_chosen_item, parent, false)
        return SelectedTaskViewHolder(view, question, activity, canEdit, deleteHandler)
    }

    override fun onBindViewHolder(holder: SelectedTaskViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    /**
     * Null is treated as no tasks; the list is replaced whole and all rows rebound.
     */
    fun submitList(list: List<FormTask>?) {
        data = list ?: listOf()
        notifyDataSetChanged()
    }
}
