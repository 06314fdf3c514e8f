/*
 * Renders a form question answered with a calendar day only, shown and stored as the same
 * MM/dd/yyyy text. bind sets the description, the raw stored answer and the required markers. When
 * editing is allowed, it also makes the day text open a date picker. A picked date goes through
 * updateFieldAndSubmit, which writes the formatted string to both the view and the question before
 * notifying the listener. Unlike the date-and-time holder, this one does no parsing or offset
 * conversion.
 */
package com.selsano.client.forms.viewholder

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class FormDayQuestionViewHolder(
    itemView: View,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean,
) : RecyclerView.ViewHolder(itemView) {

    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_day_description)
    private val dayText: TextView? = itemView.findViewById(R.id.list_item_form_question_day_value)
    private val requiredIndicator: View? = itemView.findViewById(R.id.list_item_form_question_day_required_indicator)
    private val requiredAsterisk: TextView? = itemView.findViewById(R.id.list_item_form_question_day_required_asterisk)

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        checkForExistingAnswer(question)
        if (question.isRequired) {
            requiredQuestionLogic(
                emphasizeRequiredQuestions = emphasizeRequiredQuestions,
                isComplete = question.isComplete
            )
        } else {
            clearRequiredQuestionVisuals()
        }
        if (canEdit) {
            setUpClickListener(itemView.context, question)
        }
    }

    private fun requiredQuestionLogic(emphasizeRequiredQuestions: Boolean, isComplete: Boolean) {
        requiredAsterisk?.visibility = View.VISIBLE
        emphasizeRequiredQuestion(
            shouldEmphasize = emphasizeRequiredQuestions,
            isComplete = isComplete
        )
    }

    private fun emphasizeRequiredQuestion(shouldEmphasize: Boolean, isComplete: Boolean) {
        // INVISIBLE keeps the indicator's layout space; it appears only for an incomplete question
        // while emphasis is on, and non-required questions hide it with GONE instead.
        val isVisible = if (shouldEmphasize && !isComplete) View.VISIBLE else View.INVISIBLE
        requiredIndicator?.visibility = isVisible
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    private fun checkForExistingAnswer(question: Question) {
        val value = question.questionValue
        // The stored value is shown exactly as saved; a null value leaves the view with no text.
        dayText?.text = value
    }

    private fun setUpClickListener(context: Context, question: Question) {
        // This local name shadows the listener property, which updateFieldAndSubmit still reaches;
        // the picker month is zero-based, hence the plus one.
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val day = LocalDate.of(year, month + 1, dayOfMonth)
            updateFieldAndSubmit(question, day)
        }

        // Read once per bind, so the dialog opens on the date the row was bound rather than the
        // date of the tap.
        val currentDate = LocalDate.now()

        dayText?.setOnClickListener {
            DatePickerDialog(
                context,
                listener,
                currentDate.year,
                currentDate.monthValue - 1,
                currentDate.dayOfMonth
            ).show()
        }
    }

    private fun updateFieldAndSubmit(question: Question, date: LocalDate) {
        // Month and day are zero-padded, so a month index of 2 and day 7 produce text starting
        // with 03/07/.
        val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
        val value = date.format(formatter)

        dayText?.text = value
        question.questionValue = value

        listener?.onQuestionUpdated(question)
    }
}
