/*
 * Converts SubmitTaskRequest to and from JSON with Moshi, handing each property to an adapter for
 * its type. Reading walks the object's keys and records which of the six optional fields appeared
 * in a bitmask. If all six appeared, the primary constructor is called directly. Otherwise a
 * cached reflective constructor receives the mask, so absent fields take their Kotlin defaults.
 * Writing emits all seven names in a fixed order.
 */
package com.selsano.client.model.network.requests.tasks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SubmitTaskRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SubmitTaskRequest>() {
    /**
     * Key order fixes the indexes selectName returns, and the when branches 0 to 6 depend on them;
     * reordering keys alone would read values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("completedDuration",
            "completedNotes", "completedTime", "completedUnitId", "completedValue", "gpsCoords",
            "id")

    /**
     * Uses the boxed Integer type so the adapter can return null for a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "completedDuration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "completedNotes")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "completedTime")

    /**
     * Reads any JSON value into Moshi's plain object form: maps, lists, strings, booleans, and
     * numbers as Double.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "completedValue")

    private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Double::class.javaObjectType), emptySet(), "gpsCoords")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Looked up on first use of the defaults path. Concurrent first calls may each look it up, and
     * the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<SubmitTaskRequest>? = null

    /**
     * The capacity 39 equals the 21 + 17 + 1 characters appended.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("SubmitTaskRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): SubmitTaskRequest {
        var completedDuration: Int? = null
        var completedNotes: String? = null
        var completedTime: Date? = null
        var completedUnitId: String? = null
        var completedValue: Any? = null
        var gpsCoords: List<Double>? = null
        var id: String? = null
        // All bits start set, and each optional field read clears its bit (0 to 5). A bit still
        // set later means that parameter takes its default. id has no bit because it has no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: dropping only the name would leave its value as the
                    // next token.
                    reader.skipValue()
                }
                0 -> {
                    completedDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    completedNotes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    completedTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    completedUnitId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    completedValue = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    gpsCoords = nullableListOfDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                // A present but null id fails here; an absent id fails after the loop.
                6 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
            }
        }
        reader.endObject()
        // 0xffffffc0 has only the low six bits clear, which means every optional key appeared.
        // Example: a body with just completedNotes and id leaves bits 0, 2, 3, 4 and 5 set (mask
        // -3), so it takes the reflective path.
        if (mask0 == 0xffffffc0.toInt()) {
            return SubmitTaskRequest(
                    completedDuration = completedDuration,
                    completedNotes = completedNotes,
                    completedTime = completedTime,
                    completedUnitId = completedUnitId,
                    completedValue = completedValue,
                    gpsCoords = gpsCoords,
                    id = id ?: throw Util.missingProperty("id", "id", reader)
            )
        } else {
            // This is Kotlin's default-arguments constructor, taking the seven fields, an Int
            // mask, then the marker type.
            val localConstructor: Constructor<SubmitTaskRequest> = this.constructorRef ?:
                    SubmitTaskRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, Date::class.java, String::class.java, Any::class.java,
                    List::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For parameters whose mask bit is set, the passed null is replaced by the default;
            // the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    completedDuration,
                    completedNotes,
                    completedTime,
                    completedUnitId,
                    completedValue,
                    gpsCoords,
                    id ?: throw Util.missingProperty("id", "id", reader),
                    mask0,
                    null
            )
        }
    }

    /**
     * A null field is written as a JSON null through its adapter, and whether the writer keeps it
     * depends on its null setting.
     */
    override fun toJson(writer: JsonWriter, value_: SubmitTaskRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("completedDuration")
        nullableIntAdapter.toJson(writer, value_.completedDuration)
        writer.name("completedNotes")
        nullableStringAdapter.toJson(writer, value_.completedNotes)
        writer.name("completedTime")
        nullableDateAdapter.toJson(writer, value_.completedTime)
        writer.name("completedUnitId")
        nullableStringAdapter.toJson(writer, value_.completedUnitId)
        writer.name("completedValue")
        nullableAnyAdapter.toJson(writer, value_.completedValue)
        writer.name("gpsCoords")
        nullableListOfDoubleAdapter.toJson(writer, value_.gpsCoords)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
