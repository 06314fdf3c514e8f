/*
 * Converts a BookingTaskOption to and from a JSON object with the keys "id", "order" and "value",
 * using Moshi adapters for String and Int. fromJson accepts the keys in any order and skips
 * unknown keys. It throws if a field is an explicit null or is absent. toJson always writes all
 * three fields in a fixed order.
 */
package com.selsano.client.model.network.responses.tasks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class BookingTaskOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookingTaskOption>() {
  /**
   * The index of each name here is what selectName returns, so the when branches 0, 1 and 2 must
   * stay in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "order", "value")

  /**
   * One adapter serves both string fields, id and value.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "order")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BookingTaskOption").append(')') }

  override fun fromJson(reader: JsonReader): BookingTaskOption {
    // Locals start as null so a key that never appeared can be told apart from one that was read;
    // a repeated key overwrites, so the last one wins.
    var id: String? = null
    var order: Int? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> order = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("order", "order", reader)
        2 -> value_ = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key makes missingProperty throw, naming that key; for example
    // {"id":"a","value":"b"} fails on order.
    return BookingTaskOption(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookingTaskOption?) {
    // Null is refused rather than written as JSON null; callers that need null must wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
