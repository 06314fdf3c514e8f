/*
 * Renders a form's questions as a RecyclerView list, one row per Question, picking the layout and
 * view holder class from the question's type. getItemViewType returns that type's enum ordinal,
 * onCreateViewHolder turns the ordinal into an inflated layout and a holder, and onBindViewHolder
 * casts the holder back by the same type and calls its bind. The question list and the
 * required-question emphasis flag are the only mutable state. submitList replaces the list, and
 * toggleRequiredQuestionVisualsAndNotify flips the flag, and each of them rebinds every row.
 * Hidden questions keep their row, but it is collapsed to zero size.
 */
package com.selsano.client.forms.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.forms.ui.QuestionUpdateListener
import com.selsano.client.forms.viewholder.FormDateQuestionViewHolder
import com.selsano.client.forms.viewholder.FormDayQuestionViewHolder
import com.selsano.client.forms.viewholder.FormInstructionQuestionViewHolder
import com.selsano.client.forms.viewholder.FormNumberQuestionViewHolder
import com.selsano.client.forms.viewholder.FormRadioQuestionViewHolder
import com.selsano.client.forms.viewholder.FormTextQuestionViewHolder
import com.selsano.client.forms.viewholder.FormTimeQuestionViewHolder
import com.selsano.client.forms.viewholder.address.FormAddressQuestionViewHolder
import com.selsano.client.forms.viewholder.checkbox.FormCheckboxQuestionViewHolder
import com.selsano.client.forms.viewholder.icd10.FormICD10QuestionViewHolder
import com.selsano.client.forms.viewholder.medication.FormMedicationQuestionViewHolder
import com.selsano.client.forms.viewholder.person.FormPersonQuestionViewHolder
import com.selsano.client.forms.viewholder.task.FormTaskQuestionViewHolder
import com.selsano.client.model.network.responses.form.Question
import com.selsano.client.model.network.responses.form.QuestionType

/**
 * activity and listener may be null, and canEdit is passed to every editable holder. The review
 * screen builds this adapter with both set to null and canEdit false, so its rows are read-only.
 */
