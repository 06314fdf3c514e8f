/*
 * Shows the home section of the shared care plan: housing and phones, pets, smoking and Wi-Fi,
 * then free comments. Text rows vanish when their value is empty, because addLeftAndRightLabels
 * skips empty values. Yes/no rows always appear. The screen shows a toast and closes when there is
 * no home object.
 */
package com.selsano.client.ui.careplan;

import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CareplanHomeSummaryActivity extends CareplanBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.careplan_home);

        try {

            JSONObject home = careplan.optJSONObject("home");

            if (home == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_info_avail), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // A Wi-Fi value that reads as the text "null" is replaced with an empty string, so its
            // row is dropped instead of showing "null".
            if ((home.has("wifiName") && home.optString("wifiName").equals("null")))
                home.put("wifiName", "");

            if ((home.has("wifiPassword") && home.optString("wifiPassword").equals("null")))
                home.put("wifiPassword", "");

            //home
            addImageAndTextToLayout(R.drawable.cp_house, getString(R.string.cp_summary_home));
            addLeftAndRightLabels(R.drawable.cp_apartment, getString(R.string.cp_sammary_house_type), home.optString("t", ""));
            addLeftAndRightLabels(R.drawable.cp_tels, getString(R.string.entry_code), home.optString("entryCode", ""));
            addLeftAndRightLabels(R.drawable.cp_tel_loc, getString(R.string.cp_sammary_number_of_telephones), home.optString("numberOfTels", ""));
            addLeftAndRightLabels(R.drawable.cp_emergency, getString(R.string.cp_sammary_telephone_locations), home.optString("telLocations", ""));
            // optBoolean returns false for a missing key, so an absent flag shows as "no" rather
            // than being hidden.
            addLeftAndRightLabels(getString(R.string.cp_sammary_emergency_numbers_near_phones), home.optBoolean("emergNumWritten") ? getString(R.string.yes) : getString(R.string.no));
            addLeftAndRightLabels(getString(R.string.cp_sammary_emergency_response_system), home.optBoolean("emergResponse") ? getString(R.string.yes) : getString(R.string.no));

            //pets
            addLeftAndRightLabels(R.drawable.cp_dogs, getString(R.string.dogs), home.optString("dogsNum", ""));
            // Counts are read with optString, so a numeric value shows as its text, for example 2
            // as "2".
            addLeftAndRightLabels(R.drawable.cp_cats, getString(R.string.cats), home.optString("catsNum", ""));
            addLeftAndRightLabels(R.drawable.cp_pets, getString(R.string.other_pets), home.optString("otherPets", ""));
            addLeftAndRightLabels(getString(R.string.cp_sammary_pet_care), home.optBoolean("petsCare") ? getString(R.string.yes) : getString(R.string.no));
            addLeftAndRightLabels(getString(R.string.cp_sammary_walk_pets), home.optBoolean("petsWalk") ? getString(R.string.yes) : getString(R.string.no));
            addLeftAndRightLabels(getString(R.string.cp_sammary_feed_pets), home.optBoolean("petsFeed") ? getString(R.string.yes) : getString(R.string.no));
            addTextViewToLayout(home.optString("petsNotes", ""), false);

            //more
            addLeftAndRightLabels(R.drawable.cp_smoke, getString(R.string.cp_sammary_smokers), home.optBoolean("smoke") ? getString(R.string.yes) : getString(R.string.no));
            addLeftAndRightLabels(R.drawable.cp_wifi, "Is Wi-Fi available?", home.optBoolean("wifi") ? getString(R.string.yes) : getString(R.string.no));
            addLeftAndRightLabels(getString(R.string.cp_sammary_wifi_name), home.optString("wifiName", ""));
            addLeftAndRightLabels(getString(R.string.cp_sammary_wifi_password), home.optString("wifiPassword", ""));

            //any additional info
            addImageAndTextToLayout(R.drawable.cp_comments, getString(R.string.cp_sammary_comments));
            // getString throws if "anythingElse" is absent; every row above has already been
            // added, so only this text is missing.
            addTextViewToLayout(home.getString("anythingElse"), false);

        } catch (JSONException e) {
            // The error is recorded but the screen stays open with the rows built so far.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
