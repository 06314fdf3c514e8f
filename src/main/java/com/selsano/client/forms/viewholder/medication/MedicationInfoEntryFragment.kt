/*
 * Collects or edits one medication entry for a form question and writes it back into the question
 * held by the activity's shared FormViewModel. The arguments from newInstance choose the starting
 * mode: with no MedicationOption the manual fields show; with one, a summary box is filled and the
 * manual fields are pre-filled behind it. The container's visibility is the only record of which
 * mode is active, and both validation and saving read it. Text watchers and date pickers re-run
 * validation, which enables and tints the add button, and pressing it saves, hides the keyboard
 * and pops the "searchFlow" back stack.
 */
package com.selsano.client.forms.viewholder.medication

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.selsano.client.R
import com.selsano.client.forms.viewmodel.FormViewModel
import com.selsano.client.interactor.MedicationInteractor
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.network.responses.form.Question

import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Fragment that facilitates entry of a medication's info
 */
class MedicationInfoEntryFragment : Fragment() {

    private lateinit var formViewModel: FormViewModel
    private var optionBox: ConstraintLayout? = null
    private var optionName: TextView? = null
    private var optionIcon: ImageView? = null
    private var optionDetails: TextView? = null
    private var editButton: TextView? = null
    private var manualFieldsContainer: LinearLayout? = null
    private var medicationText: EditText? = null
    private var routeText: EditText? = null
    private var strengthText: EditText? = null
    private var ingredientsText: EditText? = null
    private var frequencyText: EditText? = null
    private var reasonText: EditText? = null
    private var startDateText: TextView? = null
    private var stopDateText: TextView? = null
    private var addButton: Button? = null

