/*
 * Shares CheckIn's `success`, `t` and "coords" fields, and adds two nullable SignatureField values
 * for `signature` and `caregiverSignature`.
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json
import java.io.Serializable

data class CheckOut(
        var success: Boolean? = false,
        var t: String?,
        var signature: SignatureField?,
        var caregiverSignature: SignatureField?,
        @Json(name = "coords") var coordinates: List<Double>?) : Serializable
