/*
 * Builds one cached, encrypted Realm configuration, opens instances from it, and deletes the
 * database file. The 64-byte key is read from RealmKeyPreferences, or made with SecureRandom and
 * written there on first use. The configuration stays cached in realmConfiguration until
 * deleteRealm succeeds. Success clears the stored key and the cache, so the next call makes a new
 * key and configuration.
 */
package com.selsano.client.api.realm

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.api.realm.migrations.v1.RealmTaskMigration
import com.selsano.client.model.local.preferences.realm.RealmKeyPreferences
import io.realm.Realm
import io.realm.RealmConfiguration
import java.security.SecureRandom

object RealmWrapper {
    private val TAG = javaClass.simpleName
    private const val databaseName: String = "selsano-db"
    private const val schemaVersion: Long = 1
    private var realmConfiguration: RealmConfiguration? = null

    /**
     * Every exception from Realm.getInstance is logged, recorded in Crashlytics and turned into
     * null, not only migration failures, so callers must handle a null Realm.
     */
    fun getRealmInstance(): Realm? {
        val config: RealmConfiguration = getOrCreateConfig()
        val realm: Result<Realm> = kotlin.runCatching {
            Realm.getInstance(config)
        }
        realm.exceptionOrNull()?.let {
            Log.e(
                TAG,
                "Realm get failed due to migration error: " +
                    it.message
            )
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(it)
        }
        return realm.getOrNull()
    }

    /**
     * Synchronized so that concurrent first calls do not both generate and store a key and build
     * separate configurations.
     */
    @Synchronized
    fun getOrCreateConfig(): RealmConfiguration {
        val key = setupKey()
        if(realmConfiguration != null) {
            realmConfiguration = realmConfiguration
        }
        else {
            // The version-1 schema plus RealmTaskMigration means files at version 0 are upgraded
            // when opened.
            realmConfiguration = RealmConfiguration.Builder()
                .name(databaseName)
                .schemaVersion(schemaVersion)
                .migration(RealmTaskMigration())
                .encryptionKey(key)
                .compactOnLaunch()
                .build()
        }
        return realmConfiguration as RealmConfiguration;
    }

    /**
     * Returns true only if Realm.deleteRealm ran without throwing; a thrown error is logged and
     * leaves the key and cached configuration in place.
     */
    fun deleteRealm(): Boolean {
        val result = kotlin.runCatching {
            Realm.deleteRealm(getOrCreateConfig())
        }
        val error = result.exceptionOrNull()
        if(result.isSuccess) {
            RealmKeyPreferences.clearRealmKey()
            realmConfiguration = null
            return true
        } else if(error != null ){
            Log.e(TAG, "Error deleting database: ${error.message}")
            return false
        }
        return false;
    }


    private fun setupKey(): ByteArray {
        val key = RealmKeyPreferences.getRealmKey()
        return key ?: generateKey()
    }

    private fun generateKey(): ByteArray {
        // Realm requires a 64-byte encryption key, and the key is persisted before use so later
        // launches can decrypt the same file.
        val key = ByteArray(64)
        SecureRandom().nextBytes(key)
        RealmKeyPreferences.writeRealmKey(key)
        return key
    }
}
