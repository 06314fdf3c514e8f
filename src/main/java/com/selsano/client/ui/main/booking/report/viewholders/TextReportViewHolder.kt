/*
 * Binds a free-text report subtask to a multi-line EditText. Every edit is written into the bound
 * ReportUiDto's completedValue, and updateListener is then notified. Only one TextWatcher is kept,
 * in textWatcher, so that it can be removed before the text is replaced on rebind or reset.
 */
package com.selsano.client.ui.main.booking.report.viewholders

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.selsano.client.databinding.ItemReportTextBinding
import com.selsano.client.model.local.dto.report.ReportUiDto
import com.selsano.client.ui.main.booking.report.TaskReportListViewAdapter

class TextReportViewHolder(itemView: View) : TaskReportListViewAdapter.TaskReportViewHolder(itemView) {

    private val binding = ItemReportTextBinding.bind(itemView)

    private var textWatcher: TextWatcher? = null

    override fun bindView(reportUiDto: ReportUiDto) {
        binding.title.text = reportUiDto.subtask.header
        // Removed before setText so that loading this item's text does not fire the previous
        // item's watcher and overwrite that item's value.
        textWatcher?.let { binding.editText.removeTextChangedListener(it) }

        with(binding.editText) {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            isSingleLine = false
            // A completedValue that is not a String shows as empty text.
            setText(reportUiDto.subtask.completedValue as? String)
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                reportUiDto.subtask.completedValue = s?.toString()
                updateListener?.invoke(reportUiDto)
            }
        }
        textWatcher = watcher
        // Added after setText, so the initial text is not reported as an edit.
        binding.editText.addTextChangedListener(watcher)
    }

    override fun resetViews() {
        // Detached first so that clearing the field does not write null into the last bound item.
        textWatcher?.let { binding.editText.removeTextChangedListener(it) }
        textWatcher = null
        binding.editText.setText(null)
    }
}
