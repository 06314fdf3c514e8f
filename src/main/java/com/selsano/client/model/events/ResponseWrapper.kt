/*
 * A request result holding one of three states: success with data, failure, or loading.
 */
package com.selsano.client.model.events

import androidx.annotation.StringRes

sealed class ResponseWrapper<out T> {
    data class Success<out T>(val data: T) : ResponseWrapper<T>()
    /**
     * Failure and Loading extend ResponseWrapper<Nothing>, so with covariant T they fit any
     * ResponseWrapper type.
     */
    data class Failure(val errorMessage: String?=null, @StringRes val errorRes: Int=0, val errorCode: Int=0) : ResponseWrapper<Nothing>()
    object Loading : ResponseWrapper<Nothing>()
}
