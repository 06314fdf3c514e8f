/*
 * Reads and writes single values in the app's private "settings_pref" shared preferences file.
 * Every call opens the file by name, so no state is kept here. Missing keys read as an empty
 * string or false, which cannot be told apart from stored values. `CODE` and
 * `USE_FINGERPRINT_AUTH` are key names offered to callers.
 */
package com.selsano.client.util

import android.content.Context

object PrefUtils {
    private const val PREF_FILE = "settings_pref"
    const val CODE = "code"
    const val USE_FINGERPRINT_AUTH = "fingerprint_auth"

    fun saveToPref(context: Context, key: String, value: String) {
        val settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString(key, value)
        // `apply` makes the value visible to reads at once and writes to disk in the background.
        editor.apply()
    }

    fun saveToPref(context: Context, key: String,  value: Boolean?) {
        val settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        val editor = settings.edit()
        // A null value throws a `NullPointerException` here.
        editor.putBoolean(key, value!!)
        editor.apply()
    }

    fun getString(context: Context, key: String): String {
        val settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        // The elvis operator guarantees a non-null result even though the platform type is
        // nullable.
        return settings.getString(key, "") ?: ""
    }

    fun getBoolean(context: Context, key: String): Boolean {
        val settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        return settings.getBoolean(key, false)
    }

    fun clearValue(context: Context, key: String) {
        val settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

        val editor = settings.edit()
        // After removal, reads return the defaults: "" or false.
        editor.remove(key)
        editor.apply()
    }
}
