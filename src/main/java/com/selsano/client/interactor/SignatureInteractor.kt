/*
 * Supports signature capture for a booking. It builds the pending caregiver and client Signature
 * records from the booking and the signed-in user's configuration. It writes a drawn signature
 * bitmap as a PNG into app storage. It also formats start and end instants as display text in a
 * chosen zone, defaulting to the device zone.
 */
package com.selsano.client.interactor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.selsano.client.SelsanoApplication
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.signature.Signature
import com.selsano.client.model.network.responses.signature.SignatureTypes
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

class SignatureInteractor {

    /**
     * Returns an empty list when no user full name is configured, while a missing caregiver id
     * becomes an empty string. Each signature type is added only if the booking requires it and
     * does not have it yet, and the client one also needs includeClientSignature.
     */
    fun generateSignaturesForBooking(booking: Booking, includeClientSignature: Boolean): List<Signature> {
        val caregiverId = ServiceConsolidator.caregiverConfiguration?.caregiverId ?: ""
        val bookingId = booking.cid
        // Approved times take precedence over the scheduled booking times. Both ends are
        // normalised to UTC offsets.
        val startDate = booking.approvedStartTime ?: booking.bookingTimes.startDate
        val startDateTimestamp = startDate.toInstant().atOffset(ZoneOffset.UTC)
        val endDate = booking.approvedEndTime ?: booking.bookingTimes.endDate
        val endDateTimestamp = endDate.toInstant().atOffset(ZoneOffset.UTC)
        val clientName = booking.clientDisplayName
        val caregiverName = ServiceConsolidator.userConfiguration?.fullName ?: return listOf()
        val items: MutableList<Signature> = mutableListOf()
        if (booking.requiresCaregiverSignature && !booking.hasCaregiverSignature) {
            items.add(Signature(booking.id, SignatureTypes.CAREGIVER, caregiverId, bookingId, startDateTimestamp, endDateTimestamp, clientName, caregiverName))
        }
        if (includeClientSignature && booking.requiresClientSignature && !booking.hasClientSignature) {
            items.add(Signature(booking.id, SignatureTypes.CLIENT, caregiverId, bookingId, startDateTimestamp, endDateTimestamp, clientName, caregiverName))
        }
        return items
    }

    @Throws(IOException::class)
    fun createSignatureFile(signatureBitmap: Bitmap): String {
        val context = SelsanoApplication.instance
        val signatureFilename = "image${Date().time}.png"
        val signatureFile = File(context.filesDir, signatureFilename)

        // The drawn bitmap may be transparent, so it is painted over a white ARGB_8888 bitmap of
        // the same size before saving.
        val signatureBitmapWithWhite = Bitmap.createBitmap(signatureBitmap.width, signatureBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(signatureBitmapWithWhite)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(signatureBitmap, 0f, 0f, null)

        val fileOutputStream = FileOutputStream(signatureFile)
        // PNG is lossless, so the quality argument has no effect.
        signatureBitmapWithWhite.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)
        fileOutputStream.close()

        // Only the name is returned, built from the current millisecond time. It resolves against
        // the app's filesDir.
        return signatureFilename
    }

    fun getStringForStartDate(startDate: OffsetDateTime, zoneId: ZoneId = ZoneId.systemDefault()): String {
        val startZonedDateTime = startDate.atZoneSameInstant(zoneId)
        val formatter = DateTimeFormatter.ofPattern("MMM dd, h:mm a", Locale.US)
        return formatter.format(startZonedDateTime)
    }

    fun getStringForEndDate(startDate: OffsetDateTime, endDate: OffsetDateTime, zoneId: ZoneId = ZoneId.systemDefault()): String {
        val startZonedDateTime = startDate.atZoneSameInstant(zoneId)
        val endZonedDateTime = endDate.atZoneSameInstant(zoneId)
        // Truncating both zoned times to days compares their local calendar dates. An end on the
        // same day as the start shows only its time, such as 5:00 PM, while an end past midnight
        // also shows month and day.
        val sameDay = startZonedDateTime.truncatedTo(ChronoUnit.DAYS) == endZonedDateTime.truncatedTo(ChronoUnit.DAYS)
        val dateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd, h:mm a", Locale.US)
        val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
        return if (sameDay) timeFormatter.format(endZonedDateTime) else dateTimeFormatter.format(endZonedDateTime)
    }
}
