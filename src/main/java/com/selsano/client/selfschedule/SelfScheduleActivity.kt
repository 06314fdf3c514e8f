/*
 * Runs a screen for making a self-scheduled booking. The client list comes from the launching
 * intent, and each spinner, date and time pick writes into two view models: one for the booking
 * form and one for the authorized-hours report. Spinner positions index straight into the
 * configuration and booking-type lists, and the confirm button is enabled whenever the booking
 * form reports itself valid. A submitted booking leads to one of three outcomes: the created
 * booking opens in its own screen, an authorization report reveals a hidden auth fragment, or any
 * other result shows an error toast.
 */
package com.selsano.client.selfschedule

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.events.UIState
import com.selsano.client.model.network.responses.landing.ClientConfiguration
import com.selsano.client.model.network.responses.landing.SelfScheduleBookingType
import com.selsano.client.selfschedule.authhours.AuthHoursModel
import com.selsano.client.selfschedule.authhours.AuthHoursReportForm
import com.selsano.client.selfschedule.authhours.SelfScheduleAuthFragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SelfScheduleActivity : LockableActivity(),
    DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener {

    private lateinit var selfScheduleBookingFormViewModel: SelfScheduleBookingFormModel
    private lateinit var authHoursViewModel: AuthHoursModel

    private lateinit var progressBar: ProgressBar

    /**
     * Read once from the "config" intent extra, in the same order as the client spinner, so a
     * spinner position is also an index into this list.
     */
    private lateinit var clientConfigurations: List<ClientConfiguration>
    /**
     * Holds one client name per configuration, built in the same order so positions line up with
     * clientConfigurations.
     */
    private lateinit var clientList: MutableList<String>
    private lateinit var clientSpinnerAdapter: ArrayAdapter<String>

    /**
     * Replaced on every client selection, and indexed by shift spinner position in
     * onShiftTypeSelected.
     */
    private lateinit var shiftTypeList: List<SelfScheduleBookingType>
    private lateinit var shiftTypeSpinnerAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_schedule)

        // The cast is unchecked; whatever list the launcher stored under "config" is taken as
        // client configurations.
        clientConfigurations = intent.getSerializableExtra("config") as List<ClientConfiguration>

        progressBar = findViewById(R.id.self_schedule_progress_bar)!!

        // Listeners are registered here, before the view models are assigned below, so their
        // callbacks must not run until onCreate has finished.
        setUpUIElements()
        // On recreation the fragment manager restores the auth fragment itself.
        if (savedInstanceState == null) setUpAuthFragment()
        setUpClientList()
        populateClientSpinner(clientList)

        selfScheduleBookingFormViewModel = ViewModelProvider(this)
            .get(SelfScheduleBookingFormModel::class.java)

        authHoursViewModel = ViewModelProvider(this)
            .get(AuthHoursModel::class.java)

        setUIObservers()
    }

    private fun setUIObservers() {
        // Both view models share this observer, so the spinner follows whichever of them emitted
        // last.
        val uiStateObserver = Observer<UIState> {
            val uiInteractor = UIInteractor()
            uiInteractor.showProgressBar(
                this,
                progressBar,
                it.shouldDisplayLoadingSpinner
            )
        }

        selfScheduleBookingFormViewModel.uiState.observe(this, uiStateObserver)
        authHoursViewModel.uiState.observe(this, uiStateObserver)
    }

    /**
     * When the auth fragment is on the back stack, super pops it rather than closing the activity,
     * but the slide-out transition is still requested.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        overridePendingTransition(R.anim.do_nothing, R.anim.slide_out_to_bottom)
    }

    private fun setUpUIElements() {
        setUpCloseArrow()
        setUpClientSpinner()
        setUpShiftTypeSpinner()
        setUpDatePicker()
        setUpTimePickers()
        setUpShowActiveAuthButton()
        setUpCreateBookingButton()
    }

    /**
     * The fragment is added but hidden, under the tag "AUTH", so showAuthFragment can find it
     * later and reveal it with an animation.
     */
    private fun setUpAuthFragment() {
        val authFragment = SelfScheduleAuthFragment.newInstance()

        val fragmentManager = supportFragmentManager.beginTransaction()
        fragmentManager.add(R.id.self_schedule_auth_fragment_container, authFragment, "AUTH")
        fragmentManager.hide(authFragment)
        fragmentManager.commit()
    }

    private fun setUpClientList() {
        clientList = mutableListOf()

        for (configuration in clientConfigurations) {
            clientList.add(configuration.clientName)
        }
    }

    /**
     * The adapter wraps the given list, so positions match clientConfigurations only while
     * clientList keeps its build order.
     */
    private fun populateClientSpinner(clientList: List<String>) {
        clientSpinnerAdapter = ArrayAdapter(
            this,
            R.layout.self_schedule_spinner_item,
            clientList
        )

        val clientSpinner = findViewById<Spinner>(R.id.self_schedule_client)

        clientSpinner?.adapter = clientSpinnerAdapter
    }

    private fun populateShiftTypeSpinner(shiftTypeList: List<String>) {
        shiftTypeSpinnerAdapter = ArrayAdapter(
            this,
            R.layout.self_schedule_spinner_item,
            shiftTypeList
        )

        val shiftTypeSpinner = findViewById<Spinner>(R.id.self_schedule_type)

        shiftTypeSpinner?.adapter = shiftTypeSpinnerAdapter
    }

    /**
     * Resets the date and both time labels to their placeholder strings in the gray disabled
     * color, matching the blank form created on a client change.
     */
    private fun clearDateTimeFields() {
        val dateView = findViewById<TextView>(R.id.self_schedule_date)
        dateView?.text = getString(R.string.self_schedule_date_text)
        dateView?.setTextColor(
            getColor(applicationContext, R.color.button_disabled_dark_gray)
        )

        val startTimeView = findViewById<TextView>(R.id.self_schedule_start_time)
        startTimeView?.text = getString(R.string.self_schedule_start_time_text)
        startTimeView?.setTextColor(
            getColor(applicationContext, R.color.button_disabled_dark_gray)
        )

        val endTimeView = findViewById<TextView>(R.id.self_schedule_end_time)
        endTimeView?.text = getString(R.string.self_schedule_end_time_text)
        endTimeView?.setTextColor(
            getColor(applicationContext, R.color.button_disabled_dark_gray)
        )
    }

    /**
     * Changing the client discards any earlier input by putting fresh forms keyed by the new
     * client's id into both view models, and it resets the auth date to today.
     */
    private fun onClientSelected(selectedClientIndex: Int) {
        clearDateTimeFields()

        val configuration = clientConfigurations[selectedClientIndex]
        val selectedClientId = configuration.clientId

        val blankForm = SelfScheduleBookingForm(selectedClientId)
        selfScheduleBookingFormViewModel.selfScheduleBookingForm = blankForm

        val blankAuthForm = AuthHoursReportForm(selectedClientId)
        authHoursViewModel.authHoursReportForm = blankAuthForm

        val today = Calendar.getInstance().time
        authHoursViewModel.setDate(today)

        shiftTypeList = configuration.bookingTypes
        // A type with a null serviceType is labelled by its bookingType, so a label is always
        // available for every entry.
        val shiftTypeLabels = shiftTypeList.map {
            it.serviceType ?: it.bookingType
        }

        populateShiftTypeSpinner(shiftTypeLabels)
    }

    /**
     * The index comes from the shift spinner, which was filled from shiftTypeList in the same
     * order.
     */
    private fun onShiftTypeSelected(selectedBookingTypeIndex: Int) {
        val selectedBookingType = shiftTypeList[selectedBookingTypeIndex]
        val bookingType = selectedBookingType.bookingType

        selfScheduleBookingFormViewModel.setFormBookingType(bookingType)
        authHoursViewModel.setBookingType(bookingType)

        // Replaces the unbounded date-box listener from setUpDatePicker, so later date picks are
        // limited to this type's service range.
        populateDatePicker(
            selectedBookingType.serviceDateRangeStart,
            selectedBookingType.serviceDateRangeEnd
        )

        checkFormValidity()
    }

    /**
     * Both the enabled state and the tint follow the same isValidForm result: blue when valid,
     * gray otherwise.
     */
    private fun checkFormValidity() {
        val bookingForm = selfScheduleBookingFormViewModel.selfScheduleBookingForm

        val confirmButton = findViewById<Button>(R.id.self_schedule_confirm_button)
        confirmButton?.isEnabled = bookingForm.isValidForm()

        if (bookingForm.isValidForm()) {
            val confirmButton = findViewById<Button>(R.id.self_schedule_confirm_button)
            confirmButton?.backgroundTintList = ColorStateList.valueOf(
                getColor(applicationContext, R.color.maven_blue)
            )
        } else {
            val confirmButton = findViewById<Button>(R.id.self_schedule_confirm_button)
            confirmButton?.backgroundTintList = ColorStateList.valueOf(
                getColor(applicationContext, R.color.button_disabled_dark_gray)
            )
        }
    }

    private fun setUpCloseArrow() {
        val closeArrowView = findViewById<ImageView>(R.id.self_schedule_close_arrow)

        closeArrowView?.setOnClickListener { onBackPressed() }
    }

    /**
     * The surrounding box forwards its clicks to the spinner, so tapping anywhere in the box opens
     * the dropdown.
     */
    private fun setUpClientSpinner() {
        val clientSpinnerBox = findViewById<ConstraintLayout>(R.id.self_schedule_client_box)

        clientSpinnerBox?.setOnClickListener {
            val clientSpinner = findViewById<Spinner>(R.id.self_schedule_client)
            clientSpinner?.performClick()
        }

        val clientSpinner = findViewById<Spinner>(R.id.self_schedule_client)

        clientSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                onClientSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    /**
     * Mirrors the client spinner setup; a selected position is passed to onShiftTypeSelected.
     */
    private fun setUpShiftTypeSpinner() {
        val shiftTypeSpinnerBox = findViewById<ConstraintLayout>(R.id.self_schedule_type_box)

        shiftTypeSpinnerBox?.setOnClickListener {
            val shiftTypeSpinner = findViewById<Spinner>(R.id.self_schedule_type)
            shiftTypeSpinner?.performClick()
        }

        val shiftTypeSpinner = findViewById<Spinner>(R.id.self_schedule_type)

        shiftTypeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                onShiftTypeSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    /**
     * The two bounds are captured by the listener, and each click opens a new picker limited to
     * them.
     */
    private fun populateDatePicker(minDate: Date, maxDate: Date) {
        val dateBox = findViewById<ConstraintLayout>(R.id.self_schedule_date_box)

        dateBox?.setOnClickListener { changeServiceDate(minDate, maxDate) }
    }

    /**
     * This initial listener opens the picker with no limits, until a shift type is chosen.
     */
    private fun setUpDatePicker() {
        val dateBox = findViewById<ConstraintLayout>(R.id.self_schedule_date_box)

        dateBox?.setOnClickListener { changeServiceDate(null, null) }
    }

    private fun setUpTimePickers() {
        val startTimeBox = findViewById<ConstraintLayout>(R.id.self_schedule_start_box)

        startTimeBox?.setOnClickListener { changeStartTime() }

        val endTimeBox = findViewById<ConstraintLayout>(R.id.self_schedule_end_box)

        endTimeBox?.setOnClickListener { changeEndTime() }
    }

    private fun setUpShowActiveAuthButton() {
        val showActiveAuthButton = findViewById<TextView>(R.id.self_schedule_view_auth_button)

        showActiveAuthButton?.setOnClickListener { handleShowAuthClick() }
    }

    /**
     * Shows the spinner directly, clears any error left by a rejected booking, then fetches the
     * constraints; the callback hides the spinner and either reveals the fragment or shows a
     * toast.
     */
    private fun handleShowAuthClick() {
        val uiInteractor = UIInteractor()

        uiInteractor.showProgressBar(
            this, findViewById(R.id.self_schedule_progress_bar), true
        )

        authHoursViewModel.unsetErrorState()

        authHoursViewModel.fetchAuthHoursConstraints { isSuccessful ->
            uiInteractor.showProgressBar(
                this, findViewById(R.id.self_schedule_progress_bar), false
            )

            if (isSuccessful) {
                showAuthFragment()
            } else {
                errorDisplayingAuth()
            }
        }
    }

    /**
     * Returns silently if no fragment tagged "AUTH" exists. Adding to the back stack lets a back
     * press hide it again, and the pop-exit animation slides it out.
     */
    internal fun showAuthFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("AUTH") ?: return

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_bottom,
            R.anim.do_nothing,
            R.anim.do_nothing,
            R.anim.slide_out_to_bottom
        )
        fragmentTransaction.show(fragment)
        fragmentTransaction.commit()
    }

    /**
     * Posted with runOnUiThread, so the toast works on whatever thread the fetch callback runs on.
     */
    internal fun errorDisplayingAuth() {
        this.runOnUiThread {
            Toast.makeText(
                applicationContext,
                getString(R.string.error_authorization_fetch_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The confirm button is made VISIBLE with an appear animation 700 ms after this runs; the
     * handler is bound to the looper of the calling thread, which here is the main thread.
     */
    private fun setUpCreateBookingButton() {
        val confirmButton = findViewById<Button>(R.id.self_schedule_confirm_button)

        confirmButton?.setOnClickListener { confirmShiftCreation() }

        val buttonAppearAnimation = AnimationUtils.loadAnimation(
            this,
            R.anim.create_booking_button_appear
        )

        val handler = Handler()
        val delayMillis: Long = 700

        val buttonAppear: Runnable = Runnable {
            val confirmButton = findViewById<Button>(R.id.self_schedule_confirm_button)
            confirmButton?.startAnimation(buttonAppearAnimation)

            confirmButton?.visibility = View.VISIBLE
        }

        handler.postDelayed(buttonAppear, delayMillis)
    }

    /**
     * A null response or any non-null error is treated as a failure and ends in the generic
     * creation toast.
     */
    private fun confirmShiftCreation() {
        selfScheduleBookingFormViewModel.postSelfScheduleBookingForm { response, error ->
            if (response == null || error != null) {
                Log.e(TAG, "Failed to create self-schedule booking")
                onUnexpectedCreationError()
            } else {
                handleResponse(response)
            }
        }
    }

    /**
     * A returned booking takes priority: it is passed to ViewSingleBookingActivity and this screen
     * finishes. If there is no booking, an authorization report puts its phone number and
     * constraints into the auth model and shows the auth fragment. If there is neither, the toast
     * is shown.
     */
    private fun handleResponse(response: SelfScheduleBookingResponse) {
        if (response.booking != null) {
            val intent = Intent(this, ViewSingleBookingActivity::class.java)

            intent.putExtra("booking", response.booking)

            startActivity(intent)

            finish()
        } else if (response.authorizationReport != null) {
            val authReport = response.authorizationReport!!
            authHoursViewModel.setErrorState(authReport.phoneNumber)
            authHoursViewModel.setAuthHoursConstraints(authReport.constraints)

            showAuthFragment()
        } else {
            Log.e(TAG, "Error response from self-schedule booking creation API")
            response.error
            onUnexpectedCreationError()
        }
    }

    /**
     * Uses a long toast, unlike the short one in errorDisplayingAuth, and also posts to the UI
     * thread.
     */
    private fun onUnexpectedCreationError() {
        this.runOnUiThread {
            Toast.makeText(
                applicationContext,
                getString(R.string.self_schedule_creation_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Each call creates a new picker under the tag "serviceDatePicker"; onDateSet checks for that
     * tag before applying the result.
     */
    private fun changeServiceDate(minDate: Date?, maxDate: Date?) {
        val newFragment = DatePickerFragment(minDate, maxDate)
        newFragment.show(supportFragmentManager, "serviceDatePicker")
    }

    /**
     * The date limits are held in constructor properties; a null limit leaves that side of the
     * picker open.
     */
    class DatePickerFragment(private val minDate: Date? = null, private val maxDate: Date? = null) :
        DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            // The result goes straight to the host activity, so the host must implement
            // OnDateSetListener, as this activity does.
            val listener = activity as DatePickerDialog.OnDateSetListener

            val datePickerDialog = DatePickerDialog(
                requireContext(),
                listener,
                year,
                month,
                day
            )

            // The limits are set in epoch milliseconds from Date.time, and the dialog opens on
            // today's date.
            if (minDate != null) {
                datePickerDialog.datePicker.minDate = minDate.time
            }

            if (maxDate != null) {
                datePickerDialog.datePicker.maxDate = maxDate.time
            }

            return datePickerDialog
        }
    }

    private fun changeStartTime() {
        val newFragment = TimePickerFragment()
        newFragment.show(supportFragmentManager, "startTimePicker")
    }

    /**
     * Start and end use the same fragment class; only the tag differs, and onTimeSet uses the tag
     * to decide which field to update.
     */
    private fun changeEndTime() {
        val newFragment = TimePickerFragment()
        newFragment.show(supportFragmentManager, "endTimePicker")
    }

    class TimePickerFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val c = Calendar.getInstance()
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)

            // As with the date picker, the host activity gets the result and must implement
            // OnTimeSetListener.
            val listener = activity as TimePickerDialog.OnTimeSetListener

            val timePickerDialog = TimePickerDialog(
                requireContext(),
                listener,
                hour,
                minute,
                DateFormat.is24HourFormat(activity)
            )

            // Overrides the current time passed above, so the dialog always opens at 12:00. The
            // 12- or 24-hour display follows the device setting.
            timePickerDialog.updateTime(12, 0)

            return timePickerDialog
        }
    }

    /**
     * Builds a Calendar for today with the chosen hour and minute; seconds are left from the
     * current time. For example, 14 and 5 give the text "02:05 PM" in US format.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        val calendarFormat = SimpleDateFormat("hh:mm a", Locale.US)
        val timeDisplay = calendarFormat.format(calendar.time)

        // The picker that fired is still attached under its tag during this callback. If both tags
        // are found, the start time wins.
        val startTimePicker = supportFragmentManager.findFragmentByTag("startTimePicker")
        val endTimePicker = supportFragmentManager.findFragmentByTag("endTimePicker")

        if (startTimePicker != null) {
            selfScheduleBookingFormViewModel.setFormStartTime(calendar.time)

            val startTimeView = findViewById<TextView>(R.id.self_schedule_start_time)
            updateDateField(startTimeView, timeDisplay)
        } else if (endTimePicker != null) {
            selfScheduleBookingFormViewModel.setFormEndTime(calendar.time)

            val startTimeView = findViewById<TextView>(R.id.self_schedule_end_time)
            updateDateField(startTimeView, timeDisplay)
        }

        checkFormValidity()
    }

    /**
     * Used for both time labels; it turns the placeholder gray to black once a value is set.
     */
    private fun updateDateField(view: TextView?, timeDisplay: String) {
        view?.text = timeDisplay
        view?.setTextColor(getColor(applicationContext, R.color.black))
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects, so 0 means January; the time of day
     * stays at the current time.
     */
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // The pattern gives a short weekday, a short month and the day number, for example "Tue,
        // Mar 5" style text in US format.
        val calendarFormat = SimpleDateFormat("E, MMM d", Locale.US)
        val dateDisplay = calendarFormat.format(calendar.time)

        // The date is applied only while the "serviceDatePicker" fragment is attached; it goes
        // into both the booking form and the auth hours model.
        val dateFieldFragment = supportFragmentManager.findFragmentByTag("serviceDatePicker")

        if (dateFieldFragment != null) {
            selfScheduleBookingFormViewModel.setFormServiceDate(calendar.time)
            authHoursViewModel.setDate(calendar.time)

            val dateFieldView = findViewById<TextView>(R.id.self_schedule_date)
            dateFieldView?.text = dateDisplay
            dateFieldView?.setTextColor(getColor(applicationContext, R.color.black))
        }

        // Runs even if the date was not applied, so the confirm button always reflects the current
        // form.
        checkFormValidity()
    }


    companion object {
        /**
         * Log tag used by the failure logs in confirmShiftCreation and handleResponse.
         */
        private const val TAG = "SelfScheduleActivity"
    }

}
