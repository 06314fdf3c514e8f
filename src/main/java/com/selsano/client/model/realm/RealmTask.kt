/*
 * Stores a task's contents and a separate bid string in Realm, under a nullable string primary
 * key. The key enum mirrors these property names.
 */
package com.selsano.client.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmTask(
    id: String? = null,
    bid: String? = null,
    contents: String? = null
) : RealmObject() {
    @PrimaryKey
    var id: String? = id

    var bid: String? = bid

    var contents: String? = contents

    enum class RealmTaskKeys(val key: String) {
        ID("id"),
        BID("bid"),
        CONTENTS("contents")
    }
}
