/*
 * Request body for caregiver searches, carrying geoId alongside the search text.
 */
package com.selsano.client.forms

data class PersonSearchForm(
    val geoId: String,
    val searchText: String
)
