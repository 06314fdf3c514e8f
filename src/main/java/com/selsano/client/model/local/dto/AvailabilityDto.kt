/*
 * Groups the availability time ranges that belong to a single day.
 */
package com.selsano.client.model.local.dto

import com.selsano.client.model.consts.availability.AvailabilityDay

data class AvailabilityDto(
    val day: AvailabilityDay,
    val ranges: ArrayList<DailyAvailabilityDto>
)
