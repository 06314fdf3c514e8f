// Stand-in for the phone: one session of the device stand-in. Robolectric boots the app as a phone
// would (the manifest's Application, SelsanoApplication, then the launcher activity) and this reads
// one command a line from standard input until `quit` or the end of the input, printing the screen
// after each. The server stand-in runs in the same JVM unless -Ddevice.server=false.
// Not a test: its name keeps it out of surefire's runs; Device.main runs it.
package com.selsano.stub.device;

import com.selsano.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneJobScheduler.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceSession {

    @Test
    public void run() throws IOException {
        StubServer server = null;
        if (Boolean.parseBoolean(System.getProperty("device.server", "true"))) {
            try {
                server = StubServer.start();
                System.out.println("server stand-in on http://127.0.0.1:" + server.port() + "/");
            } catch (IllegalStateException e) {
                // Another server (a test run's, or one started apart) holds the port: the app talks to that one.
                System.out.println(e.getMessage() + ": the app talks to whatever answers there");
            }
        }
        // The application is created lazily, by Phone, once the phone's library initializers are in place.
        LibraryInitializers.register();
        try {
            Phone phone = new Phone(System.out);
            // As a phone's runtime does, temporary files go to the app's cache folder.
            System.setProperty("java.io.tmpdir", RuntimeEnvironment.getApplication().getCacheDir().getPath());
            phone.boot();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // A person at a terminal gets a prompt; piped commands are echoed so the output reads as a transcript.
            boolean interactive = System.console() != null;
            while (true) {
                if (interactive) {
                    System.out.print("> ");
                    System.out.flush();
                }
                String line = in.readLine();
                if (line == null) break;
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (!interactive) System.out.println("> " + line);
                if (!phone.command(line)) break;
            }
        } finally {
            if (server != null) server.stop();
        }
    }
}
