package com.selsano.client.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Range check for numeric answers; both bounds are inclusive.
 */
class InputFilterMinMax : InputFilter {
    var min: Double = 0.0
    var max: Double = 0.0

    fun setMinMax(min: Double, max: Double) {
        this.min = min
        this.max = max
    }

    /**
     * Text that is not a number is out of range, so "" and "abc" both give false.
     */
    fun filter(text: String): Boolean {
        val value = text.toDoubleOrNull() ?: return false
        return value in min..max
    }

    /**
     * Keeps an edit only if the text it would produce is in range (or empty).
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        return if (result.isEmpty() || filter(result)) null else ""
    }
}
