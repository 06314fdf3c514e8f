/*
 * Holds organization branding and contact details for a user.
 */
package com.selsano.client.model.network.responses.auth

/**
 * Only disableEditingAvailability is nullable, so callers must handle its absence.
 */
data class UserOrganization(
    val companyName: String,
    val brandName: String,
    val envName: String,
    val squareLogo: String,
    val url: String,
    val phoneNumber: String,
    val disableEditingAvailability: Boolean?
)
