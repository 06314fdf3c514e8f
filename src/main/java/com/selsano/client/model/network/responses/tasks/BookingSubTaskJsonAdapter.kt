/*
 * Converts BookingSubTask to and from JSON objects with Moshi. Reading walks the object's keys,
 * matches each against a fixed name table, and decodes the value with delegate adapters fetched
 * once at construction. Required strings are rejected when null or absent, while a bitmask records
 * which defaultable keys were seen. When every such key appeared, the object is built by a direct
 * constructor call. Otherwise a reflected defaults constructor, cached in constructorRef, receives
 * the mask and fills the gaps; writing emits every property in the same key order.
 */
package com.selsano.client.model.network.responses.tasks

import com.selsano.client.model.network.responses.form.QuestionConditional
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only during construction, to look up every delegate adapter once; apart
 * from the cached constructor, no state is kept between reads.
 */
class BookingSubTaskJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookingSubTask>() {
    /**
     * Key table in the order the fromJson branches expect: selectName returns the position of the
     * matched key, so "id" is 0 and "conditions" is 18, and reordering this list without
     * renumbering those branches would route values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "category",
            "header",
            "customerHeader",
            "placeholder",
            "taskType",
            "questionType",
            "options",
            "units",
            "taskTime",
            "allowNAValue",
            "showDuration",
            "completedDuration",
            "completedNotes",
            "hideOverrideTime",
            "completedTime",
            "completedValue",
            "completedUnitId",
            "conditions",
        )

    /**
     * One String adapter serves id, category, header, customerHeader and taskType; it can still
     * yield null, so non-null is enforced at each call site with unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Built from the same String type as stringAdapter; it differs only in how callers treat null,
     * since placeholder, questionType, taskTime, completedNotes, completedTime and completedUnitId
     * accept null as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "placeholder")

    private val nullableListOfBookingTaskOptionAdapter: JsonAdapter<List<BookingTaskOption>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BookingTaskOption::class.java),
            emptySet(),
            "options",
        )

    /**
     * Although the type is non-null, fromJson still checks the result for "units" and throws
     * unexpectedNull on a JSON null.
     */
    private val listOfBookingTaskUnitAdapter: JsonAdapter<List<BookingTaskUnit>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BookingTaskUnit::class.java),
            emptySet(),
            "units",
        )

    /**
     * Shared by allowNAValue, showDuration and hideOverrideTime, and obtained for the primitive
     * boolean type, matching the primitive slots in the reflected constructor signature.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "allowNAValue")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "completedDuration")

    /**
     * Object adapter for completedValue, so the field holds whatever JSON shape arrived: maps,
     * lists, strings, booleans, null, or numbers as Double.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "completedValue")

    private val nullableListOfQuestionConditionalAdapter: JsonAdapter<List<QuestionConditional>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, QuestionConditional::class.java),
            emptySet(),
            "conditions",
        )

    @Volatile
    private var constructorRef: Constructor<BookingSubTask>? = null

    /**
     * Capacity 36 is exactly the length of the fixed text appended below.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("BookingSubTask").append(')')
        }

    /**
     * Required strings fail in two ways: a JSON null throws unexpectedNull as it is read, while an
     * absent key throws missingProperty when the object is built.
     */
    override fun fromJson(reader: JsonReader): BookingSubTask {
        var id: String? = null
        var category: String? = null
        var header: String? = null
        var customerHeader: String? = null
        var placeholder: String? = null
        var taskType: String? = null
        var questionType: String? = null
        var options: List<BookingTaskOption>? = null
        var units: List<BookingTaskUnit>? = null
        var taskTime: String? = null
        // Boolean locals start at false rather than null because they go into primitive boolean
        // constructor slots below, where reflection cannot unbox a null, even when the mask tells
        // the constructor to use its own default instead.
        var allowNAValue: Boolean? = false
        var showDuration: Boolean? = false
        var completedDuration: Int? = null
        var completedNotes: String? = null
        var hideOverrideTime: Boolean? = false
        var completedTime: String? = null
        var completedValue: Any? = null
        var completedUnitId: String? = null
        var conditions: List<QuestionConditional>? = null

        // Bit i stands for constructor parameter i. All bits start set and a bit is cleared when
        // its key is read, so a still-set bit marks a parameter the constructor should fill from
        // its default; only ten keys clear bits, and id, category and the other required strings
        // never do.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // The result is -1 when the key is not in options; that value is skipped, so unknown
            // keys are tolerated.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    category =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("category", "category", reader)
                }

                2 -> {
                    header =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("header", "header", reader)
                }

                3 -> {
                    customerHeader =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerHeader", "customerHeader", reader)
                }

                4 -> {
                    placeholder = nullableStringAdapter.fromJson(reader)
                    // placeholder is parameter 4, so 0x10 (1 shl 4) is cleared; the other masks
                    // follow the same rule, such as 0x400 for allowNAValue at index 10.
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    taskType =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("taskType", "taskType", reader)
                }

                6 -> {
                    questionType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    options = nullableListOfBookingTaskOptionAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    units =
                        listOfBookingTaskUnitAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("units", "units", reader)
                    // The bit is cleared only after a non-null list was read, since a null throws
                    // first.
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    taskTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    allowNAValue =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("allowNAValue", "allowNAValue", reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    showDuration =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showDuration", "showDuration", reader)
                    mask = mask and 0x800.inv()
                }

                // completedDuration, completedNotes, completedUnitId and conditions leave the mask
                // untouched, so when absent they reach the constructor as null.
                12 -> completedDuration = nullableIntAdapter.fromJson(reader)
                13 -> completedNotes = nullableStringAdapter.fromJson(reader)
                14 -> {
                    hideOverrideTime =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hideOverrideTime", "hideOverrideTime", reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    completedTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    completedValue = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> completedUnitId = nullableStringAdapter.fromJson(reader)
                18 -> conditions = nullableListOfQuestionConditionalAdapter.fromJson(reader)
            }
        }
        // A key repeated in the object simply overwrites the earlier value, so the last occurrence
        // wins.
        reader.endObject()
        // 0xFFFE302F has bits 4, 6 to 11 and 14 to 16 clear, which are the ten tracked keys, so
        // equality means every defaultable key was present. Example: JSON with every key except
        // "taskTime" leaves bit 9 (0x200) set, the mask becomes 0xFFFE322F, and the reflective
        // path runs instead.
        if (mask == 0xFFFE302F.toInt()) {
            // The casts hold in this branch because units and the three booleans were each
            // assigned from a read that rejected null.
            return BookingSubTask(
                id =
                    id ?: throw Util.missingProperty(
                        "id",
                        "id",
                        reader,
                    ),
                category =
                    category ?: throw Util.missingProperty(
                        "category",
                        "category",
                        reader,
                    ),
                header =
                    header ?: throw Util.missingProperty(
                        "header",
                        "header",
                        reader,
                    ),
                customerHeader =
                    customerHeader ?: throw Util.missingProperty(
                        "customerHeader",
                        "customerHeader",
                        reader,
                    ),
                placeholder = placeholder,
                taskType =
                    taskType ?: throw Util.missingProperty(
                        "taskType",
                        "taskType",
                        reader,
                    ),
                questionType = questionType,
                options = options,
                units = units as List<BookingTaskUnit>,
                taskTime = taskTime,
                allowNAValue = allowNAValue as Boolean,
                showDuration = showDuration as Boolean,
                completedDuration = completedDuration,
                completedNotes = completedNotes,
                hideOverrideTime = hideOverrideTime as Boolean,
                completedTime = completedTime,
                completedValue = completedValue,
                completedUnitId = completedUnitId,
                conditions = conditions,
            )
        }
        // Looks up BookingSubTask's defaults constructor: the declared parameter types in order,
        // then an Int for the mask and Kotlin's marker type. This list must match the class's
        // parameters exactly, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<BookingSubTask> =
            constructorRef
                ?: BookingSubTask::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Any::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        // Passes the mask so each still-set bit makes the constructor substitute its default for
        // that argument, overriding the null or false given here; the trailing null fills the
        // marker slot. Required strings are checked first, so a missing id fails before any
        // construction.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            category ?: throw Util.missingProperty("category", "category", reader),
            header ?: throw Util.missingProperty("header", "header", reader),
            customerHeader ?: throw Util.missingProperty("customerHeader", "customerHeader", reader),
            placeholder,
            taskType ?: throw Util.missingProperty("taskType", "taskType", reader),
            questionType,
            options,
            units,
            taskTime,
            allowNAValue,
            showDuration,
            completedDuration,
            completedNotes,
            hideOverrideTime,
            completedTime,
            completedValue,
            completedUnitId,
            conditions,
            mask,
            null,
        )
    }

    /**
     * Every property is written, in the same key order as options.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: BookingSubTask?,
    ) {
        // Only non-null values are accepted; callers that may pass null must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("header")
        stringAdapter.toJson(writer, value_.header)
        writer.name("customerHeader")
        stringAdapter.toJson(writer, value_.customerHeader)
        writer.name("placeholder")
        // Null nullable fields are handed to the writer as JSON null; whether such keys appear in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.placeholder)
        writer.name("taskType")
        stringAdapter.toJson(writer, value_.taskType)
        writer.name("questionType")
        nullableStringAdapter.toJson(writer, value_.questionType)
        writer.name("options")
        nullableListOfBookingTaskOptionAdapter.toJson(writer, value_.options)
        writer.name("units")
        listOfBookingTaskUnitAdapter.toJson(writer, value_.units)
        writer.name("taskTime")
        nullableStringAdapter.toJson(writer, value_.taskTime)
        writer.name("allowNAValue")
        booleanAdapter.toJson(writer, value_.allowNAValue)
        writer.name("showDuration")
        booleanAdapter.toJson(writer, value_.showDuration)
        writer.name("completedDuration")
        nullableIntAdapter.toJson(writer, value_.completedDuration)
        writer.name("completedNotes")
        nullableStringAdapter.toJson(writer, value_.completedNotes)
        writer.name("hideOverrideTime")
        booleanAdapter.toJson(writer, value_.hideOverrideTime)
        writer.name("completedTime")
        nullableStringAdapter.toJson(writer, value_.completedTime)
        writer.name("completedValue")
        // The Object adapter picks a delegate from the runtime type of completedValue when
        // writing.
        nullableAnyAdapter.toJson(writer, value_.completedValue)
        writer.name("completedUnitId")
        nullableStringAdapter.toJson(writer, value_.completedUnitId)
        writer.name("conditions")
        nullableListOfQuestionConditionalAdapter.toJson(writer, value_.conditions)
        writer.endObject()
    }
}
