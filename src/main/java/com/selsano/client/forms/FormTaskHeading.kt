/*
 * Groups task search results under one category, as returned by searchForTask.
 */
package com.selsano.client.forms

data class FormTaskHeading(
    val category: String,
    val tasks: List<TaskSearchResult>
)
