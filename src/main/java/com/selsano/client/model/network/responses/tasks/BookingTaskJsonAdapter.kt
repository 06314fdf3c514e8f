/*
 * Converts BookingTask objects to and from JSON through Moshi. Each property is handed to a
 * per-type adapter, and these adapters are fetched once from the Moshi instance passed in.
 * fromJson reads keys in any order into local variables, matching them against a fixed name table.
 * It also records in a bit mask which parameters that have constructor defaults were supplied.
 * When all of them appeared it calls the constructor directly; otherwise it calls a cached
 * reflective defaults constructor, so absent values take their defaults.
 */
package com.selsano.client.model.network.responses.tasks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class BookingTaskJsonAdapter(moshi: Moshi) : JsonAdapter<BookingTask>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bid", "subTasks", "id",
            "category", "header", "customerHeader", "placeholder", "taskType", "questionType",
            "options", "units", "taskTime", "allowNAValue", "showDuration", "completedDuration",
            "completedNotes", "hideOverrideTime", "completedTime", "completedValue", "instructions")

    /**
     * Shared by every non-null string property; the third argument is only the property name Moshi
     * reports in errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "bid")

    /**
     * Reads the JSON key subTasks but reports errors against the property name subSubTasks.
     */
    private val listOfBookingSubTaskAdapter: JsonAdapter<List<BookingSubTask>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BookingSubTask::class.java),
                    emptySet(), "subSubTasks")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "placeholder")

    /**
     * Nullable, so options may be absent or an explicit null, unlike units, whose list adapter
     * result is rejected when null.
     */
    private val nullableListOfBookingTaskOptionAdapter: JsonAdapter<List<BookingTaskOption>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BookingTaskOption::class.java),
                    emptySet(), "options")

    private val listOfBookingTaskUnitAdapter: JsonAdapter<List<BookingTaskUnit>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BookingTaskUnit::class.java),
                    emptySet(), "units")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "allowNAValue")

    /**
     * javaObjectType asks for the boxed Double so a JSON null can come back as null instead of
     * failing as a primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "completedDuration")

    /**
     * Moshi has no built-in Date adapter, so the Moshi instance passed in must supply one.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "completedTime")

    /**
     * Any goes through Moshi's object adapter, so completedValue takes whatever shape the JSON
     * value has.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "completedValue")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "instructions")

    /**
     * Looked up on the first fromJson call that lacks a defaulted value and reused afterwards;
     * concurrent first calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BookingTask>? = null

    /**
     * Fixed label naming the handled type; 33 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BookingTask").append(')') }

    /**
     * Throws via Util.unexpectedNull when a non-null property holds JSON null and via
     * Util.missingProperty when a property without a default is absent; a repeated key overwrites
     * the earlier value.
     */
    override fun fromJson(reader: JsonReader): BookingTask {
        var bid: String? = null

        var subSubTasks: List<BookingSubTask>? = null

        var id: String? = null

        var category: String? = null

        var header: String? = null

        var customerHeader: String? = null

        var placeholder: String? = null

        var taskType: String? = null

        var questionType: String? = null

        var taskOptions: List<BookingTaskOption>? = null

        var units: List<BookingTaskUnit>? = null

        var taskTime: String? = null

        // Booleans start at false only so the later non-null assertions and the reflective call
        // have a value; when the key is absent, the still-set mask bit makes the constructor's
        // default win instead.
        var allowNAValue: Boolean? = false

        var showDuration: Boolean? = false

        var completedDuration: Double? = null

        var completedNotes: String? = null

        var hideOverrideTime: Boolean? = false

        var completedTime: Date? = null

        var completedValue: Any? = null

        var instructions: List<String>? = null

        // One bit per defaulted constructor parameter; a bit is cleared once its value was read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // Properties without a mask bit have no default, so their absence is only detected
                // after the loop by missingProperty.
                0 -> bid = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("bid", "bid", reader)
                1 -> {
                    subSubTasks = listOfBookingSubTaskAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("subSubTasks", "subTasks", reader)
                    // Each bit is 1 shifted by the parameter's constructor position: subSubTasks
                    // is parameter 1, giving 2; placeholder at position 6 gives 0x40.
                    mask = mask and 2.inv()
                }
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                3 -> category = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("category", "category", reader)
                4 -> header = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("header", "header", reader)
                5 -> customerHeader = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("customerHeader", "customerHeader", reader)
                6 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // overrides the default while an absent key keeps it.
                    placeholder = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> taskType = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("taskType", "taskType", reader)
                8 -> {
                    questionType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    taskOptions = nullableListOfBookingTaskOptionAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    // units has a default yet rejects an explicit null.
                    units = listOfBookingTaskUnitAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("units", "units", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    taskTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    allowNAValue = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("allowNAValue", "allowNAValue", reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    showDuration = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("showDuration", "showDuration", reader)
                    mask = mask and 0x2000.inv()
                }
                // completedDuration and completedNotes have no mask bit, so an absent key leaves
                // them null in either constructor path.
                14 -> completedDuration = nullableDoubleAdapter.fromJson(reader)
                15 -> completedNotes = nullableStringAdapter.fromJson(reader)
                16 -> {
                    hideOverrideTime = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("hideOverrideTime", "hideOverrideTime", reader)
                    mask = mask and 0x10000.inv()
                }
                17 -> {
                    completedTime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }
                18 -> {
                    completedValue = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 0x40000.inv()
                }
                19 -> instructions = listOfStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("instructions", "instructions", reader)
            }
        }
        reader.endObject()
        // -474947 is -1 with the eleven default bits cleared
        // (2+0x40+0x100+0x200+0x400+0x800+0x1000+0x2000+0x10000+0x20000+0x40000 = 474946), meaning
        // every defaulted property appeared; the casts and !! below then cannot fail, since each
        // such variable holds a checked value.
        if (mask == -474947) {
            return BookingTask(
                    bid = bid ?: throw Util.missingProperty("bid", "bid", reader),
                    subSubTasks = subSubTasks as List<BookingSubTask>,
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    category = category ?: throw Util.missingProperty("category", "category",
                            reader),
                    header = header ?: throw Util.missingProperty("header", "header", reader),
                    customerHeader = customerHeader ?: throw
                    Util.missingProperty("customerHeader", "customerHeader", reader),
                    placeholder = placeholder,
                    taskType = taskType ?: throw Util.missingProperty("taskType", "taskType", reader),
                    questionType = questionType,
                    options = taskOptions,
                    units = units as List<BookingTaskUnit>,
                    taskTime = taskTime,
                    allowNAValue = allowNAValue!!,
                    showDuration = showDuration!!,
                    completedDuration = completedDuration,
                    completedNotes = completedNotes,
                    hideOverrideTime = hideOverrideTime!!,
                    completedTime = completedTime,
                    completedValue = completedValue,
                    instructions = instructions ?: throw
                    Util.missingProperty("instructions", "instructions", reader)
            )
        } else {
            // The parameter types are the primary constructor's followed by an Int mask and the
            // marker type, matching Kotlin's synthetic defaults constructor; changing a
            // BookingTask property's type or position requires updating this list and the mask
            // bits.
            val localConstructor: Constructor<BookingTask> = this.constructorRef ?:
                    BookingTask::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, List::class.java, List::class.java,
                            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Double::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
                            Date::class.java, Any::class.java, List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Every set bit tells that constructor to ignore the passed value and use the default.
            // For example, an absent placeholder keeps 0x40 set, so the null passed is replaced.
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    bid ?: throw Util.missingProperty("bid", "bid", reader),
                    subSubTasks,
                    id ?: throw Util.missingProperty("id", "id", reader),
                    category ?: throw Util.missingProperty("category", "category", reader),
                    header ?: throw Util.missingProperty("header", "header", reader),
                    customerHeader ?: throw
                    Util.missingProperty("customerHeader", "customerHeader", reader),
                    placeholder,
                    taskType ?: throw Util.missingProperty("taskType", "taskType", reader),
                    questionType,
                    taskOptions,
                    units,
                    taskTime,
                    allowNAValue,
                    showDuration,
                    completedDuration,
                    completedNotes,
                    hideOverrideTime,
                    completedTime,
                    completedValue,
                    instructions ?: throw Util.missingProperty("instructions", "instructions", reader),
                    mask,
                    null
            )
        }
    }

    /**
     * Writes 20 names in the same order as the options table, so output parses back through the
     * same branches; nullable properties go through the nullable adapters so they write null
     * rather than throwing.
     */
    override fun toJson(writer: JsonWriter, value_: BookingTask?) {
        // A null task is rejected here; writing null requires wrapping this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bid")
        stringAdapter.toJson(writer, value_.bid)
        // The property subSubTasks is written under subTasks, the key fromJson reads it from.
        writer.name("subTasks")
        listOfBookingSubTaskAdapter.toJson(writer, value_.subSubTasks)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("header")
        stringAdapter.toJson(writer, value_.header)
        writer.name("customerHeader")
        stringAdapter.toJson(writer, value_.customerHeader)
        writer.name("placeholder")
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
        nullableDoubleAdapter.toJson(writer, value_.completedDuration)
        writer.name("completedNotes")
        nullableStringAdapter.toJson(writer, value_.completedNotes)
        writer.name("hideOverrideTime")
        booleanAdapter.toJson(writer, value_.hideOverrideTime)
        writer.name("completedTime")
        nullableDateAdapter.toJson(writer, value_.completedTime)
        writer.name("completedValue")
        nullableAnyAdapter.toJson(writer, value_.completedValue)
        writer.name("instructions")
        listOfStringAdapter.toJson(writer, value_.instructions)
        writer.endObject()
    }

}
