/*
 * Reads the stored organization preferences to supply the server base URL, brand name and phone
 * number. When no preferences or no value are stored, it falls back to the default URL resource or
 * an empty string.
 */
package com.selsano.client.common.helpers

import android.content.Context
import com.selsano.client.R
import com.selsano.client.model.local.preferences.organization.OrganizationPreferences

object OrganizationHelpers {

    @JvmStatic
    fun generateOrganizationBaseUrl(context: Context): String =
        OrganizationPreferences.getPreferences()?.url?.run { "$this/" }
            ?: context.getString(R.string.default_url)

    @JvmStatic
    fun generateOrganizationBrandName(): String = OrganizationPreferences.getPreferences()?.brandName
        ?: ""

    @JvmStatic
    fun generateOrganizationPhoneNumber(): String =
        OrganizationPreferences.getPreferences()?.phoneNumber
            ?: ""
}
