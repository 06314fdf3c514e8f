// Stand-in for io.realm.RealmQuery (Realm Java): conditions on the fields of one model class, read
// by reflection. Conditions are ANDed; or() starts another ANDed group, so a.b.or().c.d matches
// (a and b) or (c and d). A field that is null matches no comparison.
package io.realm

import java.util.Date
import org.bson.types.ObjectId

/**
 * Conditions check only that the field exists, so a value of another type matches nothing, unlike
 * Realm, which throws.
 */
class RealmQuery<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val clazz: Class<E>
) {
    private val groups = mutableListOf(mutableListOf<(Any) -> Boolean>())
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = condition(fieldName) { it == value }

    fun equalTo(fieldName: String, value: Boolean?): RealmQuery<E> = condition(fieldName) { it == value }

    fun equalTo(fieldName: String, value: ObjectId?): RealmQuery<E> = condition(fieldName) { it == value }

    fun lessThanOrEqualTo(fieldName: String, value: Date): RealmQuery<E> =
        condition(fieldName) { it is Date && it <= value }

    fun greaterThanOrEqualTo(fieldName: String, value: Date): RealmQuery<E> =
        condition(fieldName) { it is Date && it >= value }

    fun or(): RealmQuery<E> {
        groups.add(mutableListOf())
        return this
    }

    fun sort(fieldName: String): RealmQuery<E> = sort(fieldName, Sort.ASCENDING)

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
        return this
    }

    fun findAll(): RealmResults<E> = RealmResults(realm, run())

    fun findFirst(): E? = run().firstOrNull()

    private fun condition(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        groups.last().add { row -> test(field.get(row)) }
        return this
    }

    private fun run(): MutableList<E> {
        realm.checkOpen()
        // These are the stored objects themselves, so setting their fields changes the store
        // outside a transaction, unlike Realm, which throws.
        val rows = realm.store.rows(clazz)
            .filter { row -> groups.any { group -> group.all { it(row) } } }
            .map { clazz.cast(it) }
        val field = sortField?.let { RealmStore.field(clazz, it) } ?: return rows.toMutableList()
        val ascending = compareBy<E> { field.get(it) as Comparable<*>? }
        return rows.sortedWith(if (sortOrder == Sort.ASCENDING) ascending else ascending.reversed())
            .toMutableList()
    }
}
