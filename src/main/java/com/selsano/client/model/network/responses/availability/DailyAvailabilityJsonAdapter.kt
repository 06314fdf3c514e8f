/*
 * Converts DailyAvailability to and from JSON through Moshi. Reading walks the object's keys,
 * matches each against a fixed name list and hands the value to a per-type adapter. Writing emits
 * the four keys in a fixed order.
 */
package com.selsano.client.model.network.responses.availability

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi `JsonAdapter` for [DailyAvailability].
 */
class DailyAvailabilityJsonAdapter(moshi: Moshi) : JsonAdapter<DailyAvailability>() {
    /**
     * The order sets the indexes selectName returns: 0 dayOfWeek, 1 endTime, 2 _id, 3 startTime.
     */
    private val options = JsonReader.Options.of("dayOfWeek", "endTime", "_id", "startTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, kotlin.collections.emptySet(), "dayOfWeek")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "endTime")
    /**
     * This is the same lookup as the line above; only the null handling in fromJson makes one
     * required and one optional.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    override fun fromJson(reader: JsonReader): DailyAvailability {
        // Each field starts null so that a key never seen can be caught after the loop.
        var dayOfWeek: Int? = null
        var endTime: String? = null
        var id: String? = null
        var startTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys outside the options list give -1 and are skipped with their value.
            when (reader.selectName(options)) {
                // An explicit null fails here at once, e.g. {"dayOfWeek":null} throws
                // unexpectedNull.
                0 -> dayOfWeek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayOfWeek", "dayOfWeek", reader)
                1 -> endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                // A null or absent _id leaves id null.
                2 -> id = nullableStringAdapter.fromJson(reader)
                3 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A required key that never appeared is reported as missing, e.g. an object lacking
        // startTime.
        return DailyAvailability(
            dayOfWeek = dayOfWeek ?: throw Util.missingProperty("dayOfWeek", "dayOfWeek", reader),
            endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
            id = id,
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DailyAvailability?) {
        if (value == null) {
            // Null slots are rejected outright.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dayOfWeek"); intAdapter.toJson(writer, value.dayOfWeek)
        writer.name("endTime"); stringAdapter.toJson(writer, value.endTime)
        writer.name("_id"); nullableStringAdapter.toJson(writer, value.id)
        writer.name("startTime"); stringAdapter.toJson(writer, value.startTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DailyAvailability)"
}
