/*
 * Moshi calls fromJson and toJson for OffsetDateTime fields; both use ISO_OFFSET_DATE_TIME, so a
 * value written is read back with the same offset.
 */
package com.selsano.client.model.network.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads and writes OffsetDateTime values as ISO-8601 offset date-time text; null stays null.
 */
class OffsetDateTimeJsonAdapter : JsonAdapter<OffsetDateTime>() {

    override fun fromJson(reader: JsonReader): OffsetDateTime? {
        // The JSON null is consumed before returning, so the reader moves past it.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        // Text without an offset fails to parse and throws.
        return OffsetDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    override fun toJson(writer: JsonWriter, value: OffsetDateTime?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
        }
    }
}
