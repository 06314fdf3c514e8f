/*
 * Stores one signature as a Realm object with five nullable strings. It declares no primary key,
 * so Realm can hold several identical rows.
 */
package com.selsano.client.model.realm

import io.realm.RealmObject

open class RealmSignature(
    bookingId: String? = null,
    signatureType: String? = null,
    caregiverId: String? = null,
    clientId: String? = null,
    contents: String? = null
) : RealmObject() {
    var bookingId: String? = bookingId
    var signatureType: String? = signatureType
    var caregiverId: String? = caregiverId
    var clientId: String? = clientId
    var contents: String? = contents

    /**
     * Each key string equals a property name, so renaming a property means changing its key too.
     */
    enum class SignatureKeys(val key: String) {
        BOOKING_ID("bookingId"),
        SIGNATURE_TYPE("signatureType"),
        CAREGIVER_ID("caregiverId"),
        CLIENT_ID("clientId"),
        CONTENTS("contents")
    }
}
