// Part of the Realm stand-in (io.realm): the in-memory store behind one RealmConfiguration name.
// It holds each model class's rows in insertion order, shared by every Realm opened on that name;
// it lives until Realm.deleteRealm or until Realm.init is given another application (a new process).
package io.realm

import android.content.Context
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.locks.ReentrantLock
import io.realm.annotations.PrimaryKey

internal class RealmStore private constructor(private var schemaVersion: Long) {
    private val tables = HashMap<Class<*>, MutableList<RealmObject>>()
    private val writeLock = ReentrantLock()
    private val schema = RealmSchema()
    private var openCount = 0

    /** Runs [block] as the one write transaction of the store; on a throw the rows are put back. */
    fun write(block: () -> Unit) {
        writeLock.lock()
        try {
            val backup = synchronized(this) { tables.mapValues { it.value.toMutableList() } }
            try {
                block()
            } catch (e: Throwable) {
                synchronized(this) {
                    tables.clear()
                    tables.putAll(backup)
                }
                throw e
            }
        } finally {
            writeLock.unlock()
        }
    }

    /** Stores a copy of [obj], in place of the row with the same primary key if there is one. */
    @Synchronized
    fun insertOrUpdate(obj: RealmObject) {
        val table = tables.getOrPut(obj.javaClass) { mutableListOf() }
        val copy = copyOf(obj)
        val key = primaryKeyOf(obj.javaClass)
        val index = if (key == null) -1 else table.indexOfFirst { key.get(it) == key.get(obj) }
        if (index >= 0) table[index] = copy else table.add(copy)
    }

    /** The committed rows of [clazz]: a read waits while another thread's transaction is open. */
    fun rows(clazz: Class<*>): List<RealmObject> {
        writeLock.lock()
        try {
            return synchronized(this) { tables[clazz]?.toList() ?: emptyList() }
        } finally {
            writeLock.unlock()
        }
    }

    @Synchronized
    fun delete(rows: Collection<Any?>) {
        for (row in rows) {
            if (row != null) tables[row.javaClass]?.removeAll { it === row }
        }
    }

    companion object {
        private val stores = HashMap<String, RealmStore>()
        private var application: Context? = null
        private val fieldCache = HashMap<Class<*>, List<Field>>()

        /** A new application is a new process: the stores of the last one are gone. */
        fun init(context: Context) = synchronized(stores) {
            val app = context.applicationContext ?: context
            if (app !== application) {
                stores.clear()
                application = app
            }
        }

        fun isInitialized(): Boolean = synchronized(stores) { application != null }

        /** Opens (creating or migrating as needed) the store of [config] and counts the open handle. */
        fun open(config: RealmConfiguration): RealmStore = synchronized(stores) {
            val store = stores.getOrPut(config.name) { RealmStore(config.schemaVersion) }
            synchronized(store) {
                if (store.schemaVersion > config.schemaVersion) {
                    throw IllegalArgumentException(
                        "Provided schema version ${config.schemaVersion} is less than last set version ${store.schemaVersion}."
                    )
                }
                if (store.schemaVersion < config.schemaVersion) {
                    val migration = config.migration ?: throw IllegalStateException(
                        "Migration is required due to schema version ${store.schemaVersion} -> ${config.schemaVersion}, but no migration is set"
                    )
                    migration.migrate(DynamicRealm(store.schema), store.schemaVersion, config.schemaVersion)
                    store.schemaVersion = config.schemaVersion
                }
                store.openCount++
            }
            store
        }

        fun release(store: RealmStore) = synchronized(stores) {
            synchronized(store) { store.openCount-- }
        }

        fun delete(config: RealmConfiguration): Boolean = synchronized(stores) {
            val store = stores[config.name] ?: return true
            val open = synchronized(store) { store.openCount }
            check(open == 0) {
                "It's not allowed to delete the file associated with an open Realm. Remaining open Realms: $open"
            }
            stores.remove(config.name)
            true
        }

        /** The instance fields a model declares (up to RealmObject), made readable and writable. */
        fun fieldsOf(clazz: Class<*>): List<Field> = synchronized(fieldCache) {
            fieldCache.getOrPut(clazz) {
                generateSequence(clazz) { it.superclass }
                    .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
                    .onEach { it.isAccessible = true }
                    .toList()
            }
        }

        fun field(clazz: Class<*>, name: String): Field =
            fieldsOf(clazz).firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${clazz.simpleName}'.")

        private fun primaryKeyOf(clazz: Class<*>): Field? =
            fieldsOf(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        private fun copyOf(obj: RealmObject): RealmObject {
            val constructor = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }
            val copy = constructor.newInstance()
            for (f in fieldsOf(obj.javaClass)) f.set(copy, f.get(obj))
            return copy
        }
    }
}
