/*
 * Pairs an integer weight value with its unit, kept as text.
 */
package com.selsano.client.model.network.responses.careplan

data class WeightInfo(
    val value: Int,
    val unit: String
)
