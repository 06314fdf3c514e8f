/*
 * Sends signature requests through a NetworkService, creating a SignatureApi proxy on each call
 * and passing results to caller-supplied callbacks. Signing writes the bitmap to a temporary PNG,
 * sends it in a multipart request together with text fields and offset timestamps, and deletes the
 * file when the response arrives. The bulk fetch copies the caregiver's remote signatures into the
 * offline gateway reached through ServiceConsolidator. It skips the network entirely while sync
 * work is running.
 */
package com.selsano.client.gateway

import android.graphics.Bitmap
import com.selsano.client.Log
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.api.SignatureApi
import com.selsano.client.common.helpers.SyncHelper
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.signature.SignatureResponse
import com.selsano.client.model.network.responses.signature.SignatureResult
import com.selsano.client.model.network.responses.signature.SignatureSkipBody
import com.selsano.client.model.network.responses.signature.SignedSignatureMetadata
import com.selsano.client.util.PhotoUtils
import java.io.IOException
import java.time.format.DateTimeFormatter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Gateway for managing all calls regarding signatures in online mode.
 */
class OnlineSignatureGateway(service: NetworkService) : NetworkRequestable(service), SignatureGateway {
    /**
     * Log tag used by the error logging in fetchRemoteSignatures.
     */
    private val TAG = "OnlineSignatureGateway"

    /**
     * Fetches the signatures for a specified booking.
     *
     * @param booking The booking for which to fetch signatures.
     */
    override fun fetchSignaturesForBooking(booking: Booking, callback: (SignatureResponse?, Error?) -> Unit) {
        // A new API proxy is created on each call; none is cached on the instance.
        val service = networkService.create(SignatureApi::class.java)
        networkService.makeNetworkRequest(service.getSignaturesForBookingAsync(booking.id), callback)
    }

    /**
     * Signs a booking with the provided signature.
     *
     * @param signatureBitmap The bitmap of the signature.
     * @param signatureMetadata The metadata associated with the signature.
     */
    @Throws(IOException::class)
    override fun signBooking(
        signatureBitmap: Bitmap,
        signatureMetadata: SignedSignatureMetadata,
        callback: (SignatureResult?, Error?) -> Unit
    ) {
        val service = networkService.create(SignatureApi::class.java)

        // A null file means no request is sent: the callback gets an Error with only a message,
        // and the method returns early.
        val tempSignature = PhotoUtils.createImageFile()
        if (tempSignature == null) {
            callback(
                null,
                Error(null, "Failed to create temp file for signature sign request", null)
            )
            return
        }

        // The PNG must be on disk before the body is built. The file-backed RequestBody reads it
        // when the request is written, so the file has to outlive the call until the response
        // comes back.
        PhotoUtils.saveBitmapToPNG(signatureBitmap, tempSignature)
        val fileBody = RequestBody.create(MediaType.parse("image/png"), tempSignature)
        // ISO_OFFSET_DATE_TIME prints the UTC offset, such as +01:00, so both times must carry an
        // offset for formatting to succeed.
        val startTime =
            signatureMetadata.signatureStartTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val endTime =
            signatureMetadata.signatureEndTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        // The form field name is the enum constant's name, so each signature type goes up under
        // its own part name. The filename is the temp file's own name.
        val filePart = MultipartBody.Part.createFormData(
            signatureMetadata.signatureType.name,
            tempSignature.name,
            fileBody
        )

        val signatureText =
            RequestBody.create(MediaType.parse("text/plain"), signatureMetadata.signatureText)
        val signatureStartTime = RequestBody.create(MediaType.parse("text/plain"), startTime)
        val signatureEndTime = RequestBody.create(MediaType.parse("text/plain"), endTime)

        // The temp file is deleted inside the response callback, for both success and error, and
        // only then is the caller's callback run.
        networkService.makeNetworkRequest(
            service.postSignaturesAsync(
                signatureMetadata.bookingId,
                filePart,
                signatureText,
                signatureStartTime,
                signatureEndTime
            )
        ) { result: SignatureResult?, error: Error? ->
            tempSignature.delete()
            callback(result, error)
        }
    }

    /**
     * Skips the signature for a specified booking.
     *
     * @param bid The booking ID.
     * @param body The skip request body.
     */
    override fun skipBooking(bid: String, body: SignatureSkipBody, callback: (SignatureResult?, Error?) -> Unit) {
        val service = networkService.create(SignatureApi::class.java)
        networkService.makeNetworkRequest(service.skipSignatureAsync(bid, body), callback)
    }

    /**
     * Fetches all remote signatures related to the caregiver and stores them locally.
     * Does nothing but invoke the callback while sync work is in progress.
     * */
    fun fetchRemoteSignatures(callback: () -> Unit) {
        // During sync the callback fires at once with no fetch and no local update.
        if (SyncHelper.syncWorkIsInProgress()) {
            callback()
            return
        }

        val service = networkService.create(SignatureApi::class.java)
        networkService.makeNetworkRequest(
            service.getAllSignaturesRelatedToCaregiverAsync()
        ) { response: SignatureResponse?, error: Error? ->
            if (error != null || response == null) {
                // An error and a null response are both treated as failure. The failure is only
                // logged, and the caller's no-argument callback carries no error.
                Log.e(TAG, "Failed to fetch signatures for local storage")
                callback()
                return@makeNetworkRequest
            }

            // A store failure is likewise only logged. The caller's callback runs after the store
            // reports back, whether or not it succeeded.
            ServiceConsolidator.offlineSignatureGateway?.updateLocalSignatureStore(
                signatures = response.signatures,
                callback = {
                    if (it != null) {
                        Log.e(
                            TAG,
                            "Failed to store remote signatures locally with error: ${it.logMessage}"
                        )
                    }

                    callback()
                }
            )
        }
    }

    /**
     * Fetches the signatures the caregiver is still missing, for the landing notification.
     * */
    fun fetchRemoteSignaturesForLandingNotification(callback: (SignatureResponse?, Error?) -> Unit) {
        val service = networkService.create(SignatureApi::class.java)
        // The response and error are forwarded to the caller unchanged, and nothing is stored
        // locally.
        networkService.makeNetworkRequest(service.getMissingCaregiverSignaturesAsync()) { response: SignatureResponse?, error: Error? ->
            callback(response, error)
        }
    }
}
