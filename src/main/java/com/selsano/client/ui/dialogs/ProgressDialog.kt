/*
 * Wraps a single MaterialDialog that uses the dialog_progress layout and shows or hides it on
 * demand. The dialog is built once in the constructor and reused across showDialog calls.
 */
package com.selsano.client.ui.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.selsano.client.R

class ProgressDialog  {
    private val dialog: MaterialDialog

    /**
     * requireActivity throws when the fragment is not attached, so this must be constructed after
     * attachment.
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity())

    constructor(activity: FragmentActivity) {
        dialog = MaterialDialog(activity).apply {
            setContentView(R.layout.dialog_progress)
        }
    }

    /**
     * It returns this so it can be chained right after construction.
     */
    fun setCancelable(isCancelable: Boolean): ProgressDialog {
        dialog.cancelable(isCancelable)
        return this
    }

    fun showDialog(shouldShow: Boolean) {
        if (shouldShow) {
            dialog.show()
        } else {
            // Hiding a dialog that is not showing does nothing.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

    }
}
