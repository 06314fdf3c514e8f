/*
 * Wraps a single String field named placeholder and holds nothing else.
 */
package com.selsano.client.model.network.responses.careplan

data class CareplanDiff(
    val placeholder: String
)
