package com.selsano.client.forms

import com.squareup.moshi.Json

/**
 * A task search result, holding only the fields the client needs.
 * @property id The _id of the result.
 * @property category This is the category that the task falls within.
 * @property header This is the header of the task.
 */
data class TaskSearchResult(
    @Json(name = "_id")
    val id: String,
    val category: String,
    val header: String
)
