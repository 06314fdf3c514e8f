/*
 * Stands in for the phone's connectivity service, which Robolectric leaves silent: while the network is on, each
 * network callback the app or a library registers is told, as on a phone, that the default network is available,
 * with capabilities that satisfy an ordinary internet request; turning the network off tells them it is lost.
 * announce() is called whenever the device or a test lets the main looper run.
 */
package com.selsano.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class Connectivity {
    private static boolean on = true;
    private static final Set<ConnectivityManager.NetworkCallback> told = Collections.newSetFromMap(new IdentityHashMap<>());

    private Connectivity() { }

    private static ConnectivityManager manager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A new application is a new process: nothing has been told yet. */
    public static void reset() {
        on = true;
        told.clear();
    }

    public static boolean isOn() {
        return on;
    }

    public static void set(boolean online) {
        on = online;
        Network network = manager().getActiveNetwork();
        shadowOf(manager()).setDefaultNetworkActive(online);
        if (!online) {
            told.retainAll(shadowOf(manager()).getNetworkCallbacks());
            for (ConnectivityManager.NetworkCallback callback : told) callback.onLost(network);
            told.clear();
            // The shadow posts each announce to the callbacks; a network without capabilities, posted after them, keeps
            // the last one still on its way from making the network available again.
            if (network != null) shadowOf(manager()).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        }
        announce();
    }

    public static void announce() {
        if (!on) return;
        ConnectivityManager manager = manager();
        Network network = manager.getActiveNetwork();
        if (network == null) return;
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (int capability : new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
                // a default NetworkRequest asks for it on API 31 and later; without it the shadow calls onLost
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(capabilities).addCapability(capability);
        }
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        // A callback unregistered and registered again (as WorkManager does for each batch of work) is told again.
        Set<ConnectivityManager.NetworkCallback> registered = shadowOf(manager).getNetworkCallbacks();
        told.retainAll(registered);
        for (ConnectivityManager.NetworkCallback callback : registered) {
            if (told.add(callback)) {
                callback.onAvailable(network);
                callback.onCapabilitiesChanged(network, capabilities);
            }
        }
    }
}
