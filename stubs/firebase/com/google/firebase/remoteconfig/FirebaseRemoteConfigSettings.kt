// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (+ Builder): the fetch
// settings handed to FirebaseRemoteConfig.setConfigSettingsAsync.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
