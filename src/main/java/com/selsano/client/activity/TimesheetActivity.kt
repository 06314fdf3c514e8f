/*
 * Fetches a paystub rendered as HTML from the organization's server and shows it in a WebView.
 * onCreate reads the paystub ID and timesheet number from intent extras and puts the number in the
 * title. It installs a WebViewClient that shows the progress bar while loading and hides it when
 * the page finishes. Only then does it queue a Volley string request, whose response is loaded
 * into the WebView. The class is open, so subclasses can put a paystub ID into the intent before
 * calling this onCreate.
 */
package com.selsano.client.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.rest.RequestHandler

open class TimesheetActivity : LockableActivity() {

    companion object {
        private const val TAG = "TimesheetActivity"
    }
    private var progressBar: ProgressBar? = null
    private var webView: WebView? = null
    /**
     * Extra keys that launching code must use. Only the paystub ID affects what is fetched.
     */
    private val timesheetNumKey = "timesheetnum"
    private val paystubIdKey = "paystubId"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_webview)
        title = getString(R.string.activity_timesheet)
        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.webview_progress_bar)
        // The paystub ID is used to fetch the paystub; the num is only shown in the title.
        val timesheetNum = intent.getStringExtra(timesheetNumKey) ?: ""
        val paystubId = intent.getStringExtra(paystubIdKey)
        // We want the title to include the paystub num.
        title = "$title $timesheetNum"
        // The client is attached before the request is queued, so the progress callbacks apply to
        // the loaded HTML.
        setUpWebView()
        requestTimesheet(paystubId)
    }

    private fun setUpWebView() {
        webView?.webViewClient = object: WebViewClient() {
            override fun onPageStarted(webView: WebView?, url: String?, icon: Bitmap?) {
                super.onPageStarted(webView, url, icon)
                progressBar?.visibility = View.VISIBLE
            }

            override fun onLoadResource(webView: WebView?, url: String?) {
                super.onLoadResource(webView, url)
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                progressBar?.visibility = View.GONE
            }
        }
    }

    private fun requestTimesheet(paystubId: String?) {
        // A null or blank ID shows a toast, logs the problem and sends no request, so the WebView
        // stays empty.
        if (paystubId.isNullOrBlank()) {
            Toast.makeText(this, getString(R.string.general_error), Toast.LENGTH_LONG).show()
            Log.e(TAG, "Paystub ID missing")
            return
        }
        // Without a caregiver configuration the ID segment is empty, giving a URL such as
        // ".../html//p9".
        val caregiverId = ServiceConsolidator.caregiverConfiguration?.caregiverId ?: ""
        // Example: a caregiver "c1" and a paystub "p9" give base +
        // "api/caregivers/paystub/html/c1/p9".
        val url =
            OrganizationHelpers.generateOrganizationBaseUrl(this@TimesheetActivity) + "api/caregivers/paystub/html/$caregiverId/" + paystubId
        val responseListener = Response.Listener<String> {
            // WebView.loadData treats '#' as the start of a URL fragment and would drop the HTML
            // after it, so each '#' is percent-encoded first.
            val html = it.replace("#", "%23")
            webView?.loadData(html, "text/html", "UTF-8")
        }

        // Failures are logged and the user gets a generic error message.
        val errorListener = Response.ErrorListener {
            Log.e(TAG, "Error fetching caregiver timesheet")
            Toast.makeText(this, getString(R.string.general_error), Toast.LENGTH_LONG).show()
        }

        // This constructor makes a GET request, and its headers are replaced wholesale by
        // RequestHandler's shared headers.
        val jsonObjectRequest: StringRequest = object : StringRequest(url, responseListener, errorListener) {
            override fun getHeaders(): MutableMap<String, String> {
                return RequestHandler.headers
            }
        }
        // The request runs asynchronously, and the listeners above handle its result later.
        RequestHandler.add(jsonObjectRequest)
    }
}
