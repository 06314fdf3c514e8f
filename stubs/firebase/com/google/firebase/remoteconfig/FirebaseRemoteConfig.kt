// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: answers the defaults the app
// sets from its defaults XML (<defaultsMap><entry><key/><value/></entry></defaultsMap>), read
// through the app's resources, and any value set on it with setValue (for the device stand-in and
// tests), which wins over the default. There is no server: fetch() brings nothing and activate()
// has nothing to apply. Its Tasks are real play-services Tasks, already complete.
package com.google.firebase.remoteconfig

import androidx.annotation.XmlRes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val defaults = ConcurrentHashMap<String, String>()
    private val values = ConcurrentHashMap<String, String>()

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun fetch(): Task<Void> = Tasks.forResult(null)

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Replaces the defaults with the entries of the XML resource [resourceId]. */
    fun setDefaultsAsync(@XmlRes resourceId: Int): Task<Void> {
        val parsed = HashMap<String, String>()
        app.applicationContext.resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "value") value = ""
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            if (key != null && value != null) parsed[key] = value
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
                event = parser.next()
            }
        }
        defaults.clear()
        defaults.putAll(parsed)
        return Tasks.forResult(null)
    }

    fun getString(key: String): String = values[key] ?: defaults[key] ?: ""

    fun getLong(key: String): Long {
        val value = values[key] ?: defaults[key] ?: return 0L
        return value.trim().toLongOrNull()
            ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a long.")
    }

    /** Stand-in only: gives [key] the value a fetch from the server would have activated. */
    fun setValue(key: String, value: String) {
        values[key] = value
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.app === app } ?: FirebaseRemoteConfig(app).also { instance = it }
        }
    }
}
