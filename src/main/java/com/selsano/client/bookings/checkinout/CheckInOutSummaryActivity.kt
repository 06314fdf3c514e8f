/*
 * Shows the outcome of a check-in or check-out and returns the possibly amended data to the
 * caller. onCreate reads the check-in/out data and the list of required reasons from the intent
 * extras and looks up every view. It then shows one of two panels: the error panel when the data
 * carries error codes, otherwise the reason panel when reasons are required. With neither, the
 * activity closes at once. In the reason panel, container visibility is the shared state:
 * validation and submit both read it to know which inputs count. Both panels end through
 * returnDataAndFinish, which sends the data back under the same key it arrived with.
 */
package com.selsano.client.bookings.checkinout

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.activity.LockableActivity

/**
 * Intent extra keys; the data key serves both for the incoming extra and for the result returned
 * by returnDataAndFinish.
 */
const val checkInOutDataKey = "checkInOutData"
/**
 * Extra holding the list of reasons the user must give; it is read only once, in onCreate.
 */
const val checkInOutReasonsKey = "checkInOutReasons"

class CheckInOutSummaryActivity : LockableActivity() {

    /**
     * Set in onCreate before any other method uses it; the submit handler writes the user's
     * reasons and validations into it before it is returned.
     */
    private lateinit var checkInOutData: CheckInOutData

    // reason state
    private var reasonLayout: ConstraintLayout? = null
    private var reasonTitle: TextView? = null
    private var locationReasonContainer: ConstraintLayout? = null
    private var locationReasonPrompt: TextView? = null
    private var locationReasonInput: EditText? = null
    private var timeReasonContainer: ConstraintLayout? = null
    private var timeReasonPrompt: TextView? = null
    private var timeReasonInput: EditText? = null
    private var submitButton: Button? = null

