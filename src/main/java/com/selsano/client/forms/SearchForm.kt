/*
 * Request body wrapping the text for address, task, medication and ICD10 searches.
 */
package com.selsano.client.forms

data class SearchForm(
    val searchText: String
)
