/*
 * Shared helpers that build and show the app's dialogs, either a plain AlertDialog or a
 * MaterialDialog with the dp16 corner radius. Each call creates a new dialog and shows it at once.
 * None returns the dialog, so callers cannot dismiss it later.
 */
package com.selsano.client.ui.dialogs

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.ui.adapters.EmergencyContactAdapter

object DialogsConsolidator {

    fun showOkAlert(activity: Activity, title: String, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, null)
        // Only show is run through runOnUiThread, so this method may be called off the main
        // thread, and the log line below can run before the dialog actually appears.
        activity.runOnUiThread { builder.show() }
        Log.i(activity.javaClass.simpleName, """Has shown dialog with title "$title" and message "$message".""")
    }

    fun showErrorAlert(activity: Activity, title: String, message: String) {
        // The dialog is shown directly, without runOnUiThread, so the caller must already be on
        // the UI thread. A blank title is left out, and the message is drawn in red.
        MaterialDialog(activity).apply {
            if (title.isNotBlank()) {
                title(text = title)
            }

            message(text = message) {
                messageTextView.setTextColor(activity.getColor(R.color.red))
            }
            cornerRadius(res = R.dimen.dp16)

            positiveButton {}
            show()
        }
        Log.i(activity.javaClass.simpleName, """Has shown Error dialog with title "$title" and message "$message".""")
    }

    fun showEmergencyContactDialog(activity: Activity, emergencyContactAdapter: EmergencyContactAdapter) {
        MaterialDialog(activity).apply {
            title(res = R.string.emergency_call)
            cornerRadius(res = R.dimen.dp16)
            customListAdapter(emergencyContactAdapter)
            negativeButton {}
            show()
        }
    }

    /**
     * The corner radius is set before the caller's block runs, so the block can override it; show
     * runs after the block, so the block only configures the dialog.
     */
    fun showMaterialDialog(context: Context, materialDialogPredicate: MaterialDialog.() -> Unit) {
        MaterialDialog(context).apply {
            cornerRadius(res = R.dimen.dp16)

            materialDialogPredicate(this)

            show()
        }
    }
}
