/*
 * Shows one form question whose answer is a time and, when editing is allowed, lets the user pick
 * it. bind fills the text, sets the required markers, and either wires the value text to a
 * TimePickerDialog or removes its click listener. A picked time goes through updateFieldAndSubmit,
 * which writes the formatted text to both the view and the Question before telling the listener.
 * The Question passed to bind is changed in place, so the caller's object holds the new answer.
 */
package com.selsano.client.forms.viewholder

import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Binds a time-only question. Like the day holder, the answer is stored as the displayed
 * "h:mm a" text.
 */
class FormTimeQuestionViewHolder(
    itemView: View,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_time_description)
    private val timeText: TextView? = itemView.findViewById(R.id.list_item_form_question_time_value)
    private val requiredIndicator: View? = itemView.findViewById(R.id.list_item_form_question_time_required_indicator)
    private val requiredAsterisk: TextView? = itemView.findViewById(R.id.list_item_form_question_time_required_asterisk)

    /**
     * With the default locale's AM/PM text, 14:05 becomes "2:05 PM" in English.
     */
    private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    fun bind(question: Question, emphasizeRequiredQuestions: Boolean) {
        questionDescription?.text = question.questionText
        timeText?.text = question.questionValue
        // Holders are reused across rows, so both branches set the marker visibility rather than
        // leaving what an earlier question set.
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
        } else {
            // A cleared hint leaves an empty answer blank, and dropping the listener undoes one
            // that an earlier editable bind of this holder set.
            timeText?.hint = ""
            timeText?.setOnClickListener(null)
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
        // INVISIBLE keeps the indicator's space, so the row does not shift; GONE is reserved for
        // questions that are not required.
        val isVisible = if (shouldEmphasize && !isComplete) View.VISIBLE else View.INVISIBLE
        // Emphasis on and question incomplete gives VISIBLE; emphasis off or question complete
        // gives INVISIBLE.
        requiredIndicator?.visibility = isVisible
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    private fun setUpClickListener(context: Context, question: Question) {
        // The dialog reports hourOfDay as 0 to 23, the range LocalTime.of takes.
        val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            updateFieldAndSubmit(question, LocalTime.of(hourOfDay, minute))
        }

        timeText?.setOnClickListener {
            // Opens at 12:00 in the 12-hour view, like the date-and-time holder.
            val currentTime = LocalTime.NOON
            TimePickerDialog(
                context,
                timeSetListener,
                currentTime.hour,
                currentTime.minute,
                false
            ).show()
        }
    }

    private fun updateFieldAndSubmit(question: Question, time: LocalTime) {
        val value = time.format(timeFormat)

        timeText?.text = value
        // The question is updated before the listener is called, so the listener reads the new
        // value.
        question.questionValue = value

        listener?.onQuestionUpdated(question)
    }
}
