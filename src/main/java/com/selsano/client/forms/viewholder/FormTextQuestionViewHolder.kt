/*
 * Shows a free-text question in a list row: the question text, the current answer and the required
 * markers. When canEdit is true, a tap on the answer opens FormTextQuestionInputDialog. The
 * dialog's done callback stores the answer in the question, shows it in the row and reports the
 * question to the listener. Every view is a nullable lookup, so a layout that lacks one of them
 * just skips that part.
 */
package com.selsano.client.forms.viewholder

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question

/**
 * Without an activity the input dialog never opens, so taps on the value do nothing.
 */
class FormTextQuestionViewHolder(
    itemView: View,
    private val activity: FragmentActivity?,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * findViewById gives null for ids absent from the layout, and every use below goes through a
     * safe call.
     */
    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_text_description)
    private val questionValueText: TextView? = itemView.findViewById(R.id.list_item_form_question_text_value)
    private val requiredIndicator: View? = itemView.findViewById(R.id.list_item_form_question_text_required_indicator)
    private val requiredAsterisk: TextView? = itemView.findViewById(R.id.list_item_form_question_text_required_asterisk)

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        questionValueText?.text = question.questionValue
        if (question.isRequired) {
            requiredQuestionLogic(
                emphasizeRequiredQuestions = emphasizeRequiredQuestions,
                isComplete = question.isComplete
            )
        } else {
            clearRequiredQuestionVisuals()
        }
        if (canEdit) {
            // The listener is replaced on every bind and captures the current question, so a
            // recycled holder edits the question it now shows.
            questionValueText?.setOnClickListener {
                showTextInputDialog(question)
            }
        } else {
            // A read-only row shows no input prompt, and the listener is removed so a reused
            // holder cannot open the dialog.
            questionValueText?.hint = ""
            questionValueText?.setOnClickListener(null)
        }
    }

    private fun showTextInputDialog(question: Question) {
        activity?.let {
            // The fourth argument is false, so a dialog opened from this row never switches to
            // number input.
            FormTextQuestionInputDialog(
                it,
                question.questionText,
                question.questionValue,
                false
            ) { answer: String ->
                question.questionValue = answer
                // The row's text is updated directly, without a rebind, so the new answer appears
                // at once.
                questionValueText?.text = answer
                listener?.onQuestionUpdated(question)
            }.show()
        }
    }

    private fun requiredQuestionLogic(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(
            shouldEmphasize = emphasizeRequiredQuestions,
            isComplete = isComplete
        )
    }

    /**
     * The indicator is visible only while emphasis is requested and the question is still
     * incomplete.
     */
    private fun emphasizeRequiredQuestion(shouldEmphasize: Boolean, isComplete: Boolean) {
        // INVISIBLE keeps the indicator's space, so the row does not shift; GONE is reserved for
        // questions that are not required.
        val isVisible = if (shouldEmphasize && !isComplete) View.VISIBLE else View.INVISIBLE
        requiredIndicator?.visibility = isVisible
    }

    /**
     * Non-required rows hide both markers with GONE and give up their space.
     */
    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }
}
