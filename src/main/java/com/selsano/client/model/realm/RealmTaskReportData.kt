/*
 * Stores task report contents in Realm, keyed by an ObjectId generated for each instance unless
 * one is supplied. The key enum mirrors the property names.
 */
package com.selsano.client.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

open class RealmTaskReportData(
    id: ObjectId = ObjectId(),
    contents: String? = null
) : RealmObject() {
    @PrimaryKey
    var id: ObjectId = id

    var contents: String? = contents

    enum class RealmTaskReportDataKeys(val key: String) {
        ID("id"),
        CONTENTS("contents")
    }
}
