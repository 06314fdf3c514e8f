/*
 * Declares booking signature operations that report through callbacks rather than flows. Each
 * callback takes a nullable result and a nullable Error, so callers must handle either side being
 * null.
 */
package com.selsano.client.gateway

import android.graphics.Bitmap
import com.selsano.client.api.Error
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.signature.SignatureResponse
import com.selsano.client.model.network.responses.signature.SignatureResult
import com.selsano.client.model.network.responses.signature.SignatureSkipBody
import com.selsano.client.model.network.responses.signature.SignedSignatureMetadata
import java.io.IOException

interface SignatureGateway {
    fun fetchSignaturesForBooking(
        booking: Booking,
        callback: (response: SignatureResponse?, error: Error?) -> Unit
    )

    fun skipBooking(
        bid: String,
        body: SignatureSkipBody,
        callback: (response: SignatureResult?, error: Error?) -> Unit
    )

    @Throws(IOException::class)
    fun signBooking(
        signatureBitmap: Bitmap,
        signatureMetadata: SignedSignatureMetadata,
        callback: (response: SignatureResult?, error: Error?) -> Unit
    )

}
