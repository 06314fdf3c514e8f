// Stand-in for io.realm.RealmObjectSchema (Realm Java): the fields of one class of a RealmSchema,
// recorded with their types and attributes.
package io.realm

class RealmObjectSchema internal constructor(private val className: String) {
    private val fields = LinkedHashMap<String, Pair<Class<*>, Set<FieldAttribute>>>()

    @Synchronized
    fun addField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
        require(fieldName !in fields) { "Field already exists in '$className': $fieldName" }
        fields[fieldName] = fieldType to attributes.toSet()
        return this
    }
}
