package com.selsano.client.api

import android.content.Context
import com.selsano.client.api.realm.RealmWrapper
import com.selsano.client.model.ServiceConsolidator
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import kotlin.concurrent.thread

/**
 * Handles saving/fetching data with the {@see Realm} database
 * via the operations specified in the {@see DatabaseService} base class.
 */
class DatabaseServiceImpl(context: Context): DatabaseService {

    private val TAG = "DatabaseServiceImpl"

    // the realm wrapper handles the setup/creation of the realm db
    private val realmWrapper = RealmWrapper

    init {
        // Realm.init must run before any other Realm call, so it comes before the database is
        // opened.
        Realm.init(context)
        createOrOpenDatabase()
    }

    /**
     * Returns the realm database instance, or null if there is none.
     */
    override fun getRealm(): Realm? {
        return realmWrapper.getRealmInstance()
    }

    /**
     * Creates or opens the database, called when the class is initialized.
     * Does nothing unless login credentials are present.
     */
    override fun createOrOpenDatabase() {
        // If there is no login gateway, or the credentials check yields null, no config is built
        // and getRealm may later return null.
        ServiceConsolidator.loginGateway?.checkCredentials() ?: return
        realmWrapper.getOrCreateConfig()
    }

    /**
     * Saves the specified RealmObject instance into the realm database.
     *
     * @param[obj] The RealmObject to save.
     * @param[callback] The method to call with the status of the operation
     */
    override fun <T: RealmObject>saveObject(obj: T, callback: (Error?) -> Unit) {
        saveObjects(listOf(obj), callback)
    }

    /**
     * Saves the specified RealmObject instances into the realm database
     * on a background thread.
     *
     * @param[objects] The RealmObjects to save.
     * @param[callback] The method to call with the status of the operation
     */
    override fun <T: RealmObject>saveObjects(objects: List<T>, callback: (Error?) -> Unit) {
        // The work runs on a new thread, so the callback is invoked on that thread, not on the
        // caller's.
        thread {
            val realm = getRealm()
            if (realm == null) {
                callback(Error(null, "No Realm exists to save objects", null))
            } else {
                // use closes this realm instance once the callback returns, so the callback always
                // runs while the realm is still open.
                realm.use {
                    try {
                        // executeTransaction commits when the block completes. If the block
                        // throws, the transaction is cancelled and the exception is reported
                        // through the callback.
                        it.executeTransaction {
                            realm.insertOrUpdate(objects)
                        }
                    } catch (e: Exception) {
                        return@thread callback(Error(null, "Failed to save objects: ${e.message}", null))
                    }
                    return@thread callback(null)
                }
            }
        }

    }

    /**
     * Queries for realm objects of a given type (RealmResults<T>) in the realm database
     * on a background thread.
     *
     * @param[query] The query to run.
     * @param[callback] The method to call upon query completion.
     */
    override fun <T: RealmObject>performQuery(query: (realm: Realm) -> RealmResults<T>, callback: (RealmResults<T>?, Error?) -> Unit) {
        thread {
            val realm = getRealm()
            if (realm == null) {
                callback(null, Error(null, "No Realm exists to perform query", null))
            } else {
                // The results are passed to the callback inside use, so they are usable only
                // during the callback. The realm is closed once it returns.
                realm.use {
                    val results: RealmResults<T>
                    try {
                        results = query(it)
                    } catch(e: Exception) {
                        return@thread callback(null, Error(null, "Failed to query for objects: ${e.message}", null))
                    }
                    return@thread callback(results, null)
                }
            }
        }
    }

    /**
     * Queries for a single realm object of a given type in the realm database
     * on a background thread.
     *
     * @param[query] The query to run.
     * @param[callback] The method to call upon query completion.
     */
    override fun <T: RealmObject>performQueryForSingleResult(query: (realm: Realm) -> T?, callback: (T?, Error?) -> Unit) {
        thread {
            val realm = getRealm()
            if (realm == null) {
                callback(null, Error(null, "No Realm exists to perform query", null))
            } else {
                realm.use {
                    val result: T?
                    try {
                        result = query(it)
                    } catch(e: Exception) {
                        return@thread callback(null, Error(null, "Failed to query for object: ${e.message}", null))
                    }
                    return@thread callback(result, null)
                }
            }
        }
    }

    /**
     * Queries for a single realm object of a given type on the calling thread.
     *
     * @param[realm] The realm to run the query on.
     * @param[query] The query to run.
     * @return The query result, or an error if the realm is missing or the query failed.
     */
    override fun <T : RealmObject> performQueryForSingleResultBlocking(realm: Realm?, query: (realm: Realm) -> T?): DataWithError<T> {
        // This runs on the calling thread and never closes the realm, so the caller keeps
        // ownership of it.
        if (realm == null) {
            return DataWithError(null, Error(null, "No Realm exists to perform query", null))
        } else {
            val result: T?
            try {
                result = query(realm)
            } catch (e: Exception) {
                return DataWithError(null, Error(null, "Failed to query for object: ${e.message}", null))
            }
            return DataWithError(result, null)
        }
    }

    /**
     * Deletes all objects in the database matching the specified query.
     *
     * @param[query] A lambda function for building a database query.
     * @param[callback] A lambda function for reporting the result of the operation.
     */
    override fun <T: RealmObject>deleteObjects(query: (realm: Realm) -> RealmResults<T>, callback: (Error?) -> Unit) {
        // Delete from the DB without blocking the UI-thread
        thread {
            val realm = getRealm()
            if (realm == null) {
                callback(Error(null, "No Realm exists to perform deletion", null))
            } else {
                realm.use {
                    val results: RealmResults<T>
                    try {
                        results = query(it)
                    } catch(e: Exception) {
                        return@thread callback(Error(null, "Failed to query for objects to delete: ${e.message}", null))
                    }
                    // The size is read before the transaction because the results are live and
                    // become empty once deleted.
                    val count = results.size
                    var success = false
                    it.executeTransaction {
                        success = results.deleteAllFromRealm()
                    }
                    // Deleting an empty match returns false, so a false result with a count of
                    // zero is reported as success.
                    if (!success && count > 0) {
                        return@thread callback(Error(null, "Failed to delete objects from the realm", null))
                    } else {
                        return@thread callback(null)
                    }
                }
            }
        }
    }

    /**
     * Deletes the realm database.
     *
     * @return True if the realm was properly deleted, false otherwise.
     */
    override fun deleteDatabase(): Boolean {
        return realmWrapper.deleteRealm()
    }
}
