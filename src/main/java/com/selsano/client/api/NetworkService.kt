package com.selsano.client.api

import android.content.Context
import kotlinx.coroutines.Deferred
import retrofit2.Response

typealias MCCallback<T> = (T, Error?) -> Unit

interface NetworkService {

    /**
     * authorizesNetworkCalls defaults to true, so unauthenticated APIs must opt out explicitly.
     */
    fun <T : Any> create(api: Class<T>, authorizesNetworkCalls: Boolean = true): T

    fun <T : Any> makeNetworkRequest(call: Deferred<Response<T>>?, completion: MCCallback<T?>)

    fun refreshToken(context: Context): Boolean

}
