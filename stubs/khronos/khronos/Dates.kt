// Stand-in for the khronos date helpers (package `khronos`): today, start/end of day, date ranges,
// formatting and minute durations, computed with java.util.Calendar.
package khronos

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object Dates {
    /** The current date and time. */
    val today: Date
        get() = Date()
}

/** A length of time counted in one Calendar field. */
class Duration(internal val unit: Int, internal val value: Int)

val Int.minutes: Duration
    get() = Duration(Calendar.MINUTE, this)

operator fun Date.plus(duration: Duration): Date = shift(duration.unit, duration.value)

operator fun Date.minus(duration: Duration): Date = shift(duration.unit, -duration.value)

/** 00:00:00.000 of this date's day. */
val Date.beginningOfDay: Date
    get() = atTimeOfDay(0, 0, 0, 0)

/** 23:59:59.999 of this date's day. */
val Date.endOfDay: Date
    get() = atTimeOfDay(23, 59, 59, 999)

operator fun Date.rangeTo(other: Date): ClosedRange<Date> = DateRange(this, other)

/** Formats with a SimpleDateFormat pattern in the device's locale and time zone. */
fun Date.toString(format: String): String = SimpleDateFormat(format).format(this)

private class DateRange(
    override val start: Date,
    override val endInclusive: Date
) : ClosedRange<Date>

private fun Date.shift(field: Int, amount: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(field, amount)
    return calendar.time
}

private fun Date.atTimeOfDay(hour: Int, minute: Int, second: Int, millisecond: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, second)
    calendar.set(Calendar.MILLISECOND, millisecond)
    return calendar.time
}
