/*
 * Builds one shared T lazily from the first argument, using double-checked locking.
 */
package com.selsano.client.model.network.responses

open class SingletonHolder<T, in A>(private var creator: ((A) -> T)?) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            // Later arguments are ignored once creator is cleared.
            instance ?: creator!!(arg).apply {
                instance = this
                creator = null
            }
        }
    }
}
