/*
 * Renders a single-choice report subtask as a RadioGroup that is rebuilt at each bind from the
 * subtask's options. The option whose id equals completedValue starts checked. A user check writes
 * the chosen option id back into the same ReportUiDto and passes it to updateListener. resetViews
 * empties the group so that the next bind starts with no buttons.
 */
package com.selsano.client.ui.main.booking.report.viewholders

import android.view.View
import android.widget.RadioButton
import androidx.core.view.ViewCompat
import com.selsano.client.databinding.ItemReportRadioBinding
import com.selsano.client.model.local.dto.report.ReportUiDto
import com.selsano.client.ui.main.booking.report.TaskReportListViewAdapter

class RadioReportViewHolder(itemView: View) : TaskReportListViewAdapter.TaskReportViewHolder(itemView) {

    private val binding = ItemReportRadioBinding.bind(itemView)

    override fun bindView(reportUiDto: ReportUiDto) {
        val context = binding.root.context

        val subtask = reportUiDto.subtask
        binding.title.text = subtask.header

        // Each button keeps its option id in its tag, and gets a generated view id because
        // RadioGroup tracks the checked button by view id; null options leave the group empty.
        subtask.options?.forEach {
            val radioButton = RadioButton(context)
            radioButton.text = it.value
            radioButton.id = ViewCompat.generateViewId()
            radioButton.tag = it.id
            radioButton.isChecked = radioButton.tag == subtask.completedValue
            binding.radioGroup.addView(radioButton)
        }

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val clickedRadioButton = group?.findViewById<RadioButton>(checkedId)
            // A checkedId of -1, as after clearing, finds no button, so nothing is stored.
            if (clickedRadioButton != null && clickedRadioButton.tag != null) {
                reportUiDto.subtask.completedValue = clickedRadioButton.tag
                updateListener?.invoke(reportUiDto)
            }
        }
    }

    override fun resetViews() {
        // bindView adds new buttons every time, so without this a recycled holder would also show
        // the previous item's options.
        binding.radioGroup.removeAllViews()
        binding.radioGroup.clearCheck()
    }
}
