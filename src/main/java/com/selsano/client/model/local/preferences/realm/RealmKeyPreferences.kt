package com.selsano.client.model.local.preferences.realm

import android.util.Base64
import androidx.core.content.edit
import com.selsano.client.model.local.preferences.EncryptedPreferencesManager

/**
 * Stores and gets the Realm key used for encryption in a local encrypted database;
 *
 * Uses Android shared preferences as a storage mechanism
 */
object RealmKeyPreferences {

    private val preferencesManager = EncryptedPreferencesManager
    private const val REALM_KEY_KEY = "realm_key"
    /**
     * Encoding and decoding must use this same flag. DEFAULT may insert line breaks, and decode
     * accepts them.
     */
    private const val base64Flag = Base64.DEFAULT

    fun writeRealmKey(realmKey: ByteArray) {
        preferencesManager.encryptedPreferences
            .edit()
            .putString(REALM_KEY_KEY, Base64.encodeToString(realmKey, base64Flag))
            .apply()
    }

    fun getRealmKey(): ByteArray? {
        val keyString: String? = preferencesManager.encryptedPreferences.getString(REALM_KEY_KEY, null)
        // Null means no key was written or it was cleared. Callers must treat null as having no
        // key.
        return if (keyString == null) null else Base64.decode(keyString, base64Flag)
    }

    /**
     * After this call, getRealmKey returns null until writeRealmKey runs again.
     */
    fun clearRealmKey() {
        preferencesManager.encryptedPreferences.edit {
            remove(REALM_KEY_KEY)
        }
    }

}
