package com.selsano.client

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import com.selsano.stub.device.Connectivity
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
     * Starts the app as a phone does (test classes use a lazily created application): the library initializers,
     * the application, then the network it is connected to.
     */
    fun startApp() {
        LibraryInitializers.register()
        Connectivity.reset()
        RuntimeEnvironment.getApplication()
        Connectivity.announce()
    }

    fun waitUntil(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Time passes for the app as it does for the test, so delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Connectivity.announce()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }

    /**
     * The next activity the app started (Robolectric starts none by itself), created and resumed.
     */
    fun <T : Activity> startedActivity(type: Class<T>): T {
        var intent: Intent? = null
        waitUntil("${type.simpleName} to be started") {
            // Requests to other apps or the system (e.g. for a permission) are passed over.
            do intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            while (intent != null && intent!!.component == null)
            intent != null
        }
        check(intent!!.component?.className == type.name) { "Started ${intent!!.component} instead of $type" }
        return launch(type, intent)
    }

    private val open = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { open.add(it) }.setup().get()

    /**
     * The app goes to the background and comes back, as when the user switches apps; [meanwhile] runs while
     * the activity is stopped.
     */
    fun leaveAndReturn(activity: Activity, meanwhile: () -> Unit = {}) {
        open.first { it.get() === activity }.pause().stop().also { meanwhile() }.restart().start().resume()
    }

    /** The activity is recreated with its saved state, as on a configuration change; returns the new one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T = open.first { it.get() === activity }.recreate().get() as T

    /** An intent delivered to a running activity, as to a singleTop activity on top of its task. */
    fun deliver(activity: Activity, intent: Intent) {
        open.first { it.get() === activity }.newIntent(intent)
    }

    /** A finished activity goes through its remaining lifecycle, as on a phone. */
    fun close(activity: Activity) {
        open.first { it.get() === activity }.also { open.remove(it) }.pause().stop().destroy()
    }

    /** Ends the test's activities as leaving the app would, so the next test's app starts clean. */
    fun closeActivities() {
        open.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        open.clear()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    fun text(activity: Activity, id: Int): String? = activity.findViewById<TextView>(id)?.text?.toString()

    fun View.findViewWithText(text: String): Boolean =
        if (this is TextView && this.text.toString() == text) true
        else this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).findViewWithText(text) }

    /** Taps digits on the PIN pad, whose buttons are tagged pf_digit_N. */
    fun enterPin(activity: Activity, pin: String) {
        waitUntil("the PIN pad") { activity.window.decorView.findViewWithTag<View>("pf_digit_0") != null }
        pin.forEach { activity.window.decorView.findViewWithTag<View>("pf_digit_$it")!!.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
