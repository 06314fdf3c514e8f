/*
 * Maps change-request type keys to readable labels through a shared map that the lazily built
 * singleton fills on creation.
 */
package com.selsano.client.data

class ChangeRequestStrings private constructor() {
    init {
        CHANGE_REQUEST_TYPES["bookingCaregiverCancel"] = "Caregiver Cancellation Request"
        CHANGE_REQUEST_TYPES["bookingCustomerCancel"] = "Customer Cancellation Request"
        CHANGE_REQUEST_TYPES["bookingCustomerChange"] = "Customer Initiated Change"
        CHANGE_REQUEST_TYPES["bookingCustomerAdd"] = "New Booking Request"
        CHANGE_REQUEST_TYPES["bookingSetCustomerAdd"] = "New Booking Request"
        CHANGE_REQUEST_TYPES["bookingSetCustomerChange"] = "Customer Initiated Change"
    }

    companion object {
        private var _instance: ChangeRequestStrings? = null
        /**
         * Stays empty until instance is first read, since only the init block fills it.
         */
        val CHANGE_REQUEST_TYPES = HashMap<String, String>()
        val instance: ChangeRequestStrings
            /**
             * Synchronized so concurrent first reads build one instance and fill the map once.
             */
            @Synchronized get() {
                if (_instance == null) _instance = ChangeRequestStrings()
                return _instance as ChangeRequestStrings
            }
    }
}
