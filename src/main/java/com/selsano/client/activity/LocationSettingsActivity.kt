/*
 * Shows a dialog that cannot be dismissed, telling the user that location services are off.
 * Settings opens the system location source settings, and Cancel only dismisses the dialog. Either
 * button finishes this activity.
 */
package com.selsano.client.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.selsano.client.Log
import com.selsano.client.R

/**
 * Activity which is shown when the user has location services disabled.
 */

class LocationSettingsActivity : BaseActivity() {

    private val TAG = "LocationSettingsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val builder = AlertDialog.Builder(this)

        val title = getString(R.string.location_gps_disabled_title)
        builder.setTitle(title)

        // Because the dialog is not cancelable, back presses cannot close it, so one of the two
        // buttons, and its finish(), always runs.
        builder.setCancelable(false)

        val message = getString(R.string.location_gps_disabled_message)
        builder.setMessage(message)

        // The settings screen is started before finish(), so returning from it lands on whatever
        // was beneath this activity.
        builder.setPositiveButton(R.string.action_settings) { _, _ ->
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            finish()
        }

        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
            finish()
        }

        builder.show()

        Log.i(TAG, "Has shown dialog with title \"${title}\" and message \"${message}\".")
    }
}
