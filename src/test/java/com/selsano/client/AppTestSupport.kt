package com.selsano.client

import android.os.Looper
import com.selsano.stub.device.LibraryInitializers
import com.selsano.stub.server.StubServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The server stand-in for a test class, and waiting for work that runs on real threads (network calls) to
 * reach the main looper.
 */
object AppTestSupport {
    private var server: StubServer? = null

    fun startServer(): StubServer = server ?: StubServer.start().also { server = it }

    fun stopServer() {
        server?.stop()
        server = null
    }

    /**
     * For test classes with a lazily created application: what the phone runs before Application.onCreate.
     */
    fun beforeAppStart() = LibraryInitializers.register()

    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }
}
