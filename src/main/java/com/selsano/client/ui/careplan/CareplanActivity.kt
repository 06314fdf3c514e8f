/*
 * Shows a client's care plan dashboard. On create it clears the shared care plan, then sends two
 * GET requests through RequestHandler: one for the care plan with its review status and change
 * diff, and one for the medical condition map. When the care plan response arrives, it fills the
 * header views and the review banner. The care plan lives in a companion-object field that every
 * section tile reads when tapped and passes on as a JSON string extra. Tiles tapped before the
 * response arrives, or when it holds no care plan, show a "no info" toast instead of opening a
 * section screen.
 */
package com.selsano.client.ui.careplan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.rest.RequestHandler
import com.selsano.client.util.DateTimeUtils
import org.json.JSONException
import org.json.JSONObject

open class CareplanActivity : LockableActivity() {

    @JvmField
    @BindView(R.id.cp_thumb)
    var thumb: ImageView? = null
    @JvmField
    @BindView(R.id.cp_please_review)
    var pleaseReview: TextView? = null
    @JvmField
    @BindView(R.id.cp_have_been)
    var haveBeen: TextView? = null
    @JvmField
    @BindView(R.id.cp_last_reviewed)
    var lastReviewed: TextView? = null
    @JvmField
    @BindView(R.id.cp_name)
    var name: TextView? = null
    @JvmField
    @BindView(R.id.cp_address)
    var address: TextView? = null
    @JvmField
    @BindView(R.id.cp_summary)
    var summary: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_profile)
    var profile: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_emergency_contacts)
    var emergencyContacts: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_medication_info)
    var medicationInformation: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_medical_hist)
    var medicalHist: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_allergies)
    var allergies: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_chart)
    var chart: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_goals)
    var goals: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_home_summary)
    var homeSummary: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_dnr)
    var dnr: TextView? = null
    @JvmField
    @BindView(R.id.cp_entrycode)
    var entryCode: TextView? = null
    @JvmField
    @BindView(R.id.cp_entrycode_layout)
    var entryLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_dogs)
    var dogs: TextView? = null
    @JvmField
    @BindView(R.id.cp_dogs_layout)
    var dogsLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_cats_layout)
    var catsLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_cats)
    var cats: TextView? = null
    @JvmField
    @BindView(R.id.cp_unit_layout)
    var unitLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_unit)
    var unit: TextView? = null
    @JvmField
    @BindView(R.id.cp_smoking_details)
    var smokingDetails: TextView? = null
    @JvmField
    @BindView(R.id.cp_review_now)
    var reviewNow: Button? = null
    @JvmField
    @BindView(R.id.cp_pets_layout)
    var petsLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.cp_other_pets)
    var otherPets: TextView? = null
    @JvmField
    @BindView(R.id.cp_other_pets_layout)
    var otherPetsLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.smoking_linear_layout)
    var smokingLayout: LinearLayout? = null

    /**
     * Formatted from the response's "lastViewed" value and shown after the "last reviewed" label.
     */
    private var lastReviewedString: String? = null
    /**
     * Taken from the response's "lastestViewed" flag; it decides whether setupLastViewed shows the
     * thumb or the review-now button.
     */
    private var lastestViewed: Boolean = false
    /**
     * Replaced by the response's "diff" object, which becomes null when that key is missing; a
     * null diff makes review-now show a toast instead of opening the diff screen.
     */
    private var diff: JSONObject? = JSONObject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.activity_careplan)
        setContentView(R.layout.careplan_detail_table)
        ButterKnife.bind(this)
        // A missing extra becomes an empty string, so the request URL then has no client id
        // segment.
        val clientId = intent.getStringExtra("clientId") ?: ""
        // Resetting the shared care plan to an empty object keeps a previous client's plan from
        // being shown or passed on while this client's request is still pending.
        careplan = JSONObject()
        getCareplanAndPopulate(clientId)
        getMedicalConditionMap()

        // These five tiles share one launcher, which refuses to open while the care plan is null
        // or empty.
        summary?.setOnClickListener { startCareplanBaseActivity(CareplanSummaryActivity::class.java) }
        profile?.setOnClickListener { startCareplanBaseActivity(CareplanProfileActivity::class.java) }
        emergencyContacts?.setOnClickListener { startCareplanBaseActivity(CareplanFamilyActivity::class.java) }
        medicationInformation?.setOnClickListener { startCareplanBaseActivity(CareplanMedicationInfoActivity::class.java) }
        homeSummary?.setOnClickListener { startCareplanBaseActivity(CareplanHomeSummaryActivity::class.java) }


        // The medical and allergy tiles have their own checks on the "medical" section before
        // launching.
        medicalHist?.setOnClickListener { startCareplanMedicalActivity() }
        allergies?.setOnClickListener { startCareplanAllergyActivity() }
        // The chart screen gets only the client id and name, not the care plan, so it opens even
        // before the response arrives.
        chart?.setOnClickListener {
            val intent = Intent(this@CareplanActivity, CareplanChartActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("clientId", clientId)
            intent.putExtra("name", getIntent().getStringExtra("clientName"))
            startActivity(intent)
        }
        goals?.setOnClickListener {
            val intent = Intent(this@CareplanActivity, CareplanGoalsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(CareplanActivity.Companion.careplanIntentKey, careplan?.toString())
            intent.putExtra("clientId", clientId)
            intent.putExtra("name", getIntent().getStringExtra("clientName"))
            startActivity(intent)
        }
    }

    /**
     * Fetches the care plan asynchronously and fills the dashboard in the Volley success listener;
     * a failed request is only logged, so the views keep their layout defaults.
     */
    private fun getCareplanAndPopulate(clientId:String){

        val url = OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/careplans/mobile/client/$clientId?viewed=1"
        val request = object : JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener { response ->
                careplan = response.optJSONObject("careplan")
                diff = response.optJSONObject("diff")
                lastReviewedString = DateTimeUtils.getDateString(response.optString("lastViewed"))
                lastestViewed = response.optBoolean("lastestViewed")

                // Runs before the field parsing below, so the review banner is set even if a later
                // JSON lookup throws.
                setupLastViewed()

                try {
                    // getJSONObject throws when "medical" is missing; the broad catch records that
                    // and skips only the DNR check.
                    if (careplan?.getJSONObject("medical")?.has("ad") == true){
                        val ad = careplan?.getJSONObject("medical")?.getJSONObject("ad")
                        if (ad != null && ad.optBoolean("dnr")){
                            // DNR is only ever made visible here, never hidden again.
                            dnr?.visibility = View.VISIBLE
                        }
                    }
                }  catch (e: Exception){
                    FirebaseCrashlytics.getInstance().recordException(e)

                }


                // One try block covers profile, home, pets and smoking, so a missing "profile" or
                // a missing "fn" or "ln" makes getJSONObject or getString throw and skips every
                // later field.
                try{

                    val fn = careplan?.getJSONObject("profile")?.getString("fn")
                    val ln = careplan?.getJSONObject("profile")?.getString("ln")
                    name?.text = "$fn $ln"
                    // A non-blank formatted address is preferred; otherwise the plain "address"
                    // value is shown.
                    val addressString=careplan?.getJSONObject("profile")?.optJSONObject("address")?.optString("formatted")?:""
                    if (!addressString.isBlank()){
                        address?.text = addressString
                    } else {
                        address?.text = careplan?.getJSONObject("profile")?.optString("address")
                    }
                    // The unit row appears only when "unit" is non-empty.
                    if (careplan?.getJSONObject("profile")?.optString("unit")?.isNotEmpty() == true) {
                        unit?.text = careplan?.getJSONObject("profile")?.optString("unit")
                        unitLayout?.visibility = View.VISIBLE
                    }



                    val home = careplan?.optJSONObject("home")

                    // The entry code row appears only when home exists and its code is non-empty.
                    if (home!=null && home.optString("entryCode") !=null && !home.optString("entryCode").isEmpty()){
                        entryCode?.text = home.optString("entryCode")
                        entryLayout?.visibility = View.VISIBLE
                    }

                    // A missing home object gives zero dog and cat counts and a null otherPets
                    // value.
                    val dogsNum = home?.optInt("dogsNum")?:0
                    val catsNum = home?.optInt("catsNum")?:0
                    val otherPets = home?.optString("otherPets")
                    var otherPetsNotEmpty =  otherPets != null && !otherPets.isEmpty()

                    // Example: dogsNum 2, catsNum 0 and no other pets sets only the dogs text and
                    // shows petsLayout; the cats text keeps its layout default.
                    if (dogsNum+catsNum> 0 || otherPetsNotEmpty){
                        if (dogsNum>0){
                            dogs?.text = getString(R.string.careplan_dogs_text, dogsNum)
                        }
                        if (catsNum>0){
                            cats?.text = getString(R.string.careplan_cats_text, catsNum)
                        }
                        if (otherPetsNotEmpty){
                            // Qualified with the activity because the local otherPets string
                            // shadows the TextView field.
                            this@CareplanActivity.otherPets?.text = otherPets
                        }
                        petsLayout?.visibility = View.VISIBLE
                    }


                    if (home!=null && home.optBoolean("smoke")) {
                        // Example: smoker "client" with smokeInhome true gives "Client smokes in
                        // the home"; any other smoker value gives "Someone smokes".
                        var smokingDetailsString = if(home.optString("smoker") == "client") "Client smokes" else "Someone smokes"
                        // The has check comes first because getBoolean throws on a missing key,
                        // and that would land in the catch below.
                        if (home.has("smokeInhome") && home.getBoolean("smokeInhome")) {
                            smokingDetailsString += " in the home"
                        }
                        smokingDetails?.text = smokingDetailsString
                        smokingLayout?.visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

            }, Response.ErrorListener { error ->  Log.e(TAG, "Error getting api/client/<clientid> : $error") } ) {
                // Every request sends the shared headers held by RequestHandler.
                override fun getHeaders(): MutableMap<String, String> {
                    return RequestHandler.headers
                }
            }
            // Queues the request; the listeners run later, after onCreate has returned.
            RequestHandler.add(request)

    }

    /**
     * Sets the review banner from lastestViewed, diff and lastReviewedString, so it must run after
     * the response has set them.
     */
    private fun setupLastViewed() {

        this.runOnUiThread {

            // show the correct "thumb" or "review now" button based on if we lastest viewed this or not
            if (lastestViewed) {
                // The plan is already reviewed: the thumb replaces the review button, and tapping
                // it only reports that there are no recent changes.
                reviewNow?.visibility = View.GONE
                thumb?.visibility = View.VISIBLE
                thumb?.setOnClickListener {
                    Toast.makeText(applicationContext,
                        getString(R.string.no_recent_changes), Toast.LENGTH_SHORT
                    ).show()
                }
                pleaseReview?.text = getString(R.string.cp_up_to_date)
                haveBeen?.text = getString(R.string.cp_no_changes)

            } else {
                // The plan has unreviewed changes: the review-now button is shown and opens the
                // diff screen.
                reviewNow?.visibility = View.VISIBLE
                thumb?.visibility = View.GONE
                pleaseReview?.text = getString(R.string.cp_pls_review)
                haveBeen?.text = getString(R.string.cp_changes)

                reviewNow?.setOnClickListener {
                    // diff is read when the button is tapped, not when the listener is set, so it
                    // reflects the latest response.
                    if (diff == null) {
                        Toast.makeText(applicationContext,
                            getString(R.string.no_recent_changes), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val intent = Intent(this, CareplanDiffActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // The diff travels as its JSON string under the "diff" key.
                        intent.putExtra("diff", diff.toString())
                        startActivity(intent)
                    }
                }
            }

            // The label and the formatted date are joined with a single space.
            lastReviewed?.text = getString(R.string.cp_last_reviewed) + " " + lastReviewedString

        }
    }





    /**
     * Loads the medical condition map into the shared companion field, replacing any earlier
     * value; on error it only logs, so the field keeps its previous value or stays null.
     */
    private fun getMedicalConditionMap() {

        val url = OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/clients/medicalConditionMaps"

        val request = object : JsonObjectRequest(Request.Method.GET, url, null, Response.Listener { jsonObject ->
            medicalConditionsSchema = jsonObject
        }, Response.ErrorListener { error -> Log.e(TAG, "Error getting medical condition maps: $error") })
        {

            override fun getHeaders(): MutableMap<String, String> {
                return RequestHandler.headers
            }
        }

        RequestHandler.add(request)
    }

    /**
     * The type bound limits this launcher to CareplanBaseActivity subclasses, each of which gets
     * the whole care plan as a string extra.
     */
    private fun <T: CareplanBaseActivity> startCareplanBaseActivity(activity: Class<T>) {
        // Catches both a response without a "careplan" key (null) and a tap before the response
        // arrives (still the empty object set in onCreate).
        if (careplan == null || careplan!!.length() == 0) {

            Toast.makeText(this@CareplanActivity, getString(R.string.no_info_avail), Toast.LENGTH_SHORT
            ).show()
            return
        }

        val intent = Intent(this, activity)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(CareplanActivity.Companion.careplanIntentKey, careplan?.toString())
        startActivity(intent)
    }

    private fun startCareplanMedicalActivity() {
        if (careplan == null || careplan!!.length() == 0) {

            Toast.makeText(applicationContext, getString(R.string.no_info_avail), Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Blocks only when "medical" is present but empty. A plan with no "medical" key at all,
        // such as {"profile":{...}}, still opens the medical screen.
        if (careplan!!.has("medical") && careplan!!.optJSONObject("medical")?.length() == 0){

            Toast.makeText(applicationContext, getString(R.string.no_info_avail), Toast.LENGTH_SHORT
            ).show()
            return
        }

        val intent = Intent(this, CareplanMedicalActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(CareplanActivity.Companion.careplanIntentKey, careplan?.toString())
        startActivity(intent)
    }

    private fun startCareplanAllergyActivity() {
        if (careplan == null || careplan!!.length() == 0) {

            Toast.makeText(applicationContext, getString(R.string.no_info_avail), Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Blocks only when "medical" is an object with neither "allergy" nor "meds"; one of the
        // two keys is enough to open the screen.
        if (careplan!!.has("medical")) {
            val medical = careplan!!.optJSONObject("medical")
            if (medical != null && !medical.has("allergy") && !medical.has("meds")){
                Toast.makeText(applicationContext, getString(R.string.no_info_avail), Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        val intent = Intent(this, CareplanAllergyMedicationsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(CareplanActivity.Companion.careplanIntentKey, careplan?.toString())
        startActivity(intent)
    }


    /**
     * The companion fields outlive each activity instance, so the care plan and the condition map
     * are shared by every screen that reads them.
     */
    companion object {
        private val TAG = CareplanActivity::class.java.simpleName
        /**
         * Extra key under which the care plan string is passed to the section screens.
         */
        const val careplanIntentKey = "careplan"
        var careplan: JSONObject? = JSONObject()
        var medicalConditionsSchema: JSONObject? = null
    }
}
