// Stand-in for com.google.android.gms.location.Priority: the accuracy a location request asks for.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
