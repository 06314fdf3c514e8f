/*
 * Opens a private, unencrypted SharedPreferences file named after the app's package.
 * initPreferences must run before preferences is read, since the lateinit property throws until it
 * is assigned.
 */
package com.selsano.client.model.local.preferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * Class used to read and write into preferences
 */
object PreferencesManager {
    lateinit var preferences: SharedPreferences
        private set

    fun initPreferences(application: Application) {
        preferences = application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
    }
}
