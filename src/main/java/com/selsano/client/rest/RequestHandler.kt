/*
 * Funnels requests through one lazily created Volley queue. add checks connectivity, refreshes the
 * auth token on a background thread when it is missing or expired, sets a fixed retry policy and
 * enqueues. headers supplies the bearer token and user agent for requests that ask for them.
 */
package com.selsano.client.rest

import android.os.Build
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.util.Utils
import java.util.Calendar
import java.util.HashMap
import kotlin.concurrent.thread

object RequestHandler {

    private var queue: RequestQueue? = null
    internal val TAG = "RequestHandler"
    val USER_AGENT: String = Utils.toHumanReadableAscii("Selsano/2.4.1 " +
                "(com.selsano.client; " + "build:296; " + "Android ${Build.VERSION.RELEASE} " +
                "(SDK ${Build.VERSION.SDK_INT}); " + "${Build.MODEL})")

    /**
     * Lazy initialize queue
     *
     * @return current request queue
     */
    private val Queue: RequestQueue?
        get() {
            // Created on first access from the application context and reused afterwards.
            if (queue == null) {
                val context = SelsanoApplication.getInstance().applicationContext
                queue = Volley.newRequestQueue(context)
            }

            return queue
        }

    val headers: MutableMap<String, String>
        get() {
            val authToken = ServiceConsolidator.authenticationToken
            val token = authToken?.token
            val headers = HashMap<String, String>()

            // Read fresh on each access, so later requests pick up a refreshed token.
            headers["Authorization"] = "Bearer $token"
            headers["User-Agent"] = USER_AGENT

            return headers
        }

    fun startQueue() {
        Queue?.start()
    }

    fun clearQueue() {
        Queue?.cancelAll { true }
    }

    fun add(request: Request<*>) {
        ServiceConsolidator.checkNetworkStatus {
            Log.e(TAG, "No internet connection, could not reach ${request.url}")
        }

        if (shouldRefreshToken()) {
            // Stopping the queue halts dispatch while the refresh runs; startQueue resumes it.
            Queue?.stop()

            thread {
                ServiceConsolidator.networkService?.refreshToken(SelsanoApplication.getInstance())
            }
        }

        // A 10000 ms timeout with zero retries, so a slow request fails once rather than being
        // resent.
        request.retryPolicy = DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        Queue?.add(request)
    }

    private fun shouldRefreshToken(): Boolean {
        // No stored token counts as expired, which forces a refresh.
        val authToken = ServiceConsolidator.authenticationToken ?: return true
        val calendar = Calendar.getInstance()

        // Expired means the expiry instant lies strictly before now.
        return authToken.expirationDate.before(calendar.time)
    }
}
