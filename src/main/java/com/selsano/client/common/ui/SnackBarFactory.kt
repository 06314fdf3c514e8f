/*
 * Shows Material snackbars on a view binding's root: success bars are long, tinted with the
 * success color and optionally anchored above another view, while action bars are untinted and run
 * the given block when their button is tapped.
 */
package com.selsano.client.common.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.selsano.client.R

object SnackBarFactory {

    fun makeSuccessBar(viewBinding: ViewBinding, message: String, anchorView: View?=null){
        val successColor = viewBinding.root.context.getColor(R.color.green_success)

        makeSnackBar(viewBinding.root, successColor, message, Snackbar.LENGTH_LONG, anchorView)
    }

    fun makeActionSnackBar(viewBinding: ViewBinding, message: String, actionTxt: String, actionBlock: () -> Unit){
        Snackbar.make(viewBinding.root.context, viewBinding.root, message, Snackbar.LENGTH_LONG)
            .setAction(actionTxt) {
                actionBlock.invoke()
            }
            .show()

    }

    /**
     * Shared builder; a null anchorView leaves the snackbar at its default bottom position in the
     * parent.
     */
    private fun makeSnackBar(parentView:View, color: Int, messageTxt: String, duration: Int, anchorView: View?){
        Snackbar
            .make(
                parentView.context,
                parentView,
                messageTxt,
                duration
            )
            .setAnchorView(anchorView)
            .setBackgroundTint(color)
            .show()
    }
}
