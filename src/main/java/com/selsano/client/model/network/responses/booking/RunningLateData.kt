/*
 * Running-late payload with required minsAway; coords and reason may be null.
 */
package com.selsano.client.model.network.responses.booking

data class RunningLateData(
    val cgfn: String,
    val cgln: String,
    val minsAway: Int,
    val coords: List<Double>?,
    val reason: String?,
)
