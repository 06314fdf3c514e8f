/*
 * Holds the app's shared services, gateways, configuration and connectivity state in one place for
 * the whole process. Setting the network service rebuilds every online gateway, and setting the
 * database service rebuilds every offline gateway; both are built by reflection, with the service
 * passed to each gateway's primary constructor. Gateways stay null until their service is set, so
 * the setup calls must come before any gateway use. Connectivity is tracked by a callback that
 * initNetworkStatusMonitor registers, and checkNetworkStatus branches on that state.
 */
package com.selsano.client.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

import androidx.work.WorkManager

import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.DataRequestable
import com.selsano.client.api.DatabaseService
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.gateway.FormGateway
import com.selsano.client.gateway.OfflineBookingGateway
import com.selsano.client.gateway.OfflineReportTaskGateway
import com.selsano.client.gateway.OfflineSignatureGateway
import com.selsano.client.gateway.OfflineTaskGateway
import com.selsano.client.gateway.OnlineBookingGateway
import com.selsano.client.gateway.OnlineChatGateway
import com.selsano.client.gateway.OnlineFormGateway
import com.selsano.client.gateway.OnlineLandingGateway
import com.selsano.client.gateway.OnlineReportTaskGateway
import com.selsano.client.gateway.OnlineSignatureGateway
import com.selsano.client.gateway.OnlineTaskGateway
import com.selsano.client.interactor.FirebaseInteractor
import com.selsano.client.interactor.auth.LoginGateway
import com.selsano.client.model.local.preferences.auth.UserCredentials
import com.selsano.client.model.local.preferences.config.AppConfigPreferences
import com.selsano.client.model.network.responses.auth.ApplicationConfiguration
import com.selsano.client.model.network.responses.auth.AuthenticationToken
import com.selsano.client.model.network.responses.auth.AwsConfiguration
import com.selsano.client.model.network.responses.auth.CaregiverConfiguration
import com.selsano.client.model.network.responses.auth.ClientConnection
import com.selsano.client.model.network.responses.auth.UserConfiguration
import com.selsano.client.model.network.responses.auth.UserOrganization

import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

object ServiceConsolidator {
    internal const val TAG = "ServiceConsolidator"

    @Volatile
    var isOnline = false
        private set

    // Services
    var networkService: NetworkService? = null
    var databaseService: DatabaseService? = null

    var applicationConfiguration: ApplicationConfiguration? = null

    // Online Gateways
    var loginGateway: LoginGateway? = null
    var onlineLandingGateway: OnlineLandingGateway? = null
    var onlineBookingGateway: OnlineBookingGateway? = null
    var onlineSignatureGateway: OnlineSignatureGateway? = null
    var onlineTasksGateway: OnlineTaskGateway? = null
    var onlineReportsTaskGateway: OnlineReportTaskGateway? = null
    var chatGateway: OnlineChatGateway? = null
    var formGateway: FormGateway? = null

    // Offline Gateways
    var offlineBookingGateway: OfflineBookingGateway? = null
    var offlineSignatureGateway: OfflineSignatureGateway? = null
    var offlineTasksGateway: OfflineTaskGateway? = null
    var offlineReportsTaskGateway: OfflineReportTaskGateway? = null

    /**
     * These derived values read through applicationConfiguration and are null whenever it is null,
     * for example after destroy.
     */
    val authenticationToken: AuthenticationToken?
        get() = applicationConfiguration?.authenticationToken

    val userConfiguration: UserConfiguration?
        get() = applicationConfiguration?.userConfiguration

    val awsConfiguration: AwsConfiguration?
        get() = applicationConfiguration?.awsConfiguration

    val caregiverConfiguration: CaregiverConfiguration?
        get() = applicationConfiguration?.caregiverConfiguration

    val clientConnection: ClientConnection?
        get() = applicationConfiguration?.clientConnection

    /**
     * Each available network is tracked and each lost network is dropped, so the flag stays set
     * while any network remains available.
     */
    private val networkStatusListener = object : ConnectivityManager.NetworkCallback() {
        // The set is locked on itself so that an add or remove and the recomputed flag happen
        // together.
        private val availableNetworks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            synchronized(availableNetworks) {
                availableNetworks.add(network)
                isOnline = true
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            synchronized(availableNetworks) {
                availableNetworks.remove(network)
                isOnline = availableNetworks.isNotEmpty()
            }
        }
    }

