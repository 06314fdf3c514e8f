/*
 * Lists the entries of the care plan's medical.medication array, skipping those flagged deleted.
 * Each entry is shown as a name heading with rows for dosage, frequency, reason and formatted
 * start date. A care plan without "medical" shows nothing. A missing medication array or a
 * non-object element raises a JSONException that ends the list there and is reported to
 * Crashlytics.
 */
package com.selsano.client.ui.careplan

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.R
import com.selsano.client.util.DateTimeUtils
import org.json.JSONException

/**
 * The Activity shows client's medication info on care plan
 */
class CareplanMedicationInfoActivity : CareplanBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.careplan_medication)

        /*
         * Example data.  The keys are important.
         *
         {
            "name" : "Chewable Calcium 500W/Vit D - 200 MG TABLET, CHEWABLE",
            "dosage" : "2",
            "frequency" : "After meals",
            "reason" : "Heart disease",
            "dateStart" : "2017-07-18T06:00:00.000Z"
         }
         */

        try {
            if (!careplan.has("medical")) return

            val medications = careplan.getJSONObject("medical").getJSONArray("medication")
            val len = medications.length()
            if (len > 0) {
                var i = 0
                do {
                    // Incrementing here, before the deleted check, lets continue reach the while
                    // condition and move on to the next entry.
                    val con = i++

                    val med = medications.getJSONObject(con)
                    // don't show it if its deleted
                    if (med.optBoolean("deleted", false)) continue

                    val name = med.optString("name") ?: ""
                    val dosage = med.optString("dosage") ?: ""
                    val frequency = med.optString("frequency") ?: ""
                    val reason = med.optString("reason") ?: ""
                    val dateStart = med.optString("dateStart") ?: ""
                    val dateStartText = DateTimeUtils.getDateString(dateStart)

                    // The icon colour follows the array index, not the count of shown entries.
                    // Indexes 0, 1 and 2 give green, orange and green, so if entry 1 is deleted
                    // the two visible items are both green.
                    addImageAndTextToLayout(if (con % 2 == 0)
                        R.drawable.cp_med_green
                    else
                        R.drawable.cp_med_orange, name)
                    addLeftAndRightLabels(R.drawable.cp_dosage, getString(R.string.careplan_medication_dosage), dosage)
                    addLeftAndRightLabels(R.drawable.ic_access_time_black_24dp,
                        getString(R.string.careplan_medication_frequency), frequency)
                    addLeftAndRightLabels(R.drawable.cp_reason, getString(R.string.careplan_medication_reason), reason)
                    addLeftAndRightLabels(R.drawable.ic_schedule_black_24dp,
                        getString(R.string.careplan_medication_date_started), dateStartText)
                } while (i < len)
            }
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
