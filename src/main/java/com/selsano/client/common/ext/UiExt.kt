/*
 * Runs a block on the main thread after a delay, 300 ms by default.
 */
package com.selsano.client.common.ext

import android.os.Handler
import android.os.Looper

fun wait(delay: Long = 300, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({
        block()
    }, delay)
}
