/*
 * Moshi fills both non-null fields from the capitalised JSON keys "Bucket" and "Key".
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json
import java.io.Serializable

data class AWSFile(
        @Json(name = "Bucket") var bucket : String,
        @Json(name = "Key") var key : String) : Serializable
