/*
 * Shows the details of one booking and runs its check-in and check-out flows. Each booking emitted
 * by the activity-scoped BookingViewModel is rendered, and the checkedIn/shiftIsDone flags derived
 * from it choose which bottom buttons appear. A check-in or check-out click may first request fine
 * location, then passes a one-second throttle and calls validateBooking. Validated data is
 * submitted at once; otherwise the summary activity decides, through checkInOutSummaryLauncher,
 * whether to submit it or record a failed attempt. A successful checkout fetches signatures, may
 * open signing, then shows a success screen whose return refreshes the booking from the server.
 * Every activity-result callback clears SelsanoApplication.instance.isLocked before acting.
 */
package com.selsano.client.bookings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.CheckInOutSuccessActivity
import com.selsano.client.activity.ContactsActivity
import com.selsano.client.activity.TextPhotoUpdate
import com.selsano.client.api.Error
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutReason
import com.selsano.client.bookings.checkinout.CheckInOutSummaryActivity
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.bookings.checkinout.signature.TabbedCheckoutSignatureActivity
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentBookingDetailsBinding
import com.selsano.client.dialog.RateDayDialog
import com.selsano.client.dialog.RunningLateDialog
import com.selsano.client.forms.ui.FormListFragment
import com.selsano.client.fragment.TimelineFragment
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.interactor.ShiftType
import com.selsano.client.interactor.UIInteractor
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.signature.Signature
import com.selsano.client.model.viewmodel.BookingViewModel
import com.selsano.client.ui.careplan.CareplanActivity
import com.selsano.client.ui.main.booking.tasks.TaskFragment
import com.selsano.client.ui.main.booking.tasks.TasksViewModel
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.Locale
import khronos.Dates
import khronos.beginningOfDay
import khronos.endOfDay
import khronos.rangeTo
import khronos.toString

/**
 * The view binding comes from _ViewBindingInflater, so binding is only usable between
 * onViewCreated and view destruction, which is when all the observers below run.
 */
class BookingDetailsFragment : BaseFragment<FragmentBookingDetailsBinding>() {
    companion object {
        val TAG: String = BookingDetailsFragment::class.java.simpleName

        /**
         * Lives in the companion object, so it is shared by every instance and outlives this
         * fragment's view; it is overwritten on each booking emission, including with null.
         */
        var currentBooking: Booking? = null
        /**
         * With Locale.US lowercasing in populateDefaultBookingDateTimeUI, a start of 14:30 renders
         * as "2:30 pm".
         */
        private const val BOOKING_TIME_FORMAT = "h:mm a"
        private const val BOOKING_DATE_FORMAT_TODAY = "MMMM d"
        /**
         * Used for bookings that do not start today: weekday name, then month name and day of
         * month.
         */
        private const val BOOKING_DATE_FORMAT = "EEEE, MMMM d"
    }

    /**
     * Time of the last click that passed shouldThrottleClick; the initial 0 makes the first click
     * always pass because the elapsed time is then the whole epoch offset.
     */
    private var lastAllowedClickTimeMillis = 0L

    override val _ViewBindingInflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentBookingDetailsBinding
        get() = FragmentBookingDetailsBinding::inflate

    /**
     * Scoped to the activity, so sibling fragments read and change the same booking and signatures
     * LiveData.
     */
    private val bookingViewModel: BookingViewModel by activityViewModels()
    private val tasksViewModel: TasksViewModel by activityViewModels()

    /**
     * True when the booking carries at least one client contact; it only controls the contacts
     * button.
     */
    private var isNurseBooking: Boolean = false
    private var progressBar: ProgressBar? = null
    /**
     * Derived in populateUI from the booking's check-in success; forced back to false once
     * checkout has succeeded.
     */
    private var checkedIn: Boolean = false
    private var shiftIsDone: Boolean = false

    /**
     * Stays empty until the first non-null booking arrives, so the running-late dialog and
     * failed-checkout reports before that point get an empty id.
     */
    var bookingId: String = ""

    /**
     * These child fragments are refreshed by refreshFragments after every booking emission; when
     * null they are simply skipped.
     */
    var timelineFragment: TimelineFragment? = null

    var taskFragment: TaskFragment? = null

    var formListFragment: FormListFragment? = null

