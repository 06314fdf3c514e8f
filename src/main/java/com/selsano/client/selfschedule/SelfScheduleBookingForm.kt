/*
 * Mutable request body for a self-schedule booking; callers fill its fields, then check
 * completeness with isValidForm before sending.
 */
package com.selsano.client.selfschedule

data class SelfScheduleBookingForm (
  var cid: String = "",
  var bookingType: String? = null,
  var date: String? = null,
  var startTime: String? = null,
  var endTime: String? = null
) {
  /**
   * True only when every field holds non-whitespace text; cid defaults to empty, so a new form is
   * invalid.
   */
  fun isValidForm(): Boolean  {
    val isClientCidFilled = cid.isBlank().not()
    val isBookingTypeFilled = bookingType.isNullOrBlank().not()
    val isDateFilled = date.isNullOrBlank().not()
    val isStartTimeFilled = startTime.isNullOrBlank().not()
    val isEndTimeFilled = endTime.isNullOrBlank().not()

    return isClientCidFilled
      && isBookingTypeFilled
      && isDateFilled
      && isStartTimeFilled
      && isEndTimeFilled
  }
}
