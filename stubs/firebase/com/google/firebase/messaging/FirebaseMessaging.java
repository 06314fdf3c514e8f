// Stand-in for com.google.firebase.messaging.FirebaseMessaging: the push token is made on the device
// (a random UUID) the first time it is asked for, kept in the app's SharedPreferences and handed
// back until deleteToken(); the next getToken() then makes a new one.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String TOKEN_KEY = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        synchronized (this) {
            SharedPreferences preferences = preferences();
            String token = preferences.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(TOKEN_KEY, token).apply();
            }
            return Tasks.forResult(token);
        }
    }

    public Task<Void> deleteToken() {
        synchronized (this) {
            preferences().edit().remove(TOKEN_KEY).apply();
        }
        return Tasks.forResult(null);
    }

    private static SharedPreferences preferences() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
