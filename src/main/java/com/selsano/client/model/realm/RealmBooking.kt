/*
 * A booking stored in Realm under the primary key _id, with its contents, dates, checked-out
 * state, client id and signature flags. Every constructor parameter has a default, which gives the
 * no-argument constructor Realm needs.
 */
package com.selsano.client.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class RealmBooking(
    @PrimaryKey
    var _id: String? = null,
    var contents: String? = null,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var isCheckedOut: Boolean? = null,
    var cid: String? = null,
    var requiresClientSignature: Boolean? = false,
    var requiresCaregiverSignature: Boolean? = false,
    var hasClientSignature: Boolean? = false,
    var hasCaregiverSignature: Boolean? = false
) : RealmObject() {

    /**
     * Property names as strings. Each key must exactly equal the property it names, or any
     * string-based lookup that uses it will not match.
     */
    enum class BookingKeys(val key: String) {
        ID("_id"),
        CONTENTS("contents"),
        START_DATE("startDate"),
        END_DATE("endDate"),
        IS_CHECKED_OUT("isCheckedOut"),
        CLIENT_ID("cid"),
        REQUIRES_CLIENT_SIGNATURE("requiresClientSignature"),
        REQUIRES_CAREGIVER_SIGNATURE("requiresCaregiverSignature"),
        HAS_CLIENT_SIGNATURE("hasClientSignature"),
        HAS_CAREGIVER_SIGNATURE("hasCaregiverSignature")
    }
}
