/*
 * Pairs an optional result with an optional Error; only this module can construct one.
 */
package com.selsano.client.api

data class DataWithError<out T> internal constructor(val data: T? = null, val error: Error? = null)
