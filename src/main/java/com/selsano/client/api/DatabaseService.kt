/*
 * Contract for a Realm-backed store. It opens or deletes the database and runs queries and writes
 * whose outcome reaches the caller through callbacks that carry data or an Error.
 */
package com.selsano.client.api

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface DatabaseService {
    fun createOrOpenDatabase()
    fun getRealm(): Realm?
    fun deleteDatabase(): Boolean
    fun <T: RealmObject> performQuery(query: (realm: Realm) -> RealmResults<T>, callback: (data: RealmResults<T>?, error: com.selsano.client.api.Error?) -> Unit)
    fun <T: RealmObject> performQueryForSingleResult(query: (realm: Realm) -> T?, callback: (data: T?, error: com.selsano.client.api.Error?) -> Unit)
    /**
     * Takes the Realm to query, which may be null, and returns the result or error directly in a
     * DataWithError instead of through a callback.
     */
    fun <T: RealmObject> performQueryForSingleResultBlocking(realm: Realm?, query: (realm: Realm) -> T?): DataWithError<T>
    fun <T : RealmObject> saveObject(obj: T, callback: (error: Error?) -> Unit)
    fun <T : RealmObject> saveObjects(objects: List<T>, callback: (error: Error?) -> Unit)
    fun <T : RealmObject> deleteObjects(query: (realm: Realm) -> RealmResults<T>, callback: (error: Error?) -> Unit)
}
