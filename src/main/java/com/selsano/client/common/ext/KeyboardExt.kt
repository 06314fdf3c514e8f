/*
 * Shows and hides the soft keyboard for an EditText, and each call is wrapped in runCatching.
 * Showing requests focus first and then toggles the keyboard 64 ms later on the main looper
 * through wait.
 */
package com.selsano.client.common.ext

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.hideKeyboard() {
    runCatching {
        val imm: InputMethodManager? = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

fun EditText.showKeyboardWithFocus() {
    runCatching {
        this.requestFocus()

        wait(64) {
            val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }
}
