/*
 * Converts a Locations value to and from a JSON object whose only recognised key is "locations".
 * The list itself is handed to a nested Moshi adapter for List<LocationUpdate>. Reading requires
 * that key to be present and non-null, while writing always emits exactly that one key.
 */
package com.selsano.client.model.network.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LocationsJsonAdapter(moshi: Moshi) : JsonAdapter<Locations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations")

  private val listOfLocationUpdateAdapter: JsonAdapter<List<LocationUpdate>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationUpdate::class.java),
      emptySet(), "locations")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Locations").append(')') }

  public override fun fromJson(reader: JsonReader): Locations {
    var locations: List<LocationUpdate>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null list fails here at once with the JSON path, before the missing-key check is
        // reached.
        0 -> locations = listOfLocationUpdateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("locations", "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only if the key never appeared, because unknown keys were skipped.
    return Locations(
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Locations?) {
    // Null is rejected here, and nullable values need nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    listOfLocationUpdateAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
