/*
 * Lets the user choose how many minutes late they will be, add an optional reason, and send a
 * running-late notice for a booking. The chosen option index travels through the list view's tag,
 * from the choice listener to the send step, while the reason text is copied into a companion
 * field by a text watcher. Send stays disabled until an option is picked, so the tag holds an Int
 * when sendRunningLateRequest reads it. Sending first asks LocationInteractor for the current
 * position, then hands RunningLateData to the online booking gateway and reports the outcome in a
 * toast on the UI thread.
 */
package com.selsano.client.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.gateway.OnlineBookingGateway
import com.selsano.client.interactor.LocationInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.RunningLateData

class RunningLateDialog {

    companion object {
        /**
         * Parallel to items: the option at index i means minsLate[i] minutes, so both arrays must
         * keep the same order and length.
         */
        private val minsLate: IntArray = intArrayOf(5, 10, 15, 20)
        private val items: Array<CharSequence> = arrayOf("5 min", "10 min", "15 min", "20 min")
        /**
         * Kept in the companion object; it is cleared each time a new dialog is opened and then
         * follows the field's text.
         */
        private var lateReason = ""
        private val TAG = "RunningLateDialog"

        fun runningLate(activity: Activity?, bookingId:String) {
            activity?.let {
                lateReason = ""
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.running_late_title))
                // An initial selection of -1 leaves nothing checked. Each tap stores the chosen
                // index in the list view's tag and enables Send.
                builder.setSingleChoiceItems(items, -1, { dialog, which ->
                    val alertDialog: AlertDialog = dialog as AlertDialog
                    alertDialog.listView.tag = which
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                })
                builder.setPositiveButton(it.getString(R.string.send_button_label), { dialog, which ->
                    sendRunningLateRequest(dialog, it, bookingId)
                })
                // The empty handler still gives the dialog a cancel button that just closes it.
                builder.setNegativeButton(it.getString(R.string.cancel), { dialog, id -> })
                val lateReasonEditText = EditText(it)
                lateReasonEditText.setHint(it.getString(R.string.attendance_late_reason))
                builder.setView(lateReasonEditText)
                lateReasonEditText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        lateReason = lateReasonEditText.text.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                               count: Int) {
                    }
                })
                val dialog: AlertDialog = builder.show()
                Log.i(TAG, "Has shown dialog with title \"${it.getString(R.string.running_late_title)}\" and message \"Reason for being late\".")
                val positiveButton: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Send starts disabled so it cannot be pressed before a duration is selected.
                positiveButton.setEnabled(false)
            }
        }

        private fun sendRunningLateRequest(dialog: DialogInterface, activity: Activity, bookingId:String) {
            val locationInteractor: LocationInteractor = LocationInteractor()
            // A location error is only logged; the notice is still sent, with a null location.
            locationInteractor.getCurrentLocation { location, error ->
                error?.let {
                    Log.e(TAG, "Could not get location for running late request: ${it.logMessage}")
                }
                val userConfiguration = ServiceConsolidator.userConfiguration

                val alertDialog: AlertDialog = dialog as AlertDialog
                // The tag was set by the choice listener, and Send is only enabled after a pick,
                // so the cast finds the selected index.
                val which = alertDialog.listView.tag as Int

                val firstName = userConfiguration?.firstName ?: ""
                val lastName = userConfiguration?.lastName ?: ""
                // Example: choosing "15 min" stored index 2, giving minsLate[2] = 15.
                val minsLate = minsLate[which]
                // Longitude comes first, then latitude.
                val currentLocation = location?.let { listOf(it.longitude, it.latitude) }
                // An empty reason is sent as null rather than as an empty string.
                val reason = if(lateReason.isNotEmpty()) lateReason else null
                val runningLateData = RunningLateData(firstName, lastName, minsLate, currentLocation, reason)
                val gateway: OnlineBookingGateway? = ServiceConsolidator.onlineBookingGateway ?: null
                gateway?.let {
                    it.runningLate(bookingId, runningLateData, {
                        _, error -> if (error != null) {
                        Log.e(TAG, "Error sending running late notice: ${error.logMessage}")
                        // Toasts are posted through runOnUiThread so they appear on the main
                        // thread whichever thread runs the callback.
                        activity?.runOnUiThread {
                            Toast.makeText(activity, activity.getString(R.string.general_error), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Log.i(TAG, "Successfully sent running late notice")
                        activity?.runOnUiThread {
                            Toast.makeText(activity, activity.getString(R.string.text_update_success), Toast.LENGTH_LONG).show()
                        }
                    }
                    })
                } ?: run {
                    // Reached when ServiceConsolidator has no gateway; the user gets the general
                    // error toast and nothing is sent.
                    Log.e(TAG, "No gateway available to perform running late request")
                    activity?.runOnUiThread {
                        Toast.makeText(activity, activity.getString(R.string.general_error), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

    }

}
