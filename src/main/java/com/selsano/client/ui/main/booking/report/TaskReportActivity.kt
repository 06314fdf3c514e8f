/*
 * Shows one booking task's report, lets the user edit its items, save them, or submit the task and
 * hand its id back to the caller. onCreate wires the list adapter and the observers on
 * TaskReportViewModel's LiveData, and onResume loads the task named by the TASK_ID extra.
 * Submitting passes through an optional time picker and an optional duration dialog before
 * vM.onSubmitClicked runs; flags on the BookingTask decide which appear. TasksViewModel holds the
 * current booking taken from BookingDetailsFragment, and the time constraints, photo update and
 * emergency contacts all rely on it.
 */
package com.selsano.client.ui.main.booking.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.TextPhotoUpdate
import com.selsano.client.bookings.BookingDetailsFragment
import com.selsano.client.common.base.LockableBaseActivity
import com.selsano.client.common.ext.initAdapter
import com.selsano.client.common.ui.SnackBarFactory
import com.selsano.client.databinding.ActivityTaskreportBinding
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.responses.tasks.BookingTask
import com.selsano.client.model.viewmodel.EmergencyContactViewModel
import com.selsano.client.ui.adapters.EmergencyContactAdapter
import com.selsano.client.ui.dialogs.DialogsConsolidator
import com.selsano.client.ui.dialogs.ProgressDialog
import com.selsano.client.ui.main.booking.tasks.TasksDialogsFactory
import com.selsano.client.ui.main.booking.tasks.TasksViewModel
import com.selsano.client.util.IntentUtils
import java.util.Date

class TaskReportActivity : LockableBaseActivity<ActivityTaskreportBinding>() {

    override val _ViewBindingInflater: (LayoutInflater) -> ActivityTaskreportBinding
        get() = ActivityTaskreportBinding::inflate

