package com.selsano.client.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.selsano.client.R

class TimesheetLinkActivity : TimesheetActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The new intent begins with the URI dispatched to this activity.
        val intent = intent
        if (Intent.ACTION_VIEW == intent.action) {
            // We will transform the URI into the format we expect to be set in onCreate
            var stringUri = intent.data.toString()
            var paystubParam = 0
            if (stringUri.contains("|")) {
                paystubParam = stringUri.indexOf("|")
                stringUri = stringUri.substring(0, paystubParam)
            }
            val paystubURI = Uri.parse(stringUri)
            paystubURI.pathSegments.firstOrNull()?.let { getIntent().putExtra("paystubId", it) }
        }
        // This must run after the extra is set, because the parent reads it here.
        super.onCreate(savedInstanceState)
        title = getString(R.string.activity_timesheet)
    }
}
