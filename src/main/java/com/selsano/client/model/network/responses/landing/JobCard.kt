/*
 * Summary of one job, Serializable; jobId, jobNumber and startDate are required, other fields
 * nullable.
 */
package com.selsano.client.model.network.responses.landing

import java.io.Serializable
import java.util.Date

data class JobCard(
    var jobId: String,
    var jobNumber : Int,
    var intersection: String?,
    var distance: Float?,
    var rate: Float?,
    var startDate : Date,
    var endDate : Date?
) : Serializable
