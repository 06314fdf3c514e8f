/*
 * Lets the user set start and end dates for one ICD-10 code and then adds or updates that code on
 * a form question. newInstance packs the question, code and optional update index into arguments;
 * onViewCreated reads them back, fills the views and wires up the date pickers and the button.
 * Each picked date triggers revalidation, so an end date before the start date disables the
 * button. Pressing the button writes the code into the Question, pushes it to the activity-scoped
 * FormViewModel, and pops the whole "searchFlow" back stack that FormICD10QuestionViewHolder
 * started.
 */
package com.selsano.client.forms.viewholder.icd10

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.selsano.client.R
import com.selsano.client.forms.ICD10Code
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.model.network.responses.form.Question
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Argument keys written by newInstance and read back in onViewCreated.
 */
private const val codeKey = "code"
private const val indexKey = "updateIndex"

class ICD10CodeInfoEntryFragment: Fragment() {

    private var codeText: TextView? = null
    private var descriptionText: TextView? = null
    private var startDateText: TextView? = null
    private var endDateText: TextView? = null
    private var addButton: Button? = null

    private lateinit var formViewModel: FormViewModel
    /**
     * Hold the chosen dates at local midnight; null means not set, which validateDates treats as
     * valid and which is written as a null date on the code.
     */
    private var startDate: OffsetDateTime? = null
    private var endDate: OffsetDateTime? = null
    /**
     * dayFormat is only for display; iso8601Format is used both to parse the code's stored dates
     * and to write them back.
     */
    private val dayFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    private val iso8601Format = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    /**
     * Stores the date picked in a [DatePickerDialog] as [startDate] and revalidates the fields
     */
    private val startDateSetListener = DatePickerDialog.OnDateSetListener {
                // The picker reports months from zero, so month + 1 gives the calendar month; the
                // time is fixed at midnight in the device's current UTC offset.
                _, year, month, dayOfMonth ->
            val localDate = LocalDate.of(year, month + 1, dayOfMonth)
            val localTime = LocalTime.MIDNIGHT
            val offset = OffsetDateTime.now().offset
            startDate = OffsetDateTime.of(localDate, localTime, offset)
            startDateText?.text = startDate?.format(dayFormat)
            validateFields()
        }