    /**
     * Null until taken from the option or picked in a dialog; shown with dayFormat and saved in
     * ISO-8601 with offset.
     */
    private var startDate: OffsetDateTime? = null
    private var stopDate: OffsetDateTime? = null
    private val dayFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    private val iso8601Format: DateTimeFormatter =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_medication_info_entry, container, false).also {
            // Scoped to the activity, so the fragments of that activity share this FormViewModel.
            formViewModel = ViewModelProvider(this@MedicationInfoEntryFragment.requireActivity()).get(FormViewModel::class.java)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val question = arguments?.getSerializable(questionKey) as? Question
        val parentMedicationName = arguments?.getString(nameKey)
        val option = arguments?.getSerializable(optionKey) as? MedicationOption
        // A null index given to newInstance reads back as the -1 default, but with no arguments at
        // all this is null.
        val updateIndex = arguments?.getInt(indexKey, -1)

        prepareViews(view)
        // With an option, no validation runs here, so the add button keeps its layout state until
        // a watched field or a date changes.
        if (option == null) {
            showManualEntryFields()
        } else {
            populateDrugInfo(parentMedicationName, option)
        }
        // Added after populateDrugInfo, so its setText calls do not trigger validation.
        setUpTextWatchers()
        // The context is taken once and captured by both date click listeners.
        this.requireContext().let { context ->
            setUpDateClickListeners(context)
        }
        setUpEditOptionButton()
        setUpAddButton(question, parentMedicationName, option, updateIndex)
    }

    private fun prepareViews(view: View) {
        optionBox = view.findViewById(R.id.fragment_medication_info_entry_option)
        optionName = view.findViewById(R.id.fragment_medication_info_entry_option_name)
        optionIcon = view.findViewById(R.id.fragment_medication_info_entry_option_icon)
        optionDetails = view.findViewById(R.id.fragment_medication_info_entry_option_details)
        editButton = view.findViewById(R.id.fragment_medication_info_entry_option_edit_button)
        manualFieldsContainer = view.findViewById(R.id.fragment_medication_info_entry_manual_fields_container)
        medicationText = view.findViewById(R.id.fragment_medication_info_entry_medication_entry)
        routeText = view.findViewById(R.id.fragment_medication_info_entry_route_entry)
        strengthText = view.findViewById(R.id.fragment_medication_info_entry_strength_entry)
        ingredientsText = view.findViewById(R.id.fragment_medication_info_entry_ingredients_entry)
        frequencyText = view.findViewById(R.id.fragment_medication_info_entry_frequency_entry)
        reasonText = view.findViewById(R.id.fragment_medication_info_entry_reason_entry)
        startDateText = view.findViewById(R.id.fragment_medication_info_entry_start_date_entry)
        stopDateText = view.findViewById(R.id.fragment_medication_info_entry_end_date_entry)
        addButton = view.findViewById(R.id.fragment_medication_info_entry_add_button)
    }

    private fun showManualEntryFields() {
        optionBox?.visibility = View.GONE
        // Making the container visible switches isManualEntry to true, so saving then reads every
        // manual field instead of the option.
        manualFieldsContainer?.visibility = View.VISIBLE
        validateFields()
    }

    private fun populateDrugInfo(parentMedicationName: String?, option: MedicationOption?) {
        option ?: return
        // A null or blank parent name falls back to the default label, which also pre-fills the
        // manual name field.
        val medicationName = parentMedicationName.takeIf { !it.isNullOrBlank() } ?: getString(R.string.form_medication_option_list_default_name)
        optionName?.text = medicationName
        medicationText?.setText(medicationName)
        // The route icon is set only when the interactor returns an id; otherwise the layout's
        // image stays.
        val drawableId = MedicationInteractor().determineMedicationRouteIconId(option)
        if (drawableId != null) {
            optionIcon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableId))
        }
        // A null active ingredient is shown as an empty string in the details text.
        optionDetails?.text = getString(R.string.form_medication_details_text, option.route, option.strength, option.activeIngredient ?: "")
        routeText?.setText(option.route)
        strengthText?.setText(option.strength)
        ingredientsText?.setText(option.activeIngredient)
        frequencyText?.setText(option.frequency)
        reasonText?.setText(option.reason)
        // Stored dates must parse as ISO offset date-times; parse throws on any other format.
        option.dateStart?.let { startDateString ->
            startDate = OffsetDateTime.parse(startDateString, iso8601Format)
            startDateText?.text = startDate?.format(dayFormat)
        }
        option.dateStop?.let { endDateString ->
            stopDate = OffsetDateTime.parse(endDateString, iso8601Format)
            stopDateText?.text = stopDate?.format(dayFormat)
        }
    }

    /**
     * Only the three fields that validateFields requires in manual mode are watched.
     */
    private val validationWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            validateFields()
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun setUpTextWatchers() {
        medicationText?.addTextChangedListener(validationWatcher)
        routeText?.addTextChangedListener(validationWatcher)
        strengthText?.addTextChangedListener(validationWatcher)
    }

    private val startDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        startDate = OffsetDateTime.of(LocalDate.of(year, monthOfYear + 1, dayOfMonth), LocalTime.MIDNIGHT, OffsetDateTime.now().offset)
        startDateText?.text = startDate?.format(dayFormat)
        validateFields()
    }

    private val stopDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        stopDate = OffsetDateTime.of(LocalDate.of(year, monthOfYear + 1, dayOfMonth), LocalTime.MIDNIGHT, OffsetDateTime.now().offset)
        stopDateText?.text = stopDate?.format(dayFormat)
        validateFields()
    }

    private fun setUpDateClickListeners(context: Context) {
        startDateText?.setOnClickListener {
            val now = LocalDate.now()
            // Every dialog opens on today, not on a date already chosen; month.value - 1 converts
            // back to the picker's 0-based month.
            DatePickerDialog(
                context,
                startDateSetListener,
                now.year,
                now.month.value - 1,
                now.dayOfMonth
            ).show()
        }
        stopDateText?.setOnClickListener {
            val now = LocalDate.now()
            DatePickerDialog(
                context,
                stopDateSetListener,
                now.year,
                now.month.value - 1,
                now.dayOfMonth
            ).show()
        }
    }

    private fun setUpEditOptionButton() {
        // Switches to manual mode while keeping the pre-filled values, so the user edits the
        // chosen option instead of starting empty.
        editButton?.setOnClickListener {
            showManualEntryFields()
        }
    }

    private fun setUpAddButton(question: Question?, parentMedicationName: String?, option: MedicationOption?, updateIndex: Int?) {
        // Only -1 means a new entry; a null index gets the update label here yet is saved as -1 by
        // addOrUpdateOption.
        if (updateIndex == -1) {
            addButton?.text = getString(R.string.form_medication_info_entry_add_button_text)
        } else {
            addButton?.text = getString(R.string.form_medication_info_entry_update_button_text)
        }
        addButton?.setOnClickListener {
            addOrUpdateOption(question, parentMedicationName, option, updateIndex)
            UIInteractor().hideKeyboard(this.activity)
            // Pops every entry back to and including the one named "searchFlow".
            this.parentFragmentManager.popBackStack("searchFlow", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun addOrUpdateOption(question: Question?, parentMedicationName: String?, option: MedicationOption?, updateIndex: Int?) {
        val index = updateIndex ?: -1
        val frequency = frequencyText?.text.toString()
        val reason = reasonText?.text.toString()
        val startDateString = startDate?.format(iso8601Format)
        val stopDateString = stopDate?.format(iso8601Format)
        // The mode is read at save time, so a switch made with the edit button is honoured.
        val newOption = if (isManualEntry()) {
            // Manual entry
            val name = medicationText?.text.toString()
            val route = routeText?.text.toString()
            val strength = strengthText?.text.toString()
            val activeIngredient = ingredientsText?.text.toString()
            MedicationOption(route, strength, activeIngredient, name, frequency, reason, startDateString, stopDateString)
        } else {
            // Chosen option
            if (option == null) return
            // Route, strength and ingredient come from the option, not from the hidden text
            // fields, while frequency, reason and dates come from the form.
            MedicationOption(option.route, option.strength, option.activeIngredient, parentMedicationName, frequency, reason, startDateString, stopDateString)
        }
        question?.let {q ->
            q.addOrUpdateMedicationOption(index, newOption)
            // notifyObservers runs only when updateQuestion returns false.
            if (formViewModel.updateQuestion(q)) {
                return
            }
            formViewModel.notifyObservers()
        }
    }

    private fun isManualEntry() = manualFieldsContainer?.visibility == View.VISIBLE

    private fun validateFields() {
        // Outside manual mode only the dates are checked. In manual mode name, route and strength
        // must each be non-blank, so a name of spaces fails.
        val valid = (!isManualEntry() || ((!medicationText?.text.isNullOrBlank() && !routeText?.text.isNullOrBlank() && !strengthText?.text.isNullOrBlank()))) && validateDates()
        setAddButtonState(valid)
    }

    /**
     * A missing date never blocks saving; with both set, start 03/10 and stop 03/05 give false,
     * while equal days pass.
     */
    private fun validateDates() = when {
        startDate == null || stopDate == null -> true
        else -> {
            startDate!! <= stopDate
        }
    }

    private fun setAddButtonState(enabled: Boolean) {
        addButton?.isEnabled = enabled
        val backgroundTint = if (enabled) {
            R.color.darker_gray
        } else {
            R.color.red
        }
        // The stop date is tinted red whenever the button is disabled, even when a blank manual
        // field is the cause.
        stopDateText?.backgroundTintList = ContextCompat.getColorStateList(requireContext(), backgroundTint)

        val buttonBackgroundTint = if (enabled) {
            R.color.maven_blue
        } else {
            R.color.button_disabled_dark_gray
        }
        addButton?.backgroundTintList = ContextCompat.getColorStateList(requireContext(), buttonBackgroundTint)
    }

    /**
     * The constructor takes no arguments, so newInstance is how the question, name, option and
     * index reach onViewCreated.
     */
    companion object {
        private const val TAG = "MedicationInfoEntryFragment"
        fun newInstance(question: Question, parentMedicationName: String?, option: MedicationOption?, updateIndex: Int?) =
            MedicationInfoEntryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(questionKey, question)
                    putSerializable(nameKey, parentMedicationName)
                    putSerializable(optionKey, option)
                    putSerializable(indexKey, updateIndex)
                }
            }
    }
}