    // error state
    private var errorLayout: ConstraintLayout? = null
    private var errorTitle: TextView? = null
    private var errorList: RecyclerView? = null
    private var doneButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in_out_summary)
        // Both extras must be present and of these types, otherwise the casts throw and the
        // activity fails to start.
        checkInOutData = intent.getSerializableExtra(checkInOutDataKey) as CheckInOutData
        val checkInOutReasonsRequired = (
                intent.getSerializableExtra(checkInOutReasonsKey) as List<CheckInOutReason>
                )
        // Views must be looked up before populating, because every setup method writes through
        // these nullable fields and would do nothing while they are still null.
        setupViews()
        setSummaryModeAndPopulate(checkInOutData, checkInOutReasonsRequired)
    }

    private fun setupViews() {
        // reason state
        reasonLayout = findViewById(R.id.activity_check_in_out_summary_reason_state)
        reasonTitle = findViewById(R.id.activity_check_in_out_summary_reason_state_title)
        locationReasonContainer = findViewById(R.id.activity_check_in_out_summary_reason_state_location_container)
        locationReasonPrompt = findViewById(R.id.activity_check_in_out_summary_reason_state_location_container_prompt)
        locationReasonInput = findViewById(R.id.activity_check_in_out_summary_reason_state_location_container_input)
        timeReasonContainer = findViewById(R.id.activity_check_in_out_summary_reason_state_time_container)
        timeReasonPrompt = findViewById(R.id.activity_check_in_out_summary_reason_state_time_container_prompt)
        timeReasonInput = findViewById(R.id.activity_check_in_out_summary_reason_state_time_container_input)
        submitButton = findViewById(R.id.activity_check_in_out_summary_reason_state_button)
        // error state
        errorLayout = findViewById(R.id.activity_check_in_out_summary_error_state)
        errorTitle = findViewById(R.id.activity_check_in_out_summary_error_state_title)
        errorList = findViewById(R.id.activity_check_in_out_summary_error_state_list)
        doneButton = findViewById(R.id.activity_check_in_out_summary_error_state_button)
    }

    /**
     * Sets the current state:
     * (Error) codes array has content -> error state
     * (Reason) reasons array has content -> reason state
     */
    private fun setSummaryModeAndPopulate(
        checkInOutData: CheckInOutData,
        reasonsRequired: List<CheckInOutReason>
    ) {
        // Error codes take precedence: with codes present the reason panel is never shown, even if
        // reasons are required.
        if (checkInOutData.errorCodes.isNotEmpty()) {
            errorStateSetup(checkInOutData)
        } else if (reasonsRequired.isNotEmpty()) {
            reasonStateSetup(checkInOutData, reasonsRequired)
        } else {
            // Nothing to show, so it closes without setResult; the caller then receives
            // RESULT_CANCELED and no data.
            finish()
        }
    }

    // region Error State
    private fun errorStateSetup(checkInOutData: CheckInOutData) {
        errorLayout?.visibility = View.VISIBLE
        // The when covers both enum values, so adding a type forces this title mapping to be
        // extended.
        errorTitle?.text = when (checkInOutData.type) {
            CheckInOutType.CHECK_IN -> getString(R.string.check_in_summary_error_title)
            CheckInOutType.CHECK_OUT -> getString(R.string.check_out_summary_error_title)
        }
        setUpAdapter(checkInOutData)
        setUpDoneButton()
    }

    private fun setUpAdapter(checkInOutData: CheckInOutData) {
        val checkInOutErrorCodeAdapter = CheckInOutErrorCodeAdapter()
        errorList?.layoutManager = LinearLayoutManager(this)
        errorList?.adapter = checkInOutErrorCodeAdapter
        // Hands the error codes to the adapter; an empty list cannot reach here because of the
        // check in setSummaryModeAndPopulate.
        checkInOutErrorCodeAdapter.submitList(checkInOutData.errorCodes) // populate the list
    }

    private fun setUpDoneButton() {
        // The error panel returns the data unchanged, still with RESULT_OK.
        doneButton?.setOnClickListener { returnDataAndFinish() }
    }
    // endregion Error State

    // region Reason State
    private fun reasonStateSetup(
        checkInOutData: CheckInOutData,
        reasonsRequired: List<CheckInOutReason>,
    ) {
        reasonLayout?.visibility = View.VISIBLE
        reasonTitle?.text = when (checkInOutData.type) {
            CheckInOutType.CHECK_IN -> getString(R.string.check_in_summary_reason_title)
            CheckInOutType.CHECK_OUT -> getString(R.string.check_out_summary_reason_title)
        }
        // Each reason reveals its container; EARLY and LATE share the time container, so if both
        // are listed, the one later in the list sets the prompt. Duplicates only repeat the same
        // assignment.
        reasonsRequired.forEach { reason ->
            when (reason) {
                CheckInOutReason.OUT_OF_FENCE -> {
                    locationReasonContainer?.visibility = View.VISIBLE
                    locationReasonPrompt?.text = reason.localizedPrompt(this, checkInOutData.type)
                }
                CheckInOutReason.EARLY -> {
                    timeReasonContainer?.visibility = View.VISIBLE
                    timeReasonPrompt?.text = reason.localizedPrompt(this, checkInOutData.type)
                }
                CheckInOutReason.LATE -> {
                    timeReasonContainer?.visibility = View.VISIBLE
                    timeReasonPrompt?.text = reason.localizedPrompt(this, checkInOutData.type)
                }
            }
        }
        // Watchers are attached after the containers are shown, because validateReasonFields reads
        // their visibility to decide which inputs must be filled.
        setTextWatchers()
        setUpSubmitButton()
    }

    private fun setTextWatchers() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Re-checks every visible input on each edit, so the button follows the combined
                // state, not just the field that changed.
                validateReasonFields()
            }
        }
        // One watcher serves both inputs; it does not need to know which one fired.
        locationReasonInput?.addTextChangedListener(watcher)
        timeReasonInput?.addTextChangedListener(watcher)
    }

    private fun setUpSubmitButton() {
        submitButton?.setOnClickListener {
            // check location
            if (locationReasonContainer?.visibility == View.VISIBLE) {
                val reasonText = locationReasonInput?.text?.toString()
                checkInOutData.outOfFenceReason = reasonText
                // A given reason turns the location check into a success while recording inFence
                // as false, so the data shows the user was outside but explained it; time defaults
                // to now.
                checkInOutData.locationValidation = LocationValidation(
                    status = CheckInOutValidationStatus.success,
                    inFence = false,
                    code = null
                )
            }
            // check early / late
            if (timeReasonContainer?.visibility == View.VISIBLE) {
                val reasonText = timeReasonInput?.text?.toString()
                checkInOutData.earlyLateReason = reasonText
                // A given early/late reason likewise marks the time check as a success with no
                // error code.
                checkInOutData.timeValidation = TimeValidation(
                    status = CheckInOutValidationStatus.success,
                    code = null,
                )
            }
            returnDataAndFinish()
        }
    }
    // endregion Reason State

    // region Common
    private fun returnDataAndFinish() {
        val intentWithCheckInOutData = Intent()
        intentWithCheckInOutData.putExtra(checkInOutDataKey, checkInOutData)
        setResult(RESULT_OK, intentWithCheckInOutData)
        finish()
    }

    /**
     * Back is swallowed so the screen can be left only through the done or submit button, both of
     * which return the data via returnDataAndFinish.
     */
    override fun onBackPressed() {
        // disabled button for activity
        return
    }

    private fun validateReasonFields() {
        var checksPassed = true

        // check location
        if (locationReasonContainer?.visibility == View.VISIBLE) {
            val text = locationReasonInput?.text?.toString()
            // Blank includes whitespace only; for example "  " fails the check and disables the
            // button.
            checksPassed = !text.isNullOrBlank()
        }
        // check early / late
        if (timeReasonContainer?.visibility == View.VISIBLE) {
            val text = timeReasonInput?.text?.toString()
            // Every visible input must be non-blank: with location filled and time empty, true &&
            // false gives false.
            checksPassed = checksPassed && !text.isNullOrBlank()
        }

        setSubmitButtonState(checksPassed)
    }

    private fun setSubmitButtonState(enable: Boolean) {
        submitButton?.isEnabled = enable
        // The colour follows the enabled flag, so a disabled button also looks disabled.
        val color = if (enable) R.color.maven_blue else R.color.button_disabled_dark_gray
        submitButton?.backgroundTintList = ContextCompat.getColorStateList(this, color)
    }
    // endregion Common
}
