/*
 * Stores one emergency contact as six non-null String fields, including gender and email.
 */
package com.selsano.client.model.network.responses.careplan

data class EmergencyContactInfo(
    val fn: String,
    val ln: String,
    val gender: String,
    val rel: String,
    val pn: String,
    val email: String
)
