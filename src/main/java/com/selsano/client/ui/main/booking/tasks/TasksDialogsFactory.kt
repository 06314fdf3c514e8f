/*
 * Builds the modal dialogs that a booking task screen uses to collect answers. These are a
 * range-checked number with an optional unit and N/A choice, multi-choice and single-choice option
 * lists, free text, a numeric duration and a time, plus a plain notice that a future task cannot
 * be completed. Each method creates a MaterialDialog on the held activity, fills it from a
 * BookingTask or its arguments, and hands the user's answer back through a callback lambda,
 * returning nothing itself. Only the number dialog keeps local state, and its button, text,
 * unit-list and checkbox callbacks all share it.
 */
package com.selsano.client.ui.main.booking.tasks

import android.app.Activity
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.datetime.timePicker
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.selsano.client.R
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.model.network.responses.tasks.BookingTaskOption
import com.selsano.client.model.network.responses.tasks.BookingTaskUnit
import com.selsano.client.util.InputFilterMinMax
import java.util.Calendar

/**
 * Each show method opens a new dialog on activity, and the class keeps no dialog state between
 * calls.
 */
class TasksDialogsFactory(
  private val activity: Activity
) {
  private val TAG = javaClass.simpleName

  //  region *************************************** NUMBER DIALOG *********************************
  fun showNumbersDialog(
    bookingTask: BookingTask,
    onPositiveClick: (
      enteredNumber: String,
      selectedUnit: BookingTaskUnit?
    ) -> Unit
  ) {

    val units = bookingTask.units
    // The unit list appears only if at least one unit has non-blank text. When it does, every unit
    // is listed, blank ones included, so a list index always matches the same index in units.
    val shouldDisplayUnits = units.any { it.unit.isNotBlank() }
    val allowNAValue = bookingTask.allowNAValue

    var enteredNumber = ""
    var unitFilter: InputFilterMinMax? = null
    // The first unit starts out selected. A range filter is built only when that unit has both a
    // minimum and a maximum, for example min 0 and max 100 gives a 0 to 100 filter.
    var selectedUnit: BookingTaskUnit? = units.firstOrNull()
    selectedUnit?.minimum
        ?.let {min ->
          selectedUnit?.maximum
              ?.let { max ->
                unitFilter = InputFilterMinMax()
                    .apply { setMinMax(min, max) }
              }
        }
    // rangeFilter holds that one filter instance. Later unit choices switch unitFilter between it
    // and null and reset its bounds, but they never create a new filter.
    val rangeFilter = unitFilter

    MaterialDialog(activity)
        .show {
          title(text = bookingTask.header)
          cornerRadius(res = R.dimen.dp16)
          // Buttons must dismiss the dialog explicitly, so an out-of-range entry keeps the dialog
          // open with its error shown.
          noAutoDismiss()

          negativeButton { it.dismiss() }
          positiveButton {
            when {
              // Number is N/A --> Call callback, pass null as number
              enteredNumber == "N/A" -> {
                // The N/A answer is passed on as the literal text, with no unit.
                onPositiveClick(enteredNumber, null)
                it.dismiss()
              }

              // Number is in range --> Valid! Pass number and selected Unit
              unitFilter == null || unitFilter!!.filter(enteredNumber) -> {
                onPositiveClick(enteredNumber, selectedUnit)
                it.dismiss()
              }

              // Invalid Number --> Set error message on inputLayout
              else -> {
                val maxMinMessage = String.format(
                    activity.getString(R.string.tasks_max_min_error),
                    unitFilter!!.min,
                    unitFilter!!.max
                )
                // The error is set on the layout and formatted with the filter's current min and
                // max.
                getInputLayout().error = maxMinMessage
              }
            }
          }

          // Because it does not wait for the positive button, the lambda runs on every text
          // change. That keeps enteredNumber equal to the field and clears any field error as the
          // user types.
          input(
              inputType = InputType.TYPE_CLASS_NUMBER or
                  InputType.TYPE_NUMBER_FLAG_DECIMAL or
                  InputType.TYPE_NUMBER_FLAG_SIGNED,
              waitForPositiveButton = false
          ) { dialog, text ->
            enteredNumber = text.toString()
            dialog.getInputField().error = null
          }
          if (unitFilter != null) {
            val maxMinMessage = String.format(
                activity.getString(R.string.tasks_max_min_error),
                unitFilter!!.min,
                unitFilter!!.max
            )
            // The allowed range shows as helper text from the start whenever the first unit had
            // both bounds.
            getInputLayout().helperText = maxMinMessage
          }

          if (shouldDisplayUnits) {
            val unitStrings = units.map { it.unit }
            // A selection takes effect at once, not on the positive button. Example with units kg
            // 0..100 and g with no bounds: picking g sets unitFilter to null and clears the
            // helper, so any number is accepted. Picking kg again reuses rangeFilter, sets it back
            // to 0..100 and shows that range.
            listItemsSingleChoice(items = unitStrings, waitForPositiveButton = false) { _, index, _ ->
              selectedUnit = units.getOrNull(index)
              // The single filter is updated in place. A unit missing either bound has no range;
              // choosing a unit with both bounds again brings the filter back.
              unitFilter = rangeFilter?.takeIf {
                selectedUnit?.minimum != null && selectedUnit?.maximum != null
              }
              if (unitFilter == null) {
                getInputLayout().helperText = null
              }
              unitFilter?.let {
                selectedUnit?.let { unit ->
                  if (unit.minimum != null && unit.maximum != null) {
                    it.setMinMax(unit.minimum!!, unit.maximum!!)
                  }
                }

                // While N/A is entered the range hint stays hidden. Unchecking the box is what
                // brings it back.
                if (enteredNumber != "N/A") {
                  val maxMinMessage = String.format(
                      activity.getString(R.string.tasks_max_min_error),
                      unitFilter!!.min,
                      unitFilter!!.max
                  )
                  getInputLayout().helperText = maxMinMessage
                }
              }
            }
          }

          // Add N/A checkbox prompt if allowNAValue is true
          if (allowNAValue) {
            checkBoxPrompt(res = R.string.not_applicable_n_a) { checked ->
              unitFilter?.let {
                // Checking hides the range hint, and unchecking shows the filter's current range
                // again.
                val maxMinMessage = if (checked) {
                  null
                } else {
                  String.format(
                      activity.getString(R.string.tasks_max_min_error),
                      unitFilter!!.min,
                      unitFilter!!.max
                  )
                }

                getInputLayout().helperText = maxMinMessage
              }

              getInputField().isEnabled = !checked
              // Setting the text fires the input callback above, so enteredNumber becomes "N/A" on
              // check and empty on uncheck. Disabling the field stops the user typing over it.
              getInputField().setText(if (checked) "N/A" else null)
            }
          }
        }
  }
//  endregion

  //  region *************************************** NOT STARTED DIALOG ****************************
  fun showBookingNotStartedDialog() {
    // Auto-dismiss is left on, so OK simply closes the notice and nothing is reported back.
    MaterialDialog(activity)
        .show {
          title(res = R.string.booking_not_started)
          message(res = R.string.cannot_complete_future_task)
          cornerRadius(res = R.dimen.dp16)
          positiveButton(res = R.string.ok)
        }
  }
//  endregion

  //  region *************************************** CHECK BOX DIALOG ******************************
  fun showCheckBoxDialog(
    bookingTask: BookingTask,
    onPositiveClick: (selectedOptions: ArrayList<BookingTaskOption>) -> Unit
  ) {
    // A null option list becomes an empty list. The labels keep the options' order, so picked
    // indices map straight back to options.
    val options = bookingTask.options ?: arrayListOf()
    val optionStrings = options.map { it.value }
    MaterialDialog(activity)
        .show {
          title(text = bookingTask.header)
          // The lambda runs when the positive button is pressed and receives the indices of the
          // checked items. The negative button closes the dialog without calling back.
          listItemsMultiChoice(items = optionStrings) { _, indices, _ ->
            val selectedOptions = ArrayList(indices.map { options[it] })
            onPositiveClick(selectedOptions)
          }
          positiveButton()
          negativeButton()
          cornerRadius(res = R.dimen.dp16)
        }
  }
//  endregion

  //  region *************************************** RADIO DIALOG **********************************
  fun showRadioDialog(
    bookingTask: BookingTask,
    onPositiveClick: (selectedOption: BookingTaskOption) -> Unit
  ) {
    val options = bookingTask.options ?: arrayListOf()
    val optionStrings = options.map { it.value }
    MaterialDialog(activity)
        .show {
          title(text = bookingTask.header)
          // This also fires on the positive button, and the chosen index selects the matching
          // BookingTaskOption.
          listItemsSingleChoice(items = optionStrings) { _, index, _ ->
            val selectedOption = options[index]
            onPositiveClick(selectedOption)
          }
          positiveButton()
          negativeButton()
          cornerRadius(res = R.dimen.dp16)
        }
  }
//  endregion

  //  region *************************************** TEXT DIALOG ***********************************
  fun showTextDialog(
    bookingTask: BookingTask,
    onPositiveClick: (enteredText: String) -> Unit
  ) {
    MaterialDialog(activity)
        .show {
          title(text = bookingTask.header)

          // The input waits for the positive button, so the text is passed on once, on confirm.
          input(
              hint = bookingTask.placeholder,
              inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
          ) { _, text ->
            onPositiveClick(text.toString())
          }
          // Line wrapping is also enabled on the field directly.
          getInputField().setSingleLine(false)

          // With auto-dismiss off, both buttons close the dialog themselves, and only the positive
          // path reports text.
          noAutoDismiss()
          positiveButton {
            it.dismiss()
          }
          negativeButton {
            it.dismiss()
          }
          cornerRadius(res = R.dimen.dp16)
        }
  }
//  endregion

  //  region *************************************** DURATION DIALOG *******************************
  fun showDurationDialog(callback: (String) -> Unit) {
    MaterialDialog(activity)
        .show {
          title(res = R.string.task_duration)
          message(res = R.string.task_duration_desc)
          // Only digits can be typed, and the text goes to callback as a string on confirm. The
          // empty button lambdas keep the default labels and default closing.
          input(hintRes = R.string.task_duration_hint, inputType = InputType.TYPE_CLASS_NUMBER) { _, text ->
            callback(text.toString())
          }

          positiveButton { }
          negativeButton { }
          cornerRadius(res = R.dimen.dp16)
        }
  }
//  endregion

  //  region *************************************** TIME PICKER DIALOG ****************************
  fun showUnformattedTimePicker(
    bookingConstraints: Calendar,
    onTimeSelected: (Calendar) -> Unit
  ) {
    MaterialDialog(activity)
        .show {
          // The picker opens at the time held in bookingConstraints and uses a 12-hour view. The
          // chosen time is handed back as a Calendar.
          timePicker(
              currentTime = bookingConstraints,
              show24HoursView = false
          ) { _, time -> onTimeSelected(time) }
          cornerRadius(res = R.dimen.dp16)
        }
  }
//  endregion
}
