/*
 * Turns server timestamp strings into display text or Date values, and computes day and month
 * boundaries. Most parsers trim the input and read it with a GMT-zoned SimpleDateFormat in one of
 * two ISO-style patterns, chosen by an includesTZ flag. A ParseException is caught and sent to
 * Crashlytics, and the method then returns "" for text or null for a Date. The parsed Date is then
 * reformatted by a second SimpleDateFormat, which mostly uses the device's default zone and
 * locale, so shown times are local. Each call builds its own formatter instances, so calls share
 * no formatter state.
 */
package com.selsano.client.util

import android.annotation.SuppressLint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.getInstance
import java.util.Date
import java.util.HashMap
import java.util.Locale.US
import java.util.TimeZone.getTimeZone
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object DateTimeUtils {
    /**
     * Twelve-hour hour with a leading zero, minutes and an AM/PM marker with no space; under the
     * US locale used in getAvailabilityTime, 9:05 pm becomes "09:05PM".
     */
    const val AVAILABILITY_TIME_FORMAT = "hh:mma"

    /**
     * Always uses the millisecond pattern with a literal 'Z', never the offset pattern.
     */
    @JvmStatic
    fun getDateString(start: String, end: String): String = getDateString(start, end, false)

    @JvmStatic
    private fun getDateString(start: String, end: String, includesTZ: Boolean): String {
        // The predicate strips every character up to and including the space, so control
        // characters and spaces at both ends are removed.
        val startTrimmed = start.trim { it <= ' ' }
        val endTrimmed = end.trim { it <= ' ' }
        var startDate: Date? = null
        var endDate: Date? = null
        // With includesTZ false the text must look like "2017-01-10T14:30:00.000Z", and the Z is
        // matched only as a literal. With includesTZ true, seconds end the time and a numeric zone
        // offset is read from the text.
        val pattern = if (includesTZ) "yyyy-MM-dd'T'HH:mm:ssZZZZZ" else "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat(pattern)
        // The literal 'Z' carries no zone, so this GMT setting is what makes the digits count as
        // UTC rather than device-local time.
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
            // If the start parses but the end fails, startDate stays set while endDate stays null,
            // so the check below still returns "".
            endDate = simpleDateFormat.parse(endTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("E, MMM d hh:mm a")
        if (startDate == null || endDate == null) return ""
        // Gives two lines, each like "Tue, Jan 10 09:30 AM", in the device zone.
        return "Start: " + dateFormat.format(startDate) + "\nEnd: " + dateFormat.format(endDate)
    }

    @JvmStatic
    fun getTimeString(start: String): String = getTimeString(start, false)

    @JvmStatic
    fun getTimeString(start: String, includesTZ: Boolean): String {
        val startTrimmed = start.trim { it <= ' ' }
        var startDate: Date? = null
        val pattern = if (includesTZ) "yyyy-MM-dd'T'HH:mm:ssZZZZZ" else "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat(pattern)
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("h:mm a")
        // "2017-01-10T14:30:00.000Z" on a device at GMT-5 with an English locale gives "9:30 AM".
        return if (startDate != null) dateFormat.format(startDate) else ""
    }

    @JvmStatic
    fun getDateFromString(start: String): Date? = getDateFromString(start, false)

    @JvmStatic
    fun getDateFromString(start: String, includesTZ: Boolean): Date? {
        val startTrimmed = start.trim { it <= ' ' }
        var startDate: Date? = null
        val pattern = if (includesTZ) "yyyy-MM-dd'T'HH:mm:ssZZZZZ" else "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat(pattern)
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return startDate
    }

    @JvmStatic
    fun getDateFromStringWithNoTime(start: String): Date? {
        val startTrimmed = start.trim { it <= ' ' }
        var startDate: Date? = null
        // Parsed in GMT, so the Date is midnight GMT of the given day, not local midnight.
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy")
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return startDate
    }

    @JvmStatic
    fun getReadableDate(start: Date?): String {
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("EEE, MMM d")
        // Written in the device zone, giving for example "Tue, Jan 10".
        return simpleDateFormat.format(start)
    }

    @JvmStatic
    fun getDateAtMidnight(date: Date?): Date {
        val cal = getInstance()
        // A null date leaves the calendar at the current time, so the result is today's local
        // midnight.
        if (date != null) cal.time = date
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time
    }

    @JvmStatic
    fun getDateStringWithNewline(start: String, end: String): String {
        val startTrimmed = start.trim { it <= ' ' }
        val endTrimmed = end.trim { it <= ' ' }
        var startDate: Date? = null
        var endDate: Date? = null
        @SuppressLint("SimpleDateFormat") val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
            endDate = simpleDateFormat.parse(endTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("E, MMM d hh:mm a")
        if (startDate == null || endDate == null) return ""
        // Same parsing as getDateString, but the two parts are joined as "Tue, Jan 10 09:30 AM
        // to\nTue, Jan 10 11:00 AM".
        return dateFormat.format(startDate) + " to\n" + dateFormat.format(endDate)
    }

    /**
     * Shows only the clock time in the named zone; getTimeZone treats an unrecognised id as GMT.
     */
    @JvmStatic
    fun getTimeFromGMTToOtherTz(start: String, tz: String): String =
        getDateTimeFromGMTToOtherTz(start, tz, "h:mm a")

    @JvmStatic
    fun getDateTimeFromGMTToOtherTz(start: String, tz: String): String =
        getDateTimeFromGMTToOtherTz(start, tz, "E, MMM d hh:mm a")

    @JvmStatic
    private fun getDateTimeFromGMTToOtherTz(start: String, tz: String, formatString: String): String {
        val startTrimmed = start.trim { it <= ' ' }
        var startDate: Date? = null
        @SuppressLint("SimpleDateFormat") val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat(formatString)
        // Output uses the given zone, not the device zone; "2017-01-10T14:30:00.000Z" with
        // "America/New_York" gives "9:30 AM".
        dateFormat.timeZone = getTimeZone(tz)
        return if (startDate != null) dateFormat.format(startDate) else ""
    }

    @JvmStatic
    fun getFirstDateOfCurrentMonth(): Date {
        val cal = getInstance()
        // Only the day changes, so the result keeps the current time of day.
        cal[Calendar.DAY_OF_MONTH] =
            getInstance().getActualMinimum(Calendar.DAY_OF_MONTH)
        return cal.time
    }

    @JvmStatic
    fun getJsonTzObject(id: String?): JSONObject {
        val tz = getTimeZone(id)
        val obj = JSONObject()
        try {
            // dstSavings and rawOffset are milliseconds, divided here into seconds; a one-hour
            // saving of 3600000 becomes 3600. dstSavings is the zone's shift amount, whether or
            // not it is in effect now.
            obj.put("dstOffset", tz.dstSavings / 1000)
            obj.put("rawOffset", tz.rawOffset / 1000)
            obj.put("status", "OK")
            obj.put("timeZoneId", id)
            // The display name comes from the default locale; status is always "OK".
            obj.put("timeZoneName", tz.displayName)
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return obj
    }

    @JvmStatic
    fun getLastDateOfCurrentMonth(): Date {
        val cal = getInstance()
        cal[Calendar.DAY_OF_MONTH] =
            getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        return cal.time
    }

    @JvmStatic
    fun getFirstDateOfMonth(date: Date?): Date {
        val cal = getInstance()
        cal.time = date
        // The minimum comes from a separate calendar set to now; the first day is 1 either way,
        // and the time of day of the given date is kept.
        cal[Calendar.DAY_OF_MONTH] =
            getInstance().getActualMinimum(Calendar.DAY_OF_MONTH)
        return cal.time

    }

    @JvmStatic
    fun getLastDateOfMonth(date: Date?): Date {
        val cal = getInstance()
        cal.time = date
        // The maximum is read from cal itself, so it matches the given date's month.
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        return cal.time
    }

    @JvmStatic
    fun getDateString(start: String): String {
        val startTrimmed = start.trim { it <= ' ' }
        var startDate: Date? = null
        // A 10-character value such as "2017-01-10" is read as a date alone; anything longer must
        // match the millisecond timestamp pattern.
        @SuppressLint("SimpleDateFormat") val simpleDateFormat =
            SimpleDateFormat(if (startTrimmed.length == 10) "yyyy-MM-dd" else "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat: SimpleDateFormat =
            if (startTrimmed.length == 10) { //2017-01-10
                // Both the parse and this output use GMT, so "2017-01-10" becomes "01/10/2017"
                // whatever the device zone.
                SimpleDateFormat("MM/dd/yyyy").apply { timeZone = getTimeZone("GMT") }
            } else {
                SimpleDateFormat("E, MMM d hh:mm a")
            }

        return if (startDate != null) dateFormat.format(startDate) else ""
    }

    @JvmStatic
    fun getDateStringWithFormat(date: String, formatString: String): String =
        getDateStringWithFormat(date, formatString, false)

    /**
     * Shared by getDayOfMonth, getTimeOfDay, getDayAndTime and getMonth, which differ only in the
     * output pattern; that pattern is applied in the device zone.
     */
    @JvmStatic
    private fun getDateStringWithFormat(date: String, formatString: String, includesTZ: Boolean): String {
        val dateTrimmed = date.trim { it <= ' ' }
        var dateObject: Date? = null
        val pattern = if (includesTZ) "yyyy-MM-dd'T'HH:mm:ssZZZZZ" else "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat(pattern)
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            dateObject = simpleDateFormat.parse(dateTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat(formatString)
        return if (dateObject != null) dateFormat.format(dateObject) else ""
    }

    /**
     * "2017-01-10T14:30:00.000Z" gives "10" at GMT, but "9" on a device far enough west of GMT.
     */
    @JvmStatic
    fun getDayOfMonth(date: String): String = getDateStringWithFormat(date, "d")

    @JvmStatic
    fun getTimeOfDay(date: String): String = getDateStringWithFormat(date, "h:mm a")

    @JvmStatic
    fun getDayAndTime(date: String): String = getDateStringWithFormat(date, "MMM d h:mm a")

    @JvmStatic
    fun getDayAndTime(date: String, includesTz: Boolean): String =
        getDateStringWithFormat(date, "MMM d h:mm a", includesTz)

    /**
     * Formats an existing Date in the device zone instead of parsing a string.
     */
    @JvmStatic
    fun getDayAndTime(date: Date?): String {
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("MMM d h:mm a")
        return sdf.format(date)
    }

    @JvmStatic
    fun getMonth(date: String): String = getDateStringWithFormat(date, "MMM")

    @JvmStatic
    fun getDayStringNoTime(start: String): String = getDayStringNoTime(start, false)

    @JvmStatic
    fun getDayStringNoTime(start: String, includesTZ: Boolean): String {
        val startTrimmed = start.trim { it <= ' ' }
        var startDate: Date? = null
        val pattern = if (includesTZ) "yyyy-MM-dd'T'HH:mm:ssZZZZZ" else "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat(pattern)
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            startDate = simpleDateFormat.parse(startTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("E, MMM d")
        return if (startDate != null) dateFormat.format(startDate) else ""
    }

    @JvmStatic
    fun getDayString(date: String): String {
        val dateTrimmed = date.trim { it <= ' ' }
        var dateObject: Date? = null
        @SuppressLint("SimpleDateFormat") val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        simpleDateFormat.timeZone = getTimeZone("GMT")
        try {
            dateObject = simpleDateFormat.parse(dateTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Yields the weekday and month without the day number, such as "Tue, Jan".
        @SuppressLint("SimpleDateFormat") val displayObject = SimpleDateFormat("E, MMM")
        return if (dateObject != null) displayObject.format(dateObject) else ""
    }

    @JvmStatic
    fun getDateHeader(date: String): String {
        val dateTrimmed = date.trim { it <= ' ' }
        var dateObject: Date? = null
        // Unlike the other parsers, this one uses the device zone, and so does the writer below,
        // so "2017-01-10" always gives "Jan 10, 2017".
        @SuppressLint("SimpleDateFormat") val read = SimpleDateFormat("yyyy-MM-dd")
        try {
            dateObject = read.parse(dateTrimmed)
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @SuppressLint("SimpleDateFormat") val write = SimpleDateFormat("MMM dd, yyyy")
        return if (dateObject != null) write.format(dateObject) else ""
    }

    @JvmStatic
    fun getMonthAndYear(date: Date?): String {
        @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("MMMM, yyyy")
        // Full month name, such as "January, 2017".
        return if (date != null) simpleDateFormat.format(date) else ""
    }

    @JvmStatic
    fun isSameDay(d1: Date, d2: Date): Boolean {
        val c1 = getInstance()
        val c2 = getInstance()
        c1.time = d1
        c2.time = d2
        // Compares year and day-of-year in the device zone, so two instants with the same GMT date
        // can still differ here.
        return c1[Calendar.DAY_OF_YEAR] == c2[Calendar.DAY_OF_YEAR] && c1[Calendar.YEAR] == c2[Calendar.YEAR]
    }

    /**
     * A new map is built on each access; the keys are two-letter codes for each weekday.
     */
    @JvmStatic
    val weekDay: Map<String, String>
    get() {
        val weekDays = HashMap<String, String>()
        weekDays["Mo"] = "Monday"
        weekDays["Tu"] = "Tuesday"
        weekDays["We"] = "Wednesday"
        weekDays["Th"] = "Thursday"
        weekDays["Fr"] = "Friday"
        weekDays["Sa"] = "Saturday"
        weekDays["Su"] = "Sunday"
        return weekDays
    }

    /**
     * The date part is today and the seconds stay from now but are not shown. Calendar is lenient,
     * so (13, 5) gives "01:05PM" and an hour of 25 rolls over to "01:..AM".
     */
    fun getAvailabilityTime(hour: Int, minute: Int): String {
        val calendar = getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        return SimpleDateFormat(AVAILABILITY_TIME_FORMAT, US).format(calendar.time)
    }


    /**
     * The bounds count as inclusive, so 9–10 and 10–11 overlap because neither start is after the
     * other range's end.
     */
    fun isOverlapping(start1: Date, end1: Date, start2: Date, end2: Date): Boolean =
        !start1.after(end2) && !start2.after(end1)
}
