package com.selsano.client.gateway

import android.graphics.Bitmap

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.DataRequestable
import com.selsano.client.api.DataWithError
import com.selsano.client.api.DatabaseService
import com.selsano.client.api.Error
import com.selsano.client.interactor.SignatureInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.signature.Signature
import com.selsano.client.model.network.responses.signature.SignatureResponse
import com.selsano.client.model.network.responses.signature.SignatureResult
import com.selsano.client.model.network.responses.signature.SignatureSkipBody
import com.selsano.client.model.network.responses.signature.SignatureTypes
import com.selsano.client.model.network.responses.signature.SignedSignatureMetadata
import com.selsano.client.model.realm.RealmSignature
import com.selsano.client.model.realm.RealmSignedSignatureMetadata
import com.selsano.client.work.SignatureSignWorker
import com.selsano.client.work.SignatureSkipWorker
import com.squareup.moshi.JsonDataException

import io.realm.Realm
import io.realm.RealmResults

import java.io.IOException

import org.bson.types.ObjectId

/**
 * The Gateway is responsible for encoding details of where to get data from.
 *
 * Note that the DatabaseService already needs to contain all the logic
 * required to retrieve/persist data.
 */
class OfflineSignatureGateway(
    service: DatabaseService
) : DataRequestable(service),
    SignatureGateway {

    /***********************************************************************************************
     * Data models
     **********************************************************************************************/
    private val realmSignatureClass = RealmSignature::class.java
    private val realmSignedSignatureClass = RealmSignedSignatureMetadata::class.java
    
    /***********************************************************************************************
     * Constants
     **********************************************************************************************/
    private val TAG = "OfflineSignatureGateway"

    /***********************************************************************************************
     * Implementations
     **********************************************************************************************/

    /**
     * SignatureGateway
     *
     * Description: To be used if this gateway is used to prioritize local signestures that have not been synced.
     *              Also calls the offline booking gateway to find bookings missing signatures.
     *              Merges the two data sets together to insert signatures for the missing bookings.
     */
    override fun fetchSignaturesForBooking(
        booking: Booking,
        callback: (response: SignatureResponse?, error: Error?) -> Unit
    ) {
        // Get bookings that are missing signestures.
        ServiceConsolidator.offlineBookingGateway?.getBookingsWithOutstandingSignaturesForCaregiverAndForThisClient(
            booking.cid,
        ) { bookingsWithoutSignatures, error ->
            if (error == null && bookingsWithoutSignatures != null) {
                // Locally stored signatures win over generated ones. Any booking whose ID already
                // appears among the local signatures is dropped from the outstanding list before
                // signatures are generated for it.
                fetchLocalSignaturesForBooking(
                    booking
                ) localSignatureFetchCallback@{ localSignatureList, localSignatureError ->
                    if (localSignatureError != null || localSignatureList == null) {
                        // Failed to get locally persisted signatures.
                        callback(null, localSignatureError)
                        return@localSignatureFetchCallback
                    }

                    // TODO: Break to helper function.
                    // Remove any bookings from bookingsWithoutSignatures that
                    // already have locally stored signatures.
                    val bookingsWithoutSignaturesFiltered = bookingsWithoutSignatures.filterNot { booking ->
                        localSignatureList.map { signature -> signature.bookingId }.contains(booking.id)
                    }

                    // Create an initial list of signatures from the local ones.
                    val signatureList: MutableList<Signature> = localSignatureList.toMutableList()

                    // Generate signatures for the remaining bookings, flagging those that
                    // belong to the same client as the requested booking.
                    val interactor = SignatureInteractor()
                    // Each remaining booking contributes its generated signatures. The flag is
                    // true only when that booking has the same client as the requested booking.
                    for (bookingWithoutSignature in bookingsWithoutSignaturesFiltered) {
                        signatureList.addAll(
                            interactor.generateSignaturesForBooking(
                                bookingWithoutSignature,
                                booking.cid == bookingWithoutSignature.cid,
                            ),
                        )
                    }

                    // Kotlin's sortBy is stable, so entries with equal start dates keep their
                    // insertion order: locally stored signatures first, then generated ones in
                    // booking order.
                    signatureList.sortBy { signature ->
                        signature.startDate
                    }

                    val response = SignatureResponse(
                        signatures = signatureList,
                    )

                    callback(response, null)
                }
            } else {
                // Also reached with both arguments null when the booking gateway returns neither a
                // list nor an error.
                callback(null, error)
            }
        }
    }

    /**
     * SignatureGateway
     */
    @Throws(IOException::class)
    override fun signBooking(
        signatureBitmap: Bitmap,
        signatureMetadata: SignedSignatureMetadata,
        callback: (result: SignatureResult?, error: Error?) -> Unit
    ) {
        // If there is no booking gateway, the booking is not marked signed, but the signature
        // record is still saved and queued.
        val bookingsGateway = ServiceConsolidator.offlineBookingGateway

        // The image file is written before anything in the database is touched. If this throws
        // IOException, no stored signature or booking has changed.
        signatureMetadata.signatureImageFileName = SignatureInteractor().createSignatureFile(signatureBitmap)

        // First, delete any existing Signatures with the ID.
        deleteSignatureByBookingIdAndType(
            signatureMetadata.bookingId,
            signatureMetadata.signatureType,
        )

        // Update the parent booking.
        bookingsGateway?.markLocalBookingAsSigned(signatureMetadata)

        // Persist the signature metadata for future sync to server.
        createSignatureRecord(signatureMetadata) { error ->
            callback(null, error)
        }
    }

    /**
     * SignatureGateway
     */
    override fun skipBooking(
        bid: String,
        body: SignatureSkipBody,
        callback: (result: SignatureResult?, error: Error?) -> Unit
    ) {
        // The skip is not stored locally. These two values are all the worker receives.
        val inputData = Data.Builder().putAll(
            mapOf(
                "bookingId" to bid,
                "signatureType" to body.signatureType,
            ),
        ).build()

        // Build the constraints object with the needed constraints
        // Connected means there should be an internet connection.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Create the work request. Here we set the input data, the constraint and add a tag to the request.
        val workRequest = OneTimeWorkRequest.Builder(SignatureSkipWorker::class.java)
            .setInputData(inputData)
            .setConstraints(constraints)
            .addTag("sync")
            .build()

        // Enqueue the work request.
        WorkManager.getInstance(SelsanoApplication.instance).enqueue(workRequest)

        // Return success locally.
        callback(null, null)
    }

    /**
     * Update the cached list of all signatures using the input list as the source of truth.
     *
     * Step 1: Delete the old cached list of signatures from the database.
     * Step 2: Persist the new list of signatures.
     */
    fun updateLocalSignatureStore(
        signatures: List<Signature>,
        callback: (error: Error?) -> Unit
    ) {
        // Fetch and delete all existing records.
        databaseService.deleteObjects(
            query = { realm: Realm ->
                realm.where(realmSignatureClass).findAll()
            }
        ) { deleteError: Error? ->
            // Update the deletion error to be just a warning if deletion fails.
            // - Still want to persist all of the new signature data.
            if (deleteError != null) {
                // A failed delete does not stop the save, so old records can remain next to the
                // new ones.
                val errorMessage = "Failed to delete old signatures while updating signature store: " + deleteError.logMessage
                Log.e(TAG, errorMessage)
            }

            // Map all of the signatures to realm objects.
            val realmSignatureList = signatures.map { convertSignatureToRealmSignature(it) }
    
            // Save the signatures to Realm Managed Objects
            databaseService.saveObjects(
                objects = realmSignatureList,
            ) { saveError: Error? ->
                // Just forward the save error back to the caller.
                if (saveError != null) {
                    callback(saveError)
                    return@saveObjects
                }
                
                callback(null)
            }
        }
    }

    /**
     * Fetch the locally stored signatures relevant to the booking.
     */
    internal fun fetchLocalSignaturesForBooking(
        booking: Booking,
        callback: (response: List<Signature>?, error: Error?) -> Unit
    ) {
        // Without a caregiver configuration the query still runs, comparing caregiver IDs against
        // the fallback value instead of failing.
        val caregiverId = ServiceConsolidator.caregiverConfiguration?.caregiverId ?: ""

        // Two condition pairs are joined with or(): caregiver-type records matched on the current
        // caregiver ID, and client-type records matched on this booking's client ID. The booking
        // ID is not part of the query.
        databaseService.performQuery(
            query = { realm ->
                realm
                    .where(realmSignatureClass)
                    .equalTo(
                        RealmSignature.SignatureKeys.SIGNATURE_TYPE.key,
                        SignatureTypes.CAREGIVER.name,
                    ).equalTo(
                        RealmSignature.SignatureKeys.CAREGIVER_ID.key,
                        caregiverId,
                    ).or()
                    .equalTo(
                        RealmSignature.SignatureKeys.SIGNATURE_TYPE.key,
                        SignatureTypes.CLIENT.name,
                    ).equalTo(
                        RealmSignature.SignatureKeys.CLIENT_ID.key,
                        booking.cid,
                    )
                    .findAll()
            },
        ) { localSignatures, error ->
            if (error != null || localSignatures == null) {
                callback(null, error)
                return@performQuery
            } else {
                // Records whose JSON can't be parsed, or whose contents are null, are left out.
                // The list can therefore be shorter than the query results.
                val signatureList = convertRealmResultsToSignatureList(localSignatures)
                callback(signatureList, null)
            }
        }
    }

    /***********************************************************************************************
     * Offline Helpers
     **********************************************************************************************/

    /**
     * When receiving a signature, it will be stored with an in progress status and delivered
     * to the server as soon as an internet connection is available.
     */
    private fun createSignatureRecord(
        data: SignedSignatureMetadata,
        callback: (error: Error?) -> Unit
    ) {
        // Save with an incomplete status.
        val realmData = convertSignedSignatureMetadataToRealmSignedSignatureMetadata(data)

        // Sync work is queued only after a successful save, so a failed save leaves no worker
        // pointing at a missing record.
        databaseService.saveObject(
            obj = realmData,
        ) createSaveCallback@{ error ->
            if (error != null) {
                Log.e(TAG, "Error creating signed signature record: " + error.logMessage)
                callback(error)
                return@createSaveCallback
            }

            // Queue up a sync request.
            enqueueSignatureSignRequest(
                data = data,
                realmData = realmData,
            )

            callback(null)
        }
    }

    /**
     * Kick off sync to complete a previous signature record.
     */
    private fun enqueueSignatureSignRequest(
        data: SignedSignatureMetadata,
        realmData: RealmSignedSignatureMetadata
    ) {
        // realmData._id is read only after the save succeeded. Its hex form is the only link the
        // worker gets back to the stored record.
        val logInfo = data.signatureType.toString() + " sign for " + data.bookingId
        val inputData = Data.Builder().putAll(
            mapOf(
                "logInfo" to logInfo,
                "recordId" to realmData._id.toHexString(),
            ),
        ).build()

        // Build the constraints object with the needed constraints
        // Connected means there should be an internet connection
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Create the work request. Here we set the input data, the constraint and add a tag to the request.
        val workRequest = OneTimeWorkRequest.Builder(SignatureSignWorker::class.java)
            .setInputData(inputData)
            .setConstraints(constraints)
            .addTag("sync")
            .build()

        // Enqueue the work request.
        WorkManager.getInstance(SelsanoApplication.instance).enqueue(workRequest)
    }

    /**
     * Remove any locally stored signature for the given booking and signature type.
     */
    private fun deleteSignatureByBookingIdAndType(
        bookingId: String?,
        type: SignatureTypes
    ) {
        // A failed delete is only logged and signBooking carries on. The cached signature can then
        // still be returned next to the newly signed state.
        databaseService.deleteObjects({ realm ->
            realm.where(realmSignatureClass)
                .equalTo(RealmSignature.SignatureKeys.BOOKING_ID.key, bookingId)
                .equalTo(RealmSignature.SignatureKeys.SIGNATURE_TYPE.key, type.name)
                .findAll()
        }) { error: Error? ->
            if (error != null) {
                Log.e(TAG, "Error deleting local pending signature: " + error.logMessage)
            }
        }
    }

    /**
     * Find a locally stored signed signature record by its ID.
     */
    fun getSignedSignatureById(
        id: ObjectId
    ): DataWithError<SignedSignatureMetadata> {
        // getRealm may return null. Every return path below closes the Realm it received.
        val realm = databaseService.getRealm()

        // Runs synchronously and returns the result instead of using a callback.
        val realmDataWithError = databaseService.performQueryForSingleResultBlocking(
            realm = realm,
            query = { currentRealm ->
                currentRealm
                    .where(realmSignedSignatureClass)
                    .equalTo(RealmSignedSignatureMetadata.SignedSignatureKeys.ID.key, id)
                    .findFirst() as? RealmSignedSignatureMetadata?
            },
        )

        if (realmDataWithError.error != null) {
            realm?.close()
            return DataWithError(null, realmDataWithError.error)
        }

        val realmData = realmDataWithError.data

        // Not found is reported as no data and no error, which is different from a query error.
        if (realmData == null) {
            realm?.close()
            return DataWithError(null, null)
        }

        // Convert the realm object back to a data object to send to the server.
        val data = convertRealmSignedSignatureMetadataToSignedSignatureMetadata(realmData)
        // Closed only after conversion, because fields of a managed Realm object can't be read
        // once its Realm is closed.
        realm?.close()

        // Data can still be null here if the stored JSON fails to parse. The error stays null in
        // that case.
        return DataWithError(data, null)
    }

    /**
     * Delete a locally stored signed signature record by its ID.
     */
    fun deleteSignedSignatureById(
        id: ObjectId,
        callback: (error: Error?) -> Unit
    ) {
        // Removes every record with this ID and forwards the delete error, or null on success.
        databaseService.deleteObjects({ realm ->
            realm.where(realmSignedSignatureClass)
                .equalTo(RealmSignedSignatureMetadata.SignedSignatureKeys.ID.key, id)
                .findAll()
        }) { error: Error? ->
            callback(error)
        }
    }

    /***********************************************************************************************
     * Model Mapping Helpers
     **********************************************************************************************/
    private fun convertSignatureToRealmSignature(data: Signature): RealmSignature {
        // The full Signature is kept as JSON in contents, which is what is read back. The separate
        // columns copy fields only so queries can filter by booking, type, caregiver and client.
        val contents: String = SelsanoApplication.moshi.adapter(Signature::class.java).toJson(data)
        val signatureType = data.signatureType.name
        val bookingId = data.bookingId
        val caregiverId = data.caregiverId
        val clientId = data.clientId

        return RealmSignature(
            bookingId = bookingId,
            signatureType = signatureType,
            caregiverId = caregiverId,
            clientId = clientId,
            contents = contents,
        )
    }

    /**
     * Null contents and JsonDataException both yield null, so one unreadable record is skipped
     * rather than failing the whole list.
     */
    private fun convertRealmSignatureToSignature(realmData: RealmSignature): Signature? {
        return try {
            realmData.contents?.let { contents ->
                SelsanoApplication.moshi.adapter(Signature::class.java).fromJson(contents)
            }
        } catch (exception: JsonDataException) {
            Log.e(TAG, "Failed to parse locally persisted signature JSON: " + exception.message)
            null
        }
    }

    internal fun convertRealmResultsToSignatureList(results: RealmResults<RealmSignature>): List<Signature> {
        val signatures = mutableListOf<Signature>()

        for (realmSignature in results) {
            convertRealmSignatureToSignature(realmSignature)?.let {
                signatures.add(it)
            }
        }

        return signatures
    }

    /**
     * The metadata is stored whole as JSON in contents and decoded again by
     * convertRealmSignedSignatureMetadataToSignedSignatureMetadata.
     */
    private fun convertSignedSignatureMetadataToRealmSignedSignatureMetadata(
        data: SignedSignatureMetadata
    ): RealmSignedSignatureMetadata {
        val contents: String = SelsanoApplication.moshi.adapter(SignedSignatureMetadata::class.java).toJson(data)
        return RealmSignedSignatureMetadata(
            contents = contents,
        )
    }

    private fun convertRealmSignedSignatureMetadataToSignedSignatureMetadata(
        realmData: RealmSignedSignatureMetadata
    ): SignedSignatureMetadata? {
        return try {
            realmData.contents?.let { contents ->
                SelsanoApplication.moshi.adapter(SignedSignatureMetadata::class.java).fromJson(contents)
            }
        } catch (exception: JsonDataException) {
            Log.e(TAG, "Failed to parse locally persisted signed signature metadata JSON: " + exception.message)
            null
        }
    }
}
