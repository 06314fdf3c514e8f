package com.selsano.client.ui.main.availability

import com.selsano.client.model.consts.availability.AvailabilityDay

/**
 * Immutable screen state; each chip ring pairs a day with the colour resource of its ring.
 */
data class AvaliabilityUiStatus(
    val totalHoursErrorRes: Int?,
    val chipRings: List<Pair<AvailabilityDay, Int>>,
    val enableButton: Boolean
)
