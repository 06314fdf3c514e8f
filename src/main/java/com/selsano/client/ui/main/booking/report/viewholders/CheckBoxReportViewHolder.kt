/*
 * Renders a multi-choice entry as one CheckBox per option, built fresh on each bind inside
 * checkboxContainer. Toggling a box replaces completedValue with the list from
 * TaskActionsManager.checkBoxText and passes the changed entry to updateListener. resetViews
 * empties the container, so the adapter's reset-then-bind order keeps rebinds from stacking
 * duplicate boxes.
 */
package com.selsano.client.ui.main.booking.report.viewholders

import android.view.View
import android.widget.CheckBox
import com.selsano.client.databinding.ItemReportCheckboxesBinding
import com.selsano.client.model.local.dto.report.ReportUiDto
import com.selsano.client.ui.main.booking.report.TaskReportListViewAdapter
import com.selsano.client.ui.main.booking.tasks.TaskActionsManager

class CheckBoxReportViewHolder(itemView: View) :
    TaskReportListViewAdapter.TaskReportViewHolder(itemView) {
    private val TAG = javaClass.simpleName
    private val binding = ItemReportCheckboxesBinding.bind(itemView)

    override fun bindView(reportUiDto: ReportUiDto) {
        binding.apply {
            title.text = reportUiDto.subtask.header

            val context = root.context

            val options = reportUiDto.subtask.options

            // With null options, only the title is shown.
            options?.forEach { option ->
                val checkbox = CheckBox(context).apply {
                    text = option.value
                    // A box is checked only when completedValue is an ArrayList containing this
                    // option's id. Any other value, including null, leaves every box unchecked.
                    if (reportUiDto.subtask.completedValue is ArrayList<*>) {
                        isChecked =
                            (reportUiDto.subtask.completedValue as? ArrayList<*>)?.find { it == option.id } != null
                    }

                    // The listener is set after isChecked, so restoring the initial state sends no
                    // update.
                    setOnCheckedChangeListener { _, isChecked ->
                        val newList = TaskActionsManager.checkBoxText(
                            reportUiDto.subtask,
                            option, isChecked
                        )
                        // The shared entry is changed in place before the listener sees it.
                        reportUiDto.subtask.completedValue = newList
                        updateListener?.invoke(reportUiDto)
                    }
                }

                checkboxContainer.addView(checkbox)
            }
        }
    }

    override fun resetViews() {
        binding.checkboxContainer.removeAllViews()
    }
}
