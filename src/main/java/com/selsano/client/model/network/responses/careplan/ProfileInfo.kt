/*
 * Holds profile data from a care-plan response, with nested address, weight and height objects and
 * untyped unit and attrs values.
 */
package com.selsano.client.model.network.responses.careplan

data class ProfileInfo(
    val fn: String,
    val ln: String,
    val address: ProfileAddress,
    val unit: Any,
    val birthdate: String,
    val sex: String,
    val pn: String,
    val livesAlone: Boolean,
    val weight: WeightInfo,
    val height: HeightInfo,
    val prevOccupation: String,
    val hobbies: String,
    val personality: String,
    val attrs: List<Any>
)
