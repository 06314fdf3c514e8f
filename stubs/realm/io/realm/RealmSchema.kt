// Stand-in for io.realm.RealmSchema (Realm Java): the class list of one store, as migrations
// declare it. The in-memory store keeps objects by their Kotlin class, so the schema is a record.
package io.realm

class RealmSchema internal constructor() {
    private val classes = LinkedHashMap<String, RealmObjectSchema>()

    @Synchronized
    fun create(className: String): RealmObjectSchema {
        require(className !in classes) { "Class already exists: $className" }
        return RealmObjectSchema(className).also { classes[className] = it }
    }
}