    /**
     * Goes through refreshBookingOnCompleteLauncher, so closing the success screen re-fetches the
     * booking and the buttons switch to the checked-in state.
     */
    private fun showCheckedInScreen() {
        val checkIntent = Intent(context, CheckInOutSuccessActivity::class.java)
        checkIntent.putExtra("title", getString(R.string.checkin_heading))
        checkIntent.putExtra("message", getString(R.string.checkin_message))
        refreshBookingOnCompleteLauncher.launch(checkIntent)
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is started. The result code is ignored, so any return refreshes the
     * booking.
     */
    private val refreshBookingOnCompleteLauncher = registerForActivityResult(
        StartActivityForResult()
    ) {
        SelsanoApplication.instance.isLocked = false
        refreshBookingFromServer()
    }

    /**
     * Only a RESULT_OK from the signature activity leads on to the checked-out screen, which
     * itself ends in a booking refresh.
     */
    private val showCheckedOutScreenOnCompleteLauncher =
        registerForActivityResult(StartActivityForResult()) {
            SelsanoApplication.instance.isLocked = false
            if (it.resultCode == Activity.RESULT_OK) {
                showCheckedOutScreen()
            }
        }

    /**
     * The summary activity returns the CheckInOutData; a fully validated result is submitted as a
     * real check-in or checkout, and any other result is sent as a failed attempt through the same
     * endpoints.
     */
    private val checkInOutSummaryLauncher =
        registerForActivityResult(StartActivityForResult()) {
            SelsanoApplication.instance.isLocked = false
            if (it.resultCode == Activity.RESULT_OK) {
                val checkInOutDataExtra =
                    it.data?.getSerializableExtra("checkInOutData") as CheckInOutData
                if (checkInOutDataExtra.isFullyValidated) {
                    when (checkInOutDataExtra.type) {
                        CheckInOutType.CHECK_IN -> performCheckIn(checkInOutDataExtra)
                        CheckInOutType.CHECK_OUT -> completeCheckout(checkInOutDataExtra)
                        else -> {}
                    }
                } else {
                    when (checkInOutDataExtra.type) {
                        CheckInOutType.CHECK_IN -> sendFailedCheckInAttempt(checkInOutDataExtra)
                        CheckInOutType.CHECK_OUT -> sendFailedCheckoutAttempt(checkInOutDataExtra)
                        else -> {}
                    }
                }
            }
        }

    /**
     * Denial is only logged: the check-in flow continues either way, so check-in can proceed
     * without fine location.
     */
    private val checkInLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            SelsanoApplication.instance.isLocked = false
            if (!isGranted) {
                Log.e(TAG, "Fine location permission denied for check-in")
            }
            checkInFlow()
        }

    /**
     * Same as the check-in permission callback, but it continues into beginCheckOut, which still
     * shows the rate-day dialog.
     */
    private val checkOutLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            SelsanoApplication.instance.isLocked = false
            if (!isGranted) {
                Log.e(TAG, "Fine location permission denied for check-out")
            }
            beginCheckOut()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContentObservers()
        setUIStateObservers()

