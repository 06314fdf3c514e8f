// Stand-in for io.realm.Realm (Realm Java): a handle on the in-memory store of one
// RealmConfiguration. Writes (insertOrUpdate, RealmResults.deleteAllFromRealm) are allowed only
// inside executeTransaction; the store outlives close() until Realm.deleteRealm.
package io.realm

import android.content.Context
import java.io.Closeable

class Realm private constructor(internal val store: RealmStore) : Closeable {
    @Volatile
    private var closed = false
    @Volatile
    private var inTransaction = false

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /** Runs [transaction] as one write; if it throws, its writes are undone and the throw passes on. */
    fun executeTransaction(transaction: Transaction) {
        checkOpen()
        check(!inTransaction) { "The Realm is already in a write transaction." }
        store.write {
            inTransaction = true
            try {
                transaction.execute(this)
            } finally {
                inTransaction = false
            }
        }
    }

    /** Stores copies of [objects]; a row with the same primary key is replaced. */
    fun insertOrUpdate(objects: Collection<RealmObject>) {
        checkInTransaction()
        for (obj in objects) store.insertOrUpdate(obj)
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    override fun close() {
        if (closed) return
        closed = true
        RealmStore.release(store)
    }

    internal fun checkOpen() {
        check(!closed) { "This Realm instance has already been closed, making it unusable." }
    }

    internal fun checkInTransaction() {
        checkOpen()
        check(inTransaction) { "Cannot modify managed objects outside of a write transaction." }
    }

    companion object {
        @JvmStatic
        fun init(context: Context) {
            RealmStore.init(context)
        }

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            checkInitialized()
            return Realm(RealmStore.open(configuration))
        }

        /** Wipes the store of [configuration]; refused while a Realm on it is open. */
        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean = RealmStore.delete(configuration)

        internal fun checkInitialized() {
            check(RealmStore.isInitialized()) { "Call `Realm.init(Context)` before creating a RealmConfiguration" }
        }
    }
}
