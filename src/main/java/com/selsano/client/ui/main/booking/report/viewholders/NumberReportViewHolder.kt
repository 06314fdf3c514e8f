/*
 * Edits a numeric report value, with an optional N/A checkbox and an optional unit dropdown whose
 * selected unit supplies the allowed range. bindView clears state left by an earlier entry, then
 * wires the checkbox, replaces the text watcher, fills the units, restores the saved text, and
 * applies the saved or first unit through onUnitSelected. Typed text is written into
 * completedValue only after 400 ms without further edits, through one main-thread handler whose
 * pending posts are cancelled on each keystroke and each rebind. Every update goes through
 * invokeUpdate, which copies the field's error onto the entry first.
 */
package com.selsano.client.ui.main.booking.report.viewholders

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import com.selsano.client.R
import com.selsano.client.databinding.ItemReportNumberBinding
import com.selsano.client.model.local.dto.report.ReportUiDto
import com.selsano.client.model.network.responses.tasks.BookingTaskUnit
import com.selsano.client.ui.main.booking.report.TaskReportListViewAdapter
import com.selsano.client.util.InputFilterMinMax

class NumberReportViewHolder(itemView: View) :
    TaskReportListViewAdapter.TaskReportViewHolder(itemView) {
    /**
     * A null filter means no range check. It is reset at the start of each bind and whenever a
     * unit lacks a bound.
     */
    private var filter: InputFilterMinMax? = null
    /**
     * The watcher is kept so the next bind can remove it. Otherwise a recycled holder would run
     * several watchers, each writing into a different entry.
     */
    private var textWatcher: TextWatcher? = null
    private val handler = Handler(Looper.getMainLooper())

    val TAG = javaClass.simpleName
    val binding = ItemReportNumberBinding.bind(itemView)

    /**
     * Formats the range string with the filter's min and then its max. It returns null when there
     * is no filter, and the result serves as both helper text and error.
     */
    private fun getFilterMsg(): String? {
        val context = binding.root.context
        filter?.let {
            return context.getString(R.string.tasks_max_min_error).format(it.min, it.max)
        }
        return null
    }

    /**
     * Creates the filter lazily and reuses it across unit changes within a bind.
     */
    private fun setMinMax(selectedUnit: BookingTaskUnit) {
        if (filter == null) {
            filter = InputFilterMinMax()
        }
        val min = selectedUnit.minimum
        val max = selectedUnit.maximum
        if (min != null && max != null) {
            filter?.setMinMax(
                min, max
            )
        }
    }

    override fun bindView(reportUiDto: ReportUiDto) {
        val context = binding.root.context
        filter = null
        binding.container.helperText = null
        binding.container.error = null
        binding.title.text = reportUiDto.subtask.header
        // The string "N/A" in completedValue marks the value as not applicable and disables
        // typing.
        val isNaCompletedValue = reportUiDto.subtask.completedValue == "N/A"
        val containerHint = if (isNaCompletedValue) {
            context.getString(R.string.not_applicable)
        } else {
            context.getString(R.string.send_message_hint)
        }
        binding.container.hint = containerHint
        binding.editText.isEnabled = !isNaCompletedValue
        // Clearing the listener before setting isChecked stops the previous entry's listener from
        // firing and overwriting that entry's value.
        binding.checkboxNA.setOnCheckedChangeListener(null)
        binding.checkboxNA.isChecked = isNaCompletedValue
        binding.checkboxNA.isVisible =
            reportUiDto.subtask.allowNAValue

        if (reportUiDto.subtask.allowNAValue) {
            // Checking stores "N/A" and unchecking stores null. Clearing the text then fires the
            // watcher. When unchecked, that schedules completedValue to become "" after 400 ms.
            binding.checkboxNA.setOnCheckedChangeListener { buttonView, isChecked ->
                reportUiDto.subtask.completedValue =
                    if (isChecked) "N/A" else null
                invokeUpdate(reportUiDto)
                binding.editText.apply {
                    isEnabled = !isChecked
                    text = null
                }
                binding.container.apply {
                    if (isChecked) {
                        // While N/A is set, the range message gives way to blank helper text.
                        // Unchecking restores it from getFilterMsg.
                        helperText = ""
                        hint = context.getString(R.string.not_applicable)
                    } else {
                        helperText = getFilterMsg()
                        hint = context.getString(R.string.send_message_hint)
                    }
                }
            }
        }

        // Cancels any delayed write still scheduled for the previous entry, which its closure
        // would otherwise apply after the rebind.
        handler.removeCallbacksAndMessages(null)
        textWatcher?.let { binding.editText.removeTextChangedListener(it) }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each keystroke cancels the pending write. For example, typing "1" then "2"
                // within 400 ms stores "12" once.
                handler.removeCallbacksAndMessages(null)
                // While the value is N/A, text changes such as the clear in the checkbox listener
                // are not stored.
                if (reportUiDto.subtask.completedValue != "N/A") {
                    val task = {
                        binding.container.error = null
                        val currentMin = filter
                        reportUiDto.subtask.completedValue = s.toString()
                        if (!s.isNullOrBlank() && currentMin != null && !currentMin.filter(s.toString())) {
                            binding.container.error = getFilterMsg()
                        }
                        invokeUpdate(reportUiDto)
                    }
                    handler.postDelayed(task, 400)
                }
            }
        }
        textWatcher = watcher
        binding.editText.addTextChangedListener(watcher)

        // if units has a unit value, set units spinner adapter and show it.
        val unitsWithValue = reportUiDto.subtask.units.find { !it.unit.isNullOrBlank() }
        binding.spinnerContainer.isVisible = unitsWithValue != null
        binding.spinner.apply {
            if (unitsWithValue != null) {
                setAdapter(
                    ArrayAdapter(
                        context,
                        android.R.layout.simple_spinner_dropdown_item,
                        reportUiDto.subtask.units.map { it.unit }.toTypedArray()
                    )
                )

                setOnItemClickListener { _, _, position, _ ->
                    val selectedUnit = reportUiDto.subtask.units.getOrNull(position) ?: return@setOnItemClickListener
                    onUnitSelected(reportUiDto, selectedUnit)
                }
            }
        }

        // initialize editText
        reportUiDto.subtask.completedValue?.let {
            if (it != "N/A") {
                binding.editText.setText(it.toString())
            } else {
                binding.container.hint =
                    context.getString(R.string.not_applicable)
            }
        }

        // Falls back to the first unit when the saved id matches none. With no units, nothing is
        // selected and the filter stays null.
        var selectedUnit =
            reportUiDto.subtask.units.find { it.id == reportUiDto.subtask.completedUnitId }

        if (selectedUnit == null) {
            selectedUnit = reportUiDto.subtask.units.firstOrNull()
        }

        selectedUnit?.let {
            onUnitSelected(reportUiDto, it)
            // Passing false keeps the dropdown from filtering its list by this text.
            binding.spinner.setText(it.unit, false)
        }
    }

    /**
     * Applies the unit's range and shows it as helper text. It records the unit id and reports the
     * entry through invokeUpdate.
     */
    private fun onUnitSelected(
        reportUiDto: ReportUiDto,
        selectedUnit: BookingTaskUnit
    ) {
        // A unit lacking either bound has no range: its id is not stored and no update is sent.
        if (selectedUnit.maximum != null && selectedUnit.minimum != null) {
            setMinMax(selectedUnit)
            reportUiDto.subtask.completedUnitId = selectedUnit.id
            val errorMessage = getFilterMsg()
            binding.container.helperText = errorMessage
            binding.container.error = null

            // An error is shown only for non-blank text that the filter rejects, with a stored
            // value that is neither null nor "N/A".
            if (filter?.filter(binding.editText.text.toString()) == false
                && reportUiDto.subtask.completedValue != null
                && reportUiDto.subtask.completedValue != "N/A"
                && !binding.editText.text.isNullOrBlank()
            ) {
                binding.container.error = errorMessage
            }
            invokeUpdate(reportUiDto)
        } else {
            // Dropping the filter stops later typing from being checked against the previous
            // unit's bounds.
            filter = null
            binding.container.helperText = null
            binding.container.error = null
        }
    }

    /**
     * The listener receives the field's current validation message as errorMessage, or null when
     * there is no error.
     */
    fun invokeUpdate(reportUiDto: ReportUiDto) {
        reportUiDto.errorMessage = binding.container.error?.toString()
        updateListener?.invoke(reportUiDto)
    }

    /**
     * This holder adds no views dynamically, and bindView resets its own state instead.
     */
    override fun resetViews() {}
}
