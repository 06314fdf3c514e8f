// Stand-in for io.realm.DynamicRealm (Realm Java): the handle a RealmMigration receives; it only
// exposes the store's schema.
package io.realm

class DynamicRealm internal constructor(val schema: RealmSchema)
