/*
 * Builds a submission payload from a list of signatures. Names, dates and coordinates each become
 * a JSON object string keyed by signatureId. Platform, OS release and device name come from
 * android.os.Build.
 */
package com.selsano.client.model.network.responses.form

import android.os.Build
import com.google.gson.JsonObject

data class FormSubmission(val signatures: List<FormSignature>,
                          val signatureName: String,
                          val signatureDate: String,
                          val coords: String,
                          val platform: String,
                          val platformVersion: String,
                          val deviceId: String) {

    companion object {
        fun createFromSignatureList(signatures: List<FormSignature>): FormSubmission {
            val namesJson = JsonObject()
            val datesJson = JsonObject()
            val coordsJson = JsonObject()
            val platformVersion = Build.VERSION.RELEASE
            // Build.DEVICE names the hardware design, so devices of the same model share this
            // value.
            val deviceId = Build.DEVICE

            signatures.forEach { signature ->
                val signatureId = signature.signatureId
                val signerName = signature.signerName
                val signatureDate = signature.signedDate
                val coords = signature.coords

                // A null signerName or coords is stored as JSON null. A repeated signatureId
                // overwrites the earlier entry.
                namesJson.addProperty(signatureId, signerName)
                // A null signedDate becomes the text "null". Otherwise Date.toString() produces
                // the default locale-independent date format.
                datesJson.addProperty(signatureId, signatureDate.toString())
                coordsJson.addProperty(signatureId, coords)
            }

            val signatureNameJsonString = namesJson.toString()
            val signatureDateJsonString = datesJson.toString()
            val signatureCoordsJsonString = coordsJson.toString()

            return FormSubmission(
                signatures = signatures,
                signatureName = signatureNameJsonString,
                signatureDate = signatureDateJsonString,
                coords = signatureCoordsJsonString,
                platform = "Android",
                deviceId = deviceId,
                platformVersion = platformVersion
            )
        }
    }
}