    /**
     * Does nothing when a configuration is already held. It returns quietly when there is no
     * loginGateway or checkCredentials gives null. The login callback here only logs the outcome
     * and does not assign applicationConfiguration itself.
     */
    fun checkApplicationConfiguration() {
        if (applicationConfiguration == null) {
            val credentials: UserCredentials = loginGateway?.checkCredentials() ?: return
            loginGateway?.login(credentials) { _, error ->
                if (error != null) {
                    Log.e(TAG, "ApplicationConfiguration refresh request returned with error: ${error.logMessage}")
                } else {
                    Log.i(TAG, "Successfully fetched and restored ApplicationConfiguration")
                }
            }
        }
    }

    /**
     * Calling this again replaces every online gateway with a new instance, so any state kept on
     * the old instances is lost. That includes onlineBookingGateway's
     * lastSuccessfulBookingFetchTime.
     */
    fun setupNetworkService(service: NetworkService) {
        networkService = service
        setupOnlineGateways()
    }

    fun setupDatabaseService(service: DatabaseService) {
        databaseService = service
        setupOfflineGateways()
    }

    /**
     * The organization, which may be null, goes to both the app log and the Firebase tag so both
     * carry the same environment.
     */
    fun setOrganizationForLogs(organization: UserOrganization?) {
        Log.setEnvironment(organization)
        FirebaseInteractor().setFirebaseEnvironmentTag(organization)
    }

    private fun setupOnlineGateways() {
        loginGateway = createNetworkRequestableObject(LoginGateway::class)
        onlineLandingGateway = createNetworkRequestableObject(OnlineLandingGateway::class)
        onlineBookingGateway = createNetworkRequestableObject(OnlineBookingGateway::class)
        onlineSignatureGateway = createNetworkRequestableObject(OnlineSignatureGateway::class)
        chatGateway = createNetworkRequestableObject(OnlineChatGateway::class)
        // The field's type is FormGateway, while the instance created is an OnlineFormGateway.
        formGateway = createNetworkRequestableObject(OnlineFormGateway::class)
        onlineTasksGateway = createNetworkRequestableObject(OnlineTaskGateway::class)
        onlineReportsTaskGateway = createNetworkRequestableObject(OnlineReportTaskGateway::class)
    }

    private fun setupOfflineGateways() {
        offlineBookingGateway = createDataRequestableObject(OfflineBookingGateway::class)
        offlineSignatureGateway = createDataRequestableObject(OfflineSignatureGateway::class)
        offlineTasksGateway = createDataRequestableObject(OfflineTaskGateway::class)
        offlineReportsTaskGateway = createDataRequestableObject(OfflineReportTaskGateway::class)
    }

    /**
     * The service is passed as the only constructor argument. The result is null when no network
     * service is set or the class has no primary constructor. A constructor that does not take
     * exactly that one argument makes the reflective call throw.
     */
    fun <T : NetworkRequestable> createNetworkRequestableObject(requestableClass: KClass<T>): T? {
        networkService?.let {
            return requestableClass.primaryConstructor?.call(it)
        }
        return null
    }

    /**
     * Works the same as createNetworkRequestableObject, but passes the database service.
     */
    fun <T : DataRequestable> createDataRequestableObject(requestableClass: KClass<T>): T? {
        databaseService?.let {
            return requestableClass.primaryConstructor?.call(it)
        }
        return null
    }

    /**
     * Services, gateways and isOnline are left as they are, so gateways stay usable after this
     * call. Only the configuration, its stored copy and the database contents are cleared.
     */
    fun destroy() {
        applicationConfiguration = null

        AppConfigPreferences.clearAppConfig()

        databaseService?.deleteDatabase()

        onlineBookingGateway?.lastSuccessfulBookingFetchTime = null

        // Uses the application instance as the context, so this can run without a caller-supplied
        // Context.
        WorkManager.getInstance(SelsanoApplication.instance).cancelAllWorkByTag("sync")
    }

    fun initNetworkStatusMonitor(context: Context) {
        // If no ConnectivityManager is returned, nothing is registered and isOnline stays false.
        val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), networkStatusListener)
    }

    /**
     * Either callback may be null. Only one branch runs, chosen from isOnline at the moment of the
     * call.
     */
    fun checkNetworkStatus(onlineCallback: (() -> Unit)? = null, offlineCallback: (() -> Unit)? = null) {
        if (isOnline) {
            onlineCallback?.invoke()
        } else {
            offlineCallback?.invoke()
        }
    }
}
