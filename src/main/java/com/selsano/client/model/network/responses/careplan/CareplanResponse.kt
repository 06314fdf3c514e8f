/*
 * Bundles a Careplan and its CareplanDiff with a lastViewed String and a lastestViewed Boolean.
 */
package com.selsano.client.model.network.responses.careplan

data class CareplanResponse(
    val careplan: Careplan,
    val diff: CareplanDiff,
    val lastViewed: String,
    val lastestViewed: Boolean
)
