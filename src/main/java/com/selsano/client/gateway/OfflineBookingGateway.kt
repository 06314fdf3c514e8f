package com.selsano.client.gateway

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.DataRequestable
import com.selsano.client.api.DataWithError
import com.selsano.client.api.DatabaseService
import com.selsano.client.api.Error
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.interactor.BookingInteractor
import com.selsano.client.interactor.ShiftType
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.booking.CheckIn
import com.selsano.client.model.network.responses.booking.CheckOut
import com.selsano.client.model.network.responses.landing.BookingState
import com.selsano.client.model.network.responses.signature.SignatureTypes
import com.selsano.client.model.network.responses.signature.SignedSignatureMetadata
import com.selsano.client.model.realm.RealmBooking
import com.selsano.client.model.realm.RealmCheckInOutData
import com.selsano.client.work.CheckInOutWorker
import com.squareup.moshi.JsonDataException
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import org.bson.types.ObjectId
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * This class handles interactions with local data so that we can support offline functionality.
 */
class OfflineBookingGateway(service: DatabaseService): DataRequestable(service), BookingGateway {
    private val realmBookingClass = RealmBooking::class.java
    private val realmCheckInOutDataClass = RealmCheckInOutData::class.java
    internal val checkInOutDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("GMT") }
    internal val TAG = OfflineBookingGateway::class.java.simpleName

    /**
     * Inserts or updates a single booking in the local store.  If the booking has already been
     * persisted locally, this method will update the entry.  See `RealmBooking.id` for details on
     * the primary key for locally persisted bookings.
     *
     * @param booking live booking data to be persisted locally
     * @param callback called with an error if there is a problem persisting the booking
     */
    fun insertOrUpdateSingleBooking(
        booking: Booking,
        callback: (err: Error?) -> Unit
    ) {
        val localBooking = convertBookingToRealmBooking(booking)
        this.databaseService.saveObject(localBooking) { err ->
            if (err != null) {
                callback(err)
            } else {
                callback(null)
            }
        }
    }

    /**
     * Inserts or updates multiple bookings in the local store.  Each entry is stored or updated
     * individually - see the API of `insertOrUpdateSingleBooking` for details.
     *
     * @param bookings list of booking data to persist/update locally
     * @param callback called with an error if there is a problem persisting bookings
     */
    fun insertOrUpdateBookingList(
        bookings: List<Booking>,
        callback: (err: Error?) -> Unit
    ) {
        val list = ArrayList<RealmBooking>()
        for (b in bookings) {
            list.add(convertBookingToRealmBooking(b))
        }
        this.databaseService.saveObjects(list) { err ->
            if (err != null) {
                callback(err)
            } else {
                callback(null)
            }
        }
    }

    /**
     * Wipes out existing bookings in the local store and adds the given list of bookings.  This is
     * useful when you need to reset the booking store to storing a fresh list of bookings that
     * were _not_ actually part of previously stored bookings.
     *
     * @param bookings new list of bookings to fill the store
     * @param callback called with an error if there is a problem persisting bookings
     */
    fun updateLocalBookingStore(
        bookings: List<Booking>,
        callback: (err: Error?) -> Unit
    ) {
        // Remove all old bookings so that only the bookings this caregiver is actually a part
        // of are stored.
        this.databaseService.deleteObjects({ realm: Realm ->
            realm.where(realmBookingClass).findAll()
        }, { err ->
            if (err != null) {
                Log.e(TAG, "Failed to delete old bookings while updating booking store: ${err.logMessage}")
            }

            // Regardless of whether there was a delete error, store the new list of bookings
            val list = ArrayList<RealmBooking>()
            for (b in bookings) {
                list.add(convertBookingToRealmBooking(b))
            }
            this.databaseService.saveObjects(list, { err2 ->
                if (err2 != null) {
                    callback(err2)
                } else {
                    callback(null)
                }
            })
        })
    }

    /**
     * Increments the `completedBookingTasks` property for the `Booking` with the given bid.  If
     * the stored property is already equal to the value of `totalBookingTasks`, the property will
     * not be incremented.
     *
     * @param bid booking ID associated with `Booking` whose task count should be incremented
     */
    fun incrementCompletedTaskCountForBooking(bid: String) {
        this.getSingleBooking(bid, { booking, err ->
            if (err != null) {
                Log.e(TAG, "Failed to find booking to increment task count: ${err.logMessage}")
            } else {
                if (booking != null) {
                    val newCount = booking.completedBookingTasks + 1
                    if (newCount <= booking.totalBookingTasks) {
                        booking.completedBookingTasks = newCount
                        this.insertOrUpdateSingleBooking(booking, { err2 ->
                            if (err2 != null) {
                                Log.e(TAG, "Error storing booking after incrementing completed task count: ${err2.logMessage}")
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Updates the `completedBookingTasks` property for the `Booking` with the given bid.
     *
     * @param bid booking ID associated with `Booking` whose task count should be updated
     * @param count updated number of completed tasks for this booking
     */
    fun updateCompletedTaskCountForBooking(bid: String, count: Int) {
        this.getSingleBooking(bid, { booking, err ->
            if (err != null) {
                Log.e(TAG, "Failed to find booking to update task count: ${err.logMessage}")
            } else {
                if (booking != null) {
                    booking.completedBookingTasks = count
                    this.insertOrUpdateSingleBooking(booking, { err2 ->
                        if (err2 != null) {
                            Log.e(TAG, "Error storing booking after updating completed task count: ${err2.logMessage}")
                        }
                    })
                }
            }
        })
    }

    // Method of the BookingGateway interface
    override fun getSingleBooking(
        bid: String,
        callback: (booking: Booking?, err: Error?) -> Unit
    ) {
        this.databaseService.performQueryForSingleResult({ db: Realm ->
            db.where(realmBookingClass).equalTo(RealmBooking.BookingKeys.ID.key, bid).findFirst()
        }, { item, err ->
            if (err != null || item == null) {
                callback(null, err)
            } else {
                val booking = this.convertRealmBookingToBooking(item)
                callback(booking, null)
            }
        })
    }

    // Method of the BookingGateway interface
    override fun getCurrentBooking(
        callback: (booking: Booking?, err: Error?) -> Unit
    ) {
        this.databaseService.performQueryForSingleResult({ db ->
            currentBookingQuery(db)
        }, { item, err ->
            if (err != null) {
                callback(null, err)
            } else if (item == null) {
                callback(null, null)
            } else {
                val booking = this.convertRealmBookingToBooking(item)
                callback(booking, null)
            }
        })
    }

    internal fun currentBookingQuery(db: Realm): RealmBooking? {
        var mostRelevantBooking = getBookingInProgress(db)
        if (mostRelevantBooking == null) {
            mostRelevantBooking = getBookingInNextThreeHours(db)
            if (mostRelevantBooking == null) {
                mostRelevantBooking = getBookingThatEndedInLastHour(db)
                if (mostRelevantBooking == null) {
                    val nextBooking = getNextBookingInFuture(db)
                    mostRelevantBooking = nextBooking ?: return null
                }
            }
        }
        return mostRelevantBooking
    }

    private fun getBookingInProgress(db: Realm): RealmBooking? {
        val currentDateTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant()
        val current = Date.from(currentDateTime)
        return db.where(realmBookingClass)
            .lessThanOrEqualTo(RealmBooking.BookingKeys.START_DATE.key, current)
            .greaterThanOrEqualTo(RealmBooking.BookingKeys.END_DATE.key, current)
            .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, false)
            .findFirst()
    }

    private fun getBookingInNextThreeHours(db: Realm): RealmBooking? {
        val currentDateTime = LocalDateTime.now()
        val nextHours = currentDateTime.plusHours(3)
        val current = Date.from(currentDateTime.atZone(ZoneId.systemDefault()).toInstant())
        val next = Date.from(nextHours.atZone(ZoneId.systemDefault()).toInstant())
        return db.where(realmBookingClass)
            .greaterThanOrEqualTo(RealmBooking.BookingKeys.START_DATE.key, current)
            .lessThanOrEqualTo(RealmBooking.BookingKeys.START_DATE.key, next)
            .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, false)
            .sort(RealmBooking.BookingKeys.START_DATE.key)
            .findFirst()
    }

    private fun getBookingThatEndedInLastHour(db: Realm): RealmBooking? {
        val currentDateTime = LocalDateTime.now()
        val priorHour = currentDateTime.minusHours(1)
        val current = Date.from(currentDateTime.atZone(ZoneId.systemDefault()).toInstant())
        val hourAgo = Date.from(priorHour.atZone(ZoneId.systemDefault()).toInstant())
        return db.where(realmBookingClass)
            .greaterThanOrEqualTo(RealmBooking.BookingKeys.END_DATE.key, hourAgo)
            .lessThanOrEqualTo(RealmBooking.BookingKeys.END_DATE.key, current)
            .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, false)
            .sort(RealmBooking.BookingKeys.END_DATE.key, Sort.DESCENDING)
            .findFirst()
    }

    private fun getNextBookingInFuture(db: Realm): RealmBooking? {
        val current = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant()
        val currentDate = Date.from(current)
        return db.where(realmBookingClass)
            .greaterThanOrEqualTo(RealmBooking.BookingKeys.START_DATE.key, currentDate)
            .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, false)
            .sort(RealmBooking.BookingKeys.START_DATE.key)
            .findFirst()
    }

    fun getBookingsForToday(callback: (bookings: List<Booking>?, err: Error?) -> Unit) {
        val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
        val endOfDay = startOfDay.plusDays(1).minusSeconds(1)

        val startDate = Date.from(startOfDay.toInstant())
        val endDate = Date.from(endOfDay.toInstant())

        this.getBookingsInRange(startDate, endDate, { bookings, err ->
            callback(bookings, err)
        })
    }

    fun getBookingsInRange(startDate: Date, endDate: Date, callback: (bookings: List<Booking>?, err: Error?) -> Unit) {
        this.databaseService.performQuery({ realm: Realm ->
            realm.where(realmBookingClass)
                .greaterThanOrEqualTo(RealmBooking.BookingKeys.START_DATE.key, startDate)
                .lessThanOrEqualTo(RealmBooking.BookingKeys.START_DATE.key, endDate)
                .findAll()
            }, { results, err ->
                if (err != null || results == null) {
                    callback(null, err)
                } else {
                    val bookings = this.convertRealmResultsToBookingList(results)
                    callback(bookings, null)
                }
            })
    }

    fun getBookingsWithOutstandingSignaturesForThisCaregiver(
        callback: (bookings: List<Booking>?, err: Error?) -> Unit
    ) {
        val now = Calendar.getInstance().time

        this.databaseService.performQuery({ realm: Realm ->
            realm.where(realmBookingClass)
                .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, true)
                .equalTo(RealmBooking.BookingKeys.REQUIRES_CAREGIVER_SIGNATURE.key, true)
                .equalTo(RealmBooking.BookingKeys.HAS_CAREGIVER_SIGNATURE.key, false)
                .or()
                .lessThanOrEqualTo(RealmBooking.BookingKeys.END_DATE.key, now)
                .equalTo(RealmBooking.BookingKeys.REQUIRES_CAREGIVER_SIGNATURE.key, true)
                .equalTo(RealmBooking.BookingKeys.HAS_CAREGIVER_SIGNATURE.key, false)
                .findAll()
        }, { results, error ->
            if (error != null || results == null) {
                callback(null, error)
            } else {
                val bookings = this.convertRealmResultsToBookingList(results)
                callback(bookings, null)
            }
        })
    }

    fun getBookingsWithOutstandingSignaturesForCaregiverAndForThisClient(
        clientId: String,
        callback: (bookings: List<Booking>?, error: Error?) -> Unit
    ) {
        val now = Calendar.getInstance().time
        this.databaseService.performQuery({ realm: Realm ->
            realm.where(realmBookingClass)
                .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, true)
                .equalTo(RealmBooking.BookingKeys.REQUIRES_CAREGIVER_SIGNATURE.key, true)
                .equalTo(RealmBooking.BookingKeys.HAS_CAREGIVER_SIGNATURE.key, false)
                .or()
                .lessThanOrEqualTo(RealmBooking.BookingKeys.END_DATE.key, now)
                .equalTo(RealmBooking.BookingKeys.REQUIRES_CAREGIVER_SIGNATURE.key, true)
                .equalTo(RealmBooking.BookingKeys.HAS_CAREGIVER_SIGNATURE.key, false)
                .or()
                .equalTo(RealmBooking.BookingKeys.IS_CHECKED_OUT.key, true)
                .equalTo(RealmBooking.BookingKeys.CLIENT_ID.key, clientId)
                .equalTo(RealmBooking.BookingKeys.REQUIRES_CLIENT_SIGNATURE.key, true)
                .equalTo(RealmBooking.BookingKeys.HAS_CLIENT_SIGNATURE.key, false)
                .or()
                .lessThanOrEqualTo(RealmBooking.BookingKeys.END_DATE.key, now)
                .equalTo(RealmBooking.BookingKeys.CLIENT_ID.key, clientId)
                .equalTo(RealmBooking.BookingKeys.REQUIRES_CLIENT_SIGNATURE.key, true)
                .equalTo(RealmBooking.BookingKeys.HAS_CLIENT_SIGNATURE.key, false)
                .findAll()
        }, { results, err ->
            if (err != null || results == null) {
                callback(null, err)
            } else {
                val bookings = this.convertRealmResultsToBookingList(results)
                callback(bookings, null)
            }
        })
    }

    // Method of the BookingGateway interface
    override fun checkIn(
        context: Context?,
        bid: String,
        checkInData: CheckInOutData,
        callback: (data: Void?, err: Error?) -> Unit
    ) {
        if (checkInData.type != CheckInOutType.CHECK_IN) {
            callback(null, Error(null, "Cannot check-in with data for check-out", null))
            return
        }

        this.getSingleBooking(bid, { booking, err ->
            if (err != null || booking == null) {
                callback(null, err ?: Error(null, "Booking $bid not found", null))
            } else {
                if (!checkInData.isFullyValidated) {
                    createCheckInOutRecord(booking, checkInData)
                    callback(null, null)
                } else {
                    if (booking.checkIn?.success == true) {
                        createCheckInOutRecord(booking, checkInData)
                        callback(null, null)
                    } else {
                        // Handle recording check in
                        val formattedCheckInTime = this.checkInOutDateFormat.format(checkInData.time)
                        booking.checkIn = CheckIn(true, formattedCheckInTime, checkInData.coords)
                        booking.approvedStartTime = checkInData.time

                        val suggestedCheckoutTime = booking.suggestedCheckoutTime
                        if (suggestedCheckoutTime != null) {
                            // Shift the suggested check out time by the offset of the check-in
                            // (truncated to the minute) from the booking's start.

                            // First remove the seconds from the check-in time
                            val minuteInMillis = (1000 * 60).toLong()
                            val checkInTime = (checkInData.time.time / minuteInMillis) * minuteInMillis

                            // Recalculate the duration so we can update the suggested check out time
                            val offsetMillis = checkInTime - booking.bookingTimes.startDate.time
                            booking.suggestedCheckoutTime =
                                    Date(suggestedCheckoutTime.time + offsetMillis)
                        }

                        this.insertOrUpdateSingleBooking(booking, { err2 ->
                            if (err2 != null) {
                                callback(null, err2)
                            } else {
                                val continuousBooking = booking.continuous
                                if (continuousBooking != null) {
                                    val shiftType = BookingInteractor().getShiftType(booking)
                                    if (shiftType === ShiftType.BEGINNING) {
                                        // We need to update all other stored bookings with the same check-in
                                        for (bookingId in continuousBooking.bookingIds) {
                                            copyCheckInToStoredBooking(bookingId, booking)
                                        }
                                    }
                                }
                                this.createCheckInOutRecord(booking, checkInData)
                                callback(null, null)
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Copies a check-in entry to a booking in the store.
     *
     * @param bid booking ID whose copy in the local store should be updated with check-in
     * @param booking the booking we're copying a check-in entry from
     */
    internal fun copyCheckInToStoredBooking(bid: String, booking: Booking) {
        this.getSingleBooking(bid, { fetchedBooking, err ->
            if (err != null) {
                Log.e(TAG, "Error fetching local booking $bid to update check-in: ${err.logMessage}")
            } else {
                if (fetchedBooking != null) {
                    fetchedBooking.checkIn = booking.checkIn
                    fetchedBooking.approvedStartTime = booking.approvedStartTime
                    fetchedBooking.suggestedCheckoutTime = booking.suggestedCheckoutTime

                    this.insertOrUpdateSingleBooking(fetchedBooking, { err2 ->
                        if (err2 != null) {
                            Log.e(TAG, "Error saving local booking $bid after updating check-in: ${err2.logMessage}")
                        }
                    })
                }
            }
        })
    }

    // Method of the BookingGateway interface
    override fun checkOut(bid: String, checkOutData: CheckInOutData, callback: (data: Void?, err: Error?) -> Unit) {
        if (checkOutData.type != CheckInOutType.CHECK_OUT) {
            callback(null, Error(null, "Cannot check-out with data for check-in", null))
            return
        }

        this.getSingleBooking(bid, { booking, err ->
            if (err != null || booking == null) {
                callback(null, err ?: Error(null, "Booking $bid not found", null))
            } else {
                if (!checkOutData.isFullyValidated) {
                    this.createCheckInOutRecord(booking, checkOutData)
                    callback(null, null)
                } else {
                    if (booking.checkOut?.success == true) {
                        this.createCheckInOutRecord(booking, checkOutData)
                        callback(null, null)
                    } else {
                        val formattedCheckOutTime = this.checkInOutDateFormat.format(checkOutData.time)
                        val checkOutUpdate = CheckOut(
                            true, formattedCheckOutTime, null, null,
                            checkOutData.coords
                        )

                        booking.checkOut = checkOutUpdate
                        booking.approvedEndTime = checkOutData.time

                        this.insertOrUpdateSingleBooking(booking, { err2 ->
                            if (err2 != null) {
                                callback(null, err2)
                            } else {
                                val continuousBooking = booking.continuous
                                if (continuousBooking != null) {
                                    val shiftType = BookingInteractor().getShiftType(booking)
                                    if (shiftType === ShiftType.END) {
                                        // We need to update all our stored bookings with the check-out
                                        for (bookingId in continuousBooking.bookingIds) {
                                            copyCheckOutToStoredBooking(bookingId, checkOutUpdate, checkOutData.time)
                                        }
                                    }
                                }
                                createCheckInOutRecord(booking, checkOutData)
                                callback(null, null)
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Updates the actual check out and approved end time for a booking in the store.
     *
     * @param bid booking ID whose copy in the local store should be updated with check-out
     * @param checkOut `CheckOut` details to copy to the stored booking
     * @param approvedEndTime the approved end time for this booking/shift
     */
    internal fun copyCheckOutToStoredBooking(bid: String, checkOut: CheckOut, approvedEndTime: Date) {
        this.getSingleBooking(bid, { fetchedBooking, err ->
            if (err != null) {
                Log.e(TAG, "Error fetching local booking $bid to update check-out: ${err.logMessage}")
            } else {
                if (fetchedBooking != null) {
                    fetchedBooking.checkOut = checkOut
                    fetchedBooking.approvedEndTime = approvedEndTime

                    this.insertOrUpdateSingleBooking(fetchedBooking, { err2 ->
                        if (err2 != null) {
                            Log.e(TAG, "Error saving local booking $bid after updating check-out: ${err2.logMessage}")
                        }
                    })
                }
            }
        })
    }

    /**
     * Persists a `CheckInOutData` object to the `RealmCheckInOutData` represenation used while
     * offline.  `RealmCheckInOutData` objects serve as a queue for syncing with the API via
     * WorkManager.  It then triggers a `CheckInOutWorker` worker to upload the new data.
     *
     * @param booking local representation of the `Booking` being checked in/out
     * @param checkInOutData the check in/out data to persist locally
     */
    internal fun createCheckInOutRecord(
        booking: Booking,
        checkInOutData: CheckInOutData
    ) {
        // First persist the locally stored version of CheckInOutData
        val realmData = convertCheckInOutDataToRealmCheckInOutData(checkInOutData)
        this.databaseService.saveObject(realmData) { err ->
            if (err != null) {
                Log.e(TAG, "Error creating ${checkInOutData.type.name} record: ${err.logMessage}")
            } else {
                // Save operation completed without issue; enqueue a check in/out request sync
                this.enqueueCheckInOutRequest(checkInOutData.type, booking, realmData)
            }
        }
    }

    private fun enqueueCheckInOutRequest(type: CheckInOutType, booking: Booking, realmData: RealmCheckInOutData) {
        // First setup work constraints (e.g., network connected)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Setup input data for the worker
        val inputData = mapOf(
            "logInfo" to "$type for ${booking.id}",
            "recordId" to realmData._id.toHexString()
        )
        val workerData = androidx.work.Data.Builder().apply {
            inputData.forEach { arg ->
                putString(arg.key, arg.value)
            }
        }.build()

        // Setup the CheckInOutWorker
        val checkInOutWork: OneTimeWorkRequest = OneTimeWorkRequestBuilder<CheckInOutWorker>()
            .setInputData(workerData)
            .setConstraints(constraints)
            .addTag("sync")
            .build()

        val checkInOutWorkManagerRequest = WorkManager.getInstance(
            SelsanoApplication.instance
        )

        // Single bookings get their own unique chain keyed by their ID; all other shift types
        // share one chain so that they are synced in order.
        val shiftType = BookingInteractor().getShiftType(booking)
        when (shiftType) {
            ShiftType.SINGLE -> checkInOutWorkManagerRequest.enqueueUniqueWork(
                booking.id, ExistingWorkPolicy.APPEND_OR_REPLACE, checkInOutWork
            )
            else -> checkInOutWorkManagerRequest.enqueueUniqueWork(
                "b2bCheckInOutSync",
                ExistingWorkPolicy.APPEND_OR_REPLACE, checkInOutWork
            )
        }
    }

    fun getCheckInOutDataById(id: ObjectId): DataWithError<CheckInOutData> {
        val database = this.databaseService.getRealm()

        val results = this.databaseService.performQueryForSingleResultBlocking(database, { realm: Realm ->
            realm.where(realmCheckInOutDataClass)
                .equalTo(RealmCheckInOutData.CheckInOutDataKeys.ID.key, id)
                .findFirst()
        })

        if (results.error != null) {
            if (database != null) {
                database.close()
            }
            return DataWithError(null, results.error)
        }

        val raw = results.data
        if (raw == null) {
            // It's okay if no records are found
            if (database != null) {
                database.close()
            }
            return DataWithError(null, null)
        }

        val rawData = raw as RealmCheckInOutData
        val data = this.convertRealmCheckInOutDataToCheckInOutData(rawData)

        if (database != null) {
            database.close()
        }

        return DataWithError(data, null)
    }

    fun deleteCheckInOutDataById(id: ObjectId, callback: (err: Error?) -> Unit) {
        this.databaseService.deleteObjects(
            { realm: Realm ->
                realm.where(realmCheckInOutDataClass)
                    .equalTo(RealmCheckInOutData.CheckInOutDataKeys.ID.key, id)
                    .findAll()
            }, { err ->
                callback(err)
            })
    }

    fun markLocalBookingAsSigned(signature: SignedSignatureMetadata) {
        this.getSingleBooking(signature.bookingId, { booking, err ->
            if (err != null) {
                Log.e(TAG, "Failed to get local booking to record ${signature.signatureType} signature")
            } else {
                if (booking != null) {
                    when (signature.signatureType) {
                        SignatureTypes.CAREGIVER -> {
                            booking.hasCaregiverSignature = true
                        }
                        SignatureTypes.CLIENT -> {
                            booking.hasClientSignature = true
                        }
                    }
                    this.insertOrUpdateSingleBooking(booking, { err2 ->
                        if (err2 != null) {
                            Log.e(TAG, "Found local booking but failed to update after recording ${signature.signatureType} signature")
                        }
                    })
                }
            }
        })
    }

    private fun convertBookingToRealmBooking(booking: Booking) : RealmBooking {
        val bookingType = Booking::class.java
        val moshi = SelsanoApplication.moshi.adapter(bookingType)
        val rawBooking = moshi.toJson(booking)
        val isCheckedOut = booking.determineBookingState() == BookingState.CHECKED_OUT

        return RealmBooking(_id = booking.id, contents = rawBooking,
            startDate = booking.bookingTimes.startDate,
            endDate = booking.bookingTimes.endDate,
            isCheckedOut = isCheckedOut,
            cid = booking.cid,
            requiresClientSignature = booking.requiresClientSignature,
            requiresCaregiverSignature = booking.requiresCaregiverSignature,
            hasClientSignature = booking.hasClientSignature,
            hasCaregiverSignature = booking.hasCaregiverSignature)
    }

    internal fun convertRealmBookingToBooking(realmBooking: RealmBooking) : Booking? {
        val contents = realmBooking.contents
        var booking: Booking? = null
        try {
            if (contents != null) {
                booking = SelsanoApplication.moshi.adapter(Booking::class.java)
                    .fromJson(contents)
            }
        } catch (e: JsonDataException) {
            booking = null
            Log.e(TAG, "Failed to parse locally persisted booking JSON: ${e.message}")
        }

        return booking
    }

    internal fun convertRealmResultsToBookingList(results: RealmResults<RealmBooking>) : List<Booking> {
        val bookings = ArrayList<Booking>()

        for (booking in results) {
            val b = this.convertRealmBookingToBooking(booking) ?: // We can't pull out the Booking for some reason
                    continue //   so skip to the next one
            bookings.add(b)
        }

        return bookings
    }

    private fun convertCheckInOutDataToRealmCheckInOutData(checkInOutData: CheckInOutData) : RealmCheckInOutData {
        val checkInOutType = CheckInOutData::class.java
        val moshi = SelsanoApplication.moshi.adapter(checkInOutType)
        val rawData = moshi.toJson(checkInOutData)

        return RealmCheckInOutData(contents = rawData)
    }

    private fun convertRealmCheckInOutDataToCheckInOutData(realmCheckInOutData: RealmCheckInOutData) : CheckInOutData? {
        val contents = realmCheckInOutData.contents
        var data: CheckInOutData? = null
        try {
            if (contents != null) {
                data = SelsanoApplication.moshi.adapter(CheckInOutData::class.java)
                    .fromJson(contents)
            }
        } catch (e: JsonDataException) {
            data = null
            Log.e(TAG, "Failed to parse locally persisted CheckInOutData JSON: ${e.message}")
        }

        return data
    }
}
