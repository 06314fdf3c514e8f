/*
 * Helpers for activity UI: showing a progress bar together with a touch block on the window,
 * dismissing the soft keyboard, and setting a toolbar title from HTML text.
 */
package com.selsano.client.interactor

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import com.selsano.client.R

class UIInteractor {

    fun showProgressBar(activity: Activity, progressBar: ProgressBar?, show: Boolean) {
        // Posted to the UI thread, so it can be called from background callbacks.
        // FLAG_NOT_TOUCHABLE stays set until a later call with show false clears it, even when
        // progressBar is null.
        activity.runOnUiThread {
            progressBar?.visibility = if (show) View.VISIBLE else View.GONE
            // Block touch input while the progress bar is shown
            if (show) {
                activity.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val viewToUse = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(viewToUse.windowToken, 0)
    }

    fun populateToolbarText(context: Context, toolbar: Toolbar?, text: String) {
        // The text is parsed as HTML, so markup and entities in it are rendered rather than shown
        // literally.
        toolbar?.title = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        toolbar?.setTitleTextAppearance(context, R.style.ToolbarFontAppearance)
    }
}
