/*
 * Shows a modal dialog that asks the user to rate a day or shift and posts the chosen rating and
 * comment for a booking to the server. A single static entry point inflates the layout, picks the
 * day or shift wording, and wires the buttons only after the dialog is shown, when the AlertDialog
 * buttons exist. Submitting queues a form POST through RequestHandler, shows a thanks toast,
 * dismisses the dialog and calls onComplete. For shifts, the ask-later button instead records a
 * snooze time one minute ahead and also calls onComplete.
 */
package com.selsano.client.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.rest.RequestHandler
import com.selsano.client.rest.StringRequest
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class RateDayDialog {

    companion object {

        private const val TAG = "RateDayDialog"
        /**
         * Null until ask-later is pressed and set back to null by a submit; as a companion field
         * it is shared by every dialog this class shows.
         */
        private var snoozeTime: Date? = null

        /**
         * context is force-unwrapped below, so a null context throws before anything is shown.
         * onComplete runs after either button closes the dialog, whether or not the rating request
         * later succeeds.
         */
        fun showDialog(context: Context?, bookingId:String, isShift: Boolean, onComplete: (() -> Unit)?) {
            val builder = AlertDialog.Builder(context!!)
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.rate_your_day_dialog, null)

            val ratingBar = dialogView?.findViewById<AppCompatRatingBar>(R.id.mood_ratingbar)
            val comments = dialogView?.findViewById<EditText>(R.id.mood_comments)
            val desc = dialogView?.findViewById<TextView>(R.id.mood_desc)
            val title = dialogView?.findViewById<TextView>(R.id.hows_your_shift_or_day)
            title?.text = context.getString(if (isShift) R.string.hows_your_shift else R.string.hows_your_day)

            builder.setView(dialogView)
            builder.setCancelable(false)
            // A null listener here only creates the button; its own click handler is attached
            // after show, so the dialog closes only where the code calls dismiss.
            builder.setPositiveButton(R.string.submit, null)

            if(isShift) builder.setNegativeButton(R.string.ask_me_later, null)
            builder.setCancelable(false)

            ratingBar?.setOnRatingBarChangeListener   { ratingBar1, rating, fromUser ->
                when(ratingBar.rating.toInt()){
                    1 -> { desc?.text = context.getString(R.string.rating_bad) }
                    2 -> { desc?.text = context.getString(R.string.rating_not_too_good) }
                    3 -> { desc?.text = context.getString(R.string.rating_ok) }
                    4 -> { desc?.text = context.getString(R.string.rating_good) }
                    5 -> { desc?.text = context.getString(R.string.rating_great) }
                }
            }


            val alert = builder.create()
            alert.show()
            Log.i(TAG, "Has shown dialog with title \"${title?.text}\".")

            val buttonPos: Button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
            if (isShift) {
                val buttonNeg: Button = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                buttonNeg.setOnClickListener({
                    val calendar = Calendar.getInstance()
                    val now = Date()
                    calendar.time = now

                    // Example: pressing ask-later at 10:00:30 stores 10:01:30.
                    calendar.add(Calendar.MINUTE, 1)
                    snoozeTime = calendar.time

                    alert.dismiss()
                    onComplete?.let {
                        it()
                    }
                })
                buttonNeg.setTextColor(ContextCompat.getColor(context, R.color.maven_blue))
            }

            buttonPos.setOnClickListener {

                var parameters: HashMap<String, String> = HashMap()
                snoozeTime = null

                // The rating is sent as its float text, so four stars becomes "4.0"; the comment
                // goes as typed, or empty if nothing was entered.
                parameters.put("value", ratingBar?.rating.toString())
                parameters.put("comment", comments?.text.toString())


                val url = OrganizationHelpers.generateOrganizationBaseUrl(context) + "api/bookings/rating/caregiver/${bookingId}"

                // The response and error only reach the log; the user is never told the outcome of
                // the request.
                val stringRequest = object : StringRequest(Request.Method.POST, url,
                        Response.Listener<String> { response ->
                            Log.i(TAG, "Successfully rated booking")
                        },
                        Response.ErrorListener { e: VolleyError ->
                            Log.e(TAG, "Error sending rating: $e")
                        }) {

                    /**
                     * Passing some request headers
                     */
                    override fun getHeaders(): Map<String, String> {
                        return RequestHandler.headers
                    }

                    override fun getParams(): Map<String, String> {
                        return parameters
                    }
                }

                RequestHandler.add(stringRequest)

                // The toast, dismissal and onComplete happen right after the request is queued,
                // before the server answers.
                Toast.makeText(context, "Rating received. Thanks for your feedback.", Toast.LENGTH_SHORT).show()

                alert.dismiss()
                onComplete?.let {
                    it()
                }
            }

            buttonPos.setTextColor(ContextCompat.getColor(context, R.color.maven_blue))


        }
    }
}
