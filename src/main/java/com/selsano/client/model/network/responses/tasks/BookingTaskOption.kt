/*
 * One task option with id, changeable order and value, read by a generated Moshi adapter and made
 * Parcelable via Parcelize.
 */
package com.selsano.client.model.network.responses.tasks

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class BookingTaskOption(
        @Json(name = "id")
        val id: String,
        @Json(name = "order")
        var order: Int,
        @Json(name = "value")
        val value: String
) : Parcelable
