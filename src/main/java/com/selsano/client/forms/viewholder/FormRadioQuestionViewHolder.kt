/*
 * Shows a single-choice question in a list row and writes the user's choice back to the Question.
 * bind sets the question text, rebuilds the option buttons through populateOptions, then sets the
 * required markers. A tap on a button passes the tapped position to setRadioOptionSelected and
 * reports the question to the listener. canEdit decides both which options are shown and whether
 * the buttons can be tapped.
 */
package com.selsano.client.forms.viewholder

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question

/**
 * One radio button per option. Read-only rows show only the selected option, or the empty-state
 * text when none is selected.
 */
class FormRadioQuestionViewHolder(
    itemView: View,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * findViewById returns null when an id is absent from the layout, and every use goes through a
     * safe call, so a missing view only skips its own part.
     */
    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_radio_description)
    private val radioGroup: RadioGroup? = itemView.findViewById(R.id.list_item_form_question_radio_group)
    private val emptyState: TextView? = itemView.findViewById(R.id.list_item_form_question_radio_empty_state)
    private val requiredIndicator: View? = itemView.findViewById(R.id.list_item_form_question_radio_required_indicator)
    private val requiredAsterisk: TextView? = itemView.findViewById(R.id.list_item_form_question_radio_required_asterisk)

    /**
     * The buttons are rebuilt on every bind, so the group always reflects the current question.
     */
    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        populateOptions(question)

        if (question.isRequired) {
            requiredQuestionLogic(emphasizeRequiredQuestions, question.isComplete)
        } else {
            clearRequiredQuestionVisuals()
        }
    }

    private fun populateOptions(question: Question) {
        // The old listener is bound to the previous question, so it is cleared before the buttons
        // are rebuilt and checked again.
        radioGroup?.setOnCheckedChangeListener(null)
        radioGroup?.removeAllViews()

        // For example, a read-only row with options A, B and C, where only B is selected, shows
        // one disabled button B, checked.
        val shownOptions = if (canEdit) question.questionOptions else question.questionOptions.filter { it.isSelected }
        if (shownOptions.isEmpty()) {
            emptyState?.visibility = View.VISIBLE
            radioGroup?.visibility = View.GONE
            return
        }
        emptyState?.visibility = View.GONE
        radioGroup?.visibility = View.VISIBLE

        shownOptions.forEach { option ->
            val button = RadioButton(itemView.context)
            // RadioGroup tracks the checked button by id, so each new button gets a fresh id that
            // does not clash with other views.
            button.id = View.generateViewId()
            button.text = option.optionText
            button.isEnabled = canEdit
            radioGroup?.addView(button)
            // If several options are marked selected, each is checked in turn and the group keeps
            // only the last one checked.
            button.isChecked = option.isSelected
        }

        // Attached last so only user taps, not the checks set above, reach the listener.
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            val index = group.indexOfChild(group.findViewById(checkedId))
            // The index is the button's position in the group, which matches the option's position
            // in shownOptions; read-only rows show only a filtered list, but their buttons are
            // disabled, so no tap arrives from them.
            question.setRadioOptionSelected(index)
            listener?.onQuestionUpdated(question)
        }
    }

    private fun requiredQuestionLogic(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(emphasizeRequiredQuestions, isComplete)
    }

    /**
     * The indicator shows only when emphasis is requested and the question is still incomplete.
     */
    private fun emphasizeRequiredQuestion(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        // INVISIBLE rather than GONE keeps the indicator's space, so required rows don't shift as
        // completion changes.
        requiredIndicator?.visibility = if (emphasizeRequiredQuestions && !isComplete)
            View.VISIBLE
        else
            View.INVISIBLE
    }

    /**
     * Non-required questions hide both markers with GONE, so they take no space for them.
     */
    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }
}
