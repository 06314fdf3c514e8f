package com.selsano.client.api

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.interactor.auth.LoginInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.adapters.OffsetDateTimeJsonAdapter
import com.selsano.client.model.network.api.LoginApi
import com.selsano.client.rest.RequestHandler
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.time.OffsetDateTime
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class NetworkServiceImpl(context: Context, baseUrl: String? = null) : NetworkService {

    /** Retrofit utilising an auth token */
    private val retrofit: Retrofit

    /** Retrofit that bypasses the need for an auth token */
    private val retrofitNoAuth: Retrofit

    private var lastTokenRefreshWasASuccess = false
    private var tokenRefreshInProgress = false

    companion object {
        internal val tag = NetworkServiceImpl::class.java.simpleName
    }

    init {
        // One client and Retrofit instance with authentication, one without; both are kept for the lifetime of the service.
        val httpClient = createHttpClient(context, true)
        val httpClientNoAuth = createHttpClient(context, false)
        val moshi = createMoshiInstance()
        retrofit = createRetrofitInstance(httpClient, moshi, baseUrl)
        retrofitNoAuth = createRetrofitInstance(httpClientNoAuth, moshi, baseUrl)
    }

    /**
     * Condition that gets assigned to all network requests.
     */
    private fun createHttpClient(context: Context, withAuthentication: Boolean): OkHttpClient {
        val filter = createInterceptor(withAuthentication)
        return OkHttpClient.Builder().apply {
            // Connect, read and write each have their own 15-second limit, so a slow request can
            // take longer than 15 seconds in total.
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
            addInterceptor(filter)
            if (withAuthentication) {
                // Only the authenticated client gets the authenticator, so 401s on no-auth calls
                // are returned unchanged.
                authenticator(TokenAuthenticator(context))
            }
        }.build()
    }

    /**
     * Outgoing http interceptor (used for tweaking the request header).
     */
    private fun createInterceptor(withAuthentication: Boolean): Interceptor {
        return Interceptor { it.proceed(it.request().newBuilder().apply {
            if (withAuthentication) {
                val token = ServiceConsolidator.authenticationToken?.token

                // Additional header parameters can be added here
                header("Authorization", "Bearer $token")
            }
            header("User-Agent", RequestHandler.USER_AGENT)
            method(it.request().method(), it.request().body())
        }.build()) }
    }

    /**
     * Instance of moshi data type mapping instance.
     * This maps out serialising/deserialising of JSON when note standard models are in use.
     */
    private fun createMoshiInstance(): Moshi {
        return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .add(Date::class.java, Rfc3339DateJsonAdapter())
                .add(OffsetDateTime::class.java, OffsetDateTimeJsonAdapter())
                .build()
    }

    /**
     * Sets up base instance of Retrofit using the above call adapter, converter and client.
     */
    private fun createRetrofitInstance(httpClient: OkHttpClient, moshi: Moshi, baseUrl: String?): Retrofit {
        // With no baseUrl given, both instances fall back to the URL in the string resources.
        val url = baseUrl ?: SelsanoApplication.instance.getString(R.string.default_url)
        return Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(httpClient)
                .build()
    }

    override fun <T : Any> makeNetworkRequest(call: Deferred<retrofit2.Response<T>>?, completion: MCCallback<T?>) {
        val handler = createHandler(completion)
        GlobalScope.launch {
            // Inside supervisorScope, a failing child uses its own CoroutineExceptionHandler, so
            // the handler passed to launch reports the error to the callback. Without it, the
            // exception would propagate to the GlobalScope parent instead.
            supervisorScope {
                launch(handler) {
                    // A null call never reaches the callback. Thrown exceptions go to the handler,
                    // not here.
                    call?.await()?.run {
                        onNetworkResponse(this, completion)
                    }
                }
            }
        }
    }

    /**
     * Handles the response of a network request.
     *
     * @param response The raw [retrofit2.Response] of the network request.
     * @param callback A [MCCallback] that is given the parsed object.
     */
    private fun <T> onNetworkResponse(response: retrofit2.Response<T>, callback: MCCallback<T?>) {
        if (response.isSuccessful) {
            // A successful response with an empty body gives the callback a null result with no
            // error.
            callback(response.body(), null)
        } else {
            val statusCode = response.code()
            val message = "A $statusCode result was returned during the network request to ${response.raw().request().url()}"
            Log.e(tag, message)
            callback(null, Error(statusCode, message, null))
        }
    }

    /**
     * Interfaces created with authentication get the bearer header and the 401 refresh-and-retry
     * behaviour. Those created without it get only the User-Agent header.
     */
    override fun <T : Any> create(api: Class<T>, authorizesNetworkCalls: Boolean): T {
        return if (authorizesNetworkCalls) {
            retrofit.create(api)
        } else {
            retrofitNoAuth.create(api)
        }
    }

    override fun refreshToken(context: Context): Boolean {
        this.tokenRefreshInProgress = true

        // Every caller raises the flag before waiting on the lock, but the holder clears it once
        // its refresh ends. A caller that was already waiting when the flag was cleared takes the
        // else branch and reuses the last result instead of refreshing again. A caller that raises
        // the flag after it was cleared performs a fresh refresh.
        synchronized(this) {
            // The intention is to perform a token refresh and suspend all active requests.
            // All secondary requests all block and wait for the initial token refresh to complete.
            if (this.tokenRefreshInProgress) {
                Log.i(tag, "Performing token refresh")
                // Perform a blocking call; each calling function will wait on this being successful before re-executing the original request
                val loginApi = this.create(LoginApi::class.java, false)
                val credentials = ServiceConsolidator.loginGateway?.checkCredentials()
                if (credentials == null) {
                    Log.e(tag, "No credentials available for token refresh")
                    this.lastTokenRefreshWasASuccess = false
                    this.tokenRefreshInProgress = false

                    // Start the request queue again then
                    RequestHandler.startQueue()

                    // Regardless of failures, we move forward
                    return this.lastTokenRefreshWasASuccess
                }

                val call = loginApi.loginBlocking(credentials)

                try {
                    // Execute the request and wait for it to complete before moving on
                    val result = call.execute()
                    this.lastTokenRefreshWasASuccess = result.isSuccessful
                    if (this.lastTokenRefreshWasASuccess) {
                        ServiceConsolidator.applicationConfiguration = result.body()
                        Log.i(tag, "Successfully refreshed token")
                    } else if (result.code() == 401) {
                        Log.e(tag, "Token refresh request completed unsuccessfully with 401; performing logout")
                        // A 401 on the credential login itself means the stored credentials are
                        // rejected, so the session is ended rather than retried.
                        LoginInteractor().logout(userInitiated = false, navigateToLogin = true)
                    } else {
                        Log.e(tag, "Token refresh request completed unsuccessfully with ${result.code()}")
                    }
                } catch (e: IOException) {
                    Log.e(tag, "Token refresh failed with exception: ${e.message}")
                    this.lastTokenRefreshWasASuccess = false
                }

                this.tokenRefreshInProgress = false

                // Start the request queue again then
                RequestHandler.startQueue()

                // Regardless of failures, we move forward
                return this.lastTokenRefreshWasASuccess
            } else {
                // By the time this request has executed, the token refresh has already completed
                Log.i(tag, "Token refresh has already completed, deferring to most recent result: $lastTokenRefreshWasASuccess")

                // Start the request queue again then
                RequestHandler.startQueue()

                return this.lastTokenRefreshWasASuccess
            }
        }
    }

    /**
     * Creates a custom exception handler for the network request to handle any thrown exceptions.
     */
    private fun <T> createHandler(callback: MCCallback<T?>): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val message = "An error has occurred during the network request: ${exception}"
                val e = Error(null, message, exception)
                Log.e(tag, message)
                FirebaseCrashlytics.getInstance().recordException(exception)
                callback(null, e)
            }
        }
    }

    inner class TokenAuthenticator(private val context: Context) : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {
            Log.i(tag, "Authenticator triggered for ${response.request().url()}")
            val refreshSucceeded = refreshToken(context)
            if (!refreshSucceeded) {
                Log.e(tag, "Re-authentication failed for ${response.request().url()}")
                // Returning null tells OkHttp to stop retrying and hand the 401 response back to
                // the caller.
                return null
            }
            val newToken = ServiceConsolidator.authenticationToken?.token

            // Retries from an authenticator do not pass back through interceptors added with
            // addInterceptor, so the fresh token must be set here.
            return response.request().newBuilder()
                    .header("Authorization", "Bearer $newToken")
                    .build()
        }
    }
}
