/*
 * Shows an instruction item of a form: bind only copies the question text into one text view, with
 * no answer, required marker or listener involved.
 */
package com.selsano.client.forms.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.Question

class FormInstructionQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val instructionText: TextView? = itemView.findViewById(R.id.list_item_form_question_instruction_description)

    fun bind(question: Question) {
        instructionText?.text = question.questionText
    }
}
