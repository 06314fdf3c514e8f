// Stand-in for the phone: the entry point of the device stand-in. It runs DeviceSession (a
// Robolectric test class that boots the app and takes typed commands from standard input) through
// JUnitCore rather than Maven surefire, because surefire owns the test JVM's standard input.
// Started by the root script `start`.
package com.selsano.stub.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Device {

    private Device() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println("The device stopped: " + failure.getMessage());
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // The app's and the server's threads would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
