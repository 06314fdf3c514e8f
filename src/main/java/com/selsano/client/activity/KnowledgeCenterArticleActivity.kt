/*
 * Displays one knowledge center article. The title and article ID arrive as intent extras, and the
 * ID is fetched through KnowledgeCenterApi using ServiceConsolidator's network service. The
 * returned HTML is loaded into a WebView. setUpWebView runs before requestArticle, so the progress
 * bar client is attached before any content loads.
 */
package com.selsano.client.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.api.KnowledgeCenterApi
import com.selsano.client.model.ServiceConsolidator

class KnowledgeCenterArticleActivity : LockableActivity() {

    companion object {
        private val TAG = "KnowledgeCenterArticleActivity"
    }

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    /**
     * These are the intent extra keys; callers starting this activity must use exactly these
     * names.
     */
    private val titleKey = "title"
    private val idKey = "articleId"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_webview)
        setTitle(R.string.activity_article)

        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.webview_progress_bar)

        /* Retrieve data from intent. */
        val articleTitle = intent.getStringExtra(titleKey)
        val articleId = intent.getStringExtra(idKey)

        /* Update title. */
        title = articleTitle

        /* Configure web view. */
        setUpWebView()

        /* Load contents of webpage. */
        requestArticle(articleId)
    }

    private fun setUpWebView() {
        /* Define a WebViewClient which displays a loading bar while it loads. */
        webView?.webViewClient = object: WebViewClient() {
            // The progress bar becomes visible when a page starts and again for each resource it
            // loads, and is hidden when the page finishes.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                progressBar?.visibility = View.VISIBLE
            }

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

    private fun requestArticle(articleId: String?) {
        /* Check validity of identifier. */
        if (articleId == null || articleId.isBlank()) {
            // A null or blank ID stops here with a generic toast, and no request is made.
            Toast.makeText(this, getString(R.string.general_error), Toast.LENGTH_LONG).show()
            Log.e(TAG, "Article ID missing")
            return
        }

        /* Create knowledge center API. */
        val networkService = ServiceConsolidator.networkService
        // If the network service is null, both the API creation and the request are skipped
        // silently, with no message to the user.
        val knowledgeCenterApi = networkService?.create(KnowledgeCenterApi::class.java)

        /* Create and start request. */
        networkService?.makeNetworkRequest(
            knowledgeCenterApi?.getKnowledgeCenterArticleAsync(
                articleId = articleId
            )
        ) { articleContent, throwable ->

            /* Process response. */
            if (throwable == null && articleContent != null) {

                /* Escape hash characters. */
                val formattedArticleContents = articleContent.replace(
                    "#",
                    "%23"
                )

                /* Load article contained in response. */
                runOnUiThread {
                    // loadData treats its string as URL data, so an unescaped '#' would start a
                    // fragment and cut off the rest of the HTML. The call is posted with
                    // runOnUiThread because WebView must be used on the UI thread.
                    webView?.loadData(
                        formattedArticleContents,
                        "text/html",
                        "UTF-8"
                    )
                }

            } else {
                // A failed fetch is only logged; unlike the missing-ID case, no toast is shown.
                Log.e(TAG, "Failed to fetch article")
            }
        }
    }
}
