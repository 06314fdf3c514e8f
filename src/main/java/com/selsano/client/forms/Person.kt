/*
 * Caregiver search result; Moshi reads the id from the JSON key "_id".
 */
package com.selsano.client.forms

import com.squareup.moshi.Json

data class Person(
    @Json(name = "_id") val id: String,
    val name: String,
    val number: String
)
