/*
 * Binds one option to a checkbox row: it sets the label and the checked state, enables the box
 * only when editing is allowed, and reports user toggles through the callback.
 */
package com.selsano.client.forms.viewholder.checkbox

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.form.QuestionOption

class FormCheckboxQuestionElementViewHolder(
    itemView: View,
    private val canEdit: Boolean,
    val checkboxClickHandler: (String, Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val optionText: TextView? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_element_text)
    private val optionCheckbox: CheckBox? =
        itemView.findViewById(R.id.list_item_form_question_checkbox_element_checkbox)

    fun bind(option: QuestionOption) {
        // The old listener is cleared first, so setting isChecked on a recycled row does not fire
        // the previous option's callback with a stale id.
        optionCheckbox?.setOnCheckedChangeListener(null)
        optionText?.text = option.optionText
        optionCheckbox?.isChecked = option.isSelected
        optionCheckbox?.isEnabled = canEdit

        optionCheckbox?.setOnCheckedChangeListener { _, isChecked ->
            checkboxClickHandler(option.optionId, isChecked)
        }
    }
}
