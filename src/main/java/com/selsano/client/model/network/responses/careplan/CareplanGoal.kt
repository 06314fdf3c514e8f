/*
 * Describes one goal by title and details, with start and end dates kept as Strings.
 */
package com.selsano.client.model.network.responses.careplan

data class CareplanGoal(
    val title: String,
    val details: String,
    val startDate: String,
    val endDate: String
)
