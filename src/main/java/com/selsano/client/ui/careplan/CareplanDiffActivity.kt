/*
 * Renders a care plan change set, passed as a JSON string in the "diff" intent extra, as one HTML
 * page in a WebView. onCreate binds the views, installs the WebViewClient that drives the progress
 * bar, then parses the extra. computeDiffAndDisplay asks getHtmlFromDiff for five fixed sections
 * in order and joins them. When the extra is absent or every section comes back empty, a toast is
 * shown and the activity finishes instead.
 */
package com.selsano.client.ui.careplan

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity to show the changes on a careplan
 */
class CareplanDiffActivity : LockableActivity() {

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_webview)
        this.setTitle(R.string.careplan_diff);

        webView = findViewById(R.id.webview)
        progressBar = findViewById<ProgressBar>(R.id.webview_progress_bar);
        // The client must be installed before any load so that onPageStarted can show the progress
        // bar for the first page.
        setUpWebView()
        intent.getStringExtra("diff")?.let { computeDiffAndDisplay(JSONObject(it)) } ?: onMissingDiff()
    }

    private fun onMissingDiff() {
        Toast.makeText(this, getString(R.string.general_error), Toast.LENGTH_LONG).show();
        finish()
    }

    private fun setUpWebView() {
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar?.visibility = View.VISIBLE
            }

            // The bar is shown again on every resource load and hidden only in onPageFinished.
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar?.visibility = View.GONE

            }
        }
    }

    private fun computeDiffAndDisplay(diff: JSONObject) {
        val html: String =
            (getHtmlFromDiff(diff, "careplan", "General") +
                    getHtmlFromDiff(diff, "profile", "Profile") +
                    getHtmlFromDiff(diff, "home", "Home Summary") +
                    getHtmlFromDiff(diff, "med", "Medical") +
                    getHtmlFromDiff(diff, "other", "Other Changes"))

        // This is empty only when all five sections are empty, missing or unreadable, because each
        // failed section contributes "".
        if (html.isEmpty()) {
            onNoChanges()
        } else {
            // loadData treats the string as URL content, so a raw '#' would start a fragment and
            // cut off the rest of the page; encoding it as %23 keeps the whole page.
            webView?.loadData(html.replace("#", "%23"), "text/html", "UTF-8")
        }
    }

    private fun onNoChanges() {
        Toast.makeText(this, getString(R.string.no_recent_changes), Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * Returns a bold header followed by each array element appended as raw HTML. For example,
     * {"med":["<p>x</p>"]} with header "Medical" gives the header, then "<p>x</p>", then a break.
     * An empty array gives "". A missing key or a non-array value makes getJSONArray throw; the
     * exception is recorded and whatever was built so far is returned, so a failure after the
     * header still returns the header.
     */
    private fun getHtmlFromDiff(diff: JSONObject, field: String, header: String): String {
        val html = StringBuilder()
        try {
            val changes = diff.getJSONArray(field)
            if (changes.length() <= 0) return html.toString()
            html.append("<span style=\"font-size: 20px; font-family: arial\"><b>")
                .append(header)
                .append("</b></span></br>")
            val len = changes.length()
            var i = 0
            while (i < len) {
                val key = i++
                html.append(changes.getString(key))
            }
            html.append("</br>")
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return html.toString()
    }
}