class FormQuestionAdapter (private val activity: FragmentActivity?,
                           private val listener: QuestionUpdateListener?,
                           private val canEdit: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until submitList is called. The list is only replaced,
     * never changed in place.
     */
    private var data = emptyList<Question>()
    /**
     * Passed to each holder's bind, except the instruction holder's. Changing it has no visible
     * effect until the rows are bound again.
     */
    private var emphasizeRequiredQuestions = false

    /**
     * viewType is the QuestionType ordinal from getItemViewType. For example, a DATE question
     * yields DATE.ordinal, which lands in the DATE branch. The address, person, instruction, date,
     * time, day, checkbox and radio holders are not given every constructor argument, so each
     * branch passes only what its holder accepts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            QuestionType.TEXT.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_text, parent, false)
                FormTextQuestionViewHolder(itemView, activity, listener, canEdit)
            }
            QuestionType.NUMBER.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_number, parent, false)
                FormNumberQuestionViewHolder(itemView, activity, listener, canEdit)
            }
            QuestionType.DATE.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_date, parent, false)
                FormDateQuestionViewHolder(itemView, listener, canEdit)
            }
            QuestionType.TIME.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_time, parent, false)
                FormTimeQuestionViewHolder(itemView, listener, canEdit)
            }
            QuestionType.DAY.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_day, parent, false)
                FormDayQuestionViewHolder(itemView, listener, canEdit)
            }
            QuestionType.INSTRUCTION.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_instruction, parent, false)
                FormInstructionQuestionViewHolder(itemView)
            }
            QuestionType.ADDRESS.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_address, parent, false)
                FormAddressQuestionViewHolder(itemView, activity, canEdit)
            }
            QuestionType.CHECKBOX.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_checkbox, parent, false)
                FormCheckboxQuestionViewHolder(itemView, listener, canEdit)
            }
            QuestionType.RADIO.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_radio, parent, false)
                FormRadioQuestionViewHolder(itemView, listener, canEdit)
            }
            QuestionType.MED_LIST.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_medication, parent, false)
                FormMedicationQuestionViewHolder(itemView, activity, listener, canEdit)
            }
            QuestionType.ICD10_LIST.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_icd10, parent, false)
                FormICD10QuestionViewHolder(itemView, activity, listener, canEdit)
            }
            QuestionType.CLIENT_TASK.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_task, parent, false)
                FormTaskQuestionViewHolder(itemView, activity, listener, canEdit)
            }
            QuestionType.OBJECT.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_person, parent, false)
                FormPersonQuestionViewHolder(itemView, activity, canEdit)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_form_question_text, parent, false)
                FormTextQuestionViewHolder(itemView, activity = null, listener = null, canEdit = false)
            }
        }
    }

    /**
     * The holder's class always matches the question at this position, because getItemViewType and
     * the casts below both key on the same question.questionType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = data[position]
        // Visibility has to be set in both directions on every bind. Otherwise a recycled holder
        // that was last hidden would stay collapsed when it shows a visible question.
        if (question.isHidden) {
            hideView(holder.itemView)
        } else {
            showView(holder.itemView)
        }
        // Each cast relies on onCreateViewHolder having built that class for the same type, and a
        // mismatch between the two `when` blocks throws ClassCastException. Types with no branch
        // here are left unbound.
        when(question.questionType) {
            QuestionType.TEXT -> (holder as FormTextQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.NUMBER -> (holder as FormNumberQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.DATE -> (holder as FormDateQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.TIME -> (holder as FormTimeQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.DAY -> (holder as FormDayQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.INSTRUCTION -> (holder as FormInstructionQuestionViewHolder).bind(question)
            QuestionType.ADDRESS -> (holder as FormAddressQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.CHECKBOX -> (holder as FormCheckboxQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.RADIO -> (holder as FormRadioQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.MED_LIST -> (holder as FormMedicationQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.ICD10_LIST -> (holder as FormICD10QuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.CLIENT_TASK -> (holder as FormTaskQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            QuestionType.OBJECT -> (holder as FormPersonQuestionViewHolder).bind(question, emphasizeRequiredQuestions)
            else -> {}
        }
    }

    /**
     * Using the ordinal keeps view types in step with the QuestionType declaration order.
     * Reordering the enum changes the numbers, but both sides still agree.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].questionType.ordinal
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list is treated as empty. The whole list is swapped and every row is redrawn, with no
     * item-level diffing.
     */
    fun submitList(list: List<Question>?) {
        data = list ?: emptyList()
        this.notifyDataSetChanged()
    }

    /**
     * Flipping the flag and calling notifyDataSetChanged makes every visible holder bind again
     * with the new emphasis value.
     */
    fun toggleRequiredQuestionVisualsAndNotify() {
        emphasizeRequiredQuestions = !emphasizeRequiredQuestions
        this.notifyDataSetChanged()
    }

    /**
     * This only sets the flag and does not notify. Rows already on screen keep their old emphasis
     * until they are bound again, for example by a later submitList.
     */
    fun setRequiredQuestionVisuals(active: Boolean) {
        emphasizeRequiredQuestions = active
    }

    /**
     * Besides GONE, the row gets fresh 0×0 layout params, so it takes no space in the list. Any
     * layout params the inflated layout had are replaced.
     */
    private fun hideView(view: View) {
        view.visibility = View.GONE
        view.layoutParams = ViewGroup.LayoutParams(0, 0)
    }

    /**
     * This restores full width and wrap-content height. Any params from the item layout are again
     * replaced, not reused.
     */
    private fun showView(view: View) {
        view.visibility = View.VISIBLE
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val searchFlowBackstackTag = "searchFlow"
    }

}
