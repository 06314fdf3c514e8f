/*
 * Holds summary, important and other text, plus a list of CareplanGoal entries.
 */
package com.selsano.client.model.network.responses.careplan

data class CareplanInfo(
    val summary: String,
    val important: String,
    val otherinfo: String,
    val goals: List<CareplanGoal>
)
