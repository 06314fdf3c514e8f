/*
 * Renders a checkbox question inside a form list: its text, a nested list of its options and the
 * required-question markers. bind picks one of two modes. In edit mode it shows every option, and
 * each toggle writes isSelected back into the question's own option objects before the listener is
 * told. In read-only mode it shows only the selected options, or an empty-state text when none are
 * selected. The required markers are set on every bind, so a recycled row does not keep another
 * question's state.
 */
package com.selsano.client.forms.viewholder.checkbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question

class FormCheckboxQuestionViewHolder(
    itemView: View,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) :
    RecyclerView.ViewHolder(itemView) {

    private val questionDescription: TextView? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_description)
    private val optionList: RecyclerView? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_list)
    private val emptyState: TextView? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_empty_state)
    private val requiredIndicator: View? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_required_indicator)
    private val requiredAsterisk: TextView? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_required_asterisk)

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText

        if (canEdit) {
            editableCheckboxDisplay(question)
        } else {
            readOnlyCheckboxDisplay(question)
        }

        if (question.isRequired) {
            requiredQuestionLogic(emphasizeRequiredQuestions, question.isComplete)
        } else {
            clearRequiredQuestionVisuals()
        }
    }

    private fun editableCheckboxDisplay(question: Question) {
        showOptionList()
        // The handler changes the matching option in place, so the Question passed to
        // onQuestionUpdated already holds the new selection. Every option with the same id is
        // updated.
        val adapter = FormCheckboxQuestionElementAdapter(canEdit) { optionId, isSelected ->
            question.questionOptions.forEach {
                if (it.optionId == optionId) {
                    it.isSelected = isSelected
                }
            }

            listener?.onQuestionUpdated(question)
        }
        adapter.submitList(question.questionOptions)
        optionList?.layoutManager = LinearLayoutManager(itemView.context)
        optionList?.adapter = adapter
    }

    private fun readOnlyCheckboxDisplay(question: Question) {
        val selectedOptions = question.questionOptions.filter { it.isSelected }
        if (selectedOptions.isEmpty()) {
            hideOptionList()
        } else {
            showOptionList()
            // Options are filtered before they are submitted. A question with three options and
            // one selection shows a single row, disabled because canEdit is false in this branch.
            val adapter = FormCheckboxQuestionElementAdapter(canEdit) { _, _ -> }
            adapter.submitList(selectedOptions)
            optionList?.layoutManager = LinearLayoutManager(itemView.context)
            optionList?.adapter = adapter
        }
    }

    private fun showOptionList() {
        emptyState?.visibility = View.GONE
        optionList?.visibility = View.VISIBLE
    }

    private fun hideOptionList() {
        emptyState?.visibility = View.VISIBLE
        optionList?.visibility = View.GONE
    }

    private fun requiredQuestionLogic(
        emphasizeRequiredQuestions: Boolean,
        isComplete: Boolean
    ) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(emphasizeRequiredQuestions, isComplete)
    }

    private fun emphasizeRequiredQuestion(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        // The indicator appears only for an incomplete required question while emphasis is on.
        // INVISIBLE, unlike the GONE used in clearRequiredQuestionVisuals, keeps its space in the
        // layout.
        requiredIndicator?.visibility = if (emphasizeRequiredQuestions && !isComplete)
            View.VISIBLE
        else
            View.INVISIBLE
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }
}
