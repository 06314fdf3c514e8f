/*
 * Holds one booking task, which Moshi builds from JSON and which Android can pass between
 * components as a Parcelable. The class writes its own parcel in writeToParcel and reads it back
 * in CREATOR.createFromParcel, so both must handle the fields in the same order. Nested sub-tasks,
 * options and units put their own records inline in the same parcel.
 */
package com.selsano.client.model.network.responses.tasks

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator
import java.util.Date

@JsonClass(generateAdapter = true)
data class BookingTask(
    @Json(name = "bid") val bid: String,
    @Json(name = "subTasks") var subSubTasks: List<BookingSubTask> = emptyList(),
    @Json(name = "id") val id: String,
    @Json(name = "category") val category: String,
    @Json(name = "header") val header: String,
    @Json(name = "customerHeader") val customerHeader: String,
    @Json(name = "placeholder") val placeholder: String? = null,
    @Json(name = "taskType") val taskType: String,
    @Json(name = "questionType") val questionType: String? = null,
    @Json(name = "options") val options: List<BookingTaskOption>? = null,
    @Json(name = "units") val units: List<BookingTaskUnit> = ArrayList(),
    @Json(name = "taskTime") val taskTime: String? = null,
    @Json(name = "allowNAValue") val allowNAValue: Boolean = false,
    @Json(name = "showDuration") val showDuration: Boolean = false,
    @Json(name = "completedDuration") var completedDuration: Double?,
    @Json(name = "completedNotes") val completedNotes: String?,
    @Json(name = "hideOverrideTime") val hideOverrideTime: Boolean = false,
    @Json(name = "completedTime") var completedTime: Date? = null,
    @Json(name = "completedValue") var completedValue: Any? = null,
    val instructions: List<String>
) : Parcelable {

    /**
     * Each write here lines up with one constructor argument in createFromParcel. Adding or moving
     * a field means changing both methods the same way, or every later field is read from the
     * wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bid)
        // The count goes first so the reader can call List(size) and read exactly that many
        // sub-task records. For example, two sub-tasks write 2 and then two records in a row.
        parcel.writeInt(subSubTasks.size)
        subSubTasks.forEach { subTask ->
            subTask.writeToParcel(parcel, flags)
        }
        parcel.writeString(id)
        parcel.writeString(category)
        parcel.writeString(header)
        parcel.writeString(customerHeader)
        parcel.writeString(placeholder)
        parcel.writeString(taskType)
        parcel.writeString(questionType)

        // Writes a leading flag to differentiate between null and empty lists
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            options.forEach { option ->
                option.writeToParcel(parcel, flags)
            }
        }

        // Units cannot be null, so only a count is written, with no presence flag.
        parcel.writeInt(units.size)
        units.forEach { unit ->
            unit.writeToParcel(parcel, flags)
        }

        parcel.writeString(taskTime)
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (allowNAValue) 1 else 0)
        parcel.writeInt(if (showDuration) 1 else 0)

        // writeDouble cannot store null, so a flag comes first. For null, only 0 is written, and
        // the reader sees 0 and skips readDouble.
        if (completedDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(completedDuration!!)
        }
        parcel.writeString(completedNotes)
        parcel.writeInt(if (hideOverrideTime) 1 else 0)
        // The Date goes through Java serialization, and a null comes back as null through the
        // Date? cast.
        parcel.writeSerializable(completedTime)
        // writeValue stores the value's type along with it, so readValue can rebuild it using the
        // class loader it is given.
        parcel.writeValue(completedValue)
        parcel.writeStringList(instructions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookingTask> {
            override fun createFromParcel(parcel: Parcel): BookingTask {
                // The non-null assertions on strings depend on writeToParcel having written
                // non-null values for bid, id, category, header, customerHeader and taskType.
                return BookingTask(
                    parcel.readString()!!,
                    List(parcel.readInt()) { BookingSubTask.CREATOR.createFromParcel(parcel) },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                        // This runs only after two reads: a presence flag of 1, then the option
                        // count.
                        parcelableCreator<BookingTaskOption>().createFromParcel(parcel)
                    },
                    List(parcel.readInt()) { BookingTaskUnit.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readValue(BookingTask::class.java.classLoader),
                    parcel.createStringArrayList()!!
                )
            }

            // Returns an empty array of the requested size for the Parcelable framework to fill.
            override fun newArray(size: Int): Array<BookingTask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
