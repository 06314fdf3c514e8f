package com.selsano.client.api

/**
 * A generic error object, includes an optional response code,
 * a log message and an attached throwable
 */
data class Error(val code: Int? = null, val logMessage: String? = null, val throwable: Throwable? = null)
