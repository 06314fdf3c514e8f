/*
 * Holds three allergy text fields as non-null Strings: med, food and contact.
 */
package com.selsano.client.model.network.responses.careplan

data class AllergyInfo(
    val med: String,
    val food: String,
    val contact: String
)
