package com.selsano.client.ui.careplan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.selsano.client.R

/**
 * The Activity receives clients from intents coming outside the app
 */
class CareplanLinkActivity : CareplanActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so the clientId extra is already present when the
        // parent's onCreate runs.
        if (intent.action === Intent.ACTION_VIEW) {
            // This intent was sent from outside the app, so pick the clientId from data
            val strippedUrl = intent.data?.toString()?.let { urlString ->
                urlString.substringBefore("|")
            }
            val uri = Uri.parse(strippedUrl)
            uri.pathSegments.firstOrNull()?.let { intent.putExtra("clientId", it) }
        }
        super.onCreate(savedInstanceState)
        setTitle(R.string.activity_careplan)
    }
}
