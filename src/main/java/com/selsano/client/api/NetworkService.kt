package com.selsano.client.api

import android.content.Context
import kotlinx.coroutines.Deferred
import retrofit2.Response

interface NetworkService {

    /**
     * withAuthentication defaults to true, so unauthenticated APIs must opt out explicitly.
     */
    fun <T> create(api: Class<T>, withAuthentication: Boolean = true): T

    fun <T> makeNetworkRequest(function: Deferred<Response<T>>, callback: (T?, Error?) -> Unit)

    fun refreshToken(context: Context): Boolean

}
