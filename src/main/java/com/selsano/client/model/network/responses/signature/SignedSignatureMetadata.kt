/*
 * Records a signature's booking, role, text and times, and the image file name starts null and may
 * be set later.
 */
package com.selsano.client.model.network.responses.signature

import java.time.OffsetDateTime

data class SignedSignatureMetadata(
    val bookingId: String,
    val signatureType: SignatureTypes,
    val signatureText: String,
    val signatureStartTime: OffsetDateTime,
    val signatureEndTime: OffsetDateTime,
    var signatureImageFileName: String? = null
)
