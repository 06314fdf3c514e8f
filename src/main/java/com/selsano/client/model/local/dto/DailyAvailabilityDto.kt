/*
 * Holds one editable time range, its error resource and an optional source availability record.
 */
package com.selsano.client.model.local.dto

import com.selsano.client.model.network.responses.availability.DailyAvailability
import kotlin.random.Random

data class DailyAvailabilityDto(
    val objectID: Int = Random.nextInt(1, 100000),
    var startTime: String? = null,
    var endTime: String? = null,
    var errorRes: Int? = null,
    val dailyAvailability: DailyAvailability? = null
)
