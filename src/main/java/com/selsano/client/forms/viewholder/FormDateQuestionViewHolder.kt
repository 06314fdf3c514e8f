/*
 * Renders a form question whose answer is a date plus a time, split across separate day and time
 * text views. bind fills the description and any stored answer, sets the required-question
 * markers, and, when editing is allowed, wires each text view to a picker dialog. Each picker
 * writes its own text view and then calls submit. submit rebuilds a single offset timestamp from
 * both texts and hands the updated question to the listener. Between picks the two text views are
 * the only place the partial answer lives, so submit reports nothing until both are filled.
 */
package com.selsano.client.forms.viewholder

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.model.network.responses.form.Question
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class FormDateQuestionViewHolder(
    itemView: View,
    private val listener: QuestionUpdateListener?,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val questionDescription: TextView? = itemView.findViewById(R.id.list_item_form_question_date_description)
    private val dayText: TextView? = itemView.findViewById(R.id.list_item_form_question_date_day_value)
    private val timeText: TextView? = itemView.findViewById(R.id.list_item_form_question_date_time_value)
    private val requiredIndicator: View? = itemView.findViewById(R.id.list_item_form_question_date_required_indicator)
    private val requiredAsterisk: TextView? = itemView.findViewById(R.id.list_item_form_question_date_required_asterisk)

    /**
     * The day and time patterns must agree with combinedFormat, because submit joins their
     * displayed text with one space and parses it back.
     */
    private val dayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")
    private val combinedFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm a")
    private val iso8601Format: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    /**
     * Every branch writes both required markers and both answer texts, so a recycled holder does
     * not keep values from the question it showed before.
     */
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
            setUpDateClickListener(itemView.context, question)
            setUpTimeClickListener(itemView.context, question)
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
        // INVISIBLE rather than GONE keeps the indicator's space in the layout; it shows only when
        // emphasis is requested and the question is still incomplete.
        val isVisible = if (shouldEmphasize && !isComplete) View.VISIBLE else View.INVISIBLE
        requiredIndicator?.visibility = isVisible
    }

    private fun clearRequiredQuestionVisuals() {
        requiredAsterisk?.visibility = View.GONE
        requiredIndicator?.visibility = View.GONE
    }

    // Stored answers are ISO-8601 with offset; show them in the device's current offset
    private fun checkForExistingAnswer(question: Question) {
        question.questionValue?.let { value ->
            val parsed = OffsetDateTime.parse(value, iso8601Format)
                .withOffsetSameInstant(OffsetDateTime.now().offset)
            // For example, a stored value ending in T14:05:00+00:00 shows as 4:05 PM on a device
            // at +02:00, and the day rolls forward if the shift crosses midnight.
            dayText?.text = parsed.format(dayFormat)
            timeText?.text = parsed.format(timeFormat)
        } ?: run {
            // With no stored answer both views are emptied, so validateFields fails until the user
            // has picked both a day and a time.
            dayText?.text = ""
            timeText?.text = ""
        }
    }

    private fun setUpDateClickListener(context: Context, question: Question) {
        // This local name shadows the listener property, which submit still reaches; the dialog's
        // month is zero-based, hence the plus one.
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val day = LocalDate.of(year, month + 1, dayOfMonth)
            dayText?.text = day.format(dayFormat)
            submit(question)
        }

        // The dialog opens on today's date on every tap, not on the day already shown.
        dayText?.setOnClickListener {
            val currentDate = LocalDate.now()
            val datePickerDialog = DatePickerDialog(
                context,
                listener,
                currentDate.year,
                currentDate.monthValue - 1,
                currentDate.dayOfMonth
            )
            datePickerDialog.show()
        }
    }

    private fun setUpTimeClickListener(context: Context, question: Question) {
        val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            val time = LocalTime.of(hourOfDay, minute)
            timeText?.text = time.format(timeFormat)
            submit(question)
        }

        timeText?.setOnClickListener {
            // The time dialog always starts at noon in 12-hour mode, whatever answer is already
            // shown.
            val currentTime = LocalTime.NOON
            val timePickerDialog = TimePickerDialog(
                context,
                timeSetListener,
                currentTime.hour,
                currentTime.minute,
                false
            )
            timePickerDialog.show()
        }
    }

    private fun submit(question: Question) {
        if (validateFields()) {
            // The texts are read as local wall time and stamped with the device's current offset;
            // for example, a time text of 2:05 PM at offset -05:00 yields a value ending in
            // T14:05:00-05:00.
            val value = LocalDateTime.parse("${dayText?.text} ${timeText?.text}", combinedFormat)
                .atOffset(OffsetDateTime.now().offset)
                .format(iso8601Format)
            // The question is changed in place before the listener is called, so the listener sees
            // the new value on the same object.
            question.questionValue = value
            listener?.onQuestionUpdated(question)
        }
    }

    private fun validateFields(): Boolean {
        val day = dayText?.text
        val time = timeText?.text
        return !day.isNullOrBlank() && !time.isNullOrBlank()
    }
}
