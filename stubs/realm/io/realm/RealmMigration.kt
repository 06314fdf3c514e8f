// Stand-in for io.realm.RealmMigration (Realm Java): run by Realm.getInstance when a store kept at a
// lower schema version is opened with a configuration of a higher one.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}
