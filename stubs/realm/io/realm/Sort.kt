// Stand-in for io.realm.Sort (Realm Java): the order RealmQuery.sort applies.
package io.realm

enum class Sort {
    ASCENDING,
    DESCENDING
}
