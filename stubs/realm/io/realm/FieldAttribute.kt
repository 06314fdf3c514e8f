// Stand-in for io.realm.FieldAttribute (Realm Java): attributes a migration gives a field it adds.
package io.realm

enum class FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
