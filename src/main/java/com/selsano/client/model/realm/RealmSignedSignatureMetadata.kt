/*
 * Stores signed-signature contents in Realm, keyed by a BSON ObjectId that is generated whenever
 * the caller passes none.
 */
package com.selsano.client.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

open class RealmSignedSignatureMetadata(
    _id: ObjectId = ObjectId(),
    contents: String? = null
) : RealmObject() {
    @PrimaryKey
    var _id: ObjectId = _id
    var contents: String? = contents


    enum class SignedSignatureKeys(val key: String) {
        ID("_id"),
        CONTENTS("contents")
    }
}
