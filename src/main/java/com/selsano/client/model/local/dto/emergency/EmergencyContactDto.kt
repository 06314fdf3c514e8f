/*
 * Holds the display data for one emergency contact row, including its phone number.
 */
package com.selsano.client.model.local.dto.emergency

data class EmergencyContactDto(
    val iconRes: Int,
    val title: String,
    val subtitleRes: String,
    val phoneNumber: String,
    val hasRedSubtitle: Boolean
)
