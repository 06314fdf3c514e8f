/*
 * Gives a height as separate Int counts of feet and inches.
 */
package com.selsano.client.model.network.responses.careplan

data class HeightInfo(
    val feet: Int,
    val inches: Int
)
