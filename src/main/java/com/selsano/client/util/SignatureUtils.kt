/*
 * Serializes a description of the device to a JSON string with Jackson's Kotlin mapper. The
 * description holds the platform name "android", the Android release and SDK level, the device
 * model and an optional location.
 */
package com.selsano.client.util

import android.location.Location
import android.os.Build
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

class SignatureUtils {

    companion object {

        fun generateCertificate(location: Location?): String {
            val mapper = jacksonObjectMapper()
            val platformVersion = "${Build.VERSION.RELEASE} API Level: ${Build.VERSION.SDK_INT}"
            // A null location still yields a two-element list of nulls, with longitude first.
            val coords = listOf(location?.longitude, location?.latitude)

            val certificate = Certificate(
                platform = "android",
                platformVersion = platformVersion,
                deviceId = Build.MODEL,
                coords = coords
            )

            return mapper.writeValueAsString(certificate)
        }
    }

    data class Certificate(
        val platform: String,
        val platformVersion: String,
        val deviceId: String,
        val coords: List<Double?>
    )
}
