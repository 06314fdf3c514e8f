/*
 * Validates a list of daily availability time ranges given as "hh:mma" strings, tags each failing
 * entry with a string resource for its error, and returns an overall state. validateTimeRanges
 * drives the pass: it calls validateModifiedTimeRange to detect edits, then
 * validateMissingEntries, validateStartBeforeEnd, is24Hours and isOverlapping to find errors, and
 * writes errorRes on the same objects it returns. The suspend checks run on Dispatchers.IO.
 * validateHours is a separate synchronous bounds check on an hour count.
 */
package com.selsano.client.common.helpers

import com.selsano.client.R
import com.selsano.client.model.consts.availability.AvailabilityValidation
import com.selsano.client.model.local.dto.DailyAvailabilityDto
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AvailabilityValidationHelper {
    private val TAG = javaClass.simpleName

    /**
     * Returns the same list it mutates. The state starts UNMODIFIED and becomes VALID once any
     * entry is edited. Once it is INVALID it stays INVALID, because the edit check is skipped and
     * later steps only ever set INVALID.
     */
    suspend fun validateTimeRanges(ranges: ArrayList<DailyAvailabilityDto>): Pair<AvailabilityValidation, ArrayList<DailyAvailabilityDto>> =
        withContext(Dispatchers.IO) {
            val SDF = SimpleDateFormat("hh:mma", Locale.US)
            var validationState = AvailabilityValidation.UNMODIFIED
            for (item in ranges) {
                // Clears errors left by an earlier pass, so only this pass's errors remain.
                item.errorRes = null

                // check if card is valid
                if (validationState != AvailabilityValidation.INVALID) {
                    val currentCardState = validateModifiedTimeRange(item)
                    if (currentCardState == AvailabilityValidation.VALID) {
                        validationState = AvailabilityValidation.VALID
                    }
                }

                // An edited value takes precedence over the stored dailyAvailability value.
                val startTime = item.startTime ?: item.dailyAvailability?.startTime
                val endTime = item.endTime ?: item.dailyAvailability?.endTime
                // return error early if any entry is missing
                val missingEntries = validateMissingEntries(startTime, endTime)
                if (missingEntries != null) {
                    item.errorRes = missingEntries
                    validationState = AvailabilityValidation.INVALID
                    continue
                }

                // Both values are non-null here because validateMissingEntries returned null. The
                // "hh:mma" parse puts both times on the same base date, so later comparisons work
                // by time of day.
                val startDate = SDF.parse(startTime!!)
                val endDate = SDF.parse(endTime!!)

                // return error if start time is after end time
                if (validateStartBeforeEnd(startDate, endDate).not() && is24Hours(startDate, endDate).not()) {
                    item.errorRes = R.string.availability_error_end_before_start
                    validationState = AvailabilityValidation.INVALID
                    continue
                }

                // return error if startDate and endDate are equal
                if (is24Hours(startDate, endDate)) {
                    item.errorRes = R.string.availability_error_24hours
                    validationState = AvailabilityValidation.INVALID
                    continue
                }

                // flag an error if the current card overlaps with another card
                for (selectedItem in ranges) {
                    // Entries are matched by objectID, so entries that share an ID are never
                    // compared with each other. Entries missing either time are skipped by the
                    // null check below.
                    if (selectedItem.objectID == item.objectID) continue
                    val selectedItemStartTime = selectedItem.startTime ?: selectedItem.dailyAvailability?.startTime
                    val selectedItemEndTime = selectedItem.endTime ?: selectedItem.dailyAvailability?.endTime
                    if (selectedItemStartTime != null && selectedItemEndTime != null) {
                        val tempStartDate = SDF.parse(selectedItemStartTime)
                        val tempEndDate = SDF.parse(selectedItemEndTime)
                        // Ranges that only touch count as overlapping. For example,
                        // 09:00AM–12:00PM and 12:00PM–03:00PM overlap, because neither start is
                        // after the other's end.
                        val isOverlapping = isOverlapping(startDate, endDate, tempStartDate, tempEndDate)
                        if (isOverlapping) {
                            item.errorRes = R.string.availability_timeslots_overlapping
                            validationState = AvailabilityValidation.INVALID
                        }
                    }
                }
            }
            return@withContext Pair(validationState, ranges)
        }

    /**
     * An entry counts as modified when a non-null edited time differs from its stored one. A null
     * edited time is treated as unchanged.
     */
    suspend fun validateModifiedTimeRange(range: DailyAvailabilityDto): AvailabilityValidation =
        withContext(Dispatchers.IO) {
            val startTime = range.startTime
            val origStartTime = range.dailyAvailability?.startTime
            val endTime = range.endTime
            val origEndTime = range.dailyAvailability?.endTime

            return@withContext if (startTime != null && startTime != origStartTime) {
                AvailabilityValidation.VALID
            } else if (endTime != null && endTime != origEndTime) {
                AvailabilityValidation.VALID
            } else {
                AvailabilityValidation.UNMODIFIED
            }
        }

    suspend fun validateStartBeforeEnd(startDate: Date, endDate: Date): Boolean = withContext(Dispatchers.IO) {
        return@withContext startDate.before(endDate)
    }

    suspend fun validateMissingEntries(start: String?, end: String?): Int? = withContext(Dispatchers.IO) {
        when {
            start == null -> R.string.availability_error_missing_start
            end == null -> R.string.availability_error_missing_end
            else -> null
        }
    }

    suspend fun is24Hours(startDate: Date, endDate: Date): Boolean = withContext(Dispatchers.IO) {
        // A difference of zero means the two parsed times are identical.
        val duration = abs(startDate.time - endDate.time)
        return@withContext duration == 0L
    }

    fun validateHours(hours: Int?): Int? {
        // Null means there is nothing to check. Both bounds are inclusive, so 0 and 168 are
        // accepted.
        if (hours == null) return null
        // 168 = hours in a week
        if (hours > 168) return R.string.error_availability_hours_exceed
        if (hours < 0) return R.string.error_availability_hours_negative
        return null
    }

    suspend fun isOverlapping(start1: Date, end1: Date, start2: Date, end2: Date): Boolean = withContext(Dispatchers.IO) {
        return@withContext (start1.after(end2).not()) && (start2.after(end1).not())
    }
}
