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
     * Keeps an edit only if the text it would produce is in range, empty, or a start that more
     * typing may bring into range: "-" when min is below zero, a non-negative number not above
     * max, or a negative number not below min.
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
        return if (result.isEmpty() || filter(result) || canStillReachRange(result)) null else ""
    }

    private fun canStillReachRange(text: String): Boolean {
        if (text == "-") return min < 0
        val value = text.toDoubleOrNull() ?: return false
        return if (text.startsWith("-")) value >= min else value <= max
    }
}
