/*
 * Edits a caregiver's weekly availability: day chips, a list of time ranges for the selected day,
 * an hours-per-week field with step buttons, notes, and a save action. User input flows one way
 * into AvailabilityViewModel through its setters and item calls. View-model observables flow back
 * to redraw the day, the ranges, the error text, the chip rings and the read-only state. The
 * adapter's click and delete callbacks route to the time picker and to deletion. A back press
 * checks for unsaved changes before returning to the landing screen.
 */
package com.selsano.client.ui.main.availability

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.res.ColorStateList
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.selsano.client.R
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.common.base.NavBaseFragment
import com.selsano.client.common.ext.initAdapter
import com.selsano.client.common.ui.SnackBarFactory
import com.selsano.client.databinding.FragmentAvailablilityBinding
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.dto.DailyAvailabilityDto
import com.selsano.client.ui.dialogs.ProgressDialog
import com.selsano.client.ui.main.availability.AvailabilityAdapter.AvailabilityModifyClickEvent
import com.selsano.client.util.DateTimeUtils

class AvailabilityFragment : NavBaseFragment<FragmentAvailablilityBinding>() {

    companion object {
        val TAG = this::class.java.simpleName
    }

    internal val vM: AvailabilityViewModel by viewModels()

    /**
     * Created lazily on first use. It is not cancelable, so the user cannot dismiss it while a
     * load or save is running.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).setCancelable(false)
    }

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAvailablilityBinding
        get() = FragmentAvailablilityBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with a Material theme wrapper so the binding's Material widgets
        // get that theme whatever the host activity's theme is.
        return super.onCreateView(inflater.cloneInContext(ContextThemeWrapper(context, R.style.AppBaseMaterialTheme)), container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The listener is enabled only while the fragment is visible. Each time the fragment is
        // shown again, availability is reloaded from the view model.
        bgListener.isEnabled = !hidden
        if (!isHidden) {
            vM.getAvailability()
        }
    }

    /**
     * Built when the fragment instance is created, before any view exists, and reused by
     * initViews. The clickListener callback receives a start-time or end-time event, and the
     * deleteListener callback receives the range to remove.
     */
    internal val availabilityAdapter =
        AvailabilityAdapter(clickListener = {
            modifyTimeClickHandler(it)
        }, deleteListener = {
            deleteTimeRangeClickHandler(it)
        })

