/*
 * Holds one sub-task of a booking as Moshi decodes it from JSON, and carries it between Android
 * components through a hand-written Parcelable. writeToParcel writes the fields in constructor
 * order, and the private Parcel constructor reads them back in that same order. The completed
 * fields are mutable, so a sub-task can be filled in and parcelled again.
 */
package com.selsano.client.model.network.responses.tasks

import android.os.Parcel
import android.os.Parcelable
import com.selsano.client.model.network.responses.form.QuestionConditional
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class BookingSubTask(
    @Json(name = "id") val id: String,
    @Json(name = "category") val category: String,
    @Json(name = "header") val header: String,
    @Json(name = "customerHeader") val customerHeader: String,
    @Json(name = "placeholder") val placeholder: String? = null,
    @Json(name = "taskType") val taskType: String,
    @Json(name = "questionType") val questionType: String? = "",
    @Json(name = "options") val options: List<BookingTaskOption>? = null,
    @Json(name = "units") val units: List<BookingTaskUnit> = ArrayList(),
    @Json(name = "taskTime") val taskTime: String? = null,
    @Json(name = "allowNAValue") val allowNAValue: Boolean = false,
    @Json(name = "showDuration") val showDuration: Boolean = false,
    @Json(name = "completedDuration") val completedDuration: Int?,
    @Json(name = "completedNotes") val completedNotes: String?,
    @Json(name = "hideOverrideTime") val hideOverrideTime: Boolean = false,
    @Json(name = "completedTime") var completedTime: String? = null,
    @Json(name = "completedValue") var completedValue: Any? = null,
    @Json(name = "completedUnitId") var completedUnitId: String?,
    @Json(name = "conditions") val conditions: List<QuestionConditional>?
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BookingSubTask> = object : Parcelable.Creator<BookingSubTask> {
            override fun createFromParcel(source: Parcel): BookingSubTask = BookingSubTask(source)
            override fun newArray(size: Int): Array<BookingSubTask?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(category)
        dest.writeString(header)
        dest.writeString(customerHeader)
        dest.writeString(placeholder)
        dest.writeString(taskType)
        dest.writeString(questionType)
        // A 0/1 presence flag comes before the size, which lets a null list and an empty list
        // survive the round trip as different values.
        if (options == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(options.size)
            for (option in options) { option.writeToParcel(dest, flags) }
        }
        // units is never null, so it has no flag; an empty list writes only a size of 0.
        dest.writeInt(units.size)
        for (unit in units) { unit.writeToParcel(dest, flags) }
        dest.writeString(taskTime)
        dest.writeInt(if (allowNAValue) 1 else 0)
        dest.writeInt(if (showDuration) 1 else 0)
        // writeInt cannot carry null, so a flag comes first: 45 writes 1 then 45, and null writes
        // only 0.
        if (completedDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(completedDuration)
        }
        dest.writeString(completedNotes)
        dest.writeInt(if (hideOverrideTime) 1 else 0)
        dest.writeString(completedTime)
        // writeValue tags the value with its type so that readValue can rebuild it, so the value
        // must be a type Parcel supports.
        dest.writeValue(completedValue)
        dest.writeString(completedUnitId)
        if (conditions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(conditions.size)
            for (it in conditions) {
                // Each condition is written as a Serializable, and the reader casts it back to
                // QuestionConditional.
                dest.writeSerializable(it)
            }
        }
    }

    /**
     * Reads must follow the exact order and count of writes in writeToParcel, because one read
     * that is missing or moved shifts every later field. The !! on required strings throws if null
     * was read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<BookingTaskOption>().apply {
            val n = parcel.readInt()
            // Options are read through parcelize's creator, while units use their CREATOR. Each
            // one must use up exactly the bytes that the element's writeToParcel produced.
            for (i in 0 until n) { add(parcelableCreator<BookingTaskOption>().createFromParcel(parcel)) }
        },
        ArrayList<BookingTaskUnit>().apply {
            val n = parcel.readInt()
            for (i in 0 until n) { add(BookingTaskUnit.CREATOR.createFromParcel(parcel)) }
        },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readValue(BookingSubTask::class.java.classLoader),
        parcel.readString(),
        if(parcel.readInt() == 0) null else ArrayList<QuestionConditional>().apply {
            val n = parcel.readInt()
            for (i in 0 until n) { add(parcel.readSerializable() as QuestionConditional) }
        }
    )
}
