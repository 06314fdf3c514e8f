/*
 * Sends each log call to logcat and, for info, warning and error, also to an SLF4J logger, doing
 * all of the work on one background HandlerThread. The init block queues a setup task that creates
 * the logger and fills the MDC with device, app and token values. Later calls are queued behind
 * that task, so they run after the setup. MDC values are kept per thread, and setUserId and
 * setEnvironment post their values to the same thread, so those values reach the logger calls made
 * there.
 */
package com.selsano.client

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.selsano.client.model.network.responses.auth.UserOrganization
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.MDC

object Log {
    /**
     * Stays null until the init task has run; until then the ?. calls skip SLF4J, and messages
     * only reach logcat.
     */
    private var log: Logger? = null
    private val loggingThread = HandlerThread("logging").apply { start() }
    private var handler: Handler? = Handler(loggingThread.looper)

    private const val appNameKey = "app"
    private const val platformKey = "platform"
    private const val deviceKey = "android_device"
    private const val androidVersionKey = "android_version"
    private const val appVersionKey = "app_version"
    private const val appVersionCodeKey = "version_code"
    private const val loggerTokenKey = "token"
    /**
     * Remote config key whose value is stored in the MDC under the token key.
     */
    private const val loggerTokenRemoteConfigKey = "prod_log_token"

    init {
        handler?.post {
            val logger = LoggerFactory.getLogger(SelsanoApplication::class.java)
            setLogger(logger)
            MDC.put(androidVersionKey, Build.VERSION.RELEASE)
            MDC.put(deviceKey, Build.MODEL)
            MDC.put(appVersionKey, "2.4.1")
            MDC.put(appVersionCodeKey, "296")
            MDC.put(appNameKey, "Selsano-Mobile")
            MDC.put(platformKey, "Android")
            // Reads whatever remote config value is active when this task runs on the logging
            // thread.
            MDC.put(loggerTokenKey, Firebase.remoteConfig.getString(loggerTokenRemoteConfigKey))
        }
    }

    @JvmStatic
    fun setLogger(logger: Logger) {
        log = logger
    }

    @JvmStatic
    fun setUserId(userId: String?) {
        // A null id posts nothing, so any user_id set earlier stays in the MDC.
        userId?.let { id ->
            handler?.post {
                MDC.put("user_id", id)
            }
        }
    }

    @JvmStatic
    fun setEnvironment(organization: UserOrganization?) {
        // A null organization or a null envName both store "none".
        val environment = organization?.envName ?: "none"

        handler?.post {
            MDC.put("environment", environment)
        }
    }

    @JvmStatic
    fun i(vararg args: Any) {
        // The caller frame is read here on the calling thread, because inside the posted task the
        // stack would show the handler instead. Index 3 is taken as the frame above the
        // stack-trace calls and this method.
        val caller = Thread.currentThread().stackTrace[3]
        handler?.post {
            android.util.Log.i(args[0].toString(), args[1].toString())
            log?.info(caller.fileName + ":" + caller.lineNumber + " " + args[1])
        }
    }

    @JvmStatic
    fun w(vararg args: Any) {
        val caller = Thread.currentThread().stackTrace[3]
        handler?.post {
            android.util.Log.w(args[0].toString(), args[1].toString())
            log?.warn(caller.fileName + ":" + caller.lineNumber + " " + args[1])
        }
    }

    @JvmStatic
    fun e(vararg args: Any) {
        val caller = Thread.currentThread().stackTrace[3]
        handler?.post {
            android.util.Log.e(args[0].toString(), args[1].toString())
            log?.error(caller.fileName + ":" + caller.lineNumber + " " + args[1])
        }
    }

    @JvmStatic
    fun d(vararg args: Any) {
        handler?.post {
            android.util.Log.d(args[0].toString(), args[1].toString())
        }
    }

    @JvmStatic
    fun v(vararg args: Any) {
        handler?.post {
            android.util.Log.v(args[0].toString(), args[1].toString())
        }
    }
}