        // The booking layout stays hidden until the first emission decides between booking content
        // and the no-booking text.
        binding.bookingLayout.visibility = View.GONE
    }

    private fun setContentObservers() {
        // Each emission stores the booking, re-renders it, logs its coordinates and then asks for
        // signatures, which later update the signatures observer below.
        bookingViewModel.booking.observe(viewLifecycleOwner) { booking ->
            currentBooking = booking

            processBookingData(booking)
            logCheckInCheckOutCoordinates(booking)

            bookingViewModel.fetchSignatures()
        }

        bookingViewModel.signatures.observe(viewLifecycleOwner) { signatures ->
            populateSignatureButtonAndCount(signatures)
        }
    }

    private fun setUIStateObservers() {
        // progressBar is never assigned here, so UIInteractor receives null for it.
        bookingViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            UIInteractor().showProgressBar(requireActivity(), progressBar, uiState.shouldDisplayLoadingSpinner)
        }
    }

    private fun logCheckInCheckOutCoordinates(booking: Booking?) {
        // A null booking logs nothing; the coordinate strings come from the view model's current
        // booking, not from this parameter.
        booking ?: return

        val checkInCoordinates = bookingViewModel.formatCheckInCoordinates()
        val checkOutCoordinates = bookingViewModel.formatCheckOutCoordinates()
        Log.i(TAG, "Loaded booking with $checkInCoordinates and $checkOutCoordinates")
    }

    private fun refreshBookingFromServer() {
        bookingViewModel.refreshBooking()
    }

    private fun processBookingData(booking: Booking?) {
        // A null booking shows the empty screen and leaves bookingId and the flags from the
        // previous booking unchanged.
        if (booking != null) {
            bookingId = booking.id

            populateUI(booking)
            updateTasks()
            showEmptyBookingScreen(false)
            refreshFragments()
        } else {
            showEmptyBookingScreen(true)
        }
    }

    private fun populateUI(booking: Booking?) {
        // A successful checkout wins over a check-in: when both flags are true, checkedIn is
        // cleared, so checkInOutUILogic lands in the checked-out state.
        booking?.let {
            checkedIn = booking.checkIn?.success ?: false
            shiftIsDone = booking.checkOut?.success ?: false
            if (shiftIsDone) {
                checkedIn = false
            }

            populateTimeAndDateFields(it)
            populateAddressAndEntryInfo(it)
            populateNurseBookingUI(it)
            populateCareplan(it)
        }

        // These run even when booking is null; the click handlers read the view model's current
        // booking when tapped.
        setUpMapButton()
        setUpTaskProgressClick()
        checkInOutUILogic()
    }

    private fun populateTimeAndDateFields(booking: Booking) {
        // Both optional lines are hidden first so a re-render with fewer approved or suggested
        // times leaves no stale text from the previous booking.
        binding.bookingAdjustedTime.visibility = View.GONE
        binding.bookingTimeOriginal.visibility = View.GONE

        populateDefaultBookingDateTimeUI(booking)

        // An approved end time takes precedence: the checked-in and suggested-checkout lines are
        // then never shown.
        if (booking.approvedEndTime != null) {
            showUIForCheckedOutApprovedTimes(booking)
        } else {
            if (booking.approvedStartTime != null) {
                showUIForCheckedInApprovedTimes(booking)
            }
            if (booking.suggestedCheckoutTime != null) {
                showUIForSuggestedCheckoutTime(booking)
            }
        }
    }

    private fun populateDefaultBookingDateTimeUI(booking: Booking) {
        val bookingTimes = booking.bookingTimes
        val startTime = bookingTimes.startDate.toString(BOOKING_TIME_FORMAT)
        val endTime = bookingTimes.endDate.toString(BOOKING_TIME_FORMAT)
        // The range comes from a string resource and is lowercased with Locale.US, so the AM/PM
        // markers show as am/pm regardless of device locale.
        val timeRange = getString(R.string.time_range, startTime, endTime)
            .lowercase(Locale.US)
        binding.bookingTime.text = timeRange

        // The range spans from the start to the end of today, so any start time today gets the
        // "today" label with month and day, and any other day shows the weekday form.
        val todayRange = Dates.today.beginningOfDay..Dates.today.endOfDay

        if (bookingTimes.startDate in todayRange) {
            val date = bookingTimes.startDate.toString(BOOKING_DATE_FORMAT_TODAY)
            val todayDate = getString(R.string.today_with_date, date)
            binding.bookingDate.text = todayDate
        } else {
            binding.bookingDate.text = bookingTimes.startDate.toString(BOOKING_DATE_FORMAT)
        }
    }

    /**
     * Shows the approved range as coloured HTML in bookingTime and the scheduled range struck
     * through in bookingTimeOriginal; the scheduled times stand in for any missing approved time.
     */
    private fun showUIForCheckedOutApprovedTimes(booking: Booking) {
        val defaultStartTime = booking.bookingTimes.startDate
        val defaultEndTime = booking.bookingTimes.endDate

        val checkedInTime =
            bookingViewModel.formatDateForTimeDisplay(booking.approvedStartTime ?: defaultStartTime)
        val checkedOutTime =
            bookingViewModel.formatDateForTimeDisplay(booking.approvedEndTime ?: defaultEndTime)
        val coloredTimeText = getString(R.string.time_range_in_green, checkedInTime, checkedOutTime)
        val coloredTimeTextHtml = HtmlCompat.fromHtml(coloredTimeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.bookingTime.text = coloredTimeTextHtml
        binding.bookingTime.visibility = View.VISIBLE

        val startTime = bookingViewModel.formatDateForTimeDisplay(defaultStartTime)
        val endTime = bookingViewModel.formatDateForTimeDisplay(defaultEndTime)
        val originalTimeText = getString(R.string.time_range_striked, startTime, endTime)
        val originalTimeTextHtml = HtmlCompat.fromHtml(originalTimeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.bookingTimeOriginal.text = originalTimeTextHtml
        binding.bookingTimeOriginal.visibility = View.VISIBLE
    }

    /**
     * bookingTime shows only the approved start time, while bookingTimeOriginal shows the
     * scheduled range with its start struck through; bookingTime's visibility is left as it was.
     */
    private fun showUIForCheckedInApprovedTimes(booking: Booking) {
        val defaultStartTime = booking.bookingTimes.startDate
        val defaultEndTime = booking.bookingTimes.endDate

        val checkedInTime =
            bookingViewModel.formatDateForTimeDisplay(booking.approvedStartTime ?: defaultStartTime)
        val originalStartTime = bookingViewModel.formatDateForTimeDisplay(defaultStartTime)
        val originalEndTime = bookingViewModel.formatDateForTimeDisplay(defaultEndTime)

        val coloredTimeText = getString(R.string.time_range_striked_start, originalStartTime, originalEndTime)
        val checkedInTimeText = getString(R.string.single_time_in_green, checkedInTime)
        val coloredCheckedInTimeTextHtml = HtmlCompat.fromHtml(checkedInTimeText, HtmlCompat.FROM_HTML_MODE_LEGACY)

        binding.bookingTime.text = coloredCheckedInTimeTextHtml

        val coloredTimeTextHtml = HtmlCompat.fromHtml(coloredTimeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.bookingTimeOriginal.text = coloredTimeTextHtml
        binding.bookingTimeOriginal.visibility = View.VISIBLE
    }

    private fun showUIForSuggestedCheckoutTime(booking: Booking) {
        // Returns early when there is no suggested time; the view model chooses which message
        // resource wraps the formatted time.
        val suggestedTime = booking.suggestedCheckoutTime ?: return
        val suggestedCheckoutTime = bookingViewModel.formatDateForTimeDisplay(suggestedTime)
        val messageRes = bookingViewModel.determineSuggestedCheckoutMessage()

        val suggestedTimeTextHtml = HtmlCompat.fromHtml(
            getString(messageRes, suggestedCheckoutTime),
            HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.bookingAdjustedTime.text = suggestedTimeTextHtml
        binding.bookingAdjustedTime.visibility = View.VISIBLE
    }

    private fun populateAddressAndEntryInfo(booking: Booking) {
        val formattedAddress = booking.address?.formatted
        val entryInfo = booking.entryInfo

        binding.bookingAddress.text = formattedAddress
        // Null, empty or whitespace-only entry info hides the instructions line entirely.
        if (entryInfo.isNullOrBlank()) {
            binding.bookingEntryInstructions.visibility = View.GONE
        } else {
            binding.bookingEntryInstructions.visibility = View.VISIBLE
            binding.bookingEntryInstructions.text = entryInfo
        }
    }

    private fun populateCareplan(booking: Booking) {
        // The summary is wrapped in the withNewline resource, and resizeCareplanText then trims it
        // to the lines that fit once laid out.
        val careplanSummaryText = getString(
            R.string.withNewline,
            booking.careplanSummary
        )
        binding.bookingCareplanSummary.text = careplanSummaryText
        resizeCareplanText()

        // The listener captures this booking, so it is replaced on each render; CLEAR_TOP reuses
        // an existing care plan activity in the task rather than stacking another.
        binding.bookingCareplanLayout.setOnClickListener {
            val intent = Intent(context, CareplanActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("clientId", booking.cid)
            intent.putExtra("clientName", booking.clientDisplayName)
            activity?.startActivity(intent)
        }
    }

    private fun populateNurseBookingUI(booking: Booking) {
        val bookingContacts = booking.clientContacts
        // isNullOrEmpty treats a null contact list the same as an empty one, hiding the button.
        isNurseBooking = !bookingContacts.isNullOrEmpty()
        if (isNurseBooking) {
            binding.bookingContactsButton.visibility = View.VISIBLE
            binding.bookingContactsButton.setOnClickListener {
                val intent = Intent(context, ContactsActivity::class.java)
                startActivity(intent)
            }
        } else {
            binding.bookingContactsButton.visibility = View.GONE
        }
    }

    private fun setUpMapButton() {
        binding.bookingNavigateButton.setOnClickListener {
            showMap()
        }
    }

    private fun setUpTaskProgressClick() {
        // Requires this fragment to be hosted by BookingFragment; the cast fails for any other
        // parent.
        binding.bookingTaskLayout.setOnClickListener {
            (parentFragment as BookingFragment).selectTaskTab()
        }
    }

    private fun checkInOutUILogic() {
        // The checked-out banner is hidden first and only checkedOutUIState shows it again;
        // checkedIn and shiftIsDone both being true never reaches here because populateUI clears
        // checkedIn in that case.
        binding.bookingButtonCheckedOut.visibility = View.GONE

        if (!checkedIn && !shiftIsDone) {
            notCheckedInUIState()
        } else if (checkedIn && !shiftIsDone) {
            checkedInUIState()
        } else if (!checkedIn && shiftIsDone) {
            checkedOutUIState()
        }
    }

    /**
     * The left button is shared: here it becomes check-in, while checkedInUIState reuses it for
     * checkout.
     */
    private fun notCheckedInUIState() {
        val checkInButton = binding.bookingButtonLeft
        checkInButton.text = getString(R.string.checkin)
        checkInButton.setOnClickListener {
            onClickCheckIn()
        }

        val runningLateButton = binding.bookingButtonRunningLate
        runningLateButton.setOnClickListener {
            RunningLateDialog.runningLate(activity, bookingId)
        }

        binding.bookingButtonSignatures.visibility = View.GONE

        binding.bookingBottomButtonsLayout.visibility = View.VISIBLE

        // Check-in and running-late are offered only for SINGLE and BEGINNING shift types; for any
        // other type both are hidden while the button bar stays visible.
        val shiftType = bookingViewModel.getShiftType()
        binding.bookingButtonLeft.visibility = when (shiftType) {
            ShiftType.SINGLE, ShiftType.BEGINNING -> View.VISIBLE
            else -> View.GONE
        }
        binding.bookingButtonRunningLate.visibility = when (shiftType) {
            ShiftType.SINGLE, ShiftType.BEGINNING -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * When the booking disables GPS tracking the permission step is skipped entirely; an already
     * granted permission goes straight to the result handler without launching a request.
     */
    private fun onClickCheckIn() {
        if (bookingViewModel.booking.value?.disableGPSTracking == true) {
            checkInFlow()
            return
        }

        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onCheckInLocationPermissionResult(true)
        } else {
            checkInLocationPermissionLauncher.launch(permission)
        }
    }

    /**
     * Checkout is offered only for SINGLE and END shift types, mirroring the check-in rule.
     */
    private fun checkedInUIState() {
        binding.bookingBottomButtonsLayout.visibility = View.VISIBLE

        updateTasks()

        val checkOutButton = binding.bookingButtonLeft
        checkOutButton.text = getString(R.string.checkout)
        checkOutButton.setOnClickListener {
            onClickCheckOut()
        }

        val shiftType = bookingViewModel.getShiftType()
        checkOutButton.visibility = when (shiftType) {
            ShiftType.SINGLE, ShiftType.END -> View.VISIBLE
            else -> View.GONE
        }

        val textPhotoUpdateButton = binding.bookingButtonSendUpdate
        textPhotoUpdateButton.visibility = View.VISIBLE
        // Returning from the text/photo update screen refreshes the booking through the shared
        // launcher.
        textPhotoUpdateButton.setOnClickListener {
            val textPhotoIntent =
                Intent(textPhotoUpdateButton.context, TextPhotoUpdate::class.java)
            textPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            textPhotoIntent.putExtra("bookingId", bookingId)
            refreshBookingOnCompleteLauncher.launch(textPhotoIntent)
        }

        binding.bookingButtonRunningLate.visibility = View.GONE

        val signatureButton = binding.bookingButtonSignatures
        signatureButton.visibility = View.VISIBLE
        signatureButton.setOnClickListener {
            onClickSignatureCatchupButton()
        }

        // Already true on the normal path through checkInOutUILogic; it keeps the flag consistent
        // whenever this state is shown.
        checkedIn = true
    }

    /**
     * Catch-up signing uses the cached signatures; with none, a toast is shown instead, and
     * signing here ends in a refresh rather than the checked-out screen.
     */
    private fun onClickSignatureCatchupButton() {
        val signatures = bookingViewModel.signatures.value
        if (signatures.isNullOrEmpty()) {
            Toast.makeText(context, getString(R.string.booking_signature_catchup_no_signatures), Toast.LENGTH_SHORT).show()
            return
        }
        startSigningSignatures(false, signatures)
    }

    private fun populateSignatureButtonAndCount(signatures: List<Signature>) {
        // An empty list disables the button and restores its default label.
        if (signatures.isEmpty()) {
            setSignatureButtonState(false)
            binding.bookingButtonSignatures.text = getString(R.string.booking_signature_catchup_default_text)
        } else {
            // The count on the button is capped, so 150 pending signatures show "99+" while 7 show
            // "7".
            val signatureCount = if (signatures.count() > 99) {
                "99+"
            } else {
                signatures.count().toString()
            }
            val buttonText = getString(R.string.booking_signature_catchup_count_text, signatureCount)

            setSignatureButtonState(true)
            binding.bookingButtonSignatures.text = buttonText
        }
    }

    /**
     * A null tint list lets the button fall back to its styled background; disabled gets a dark
     * gray tint with white text.
     */
    private fun setSignatureButtonState(isSignatureButtonEnabled: Boolean) {
        val textColorId = if (isSignatureButtonEnabled) R.color.maven_blue else R.color.white
        val tintColors = if (isSignatureButtonEnabled) {
            null
        } else {
            ColorStateList.valueOf(ResourcesCompat.getColor(requireContext().resources, R.color.button_disabled_dark_gray, null))
        }
        val textColor = ColorStateList.valueOf(ResourcesCompat.getColor(requireContext().resources, textColorId, null))

        with(binding.bookingButtonSignatures) {
            isEnabled = isSignatureButtonEnabled
            backgroundTintList = tintColors
            setTextColor(textColor)
        }
    }

    /**
     * Same permission path as check-in, ending in beginCheckOut.
     */
    private fun onClickCheckOut() {
        if (bookingViewModel.booking.value?.disableGPSTracking == true) {
            beginCheckOut()
            return
        }

        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onCheckOutLocationPermissionResult(true)
        } else {
            checkOutLocationPermissionLauncher.launch(permission)
        }
    }

    /**
     * Every action button is hidden and only the checked-out banner remains; task progress is
     * still refreshed.
     */
    private fun checkedOutUIState() {
        updateTasks()

        binding.bookingButtonLeft.visibility = View.GONE
        binding.bookingButtonRunningLate.visibility = View.GONE
        binding.bookingButtonSendUpdate.visibility = View.GONE
        binding.bookingButtonSignatures.visibility = View.GONE

        binding.bookingButtonCheckedOut.visibility = View.VISIBLE
    }

    /**
     * Handles the already-granted path exactly like the permission launcher callback, including
     * clearing isLocked.
     */
    private fun onCheckInLocationPermissionResult(isGranted: Boolean) {
        SelsanoApplication.instance.isLocked = false

        if (!isGranted) {
            Log.e(TAG, "Fine location permission denied for check-in")
        }

        checkInFlow()
    }

    private fun checkInFlow() {
        // Throttled clicks are dropped silently; a null result from validateBooking shows a
        // general error, and incomplete validation sends the user to the summary screen with the
        // reasons.
        if (shouldThrottleClick()) {
            return
        }
        Log.i(TAG, "Commencing check-in flow")
        val completedCheckInType = CheckInOutType.CHECK_IN
        bookingViewModel.validateBooking(completedCheckInType) { checkInData, reasons ->
            if (checkInData == null) {
                showAlert(
                    getString(R.string.error),
                    getString(R.string.general_error)
                )
                return@validateBooking
            }

            if (checkInData.isFullyValidated) {
                performCheckIn(checkInData)
            } else {
                showCheckInOutSummaryScreen(checkInData, reasons)
            }
        }
    }

    private fun onCheckOutLocationPermissionResult(isGranted: Boolean) {
        SelsanoApplication.instance.isLocked = false

        if (!isGranted) {
            Log.e(TAG, "Fine location permission denied for check-out")
        }

        beginCheckOut()
    }

    private fun beginCheckOut() {
        // The throttle shares lastAllowedClickTimeMillis with check-in, so a check-in and a
        // checkout click within one second also block each other.
        if (shouldThrottleClick()) {
            return
        }
        Log.i(TAG, "Commencing check-out flow")
        val completedCheckOutType = CheckInOutType.CHECK_OUT
        // Checkout validation starts once the rate-day dialog has been completed
        RateDayDialog.showDialog(context, bookingId, true) {
            bookingViewModel.validateBooking(completedCheckOutType) { checkOutData, reasons ->
                if (checkOutData == null) {
                    showAlert(
                        getString(R.string.error),
                        getString(R.string.general_error)
                    )
                    return@validateBooking
                }

                if (checkOutData.isFullyValidated) {
                    completeCheckout(checkOutData)
                } else {
                    showCheckInOutSummaryScreen(checkOutData, reasons)
                }
            }
        }
    }

    /**
     * Blocked clicks do not move the timestamp: with clicks at 5000, 5600 and 6000 ms, the first
     * passes, the second is dropped (600 ms elapsed) and the third passes (1000 ms is not below
     * 1000).
     */
    private fun shouldThrottleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val elapsed = currentTimeMillis - lastAllowedClickTimeMillis
        return if (elapsed < 1_000) {
            true
        } else {
            lastAllowedClickTimeMillis = currentTimeMillis
            false
        }
    }

    private fun showCheckInOutSummaryScreen(data: CheckInOutData, reasons: List<CheckInOutReason>) {
        val intent = Intent(context, CheckInOutSummaryActivity::class.java)
        intent.putExtra("checkInOutData", data)
        // The reasons list is cast to Serializable for the extra, so the runtime list type must
        // actually be serializable.
        intent.putExtra("checkInOutReasons", reasons as Serializable)

        checkInOutSummaryLauncher.launch(intent)
    }

    private fun performCheckIn(checkInData: CheckInOutData) {
        // An error shows the network-and-location alert; success opens the check-in success
        // screen, whose return refreshes the booking.
        bookingViewModel.checkIn(context, bookingId, checkInData) { _, error ->
            if (error != null) {
                Log.e(TAG, "Error checking in: ${error.logMessage}")
                showAlert(
                    getString(R.string.error),
                    getString(R.string.error_check_network_and_location)
                )
            } else {
                Log.i(TAG, "Check-in request returned successfully")
                showCheckedInScreen()
            }
        }
    }

    private fun sendFailedCheckInAttempt(checkInData: CheckInOutData) {
        // Uses the same checkIn call as a real check-in but with unvalidated data, and only logs
        // the outcome; the user sees nothing.
        bookingViewModel.checkIn(context, bookingId, checkInData) { _, error ->
            if (error != null) {
                Log.e(TAG, "Error sending failed check-in: ${error.logMessage}")
            } else {
                Log.i(TAG, "Successfully sent failed check-in attempt")
            }
        }
    }

    private fun completeCheckout(checkOutData: CheckInOutData) {
        // Uses the view model's id rather than bookingId; when that id is null no request is sent
        // and nothing is shown.
        bookingViewModel.id?.let {
            bookingViewModel.checkOut(it, checkOutData) { _, error ->
                if (error != null) {
                    handleFailedCheckout(error)
                } else {
                    Log.i(TAG, "Checkout completed successfully")
                    checkForSignatures()
                }
            }
        }
    }

    private fun sendFailedCheckoutAttempt(checkOutData: CheckInOutData) {
        // Records the unvalidated attempt against bookingId and only logs the outcome, with no
        // dialog.
        bookingViewModel.checkOut(bookingId, checkOutData) { _, error ->
            if (error != null) {
                Log.e(TAG, "Error sending failed checkout: ${error.logMessage}")
            } else {
                Log.i(TAG, "Successfully sent failed checkout attempt")
            }
        }
    }

    private fun handleFailedCheckout(error: Error) {
        Log.e(TAG, "An error has occurred while attempting final checkout: ${error.logMessage}")

        // A socket timeout gets its own message; every other failure gets the network-and-location
        // message.
        if (error.throwable is SocketTimeoutException) {
            showAlert(getString(R.string.error), getString(R.string.error_timeout))
        } else {
            showAlert(getString(R.string.error), getString(R.string.error_check_network_and_location))
        }
    }

    private fun showCheckedOutScreen() {
        // Without an attached context nothing is launched, so the booking is not refreshed either.
        context?.let { context ->
            val checkIntent = Intent(context, CheckInOutSuccessActivity::class.java)
            checkIntent.putExtra("title", context.getString(R.string.checkout_heading))
            checkIntent.putExtra("message", context.getString(R.string.checkout_message))
            refreshBookingOnCompleteLauncher.launch(checkIntent)
        }
    }

    private fun checkForSignatures() {
        // A fetch error is only logged: a null response or an empty list goes straight to the
        // checked-out screen, so checkout always finishes with a success screen or the signature
        // activity.
        bookingViewModel.fetchSignaturesForBooking { signatureResponse, error ->
            if (error != null) {
                Log.e(TAG, "Something went wrong getting booking signatures: ${error.logMessage}")
            } else {
                Log.i(TAG, "Successful response from booking signature endpoint")
            }

            if (signatureResponse == null) {
                showCheckedOutScreen()
                return@fetchSignaturesForBooking
            }

            if (signatureResponse.signatures.isEmpty()) {
                showCheckedOutScreen()
            } else {
                startSigningSignatures(true, signatureResponse.signatures)
            }
        }
    }

    private fun startSigningSignatures(
        includeCheckoutScreen: Boolean,
        signatures: List<Signature>
    ) {
        val booking = bookingViewModel.booking.value
        // The client name is built from the view model's current booking, not from the signature
        // data.
        val clientName = "${booking?.cfn} ${booking?.cln}"

        val signatureIntent = Intent(context, TabbedCheckoutSignatureActivity::class.java)
        signatureIntent.putExtra("signatures", signatures as Serializable)
        signatureIntent.putExtra("clientName", clientName)
        signatureIntent.putExtra("isCheckout", includeCheckoutScreen)

        // After a checkout the checked-out screen follows only a RESULT_OK from signing; catch-up
        // signing always ends in a refresh.
        if (includeCheckoutScreen) {
            Log.i(TAG, "Starting signature gathering after checkout")
            showCheckedOutScreenOnCompleteLauncher.launch(signatureIntent)
        } else {
            Log.i(TAG, "Starting signature gathering without checkout")
            refreshBookingOnCompleteLauncher.launch(signatureIntent)
        }
    }

    private fun refreshFragments() {
        // The booking id is always passed down, but task history is fetched only while the
        // timeline fragment is attached.
        timelineFragment?.let { fragment ->
            fragment.setBid(bookingId)
            if (fragment.isAdded) {
                fragment.getTaskHistory()
            }
        }
        formListFragment?.setBookingId(bookingId)
    }

    private fun updateTasks() {
        val booking = bookingViewModel.booking.value
        // A null booking counts as zero of zero tasks, which shows as 100 percent.
        val totalTasks = booking?.totalBookingTasks ?: 0
        val completedTasks = booking?.completedBookingTasks ?: 0

        var percComplete = 100
        if (totalTasks > 0) {
            // Completed over total, truncated: 3 of 8 gives 37 (from 37.5).
            percComplete = (100f * (completedTasks / totalTasks.toFloat())).toInt()
        }

        val taskTitle = getString(R.string.task_tracker, completedTasks, totalTasks)

        val taskProgress = binding.bookingTaskProgress
        // Zero percent is drawn as 2 so the bar still shows a small sliver of progress.
        val progress = if (percComplete == 0) 2 else percComplete

        // Animated progress needs API 24 (N); older devices set it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            taskProgress.setProgress(progress, true)
        } else {
            taskProgress.progress = progress
        }

        binding.bookingTaskCompleteText.text = taskTitle
    }

    private fun resizeCareplanText() {
        // Removing before adding keeps a single registration across repeated renders, which relies
        // on the lazy listener being the same object each time.
        binding.bookingCareplanSummary.viewTreeObserver?.removeOnGlobalLayoutListener(careplanTextListener)
        binding.bookingCareplanSummary.viewTreeObserver?.addOnGlobalLayoutListener(careplanTextListener)
    }

    private val careplanTextListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            val textView = binding.bookingCareplanSummary
            val layout = textView.layout

            if (layout != null) {
                val visibleLines =
                    layout.getLineForVertical(textView.height + textView.scrollY)

                // Cut the summary down to the lines that fit in the view once it overflows
                if (textView.height < layout.getLineBottom(visibleLines)) {
                    textView.maxLines = visibleLines
                    textView.postInvalidate()

                    // The listener removes itself only after trimming; while the text fits, it
                    // stays registered and runs on every layout pass.
                    binding.bookingCareplanSummary.viewTreeObserver?.removeOnGlobalLayoutListener(
                        careplanTextListener
                    )
                }
            }
        }
    }

    private fun showEmptyBookingScreen(show: Boolean) {
        // Posted to the UI thread, and skipped when the fragment has no activity.
        activity?.runOnUiThread {
            if (show) {
                binding.bookingLayout.visibility = View.GONE
                binding.bookingNoBookingText.visibility = View.VISIBLE
            } else {
                binding.bookingLayout.visibility = View.VISIBLE
                binding.bookingNoBookingText.visibility = View.GONE
            }
        }
    }

    private fun showAlert(alertTitle: String, alertMessage: String) {
        activity?.runOnUiThread {
            // Skips the dialog when the fragment has no context; the dialog cannot be dismissed by
            // back or outside taps, only by OK, whose handler does nothing extra.
            val context = context ?: return@runOnUiThread

            val builder = AlertDialog.Builder(context)
            builder.setTitle(alertTitle)
            builder.setMessage(alertMessage)

            builder.setCancelable(false)

            builder.setPositiveButton(R.string.ok) { _, _ -> Unit }

            val alertDialog = builder.create()

            alertDialog.show()
        }
        // Logged whether or not the dialog was actually shown.
        Log.i(TAG, "Has shown dialog with title \"$alertTitle\" and message \"$alertMessage\".")
    }

    private fun showMap() {
        val booking = bookingViewModel.booking.value
        // LocationInteractor returns null when the booking lacks usable coordinates, which leads
        // to the error alert instead of a map.
        val googleMapReference = LocationInteractor().createGoogleMapsUriFromBooking(booking)

        // The booking is missing coordinates
        if (googleMapReference == null) {
            showAlert(getString(R.string.error), getString(R.string.error_no_coordinates))
            Log.e(TAG, "Attempted to show booking with missing or malformed coordinates")
            return
        }

        val gmmIntentUri = Uri.parse(googleMapReference)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricts the view intent to the Google Maps app package, so no other map app is
        // offered.
        mapIntent.setPackage("com.google.android.apps.maps")
        startActivity(mapIntent)
    }
}
