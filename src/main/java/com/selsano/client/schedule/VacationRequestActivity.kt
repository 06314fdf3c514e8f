/*
 * Collects a vacation request (a reason plus start and end dates and times) and posts it to the
 * organization's server. The date and time fields reuse the pickers and stored values inherited
 * from DateTimeSetActivity, which fill startDateValue, endDateValue, startTimeValue and
 * endTimeValue. Submitting checks the reason, then both dates, then both times. It then asks for
 * confirmation and queues a form POST through RequestHandler only on OK. Success hides the submit
 * button and shows a snackbar whose action closes the screen, while failure shows the server's
 * body or the error text.
 */
package com.selsano.client.schedule

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.selsano.client.R
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.rest.RequestHandler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VacationRequestActivity : DateTimeSetActivity() {

    companion object {
        val TAG: String = VacationRequestActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacation_request)
        setTitle(R.string.activity_vacation_request)

        val datetimeCalendar = Calendar.getInstance()
        datetimeCalendar.set(Calendar.HOUR_OF_DAY, 0)
        datetimeCalendar.set(Calendar.MINUTE, 0)
        datetimeCalendar.set(Calendar.HOUR_OF_DAY, 12)

        // Each tap opens an inherited picker under its own fragment tag, and the inherited
        // onDateSet and onTimeSet use that tag to decide which field and stored value to update.
        findViewById<TextView>(R.id.start_date)?.setOnClickListener { changeStartDate() }
        findViewById<TextView>(R.id.start_time)?.setOnClickListener { changeStartTime() }
        findViewById<TextView>(R.id.end_date)?.setOnClickListener { changeEndDate() }
        findViewById<TextView>(R.id.end_time)?.setOnClickListener { changeEndTime() }
        // The layout must contain the submit button, because the !! throws here if it is missing.
        findViewById<Button>(R.id.submit_vacation_request_button)!!.setOnClickListener { submitVacationRequest() }
    }

    /**
     * Checks stop at the first missing value, so one tap shows at most one toast.
     */
    private fun submitVacationRequest() {
        val reason = findViewById<EditText>(R.id.vacation_reason)?.text.toString()
        if (reason.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_reason_specified), Toast.LENGTH_SHORT).show()
            return
        }
        if (startDateValue == null || endDateValue == null) {
            Toast.makeText(this, getString(R.string.no_date_specified), Toast.LENGTH_SHORT).show()
            return
        }
        if (startTimeValue == null || endTimeValue == null) {
            Toast.makeText(this, getString(R.string.no_time_specified), Toast.LENGTH_SHORT).show()
            return
        }
        val alert = AlertDialog.Builder(this)
        alert.setTitle(getString(R.string.submit_vacation_request))
        // The confirmation message uses the strings shown in the four text views, not the stored
        // Date values.
        alert.setMessage(getString(R.string.vacation_time_between,
                findViewById<TextView>(R.id.start_date)?.text,
                findViewById<TextView>(R.id.start_time)?.text,
                findViewById<TextView>(R.id.end_date)?.text,
                findViewById<TextView>(R.id.end_time)?.text
        ))
        alert.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
        alert.setPositiveButton("OK") { _, _ ->
            val url = OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/vacationRequests/app"
            val resultsPost = object : StringRequest(
                Method.POST,
                url,
                Response.Listener {
                    // Hiding the button stops a second submission from this screen, and the
                    // snackbar stays until its OK action finishes the activity.
                    findViewById<Button>(R.id.submit_vacation_request_button)!!.visibility = View.GONE
                    val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.root_layout)!!, getString(R.string.vacation_request_received), Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction(R.string.ok) { finish() }
                    snackbar.show()
                },
                Response.ErrorListener {  error ->
                    runOnUiThread {
                        // No response body when the request failed before reaching the server
                        val data = error.networkResponse?.data
                        // networkResponse is null when no response arrived, so the error's own
                        // text is shown instead.
                        val message = if (data != null) String(data) else error.toString()
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    }
                }
            ) {

                // Volley calls this when it builds the POST body, so the reason is read from the
                // field at send time and sent form-encoded.
                override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    val locationNameValue: String =
                        findViewById<EditText>(
                            R.id.vacation_reason
                        )?.text.toString()
                    params["reason"] = locationNameValue
                    val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    // The stored dates are nullable but were checked before the dialog opened, and
                    // they are sent as zero-padded month/day/year.
                    val start = sdf.format(startDateValue)
                    params["startDate"] = start
                    val end = sdf.format(endDateValue)
                    params["endDate"] = end
                    // Only hour, minute and AM/PM are sent, so 14:05 becomes "02:05PM" with no
                    // space, and the date part held in the time values is dropped.
                    val timeSdf = SimpleDateFormat("hh:mma", Locale.US)
                    val startTime = timeSdf.format(startTimeValue)
                    params["startTime"] = startTime
                    val endTime = timeSdf.format(endTimeValue)
                    params["endTime"] = endTime
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    return RequestHandler.headers
                }
            }
            RequestHandler.add(resultsPost)
        }
        alert.show()

    }

}
