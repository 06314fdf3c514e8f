/*
 * Saves and loads the user's UserOrganization as Moshi JSON under one key in
 * EncryptedPreferencesManager's preferences. A save replaces whatever was stored before, and
 * nothing here removes the value.
 */
package com.selsano.client.model.local.preferences.organization

import com.selsano.client.SelsanoApplication
import com.selsano.client.model.local.preferences.EncryptedPreferencesManager
import com.selsano.client.model.network.responses.auth.UserOrganization

object OrganizationPreferences {

    private const val USER_ORGANIZATION_KEY = "user_organization"

    fun updatePreferences(userOrganization: UserOrganization) {
        EncryptedPreferencesManager.encryptedPreferences
            .edit()
            .putString(
                USER_ORGANIZATION_KEY,
                SelsanoApplication.moshi.adapter(UserOrganization::class.java).toJson(userOrganization)
            )
            .apply()
    }

    fun getPreferences(): UserOrganization? {
        // Inside the with block, this is the stored string, so a missing key yields null without
        // calling the adapter.
        return with(EncryptedPreferencesManager.encryptedPreferences.getString(USER_ORGANIZATION_KEY, null)) {
            if (this == null) {
                null
            } else {
                SelsanoApplication.moshi.adapter(UserOrganization::class.java).fromJson(this)
            }
        }
    }
}
