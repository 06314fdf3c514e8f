/*
 * A check-in/out record stored in Realm. Its ObjectId primary key is freshly generated unless one
 * is passed in.
 */
package com.selsano.client.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import org.bson.types.ObjectId

open class RealmCheckInOutData(
    @PrimaryKey
    var _id: ObjectId = ObjectId(),
    var contents: String? = null
) : RealmObject() {

    enum class CheckInOutDataKeys(val key: String) {
        ID("_id"),
        CONTENTS("contents")
    }
}
