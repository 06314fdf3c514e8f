/*
 * Shows a string-resource error on a TextInputLayout and vibrates for 300 ms whenever an error is
 * set. A null resource clears the error without vibrating.
 */
package com.selsano.client.common.ext

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.setErrorRes(@StringRes errorRes: Int?) {
    if (errorRes == null) {
        error = null
    } else {
        error = context.getString(errorRes)
        vibrate()
    }
}

fun View.vibrate() {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // From API 26 a one-shot VibrationEffect at default amplitude is used, and older versions use
    // the duration-only call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(300)
    }
}
