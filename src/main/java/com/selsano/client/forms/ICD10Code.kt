/*
 * Serializable code entry with optional nested child codes and editable start and end dates.
 */
package com.selsano.client.forms

import java.io.Serializable

data class ICD10Code(
    val code: String,
    val description: String,
    val diagnosis: List<ICD10Code>?,
    var startDate: String?,
    var endDate: String?
) : Serializable
