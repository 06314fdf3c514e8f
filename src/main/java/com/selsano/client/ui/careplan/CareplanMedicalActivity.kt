/*
 * Builds the medical section of the care plan by joining the care plan's medical.conds data with
 * four lookup maps in the inherited medical conditions schema. Conditions are grouped by category.
 * For each checked condition it adds the category heading once, the condition label and, when the
 * condition carries a value, its prompt and that value formatted by the schema's declared type.
 * Free text in medical.others is appended last. A missing schema shows an error dialog that
 * finishes the activity; a JSONException anywhere stops rendering at that point, keeps what was
 * already added, and is reported to Crashlytics.
 */
package com.selsano.client.ui.careplan

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.common.helpers.OrganizationHelpers
import org.json.JSONException

/**
 * The Activity to show client's medical condition on care plan
 */
class CareplanMedicalActivity : CareplanBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTitle(R.string.careplan_medical)

        val schema = medicalConditionsSchema
        if (schema == null) {
            onError()
        } else {

            try {
                // Category keys absent from this map get no heading at all, though their checked
                // conditions are still listed.
                val catImages = HashMap<String, Int>()
                catImages.put("general", R.drawable.cp_general)
                catImages.put("transportationAssistance", R.drawable.cp_other)
                catImages.put("integumentary", R.drawable.cp_other)
                catImages.put("neurologicalDisorders", R.drawable.cp_neuro)
                catImages.put("psychiatricDisorders", R.drawable.cp_psyc)
                catImages.put("cardiacConditions", R.drawable.cp_cardiac)
                catImages.put("respiratorySystem", R.drawable.cp_other)
                catImages.put("otherConditions", R.drawable.cp_other)

                // Each of the four maps must exist in the schema, or getJSONObject throws before
                // anything is drawn.
                val categories = schema.getJSONObject(MEDICAL_CONDITIONS_CATEGORIES)
                val conditions = schema.getJSONObject(MEDICAL_CONDITION)
                val conditionMessages = schema.getJSONObject(MEDICAL_CONDITION_MESSAGES)
                val schemaTypes = schema.getJSONObject(MEDICAL_CONDITION_SCHEMA_TYPES)

                // The expected shape is category to condition to data object, for example
                // {"general":{"x":{"checked":true,"value":3}}}.
                val previousConditions = careplan.getJSONObject("medical").getJSONObject("conds")

                val catIt: Iterator<String> = previousConditions.keys()
                while (catIt.hasNext()) {
                    val cat = catIt.next()

                    val condsInCat = previousConditions.getJSONObject(cat)

                    // Makes the heading appear once per category, above its first checked
                    // condition; a category with no checked condition adds nothing.
                    var addedCat = false
                    val condIt: Iterator<String> = condsInCat.keys()
                    // Show the medical conditions individually
                    while (condIt.hasNext()) {
                        val con = condIt.next()

                        // Get the data for this condition
                        val conData = condsInCat.getJSONObject(con)

                        // skip this condition if not 'checked'
                        if (!conData.optBoolean("checked")) continue

                        // If its the first checked condition in this category, then show the heading
                        if (!addedCat && condsInCat.length() != 0) {
                            if (catImages.containsKey(cat)) {
                                // The containsKey check above means this lookup returns a value.
                                addImageAndTextToLayout(catImages.get(cat)!!, categories.getString(cat))
                                addedCat = true
                            }
                        }
                        addLeftAndRightLabels(conditions.getString(con), if (conData.optBoolean("checked")) "Yes" else "No")
                        // Get the type of the value for this condition
                        var type = ""
                        // The schema entry's paths object decides the type: the "value" path's
                        // instance when present, otherwise the "checked" path's, so
                        // {"value":{"instance":"Array"}} gives "Array".
                        val inst = schemaTypes.getJSONObject(cat).getJSONObject(con).getJSONObject("paths")
                        if (inst.has("value")) {
                            type = inst.getJSONObject("value").getString("instance")
                        } else {
                            type = inst.getJSONObject("checked").getString("instance")
                        }

                        // if this condition has user entered info, then show it
                        if (conData.has("value")) {
                            addTextViewToLayout(conditionMessages.getString(con), true)
                            var answer: String = ""
                            // A type that matches none of these branches leaves answer empty, so
                            // an empty text view and a divider are still added.
                            when (type) {
                                "Number" -> {
                                    answer = conData.getInt("value").toString()
                                }

                                "String" -> {
                                    answer = conData.getString("value")
                                }

                                "Array" -> {
                                    // Elements are joined with newlines and the trim below removes
                                    // the trailing one, so ["a","b"] becomes "a\nb".
                                    val answerArr = conData.getJSONArray("value")
                                    val arrayLen = answerArr.length()
                                    if (arrayLen > 0) {
                                        var i = 0
                                        do {
                                            val conMed = i++
                                            answer = answer + answerArr.getString(conMed) + "\n"
                                        } while (i < arrayLen)
                                    }
                                }

                                "Boolean" -> {
                                    answer = conData.getBoolean("value").toString()
                                }
                            }
                            answer = answer.trim('\n')
                            addTextViewToLayout(answer, false)
                            addLineToLayout()
                        }
                    }
                }

                // If there is other information to show, then add it
                if (careplan.getJSONObject("medical").has("others")) {
                    addImageAndTextToLayout(R.drawable.cp_comments, getString(R.string.cp_other_info))
                    careplan.getJSONObject("medical").optString("others")
                    addTextViewToLayout(careplan.getJSONObject("medical").optString("others"), false)
                }
            } catch (e: JSONException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Shows the error dialog and finishes the activity
     */
    private fun onError() {
        Log.e(TAG, "Error setting up careplan medical activity.")

        // The message is formatted with the organization brand name; pressing OK clears the
        // application's isLocked flag and then finishes.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.careplan_medical_error, OrganizationHelpers.generateOrganizationBrandName()))
        builder.setPositiveButton(R.string.ok) { _, _ ->
            SelsanoApplication.getInstance().isLocked = false
            finish()
        }
        val dialog = builder.create()
        dialog.show()
    }

    companion object {
        private const val TAG = "CareplanMedicalActivity"
        /**
         * These are the keys of the lookup maps read from the schema object in onCreate.
         */
        const val MEDICAL_CONDITIONS_CATEGORIES =
            "MEDICAL_CONDITION_CATEGORIES_MAP"

        const val MEDICAL_CONDITION = "MEDICAL_CONDITION_MAP"
        const val MEDICAL_CONDITION_MESSAGES = "MEDICAL_CONDITION_MESSAGES_MAP"
        const val MEDICAL_CONDITION_SCHEMA_TYPES = "MEDICAL_CONDITION_SCHEMA_TYPES_MAP"
    }
}
