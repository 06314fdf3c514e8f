/*
 * Shows the allergy section of the shared care plan, with one block each for medication, food and
 * contact allergies. Each block has a heading with an icon, a divider line and the allergy text,
 * and appears only when its key is present under medical.allergy.
 */
package com.selsano.client.ui.careplan;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;

import org.json.JSONException;

public class CareplanAllergyMedicationsActivity extends CareplanBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.careplan_allergies_meds);


        try {
            // getJSONObject throws if "medical" is missing; the exception is caught below and the
            // screen stays empty.
            if (careplan.getJSONObject("medical").has("allergy")) {

                // Blocks are added in a fixed order (medication, food, contact), and that is the
                // order they appear on screen.
                if (careplan.getJSONObject("medical").getJSONObject("allergy").has("med")) {
                    addImageAndTextToLayout(R.drawable.cp_medication_info, getString(R.string.cp_medication_allergies));
                    addLineToLayout();
                    // addTextViewToLayout drops an empty string, so a present but blank entry
                    // still shows its heading and divider.
                    addTextViewToLayout(careplan.getJSONObject("medical").getJSONObject("allergy").getString("med"), false);
                }

                if (careplan.getJSONObject("medical").getJSONObject("allergy").has("food")) {
                    addImageAndTextToLayout(R.drawable.cp_food_allergy, getString(R.string.cp_food_allergies));
                    addLineToLayout();
                    addTextViewToLayout(careplan.getJSONObject("medical").getJSONObject("allergy").getString("food"), false);
                }

                if (careplan.getJSONObject("medical").getJSONObject("allergy").has("contact")) {
                    addImageAndTextToLayout(R.drawable.cp_contact_allergy, getString(R.string.cp_contact_allergies));
                    addLineToLayout();
                    addTextViewToLayout(careplan.getJSONObject("medical").getJSONObject("allergy").getString("contact"), false);
                }
            }
        } catch (JSONException e) {
            // A parse failure is reported but not shown to the user; any blocks added before the
            // failure stay on screen.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

}
