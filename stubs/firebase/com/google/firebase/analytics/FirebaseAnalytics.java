// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: the user id and user properties go
// to the device log (tag FirebaseAnalytics) instead of a server.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserId(String id) {
        Log.i(TAG, "User id: " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "User property " + name + ": " + value);
    }
}
