/*
 * Identifies a caregiver, with an optional avatar and a manager flag.
 */
package com.selsano.client.model.network.responses.auth

data class CaregiverConfiguration(
    val caregiverId: String,
    val caregiverNumber: String,
    val avatarUrl: String?,
    val isClinicalManager: Boolean
)
