/*
 * Renders a care plan's medical summary: the summary, important notes and other information from
 * "careplan" → "info", then allergies and checked medical conditions from the "medical" object.
 * Unlike the profile screen, required parts are read with getJSONObject and getString, which throw
 * JSONException when a key is missing. The catch sends that exception to Crashlytics and rendering
 * stops at that point. Condition and category keys in the plan become display text through
 * medicalConditionsSchema, looked up by the two map names in the companion object.
 */
package com.selsano.client.ui.careplan

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.R

class CareplanSummaryActivity : CareplanBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.careplan_basic)

        if (careplan.has("careplan")) {
            try {
                val info = careplan.getJSONObject("careplan").getJSONObject("info")

                addImageAndTextToLayout(R.drawable.cp_summary_det, getString(R.string.cp_summary))
                addLineToLayout()
                addTextViewToLayout(info.optString("summary"), false)

                // The summary block is always shown, but important notes and other information
                // appear only when their string is non-empty.
                if (info.optString("important").isNotEmpty()) {
                    addImageAndTextToLayout(R.drawable.ic_incident, getString(R.string.cp_important_notes))
                    addLineToLayout()
                    addTextViewToLayout(info.optString("important"), false)
                }

                if (info.optString("otherinfo").isNotEmpty()) {
                    addImageAndTextToLayout(R.drawable.cp_comments, getString(R.string.cp_other_information))
                    addLineToLayout()
                    addTextViewToLayout(info.optString("otherinfo"), false)
                }

                // A missing "medical" object throws here and skips every section below. A missing
                // "allergy" only omits the three allergy blocks, and when it is present, each of
                // "med", "food" and "contact" is required.
                val allergy = careplan.getJSONObject("medical").optJSONObject("allergy")
                if (allergy != null) {
                    addImageAndTextToLayout(R.drawable.cp_medication_info, getString(R.string.cp_medication_allergies))
                    addLineToLayout()
                    addTextViewToLayout(allergy.getString("med"), false)
                    addImageAndTextToLayout(R.drawable.cp_food_allergy, getString(R.string.cp_food_allergies))
                    addLineToLayout()
                    addTextViewToLayout(allergy.getString("food"), false)
                    addImageAndTextToLayout(R.drawable.cp_contact_allergy, getString(R.string.cp_contact_allergies))
                    addLineToLayout()
                    addTextViewToLayout(allergy.getString("contact"), false)
                }

                addImageAndTextToLayout(R.drawable.cp_client_medical, getString(R.string.cp_medical_conditions))
                val medCond = careplan.getJSONObject("medical").getJSONObject("conds")
                addLineToLayout()

                // Each key of "conds" is a category. Within it, every condition entry whose
                // "checked" is true adds its label. The local checked flag makes the category
                // heading appear once, just before its first checked condition, and categories
                // with nothing checked add nothing.
                val keys = medCond.names()
                val categories = medicalConditionsSchema.getJSONObject(MEDICAL_CONDITIONS_CATEGORIES)
                val conditions = medicalConditionsSchema.getJSONObject(MEDICAL_CONDITION)
                for (i in 0 until keys.length()) {
                    var checked = false
                    var temp = ""
                    val obj = medCond.getJSONObject(keys.getString(i))
                    val conditionKeys = obj.keys()
                    while (conditionKeys.hasNext()) {
                        val key = conditionKeys.next()
                        val c = obj.getJSONObject(key).getBoolean("checked")
                        if (c) {
                            if (!checked) {
                                addTextViewToLayout(categories.getString(keys[i].toString()), true)
                                checked = true
                            }
                            // Labels collect one per line and the trailing newline is trimmed, so
                            // checked conditions A and B give "A\nB" under their category heading.
                            temp += "${conditions.getString(key)}\n"
                        }
                    }
                    if (!temp.isBlank()) {
                        addTextViewToLayout(temp.trimEnd('\n'), false)
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * These name the two lookup maps inside medicalConditionsSchema: one maps a condition key to
     * its label, the other maps a category key to its heading.
     */
    companion object {
        const val MEDICAL_CONDITION = "MEDICAL_CONDITION_MAP"
        const val MEDICAL_CONDITIONS_CATEGORIES = "MEDICAL_CONDITION_CATEGORIES_MAP"
    }
}
