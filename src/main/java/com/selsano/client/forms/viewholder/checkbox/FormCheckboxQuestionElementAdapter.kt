/*
 * Shows a question's options as checkbox rows in a RecyclerView. submitList replaces the whole
 * list. Each row it creates gets the same edit flag and click callback that were given to the
 * adapter, and calls that callback with the option id and the new checked state.
 */
package com.selsano.client.forms.viewholder.checkbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.QuestionOption

class FormCheckboxQuestionElementAdapter(
    private val canEdit: Boolean,
    private val checkboxClickHandler: (String, Boolean) -> Unit
) :
    RecyclerView.Adapter<FormCheckboxQuestionElementViewHolder>() {

    private var data: List<QuestionOption> = emptyList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FormCheckboxQuestionElementViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_form_question_checkbox_element, parent, false
        )
        return FormCheckboxQuestionElementViewHolder(itemView, canEdit, checkboxClickHandler)
    }

    override fun onBindViewHolder(holder: FormCheckboxQuestionElementViewHolder, position: Int) {
        val element = data[position]
        holder.bind(element)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list is treated as empty. Every change redraws all rows, since no diff is computed.
     */
    fun submitList(list: List<QuestionOption>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }
}
