// Stand-in for io.realm.RealmResults (Realm Java): the rows a query found, in query order. It is a
// snapshot taken at findAll(); deleteAllFromRealm removes its rows from the store and empties it.
package io.realm

class RealmResults<E> internal constructor(
    private val realm: Realm,
    private val rows: MutableList<E>
) : AbstractList<E>() {

    override val size: Int
        get() = rows.size

    override fun get(index: Int): E = rows[index]

    /** Returns false when there was nothing to delete. Only inside a write transaction. */
    fun deleteAllFromRealm(): Boolean {
        realm.checkInTransaction()
        if (rows.isEmpty()) return false
        realm.store.delete(rows)
        rows.clear()
        return true
    }
}
