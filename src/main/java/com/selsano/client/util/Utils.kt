package com.selsano.client.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import java.security.SecureRandom

/**
 * Small helpers shared by screens written in Java and Kotlin.
 */
object Utils {

    private const val RANDOM_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /**
     * Tints that rows cycle through by position.
     */
    @JvmField
    val colors: IntArray = intArrayOf(
        Color.parseColor("#1E88E5"), Color.parseColor("#43A047"), Color.parseColor("#FB8C00"),
        Color.parseColor("#8E24AA"), Color.parseColor("#E53935"), Color.parseColor("#00897B")
    )

    /**
     * Keeps printable ASCII and replaces anything else with '?', so the text can go in an HTTP header.
     */
    @JvmStatic
    fun toHumanReadableAscii(text: String): String =
        text.map { if (it in ' '..'~') it else '?' }.joinToString("")

    @JvmStatic
    fun randomString(length: Int): String =
        (1..length).map { RANDOM_CHARACTERS[random.nextInt(RANDOM_CHARACTERS.length)] }.joinToString("")

    /**
     * Inclusive at both ends.
     */
    @JvmStatic
    fun isBetween(value: Int, low: Int, high: Int): Boolean = value in low..high

    /**
     * The height of the navigation bar in pixels, or 0 when the device reports none.
     */
    @JvmStatic
    fun getNavigationBarSize(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun viewOnMap(address: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))

    @JvmStatic
    fun viewOnMap(lat: String, lng: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng"))

    @JvmStatic
    fun convertDpToPixel(context: Context?, dp: Float): Float {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }
}
