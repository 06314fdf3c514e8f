/*
 * Opens the dialer with the given number filled in; `ACTION_DIAL` does not place the call, so the
 * user still has to confirm it.
 */
package com.selsano.client.util

import android.content.Intent
import android.net.Uri
import com.selsano.client.Log
import com.selsano.client.activity.BaseActivity

object IntentUtils {
    fun callNumber(activity: BaseActivity, phone: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            activity.startActivity(intent)
        } catch (e: Exception) {
            Log.e(activity.javaClass.simpleName, "An error occurred when attempting to make an emergency call " + e.message)
        }
    }
}
