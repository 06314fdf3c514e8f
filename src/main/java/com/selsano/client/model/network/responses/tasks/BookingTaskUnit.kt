/*
 * Holds a booking task's unit and its optional id, bounds and value, read from JSON by Moshi and
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must
 * handle the same fields in the same order. Each nullable Double is preceded by an int flag: 0
 * means null and 1 means a value follows.
 */
package com.selsano.client.model.network.responses.tasks

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingTaskUnit(
    @Json(name = "id") val id: String?,
    @Json(name = "maximum") val maximum: Double?,
    @Json(name = "minimum") val minimum: Double?,
    @Json(name = "unit") val unit: String,
    @Json(name = "value") val value: String?
) : Parcelable {

  /**
   * The reads mirror writeToParcel field by field. The !! on unit relies on writeToParcel having
   * stored the non-null unit.
   */
  companion object CREATOR : Parcelable.Creator<BookingTaskUnit> {
      override fun createFromParcel(parcel: Parcel): BookingTaskUnit {
          return BookingTaskUnit(
              parcel.readString(),
              if (parcel.readInt() == 0) null else parcel.readDouble(),
              if (parcel.readInt() == 0) null else parcel.readDouble(),
              parcel.readString()!!,
              parcel.readString()
          )
      }

      override fun newArray(size: Int): Array<BookingTaskUnit?> {
          return arrayOfNulls(size)
      }
  }

  override fun describeContents(): Int {
      return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      if (maximum == null) {
          parcel.writeInt(0)
      }
      else {
          parcel.writeInt(1)
          parcel.writeDouble(maximum)
      }
      if (minimum == null) {
          parcel.writeInt(0)
      }
      else {
          parcel.writeInt(1)
          parcel.writeDouble(minimum)
      }
      parcel.writeString(unit)
      parcel.writeString(value)
  }
}
