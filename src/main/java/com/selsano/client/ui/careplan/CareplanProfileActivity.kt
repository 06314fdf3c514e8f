/*
 * Renders a care plan's client profile as a vertical list of labelled rows and text blocks, built
 * from the careplan JSON object. The basic fields come from the top-level "clientnum" and
 * "profile" keys, while the summary and important notes come from "careplan" → "info". All values
 * are read first and then emitted in a fixed order through the layout helpers. Nothing is shown
 * unless a "careplan" key exists, and any exception during reading or rendering is sent to
 * Crashlytics instead of crashing the screen.
 */
package com.selsano.client.ui.careplan

import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.R

class CareplanProfileActivity : CareplanBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.careplan_profile)

        // check if the JSON contains the relevant information
        if (careplan.has("careplan")) {
            try {
                // get all the info from json
                val info = careplan.optJSONObject("careplan")?.optJSONObject("info")
                val summary = info?.optString("summary") ?: ""
                val important = info?.optString("important") ?: ""

                val clientNumber = careplan.optString("clientnum") ?: ""
                val profile = careplan.optJSONObject("profile")
                var firstName = profile?.optString("fn") ?: ""
                val lastName = profile?.optString("ln") ?: ""
                val birthDate = profile?.optString("birthdate") ?: ""
                val gender = profile?.optString("sex") ?: ""
                // The address may be an object carrying a ready-made string under "formatted" or a
                // plain string; the object form is tried first.
                val address = if (profile?.optJSONObject("address") != null) {
                    profile ?. optJSONObject("address")?.optString("formatted") ?: ""
                } else {
                    profile?.optString("address") ?: ""
                } 
                val pn = profile?.optString("pn") ?: ""
                // This is null only when there is no profile; org.json's optBoolean returns false
                // for an absent key, so with a profile the row is always shown and defaults to No.
                val livesAlone = profile?.optBoolean("livesAlone")
                val weight = profile?.optJSONObject("weight")
                val height = profile?.optJSONObject("height")
                val prevOccupation = profile?.optString("prevOccupation") ?: ""
                val hobbies = profile?.optString("hobbies") ?: ""
                val personality = profile?.optString("personality") ?: ""

                // add image and text
                addImageAndTextToLayout(R.drawable.cp_profile, getString(R.string.cp_basic_information))

                // These rows are added even when their value is empty, so every client gets the
                // same set of basic rows.
                addLeftAndRightLabels(getString(R.string.cp_client_number), clientNumber)
                addLeftAndRightLabels(getString(R.string.cp_first_name), firstName)
                addLeftAndRightLabels(getString(R.string.cp_last_name), lastName)
                addLeftAndRightLabels(getString(R.string.cp_dob), birthDate)
                addLeftAndRightLabels(getString(R.string.cp_gender), gender)
                addLeftAndRightLabels(getString(R.string.cp_address), address)
                addLeftAndRightLabels(getString(R.string.cp_phone_number), pn)
                if (livesAlone != null) {
                    addLeftAndRightLabels(getString(R.string.cp_lives_alone), if (livesAlone) getString(R.string.yes) else getString(R.string.no))
                }

                // optInt yields 0 when "value" is missing, so {"unit":"kg"} shows "0 kg", while
                // {"value":70,"unit":"kg"} shows "70 kg".
                if (weight != null) {
                    val weightValue = weight.optInt("value")
                    val weightUnit = weight.optString("unit") ?: ""
                    addLeftAndRightLabels(getString(R.string.cp_weight), "$weightValue $weightUnit")
                }
                // Height is stored as separate feet and inches; {"feet":5,"inches":7} renders as
                // 5' 7'', and a missing part shows as 0.
                if (height != null) {
                    val feet = height.optInt("feet")
                    val inches = height.optInt("inches")
                    addLeftAndRightLabels(getString(R.string.cp_height), "${feet}' ${inches}''")
                }

                // Attributes arrive as one array of objects with "type" and "text"; they are
                // bucketed by type, keeping array order, and each non-empty bucket becomes one
                // comma-joined row.
                val attrs = profile?.optJSONArray("attrs")
                if (attrs != null) {
                    // Separating attributes by type
                    val languageArray = ArrayList<String>()
                    val ethnicityArray = ArrayList<String>()
                    val cultureArray = ArrayList<String>()
                    val religionArray = ArrayList<String>()

                    // Sorting each type
                    for (i in 0 until attrs.length()) {
                        // Entries that are not objects are skipped, and types other than the four
                        // listed are dropped.
                        val attribute = attrs.optJSONObject(i)
                        if (attribute != null) {
                            val type = attribute.optString("type") ?: ""
                            val text = attribute.optString("text") ?: ""
                            when (type) {
                                "language" -> languageArray.add(text)
                                "ethnicity" -> ethnicityArray.add(text)
                                "religion" -> religionArray.add(text)
                                "culture" -> cultureArray.add(text)
                            }
                        }
                    }

                    // Showing each info to client
                    if (languageArray.size > 0) {
                        addLeftAndRightLabels(getString(R.string.cp_languages), TextUtils.join(", ", languageArray))
                    }
                    if (ethnicityArray.size > 0) {
                        addLeftAndRightLabels(getString(R.string.cp_ethnicity), TextUtils.join(", ", ethnicityArray))
                    }
                    if (cultureArray.size > 0) {
                        addLeftAndRightLabels(getString(R.string.cp_culture), TextUtils.join(", ", cultureArray))
                    }
                    if (religionArray.size > 0) {
                        addLeftAndRightLabels(getString(R.string.cp_religion), TextUtils.join(", ", religionArray))
                    }
                }

                addLeftAndRightLabels(getString(R.string.cp_previous_occupation), prevOccupation)
                addLeftAndRightLabels(getString(R.string.cp_hobbies), hobbies)
                addLeftAndRightLabels(getString(R.string.cp_personality), personality)
                // add some summary
                addImageAndTextToLayout(R.drawable.cp_summary_det, getString(R.string.cp_summary))
                // The summary and important-notes blocks are always added, even when their text is
                // empty.
                addLineToLayout()
                addTextViewToLayout(summary, false)

                //add important notes
                addImageAndTextToLayout(R.drawable.cp_comments, getString(R.string.cp_important_notes))
                addLineToLayout()
                addTextViewToLayout(important, false)
            } catch (e: Exception) {
                // The error is recorded rather than rethrown, so the activity stays open with
                // whatever was added before the failing call.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
