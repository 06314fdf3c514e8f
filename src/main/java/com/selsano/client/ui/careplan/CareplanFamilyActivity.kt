/*
 * Lists each emergency contact from the care plan's "emergency" array. Each contact gets an
 * icon-and-relationship heading followed by labelled rows for name, phone, email and emergency
 * plan. Nothing is added when the key is missing or is not an array.
 */
package com.selsano.client.ui.careplan

import android.os.Bundle
import com.selsano.client.R
import java.util.Locale

/**
 * Activity displays the Family section of a client's care plan
 */
class CareplanFamilyActivity : CareplanBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.careplan_family);

        // nothing to show unless the emergency contacts are an array
        val emergency = careplan.optJSONArray("emergency") ?: return
        // emergency section must be an array of objects
        val len = emergency.length()
        // The len > 0 guard keeps the do-while from reading index 0 of an empty array, and each
        // element must be an object or getJSONObject throws.
        if (len > 0) {
            var i = 0
            do {
                val cont = i++

                val cp = emergency.getJSONObject(cont)

                // Only an exact lowercase "male" or "female" picks a gendered icon; anything else,
                // including "" from a missing key, gets the generic person icon.
                val gender = cp.optString("gender")
                val rel = cp.optString("rel")

                // The relationship gets its first letter upper-cased, so "mother" becomes
                // "Mother", and an empty value stays empty.
                addImageAndTextToLayout(if ("male" == gender)
                    R.drawable.cp_male
                else if ("female" == gender)
                    R.drawable.cp_female
                else
                    R.drawable.ic_person_black_24dp, rel.take(1).uppercase(Locale.ROOT) + rel.drop(1))
                addLeftAndRightLabels(getString(R.string.cp_first_name), cp.optString("fn"));
                addLeftAndRightLabels(getString(R.string.cp_last_name), cp.optString("ln"));
                addLeftAndRightLabels(getString(R.string.cp_phone_number), cp.optString("pn"));
                addLeftAndRightLabels(getString(R.string.cp_email), cp.optString("email"));
                addLeftAndRightLabels(getString(R.string.cp_emergency_plan), cp.optString("emergencyPlan"));
            } while (i < len)
        }
    }
}
