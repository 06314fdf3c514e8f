/*
 * Uploads one stored signature, a PNG image plus its text and timing metadata, to the signature
 * API as a SyncWorker job. The metadata is looked up by ObjectId from the offline signature
 * gateway. performSync reads the image from the app's files directory and posts it as a multipart
 * request, and performCleanup removes both the image file and the stored record. Missing image
 * data is tagged with UnrecoverableSyncException, while a missing gateway or network service
 * returns a plain Error without a throwable.
 */
package com.selsano.client.work

import android.content.Context

import androidx.work.WorkerParameters

import com.selsano.client.Log
import com.selsano.client.api.DataWithError
import com.selsano.client.api.SignatureApi
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.signature.SignatureResult
import com.selsano.client.model.network.responses.signature.SignedSignatureMetadata

import java.time.format.DateTimeFormatter

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.bson.types.ObjectId

import retrofit2.Response

class SignatureSignWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : SyncWorker<SignedSignatureMetadata, SignatureResult>(
        appContext,
        workerParams
) {
    override fun getModelObject(id: ObjectId): DataWithError<SignedSignatureMetadata> {
        val gateway = ServiceConsolidator.offlineSignatureGateway
                ?: return DataWithError(
                        null,
                        com.selsano.client.api.Error(
                                logMessage = "$logInfo: No gateway exists to retrieve data"
                        )
                )

        return gateway.getSignedSignatureById(id)
    }

    override fun performSync(model: SignedSignatureMetadata): DataWithError<Response<SignatureResult>> {
        // Both image checks run before the network service is fetched, so a record without a
        // usable image fails with UnrecoverableSyncException even when no network service exists.
        val signatureImageFileName = model.signatureImageFileName
                ?: return DataWithError(
                        null,
                        com.selsano.client.api.Error(
                                logMessage = "$logInfo: Signature image file name not provided",
                                throwable = UnrecoverableSyncException()
                        )
                )

        // The stored name is resolved against filesDir, the same base directory that
        // performCleanup uses to delete the file.
        val signatureFile = File(applicationContext.filesDir, signatureImageFileName)

        // isFile is false both when nothing exists at the path and when the path is a directory.
        if (!signatureFile.isFile)
            return DataWithError(
                    null,
                    com.selsano.client.api.Error(
                            logMessage = "$logInfo: Signature image file does not exist",
                            throwable = UnrecoverableSyncException()
                    )
            )

        val networkService = ServiceConsolidator.networkService
                ?: return DataWithError(
                        null,
                        com.selsano.client.api.Error(
                                logMessage = "$logInfo: No network service available for sync"
                        )
                )

        val api = networkService.create(SignatureApi::class.java)
        val signatureType = model.signatureType.name
        // The media type is fixed as image/png, whatever the file actually contains.
        val imageBody = RequestBody.create(MediaType.parse("image/png"), signatureFile)
        // Both times are formatted as ISO-8601 with their offset and are sent below as text/plain
        // parts.
        val startTime = model.signatureStartTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val endTime = model.signatureEndTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        // The multipart field name is the signature type's enum name, and the uploaded filename is
        // the file's own name within filesDir.
        val apiCall = api.postSignaturesBlocking(
                bid = model.bookingId,
                signature = MultipartBody.Part.createFormData(
                        signatureType,
                        signatureFile.name,
                        imageBody
                ),
                signatureText = RequestBody.create(
                        MediaType.parse("text/plain"),
                        model.signatureText
                ),
                signatureStartTime = RequestBody.create(MediaType.parse("text/plain"), startTime),
                signatureEndTime = RequestBody.create(MediaType.parse("text/plain"), endTime)
        )

        return try {
            return DataWithError(
                    apiCall.execute(),
                    null
            )
        } catch (exception: IOException) {
            // An IOException gives a result with neither a response nor an error, which differs
            // from the Error-carrying cases above.
            DataWithError(null, null)
        }


    }

    override fun performCleanup(id: ObjectId, model: SignedSignatureMetadata): com.selsano.client.api.Error? {
        // always execute image delete regardless of success or failure
        model.signatureImageFileName?.let {
            // The Boolean result of delete is ignored. This step runs before the gateway check, so
            // the image is gone even when cleanup then reports a missing gateway.
            File(applicationContext.filesDir, it).delete()
        }

        val gateway = ServiceConsolidator.offlineSignatureGateway
                ?: return com.selsano.client.api.Error(
                        logMessage = "$logInfo: No gateway exists to perform cleanup"
                )

        // Delete errors are only logged, and the method returns null whatever the callback
        // reports.
        gateway.deleteSignedSignatureById(id) { error ->
            if (error != null) {
                Log.e(
                        TAG,
                        "$logInfo: Error occurred while performing signature data cleanup: ${error.logMessage}"
                )
            }
        }

        return null
    }
}
