/*
 * Opens one encrypted SharedPreferences file protected by an AES-256-GCM master key.
 * initEncryptedPreferences must run before encryptedPreferences is read, because the lateinit
 * property throws until it is assigned.
 */
package com.selsano.client.model.local.preferences

import android.app.Application
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Class used to read and write into encrypted preferences
 */
object EncryptedPreferencesManager {
    private const val fileName = "selsano-encrypted-shared-preferences"
    lateinit var encryptedPreferences: SharedPreferences
        private set

    /**
     * Key names are encrypted with AES-256-SIV, which is deterministic, so the same name always
     * maps to the same stored entry and lookups by key still work; values use AES-256-GCM.
     */
    fun initEncryptedPreferences(application: Application) {
        val masterKey = MasterKey.Builder(application).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

        encryptedPreferences = EncryptedSharedPreferences.create(
            application,
            fileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }
}