    private fun initViews() {
        with(binding) {
            rv.initAdapter(availabilityAdapter)
            addMoreBtn.setOnClickListener { addMoreClickHandler() }
            saveBtn.setOnClickListener { saveClickHandler() }

            dayToggle.setOnCheckedChangeListener { group, _ -> onDaySelectedHandler(group) }

            // Every edit, including the setText calls made by the observers below, fires this
            // watcher, so programmatic updates also reach vM.setHour.
            hoursTxt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    vM.setHour(s?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            hoursTxt.setOnFocusChangeListener { _, hasFocus ->
                onHoursFocusChange(hasFocus)
            }

            notesTxt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    vM.setNotes(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            btnHoursIncrease.setOnClickListener { vM.incrementHour() }
            btnHoursDecrease.setOnClickListener { vM.decrementHour() }
        }
    }

    /**
     * Focused, the hours controls use maven_blue with the dp2 stroke width. Unfocused, they use
     * darker_gray with dp1. The same tint is applied to the container, the card and both step
     * buttons so they change together.
     */
    private fun onHoursFocusChange(hasFocus: Boolean) {
        val color = requireContext().getColor(
            if (hasFocus) R.color.maven_blue
            else android.R.color.darker_gray
        )
        val strokeWidth = if (hasFocus) {
            requireContext().resources.getDimensionPixelSize(R.dimen.dp2)
        }
        else {
            requireContext().resources.getDimensionPixelSize(R.dimen.dp1)
        }

        val colorStateList = ColorStateList.valueOf(color)

        binding.hoursButtonContainer.backgroundTintList = colorStateList
        binding.hoursCard.setStrokeColor(colorStateList)
        binding.btnHoursIncrease.strokeColor = colorStateList
        binding.btnHoursDecrease.strokeColor = colorStateList
        binding.hoursCard.strokeWidth = strokeWidth
    }

    private fun initObservers() {
        vM.apply {
            observe(getAvailabilityObserver) {
                // The progress dialog is shown only while the response is Loading and is hidden
                // for any other state.
                progressDialog.showDialog(it is ResponseWrapper.Loading)
                if (it is ResponseWrapper.Success) {
                    // The content stays hidden until the first successful load. toInt drops any
                    // fractional part of hoursPerWeek before display, and a null value gives a
                    // null text.
                    binding.parentView.visibility = View.VISIBLE
                    with(binding) {
                        hoursTxt.setText(it.data?.hoursPerWeek?.toInt()?.toString())
                        notesTxt.setText(it.data?.notes)
                    }
                }
            }

            observe(selectedDayObservable) { dto ->
                binding.apply {
                    // This reads addMoreBtn.isEnabled, which the read-only observer sets. The
                    // button's visibility therefore reflects whatever enabled state was applied
                    // before this day update arrived.
                    addMoreBtn.visibility = if (addMoreBtn.isEnabled) View.VISIBLE else View.GONE
                    dayTxt.visibility = View.VISIBLE
                    dayTxt.text = getString(dto.day.dayRes)

                    // Chips are matched by their tag against the day enum's name. Checking a chip
                    // fires the group's listener, which calls vM.onDaySelected again.
                    dayToggle.children.firstOrNull { it.tag.toString() == dto.day.name }?.let {
                        binding.dayToggle.check(it.id)
                    }

                    availabilityAdapter.setItems(dto.ranges)
                }
            }

            observe(availabilityUiStatusObserver) {
                binding.apply {
                    saveBtn.isEnabled = it.enableButton

                    errorTxt.text =
                        it.totalHoursErrorRes?.let { getString(it) }

                    // Each pair holds a day and a color resource. The chip whose tag equals the
                    // day's name gets that color as a ring with a dp1 stroke.
                    it.chipRings.forEach { pair ->
                        binding.dayToggle.children.firstOrNull { chip ->
                            chip.tag.toString() == pair.first.name
                        }?.let {
                            (it as Chip).run {
                                setChipStrokeColorResource(pair.second)
                                setChipStrokeWidthResource(R.dimen.dp1)
                            }
                        }
                    }
                }
            }

            observe(saveResponseObservable) {
                progressDialog.showDialog(it is ResponseWrapper.Loading)
                if (it is ResponseWrapper.Success) {
                    SnackBarFactory.makeSuccessBar(
                        binding,
                        getString(R.string.availability_message_save_success)
                    )
                }
                if (it is ResponseWrapper.Failure) {
                    // The error dialog's Retry button repeats the same publish call.
                    showGenericErrorDialog() { vM.publishToPortal() }
                }
            }

            observe(totalHoursChangeObserver) {
                binding.hoursTxt.setText(it.toString())
            }

            readOnlyViewObservable.observe(viewLifecycleOwner) {
                // A null value is treated as editable. While not editable, the save button is
                // hidden and a label explaining how to change availability is shown.
                val isEnabled = (it ?: true)
                binding.apply {
                    addMoreBtn.isEnabled = isEnabled
                    btnHoursIncrease.isEnabled = isEnabled
                    btnHoursDecrease.isEnabled = isEnabled
                    changeAvailabilityLabel.visibility = if (!isEnabled) View.VISIBLE else View.GONE
                    hoursTxt.isEnabled = isEnabled
                    notesContainer.isEnabled = isEnabled
                    saveBtn.visibility = if (!isEnabled) View.GONE else View.VISIBLE
                    availabilityAdapter.setReadOnly(isEnabled)
                }
            }
        }
    }

    private fun onDaySelectedHandler(group: ChipGroup) {
        // The first checked chip is used. If the group has no checked chip, for example after a
        // selection is cleared, nothing is sent to the view model.
        group.children.firstOrNull { (it as Chip).isChecked }
            ?.let { checkedChip ->
                vM.onDaySelected(checkedChip.tag.toString())
            }
    }

    private fun saveClickHandler() {
        vM.publishToPortal()
    }

    private fun addMoreClickHandler() {
        // The same new instance goes to both the view model and the adapter. Later in-place edits
        // from the time picker are therefore seen by both.
        DailyAvailabilityDto().let {
            vM.addItem(it)
            availabilityAdapter.addItem(it)
        }
        // Posting to the list defers the scroll until after the new row has been laid out, so
        // scrolling down reaches the added item.
        binding.rv.post {
            activity?.runOnUiThread {
                binding.nestedScroll.fullScroll(View.FOCUS_DOWN)
            }
        }

    }

    private fun deleteTimeRangeClickHandler(dailyAvailabilityDto: DailyAvailabilityDto) {
        vM.deleteItem(dailyAvailabilityDto)
    }

    /**
     * The picked time is written straight into the clicked DTO. Both the view model and the
     * adapter are then told about the change, which keeps their copies in step.
     */
    private fun modifyTimeClickHandler(clickEvent: AvailabilityModifyClickEvent) {
        showTimePickerDialog {
            when (clickEvent) {
                is AvailabilityModifyClickEvent.EndTimeClick -> {
                    clickEvent.dailyAvailabilityDto.endTime = it
                }
                is AvailabilityModifyClickEvent.StartTimeClick -> {
                    clickEvent.dailyAvailabilityDto.startTime = it
                }
            }
            vM.updateItem(clickEvent.dailyAvailabilityDto)
            availabilityAdapter.updateItem(clickEvent.dailyAvailabilityDto)
        }
    }

    /**
     * The picker opens at 8:00 in 12-hour mode. The chosen hour and minute are formatted by
     * DateTimeUtils.getAvailabilityTime before being passed to the callback.
     */
    private fun showTimePickerDialog(dateCallback: (String) -> Unit) {
        TimePickerDialog(
            requireContext(),
            { _, hour, minute ->
                dateCallback(DateTimeUtils.getAvailabilityTime(hour, minute))
            },
            8, 0,
            false
        ).apply {
            show()
        }

    }

    private fun showGenericErrorDialog(onRetry: () -> Unit) {
        // Ensure we never show the dialog from a hidden Fragment
        if (isHidden) {
            return
        }

        val builder = AlertDialog.Builder(requireContext())

        builder.setTitle(getString(R.string.availability_error_title))
        builder.setMessage(getString(R.string.availability_error_message))

        builder.setPositiveButton(R.string.retry) { _, _ ->
            onRetry()
        }

        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        // Only show while still attached to an activity
        activity?.runOnUiThread {
            builder.show()
        }
    }

    override fun onBackPressed() {
        // Any visible progress dialog is closed first. With unsaved changes the user is asked to
        // confirm; otherwise the activity switches to the landing fragment.
        progressDialog.showDialog(false)
        if(vM.unsavedChangesExist()) {
            showUnsavedChangesDialog()
        } else {
            (activity as? CaregiverMainActivity)?.showFragmentByIndex(
                CaregiverMainActivity.FragmentIndex.LANDING.index,
                true
            )
        }
    }

    /**
     * Yes discards the unsaved edits by navigating to the landing fragment. No only closes the
     * dialog and keeps the user on this screen.
     */
    private fun showUnsavedChangesDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.availability_dialog_title_unsaved_changes))
            .setMessage(getString(R.string.availability_dialog_message_unsaved_changes))
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                (activity as? CaregiverMainActivity)?.showFragmentByIndex(
                    CaregiverMainActivity.FragmentIndex.LANDING.index,
                    true
                )
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
