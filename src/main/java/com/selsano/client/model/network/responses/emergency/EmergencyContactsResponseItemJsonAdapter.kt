/*
 * Converts EmergencyContactsResponseItem to and from a JSON object for Moshi, using one shared
 * nullable string adapter for all five fields. fromJson gathers values into local variables while
 * keys arrive in any order, then builds the item after the object closes; toJson writes all five
 * keys in a fixed order.
 */
package com.selsano.client.model.network.responses.emergency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

class EmergencyContactsResponseItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmergencyContactsResponseItem>() {
    /**
     * selectName returns a key's index in this list, so the order must match the when branches in
     * fromJson: "fn" gives 1 and "relation" gives 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "fn", "ln", "pn",
            "relation")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "email")

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("EmergencyContactsResponseItem").append(')') }

    override fun fromJson(reader: JsonReader): EmergencyContactsResponseItem {
        // Each local starts null, so a key missing from the JSON yields a null property.
        var email: String? = null
        var fn: String? = null
        var ln: String? = null
        var pn: String? = null
        var relation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value.
                0 -> email = nullableStringAdapter.fromJson(reader)
                1 -> fn = nullableStringAdapter.fromJson(reader)
                2 -> ln = nullableStringAdapter.fromJson(reader)
                3 -> pn = nullableStringAdapter.fromJson(reader)
                4 -> relation = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well, or the next selectName would read it as a
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmergencyContactsResponseItem(
            email = email,
            fn = fn,
            ln = ln,
            pn = pn,
            relation = relation
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmergencyContactsResponseItem?) {
        if (value_ == null) {
            // A null item is rejected here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("fn")
        nullableStringAdapter.toJson(writer, value_.fn)
        writer.name("ln")
        nullableStringAdapter.toJson(writer, value_.ln)
        writer.name("pn")
        nullableStringAdapter.toJson(writer, value_.pn)
        writer.name("relation")
        nullableStringAdapter.toJson(writer, value_.relation)
        writer.endObject()
    }
}
