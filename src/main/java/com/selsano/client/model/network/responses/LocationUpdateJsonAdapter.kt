/*
 * Reads and writes LocationUpdate as a JSON object with the keys lat, lng, timestamp, accuracy and
 * activity, passing each value to a Moshi adapter obtained once in the constructor. fromJson fills
 * local variables and records in a bit mask which keys appeared. If all five keys appeared it
 * calls the constructor directly; otherwise it goes through the defaults-aware constructor, so
 * absent keys take the class defaults. toJson writes the five keys in a fixed order.
 */
package com.selsano.client.model.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class LocationUpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationUpdate>() {
    /**
     * Each name's position here is the index that selectName returns, and both the when branches
     * and the mask bits depend on it, so any reordering must be matched in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "lat", "lng", "timestamp", "accuracy", "activity")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "timestamp")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "accuracy")

    private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "activity")

    /**
     * Caches the reflective constructor after the first partial payload, so the lookup is not
     * repeated; volatile makes the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<LocationUpdate>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LocationUpdate").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationUpdate {
        var lat: Double? = null
        var lng: Double? = null
        var timestamp: Date? = null
        var accuracy: Float? = null
        var activity: String? = null
        // Bit i stays set while the key at options index i is absent, and all 32 bits start set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lat = nullableDoubleAdapter.fromJson(reader)
                    // A key that is present but holds JSON null still clears its bit, so the field
                    // stays null instead of taking its default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    lng = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    timestamp = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    accuracy = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    activity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When the five low bits are all cleared, every key appeared and no default is needed.
        if (mask0 == 0xFFFFFFE0.toInt()) {
            return LocationUpdate(
                lat = lat,
                lng = lng,
                timestamp = timestamp,
                accuracy = accuracy,
                activity = activity
            )
        }
        val localConstructor: Constructor<LocationUpdate> = constructorRef ?:
            LocationUpdate::class.java.getDeclaredConstructor(Double::class.javaObjectType, Double::class.javaObjectType,
                Date::class.java, Float::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The mask tells the Kotlin defaults constructor which arguments to replace. For example,
        // a payload with only lat and timestamp leaves 0xFFFFFFFA, with bits 1, 3 and 4 still set,
        // so lng becomes 0.0, accuracy 0.0f and activity an empty string.
        return localConstructor.newInstance(
            lat,
            lng,
            timestamp,
            accuracy,
            activity,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null value is rejected; a caller that needs to write null must use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: LocationUpdate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value_.lng)
        writer.name("timestamp")
        nullableDateAdapter.toJson(writer, value_.timestamp)
        writer.name("accuracy")
        nullableFloatAdapter.toJson(writer, value_.accuracy)
        writer.name("activity")
        nullableStringAdapter.toJson(writer, value_.activity)
        writer.endObject()
    }
}
