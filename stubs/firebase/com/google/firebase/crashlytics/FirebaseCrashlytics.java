// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: crash reports, log lines, the
// user id and custom keys go to the device log (tag FirebaseCrashlytics) instead of a server.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "User id: " + identifier);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "Custom key " + key + ": " + value);
    }
}
