/*
 * Sends a net promoter score to the organization's API as a POST with a JSON body. The URL is
 * built from the organization base URL. The request reuses the shared RequestHandler headers and
 * is queued there, and its outcome is only logged.
 */
package com.selsano.client.util

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.rest.RequestHandler
import org.json.JSONException
import org.json.JSONObject

class StatUtils(private val mContext: Context) {

    companion object {
        private const val TAG = "StatUtils"
    }

    fun submitNPSScore(score: Int) {
        val params = JSONObject()
        val url = "${OrganizationHelpers.generateOrganizationBaseUrl(mContext)}api/netPromoterScore/"

        try {
            // The score is sent as a string, not a number. If put throws a JSONException, the
            // catch below logs it and reports it to Crashlytics, so no request is queued.
            params.put("score", score.toString())
            val listener = Response.Listener<JSONObject> {
                Log.i(TAG, "Successfully submitted NPS")
            }
            val error = Response.ErrorListener {
                Log.e(TAG, "Failed to send NPS: $it")
            }
            val request = object : JsonObjectRequest(Method.POST, url, params, listener, error) {
                override fun getHeaders(): MutableMap<String, String> {
                    return RequestHandler.headers
                }
            }
            RequestHandler.add(request)
        } catch (e: JSONException) {
            Log.e(TAG, "Error submitting NPS")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
