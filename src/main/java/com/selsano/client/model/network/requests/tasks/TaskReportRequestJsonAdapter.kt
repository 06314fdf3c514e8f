/*
 * Converts TaskReportRequest to and from JSON with Moshi, handing each property to a typed adapter
 * built once when the adapter is created. fromJson reads keys in any order and records in a
 * bitmask which optional properties appeared. It then calls either the plain constructor or a
 * cached reflective constructor that fills Kotlin defaults for absent ones. id and isSubmit have
 * no defaults: a JSON null or a missing key for either throws. toJson names all eight keys in a
 * fixed order.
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

internal class TaskReportRequestJsonAdapter(moshi: Moshi) :
	JsonAdapter<TaskReportRequest>() {
	/**
	 * Key order fixes the indices that selectName returns, so the when cases and the mask bits in
	 * fromJson depend on it; unknown keys give -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
			"completedUnitId",
			"completedValue",
			"subtaskId", "id",
			"completedDuration",
			"completedTime",
			"gpsCoords",
			"isSubmit"
	)
	
	/**
	 * Shared by completedUnitId and subtaskId.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "completedUnitId")
	
	/**
	 * Typed as Any, so Moshi's object adapter yields maps, lists, strings, doubles, booleans or
	 * null here.
	 */
	private val nullableAnyAdapter: JsonAdapter<Any?> =
			moshi.adapter(Any::class.java, emptySet(), "completedValue")
	
	private val stringAdapter: JsonAdapter<String> =
			moshi.adapter(String::class.java, emptySet(), "id")
	
	private val nullableIntAdapter: JsonAdapter<Int?> =
			moshi.adapter(
					Int::class.javaObjectType, emptySet(),
					"completedDuration"
			)
	
	private val nullableDateAdapter: JsonAdapter<Date?> =
			moshi.adapter(Date::class.java, emptySet(), "completedTime")
	
	private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
			moshi.adapter(
					Types.newParameterizedType(
							List::class.java,
							Double::class.javaObjectType
					), emptySet(), "gpsCoords"
			)
	
	private val booleanAdapter: JsonAdapter<Boolean> =
			moshi.adapter(Boolean::class.java, emptySet(), "isSubmit")
	
	@Volatile
	private var constructorRef: Constructor<TaskReportRequest>? = null
	override fun toString(): String = buildString(39) {
		append("GeneratedJsonAdapter(").append("TaskReportRequest").append(')')
	}
	
	override fun fromJson(reader: JsonReader): com.selsano.client.model.network.requests.tasks.TaskReportRequest {
		var completedUnitId: String? = null
		var completedValue: Any? = null
		var subtaskId: String? = null
		var id: String? = null
		var completedDuration: Int? = null
		var completedTime: Date? = null
		var gpsCoords: List<Double>? = null
		var isSubmit: Boolean? = null
		// Bit i stays set while the property at option index i is absent, and -1 starts with every
		// bit set; bits 3 (id) and 7 (isSubmit) are never cleared because those properties take no
		// default.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					completedUnitId = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000001.inv()
				}
				
				1 -> {
					completedValue = nullableAnyAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000002.inv()
				}
				
				2 -> {
					subtaskId = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000004.inv()
				}
				
				// A present but null id fails here, while a missing id fails only after the loop.
				3 -> id = stringAdapter.fromJson(reader) ?: throw
				Util.unexpectedNull("id", "id", reader)
				
				4 -> {
					completedDuration = nullableIntAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000010.inv()
				}
				
				5 -> {
					completedTime = nullableDateAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000020.inv()
				}
				
				6 -> {
					gpsCoords = nullableListOfDoubleAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000040.inv()
				}
				
				7 -> isSubmit = booleanAdapter.fromJson(reader) ?: throw
				Util.unexpectedNull("isSubmit", "isSubmit", reader)
				
				-1 -> {
					// Unknown keys are consumed with their values so the reader stays aligned on
					// the next name.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xffffff88 has bits 0, 1, 2, 4, 5 and 6 cleared, so equality means all six optional keys
		// appeared and no defaults are needed; a body lacking gpsCoords leaves bit 6 set, giving
		// 0xffffffc8 and the else branch.
		if (mask0 == 0xffffff88.toInt()) {
			return com.selsano.client.model.network.requests.tasks.TaskReportRequest(
				completedUnitId = completedUnitId,
				completedValue = completedValue,
				subtaskId = subtaskId,
				id = id ?: throw Util.missingProperty("id", "id", reader),
				completedDuration = completedDuration,
				completedTime = completedTime,
				gpsCoords = gpsCoords,
				isSubmit = isSubmit ?: throw Util.missingProperty("isSubmit", "isSubmit",
																  reader)
			)
		} else {
			var constructorRef = this.constructorRef
			// The parameter list matches the synthetic constructor: the eight properties in
			// declaration order, then the int mask, then the marker.
			val constructor = constructorRef ?: com.selsano.client.model.network.requests.tasks.TaskReportRequest::class.java.getDeclaredConstructor(
					String::class.java, Any::class.java, String::class.java,
					String::class.java, Int::class.javaObjectType, Date::class.java,
					List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER
			).also { this.constructorRef = it }
			// Passing mask0 makes the constructor use defaults for each set bit, ignoring the null
			// placeholders passed in those slots.
			return constructor.newInstance(completedUnitId,
										   completedValue,
										   subtaskId,
										   id ?: throw Util.missingProperty("id", "id", reader),
										   completedDuration,
										   completedTime,
										   gpsCoords,
										   isSubmit ?: throw Util.missingProperty("isSubmit",
																				  "isSubmit", reader),
										   mask0,
										   null
			)
		}
	}
	
	override fun toJson(writer: JsonWriter, value_: com.selsano.client.model.network.requests.tasks.TaskReportRequest?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Nulls from the nullable adapters are kept or dropped according to the writer's
		// serializeNulls setting.
		writer.beginObject()
		writer.name("completedUnitId")
		nullableStringAdapter.toJson(writer, value_.completedUnitId)
		writer.name("completedValue")
		nullableAnyAdapter.toJson(writer, value_.completedValue)
		writer.name("subtaskId")
		nullableStringAdapter.toJson(writer, value_.subtaskId)
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("completedDuration")
		nullableIntAdapter.toJson(writer, value_.completedDuration)
		writer.name("completedTime")
		nullableDateAdapter.toJson(writer, value_.completedTime)
		writer.name("gpsCoords")
		nullableListOfDoubleAdapter.toJson(writer, value_.gpsCoords)
		writer.name("isSubmit")
		booleanAdapter.toJson(writer, value_.isSubmit)
		writer.endObject()
	}
}