    /**
     * Stores the date picked in a [DatePickerDialog] as [endDate] and revalidates the fields
     */
    private val endDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val localDate = LocalDate.of(year, month + 1, dayOfMonth)
            val localTime = LocalTime.MIDNIGHT
            val offset = OffsetDateTime.now().offset
            endDate = OffsetDateTime.of(localDate, localTime, offset)
            endDateText?.text = endDate?.format(dayFormat)
            validateFields()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_icd10_code_info_entry,
            container,
            false
        )
        // Scoped to the activity, so every fragment of that activity that asks for FormViewModel
        // gets this same instance.
        formViewModel = ViewModelProvider(requireActivity())[FormViewModel::class.java]
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val receivedQuestion = arguments?.getSerializable(questionKey) as? Question
        val receivedCode = arguments?.getSerializable(codeKey) as? ICD10Code
        // getInt falls back to -1 when no index was stored, and setUpAddButton treats -1 as
        // adding; the value is null only when there are no arguments.
        val index = arguments?.getInt(indexKey, -1)

        // prepareViews must run first because the later steps write to the views it looks up and
        // attach listeners to them.
        prepareViews(view)
        populateCodeInfo(receivedCode)
        setUpDateClickListeners(requireContext())
        setUpAddButton(receivedQuestion, receivedCode, index)
    }

    private fun prepareViews(view: View) {
        codeText = view.findViewById(R.id.fragment_icd10_code_info_entry_option_name)
        descriptionText = view.findViewById(R.id.fragment_icd10_code_info_entry_option_details)
        startDateText = view.findViewById(R.id.fragment_icd10_code_info_entry_start_date_entry)
        endDateText = view.findViewById(R.id.fragment_icd10_code_info_entry_end_date_entry)
        addButton = view.findViewById(R.id.fragment_icd10_code_info_entry_add_button)
    }

    private fun populateCodeInfo(receivedCode: ICD10Code?) {
        if (receivedCode == null) return

        codeText?.text = receivedCode.code
        descriptionText?.text = receivedCode.description
        receivedCode.startDate?.let {
            // The stored dates must be ISO-8601 with an offset; parse throws on any other text.
            startDate = OffsetDateTime.parse(it, iso8601Format)
            startDateText?.text = startDate?.format(dayFormat)
        }
        receivedCode.endDate?.let {
            endDate = OffsetDateTime.parse(it, iso8601Format)
            endDateText?.text = endDate?.format(dayFormat)
        }
    }

    private fun setUpDateClickListeners(context: Context) {
        startDateText?.setOnClickListener {
            // Each dialog opens on today's date, with the month turned back into the picker's
            // zero-based form.
            val calendar = LocalDate.now()
            val datePickerDialog = DatePickerDialog(
                context, startDateSetListener,
                calendar.year, calendar.monthValue - 1, calendar.dayOfMonth,
            )
            datePickerDialog.show()
        }
        endDateText?.setOnClickListener {
            val calendar = LocalDate.now()
            val datePickerDialog = DatePickerDialog(
                context, endDateSetListener,
                calendar.year, calendar.monthValue - 1, calendar.dayOfMonth,
            )
            datePickerDialog.show()
        }
    }

    private fun setUpAddButton(
        receivedQuestion: Question?,
        receivedCode: ICD10Code?,
        index: Int?
    ) {
        // Only an explicit -1 shows the add label; any other index, or no arguments at all, shows
        // the update label.
        if (index == null || index != -1) {
            addButton?.text = getString(R.string.form_icd10_code_info_entry_update_button_text)
        } else {
            addButton?.text = getString(R.string.form_icd10_code_info_entry_add_button_text)
        }
        addButton?.setOnClickListener {
            addOrUpdateOption(receivedQuestion, receivedCode, index)
            // Popping "searchFlow" inclusively removes this screen and the search fragment added
            // under that name, returning to the form; it happens even if addOrUpdateOption
            // returned early.
            parentFragmentManager.popBackStack("searchFlow", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun addOrUpdateOption(
        receivedQuestion: Question?,
        receivedCode: ICD10Code?,
        index: Int?
    ) {
        val safeIndex = index ?: -1
        val safeStartDate = startDate?.format(iso8601Format)
        val safeEndDate = endDate?.format(iso8601Format)
        if (receivedCode == null) return
        // The new ICD10Code carries over code, description and diagnosis and takes its dates from
        // this screen, so dates left unset are written as null.
        val option = ICD10Code(
            receivedCode.code,
            receivedCode.description,
            receivedCode.diagnosis,
            safeStartDate,
            safeEndDate
        )
        if (receivedQuestion == null) return
        receivedQuestion.addOrUpdateICD10Code(
            index = safeIndex,
            icd10Code = option
        )
        // notifyObservers runs only when updateQuestion returns false.
        if (formViewModel.updateQuestion(receivedQuestion)) return
        formViewModel.notifyObservers()
    }

    /**
     * Validate any edited field and disable update as necessary
     *
     * <pre>
     * Currently validates the start and end date fields.
     * The end date field cannot contain a date that precedes the start date field
     * </pre>
     */
    private fun validateFields() {
        val datesValid = validateDates()
        val fieldsValid = datesValid
        setAddButtonState(fieldsValid)
    }

    /**
     * Validate the [startDate] and [endDate] does not contain an [endDate] that precedes the [startDate]
     */
    private fun validateDates(): Boolean {
        // A missing date cannot conflict, so either one unset counts as valid, and equal dates
        // also pass; an end date one day before the start gives false.
        val start = startDate ?: return true
        val end = endDate ?: return true
        return start <= end
    }

    /**
     * Enable/disable the update button and visually indicate if disabled
     */
    private fun setAddButtonState(enabled: Boolean) {
        addButton?.isEnabled = enabled
        val endDateText1 = endDateText
        // Invalid dates tint the end date field red and grey out the button; valid dates restore
        // the grey field tint and the blue button.
        val datesInvalidTint = if (enabled) R.color.darker_gray else R.color.red
        val datesInvalidColor = ContextCompat.getColorStateList(requireContext(), datesInvalidTint)
        endDateText1?.backgroundTintList = datesInvalidColor

        val newColor = if (enabled) R.color.maven_blue else R.color.button_disabled_dark_gray
        val color = ContextCompat.getColorStateList(requireContext(), newColor)
        addButton?.backgroundTintList = color
    }

    companion object {
        private const val TAG = "ICD10CodeInfoEntryFragment"

        /**
         * Create a new [ICD10CodeInfoEntryFragment] and prepare its configuration
         */
        fun newInstance(
            question: Question,
            code: ICD10Code,
            updateIndex: Int?
        ): ICD10CodeInfoEntryFragment {
            val args = Bundle()
            args.putSerializable(questionKey, question)
            args.putSerializable(codeKey, code)
            // updateIndex may be null, which the fragment reads back as -1 and treats as adding.
            args.putSerializable(indexKey, updateIndex)

            val fragment = ICD10CodeInfoEntryFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