    /**
     * The lambda only runs when an item changes, after the view model delegate below can resolve,
     * so referring to vM here is allowed.
     */
    private val adapter = TaskReportListViewAdapter { vM.onTaskUpdated(it) }
    private val vM by viewModels<TaskReportViewModel>()
    private val taskVM: TasksViewModel by viewModels()
    private val emergencyContactsVM: EmergencyContactViewModel by viewModels()
    /**
     * Lazy, so the dialog is built on the first observer emission. It is not cancelable, so the
     * user cannot dismiss it while a request runs.
     */
    private val loadingDialog by lazy { ProgressDialog(this).setCancelable(false) }
    private val emergencyContactsAdapter = EmergencyContactAdapter {
        IntentUtils.callNumber(this, it.phoneNumber)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.title_task_report)
        // Must run before any submit. If no booking is set, taskVM stays unset and the time picker
        // path later logs and returns.
        setCurrentBooking()
        binding.run {
            taskreportListview.initAdapter(adapter)

            reportSave.setOnClickListener { updateTask() }
            reportSubmit.setOnClickListener { submitTask() }

            // Each emission appends to the adapter without clearing it.
            // showEmergencyContactsDialog resets the items before fetching.
            emergencyContactsVM.contactsObservable.observe(this@TaskReportActivity) {
                it.forEach {
                    emergencyContactsAdapter.addItem(it)
                }
            }

            vM.taskUpdateObservable.observe(this@TaskReportActivity) {
                // The dialog is visible only in the Loading state and hidden on every other state,
                // including errors.
                loadingDialog.showDialog(it is ResponseWrapper.Loading)
                when(it) {
                    is ResponseWrapper.Success -> {
                        SnackBarFactory.makeSuccessBar(binding, getString(R.string.action_success_report_saved), reportSave)
                    }
                    else -> Unit
                }
            }

            vM.taskSubmitObservable.observe(this@TaskReportActivity) {
                loadingDialog.showDialog(it is ResponseWrapper.Loading)

                when(it) {
                    is ResponseWrapper.Success -> {

                        val callback = Intent().apply {
                            // The same key carries the id back to the caller. It is null if no
                            // task was loaded.
                            putExtra(TASK_ID, this@TaskReportActivity.vM.bookingTask?.id)
                        }
                        setResult(Activity.RESULT_OK, callback)
                        finish()
                    }
                    else -> Unit
                }

            }

            vM.taskObservable.observe(this@TaskReportActivity) {
                // Copies the list so the adapter diffs against its own instance.
                adapter.diffItems(ArrayList(it))
            }

            vM.taskUpdateErrorObservable.observe(this@TaskReportActivity) {
                it?.run {
                    DialogsConsolidator.showErrorAlert(
                        this@TaskReportActivity,
                        it.first, it.second
                    )
                }
                // A non-null error disables both buttons. A null value re-enables them.
                reportSave.isEnabled = it == null
                reportSubmit.isEnabled = it == null
            }
        }
    }

    private fun updateTask() {
        vM.onSaveClick()
    }

    private fun submitTask() {
        val bookingTask = vM.bookingTask

        if (bookingTask == null) {
            Log.e(TAG, "Unable to show time picker dialog, Booking Task is null")
            return
        }

        showTimePickerDialog(bookingTask)
    }

    private fun showTimePickerDialog(bookingTask: BookingTask) {

        // Tasks with hideOverrideTime skip the picker and submit with a null date.
        if(bookingTask.hideOverrideTime) {
            showDurationDialog(bookingTask, null)
            return
        }

        if(!taskVM.isCurrentBookingSet()) {
            Log.e(TAG, "Unable to show time picker dialog, current booking is null")
            return
        }

        val constraints = taskVM.bookingConstraints

        // The time picked, bounded by the booking constraints, becomes the date handed to the
        // duration step.
        TasksDialogsFactory(this).showUnformattedTimePicker(constraints) {
            showDurationDialog(bookingTask, it.time)
        }
    }

    private fun setCurrentBooking() {
        val booking = BookingDetailsFragment.currentBooking

        if(booking == null) {
            Log.e(TAG, "Unable to set current booking, current booking is null")
            return
        }

        taskVM.setCurrentBooking(booking)
    }

    private fun showDurationDialog(bookingTask: BookingTask, date: Date?) {
        // Without showDuration the duration is null. Otherwise the typed text is parsed, so "1.5"
        // gives 1.5 and "abc" gives null.
        if(!bookingTask.showDuration) {
            vM.onSubmitClicked(date, null)
            return
        }

        TasksDialogsFactory(this).showDurationDialog {
            vM.onSubmitClicked(date, it.toDoubleOrNull())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the task is reloaded after returning from the photo update
        // screen too.
        val taskid = intent.getStringExtra(TASK_ID)
        if (taskid == null) {
            finish()
            return
        }
        vM.getTaskFor(taskid)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_taskreport, menu)

        menu.findItem(R.id.action_photo_update).setOnMenuItemClickListener {
            val intent = Intent(this@TaskReportActivity, TextPhotoUpdate::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The photo screen gets the booking id. TEXT_PHOTO_UPDATE lets onActivityResult
            // recognise its return.
            intent.putExtra("bookingId", taskVM.booking.id)
            startActivityForResult(intent, TEXT_PHOTO_UPDATE)
            return@setOnMenuItemClickListener true
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            // action_call opens the contacts dialog. Every item, handled or not, returns true.
            R.id.action_call -> {
                showEmergencyContactsDialog()
            }
        }

        return true
    }

    private fun showEmergencyContactsDialog() {
        // Resets the list to the generated contacts first. The fetched contacts for the booking's
        // cid then arrive through the observer and are appended.
        emergencyContactsAdapter.setItems(emergencyContactsVM.generateEmergencyContacts(this))
        emergencyContactsVM.fetchContacts(taskVM.booking.cid)
        DialogsConsolidator.showEmergencyContactDialog(this, emergencyContactsAdapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Unlock the app on return from the photo update, whatever its result.
        if (intent != null && requestCode == TEXT_PHOTO_UPDATE) {
            SelsanoApplication.instance.isLocked = false
        }
    }

    companion object {

        private val TAG = TaskReportActivity::class.java.simpleName

        /**
         * Request code matched in onActivityResult.
         */
        private const val TEXT_PHOTO_UPDATE = 10000
        /**
         * Key for both the incoming task id and the id returned on a successful submit.
         */
        const val TASK_ID = "TASK_ID"
    }
}
