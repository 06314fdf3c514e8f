/*
 * Robolectric tests of the caregiver's paystub screens against the stub server: the list in the
 * main activity, the web page each paystub opens, and a link that opens one paystub directly. Each
 * test resets the server's store, starts the app and signs in through anna(). It then drives the
 * views and reads the HTML that the WebView was given to load. The server is started once for the
 * class and stopped after it, and each test closes its activities afterwards.
 */
package com.selsano.client.knowledge

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.TimesheetActivity
import com.selsano.client.activity.TimesheetLinkActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Timesheets and the paystub link. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TimesheetsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        // reset() is called on the running server before each test, so a test that edits the
        // store, such as clearing the paystubs, does not affect the tests after it.
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Signs in to the sunrise organization with the seeded caregiver's credentials, unlocks, and
     * returns the main activity; all three tests call it before touching any screen.
     */
    private fun anna(): CaregiverMainActivity {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        return main
    }

    /**
     * Waits until the WebView has recorded a loadData call, then returns the HTML string it was
     * given; a page loaded another way would leave lastLoadData null and the wait unmet.
     */
    private fun page(activity: TimesheetActivity): String {
        val webView = activity.findViewById<WebView>(R.id.webview)!!
        waitUntil("the paystub page") { shadowOf(webView).lastLoadData != null }
        return shadowOf(webView).lastLoadData.data
    }

    // The paystubs, newest first with their totals; two of them opened.
    @Test
    fun caregiverOpensTwoPaystubs() {
        val main = anna()
        val list = main.findViewById<ListView>(R.id.timesheet_list)!!
        // The hidden list fetches once at the start and again when shown; its rows are read after the second.
        waitUntil("the paystubs fetched at the start") { list.adapter?.count == 2 }
        val fetched = list.adapter
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_timesheets))
        // The adapter is compared by identity because both fetches yield two rows, so only a new
        // adapter object shows that the second fetch has arrived.
        waitUntil("the paystubs") { list.adapter !== fetched && list.adapter?.count == 2 }
        val first = list.adapter.getView(0, null, list)
        assertTrue(first.findViewById<TextView>(R.id.text1)!!.text.startsWith("#42: "))
        // Row 0 is the newest paystub, #42, and its total is hours times rate: 7.0 × 22.5 =
        // 157.50.
        assertEquals("Total: $157.50, Hours: 7.0, Rate: $22.5", first.findViewById<TextView>(R.id.text2)!!.text.toString())
        // Empties the queue of started intents so that startedActivity below sees only what the
        // row clicks start.
        shadowOf(app).clearNextStartedActivities()

        // Positions 0 and 1 hold paystubs 42 and 41 in newest-first order, and each paystub screen
        // is closed before the next row is clicked.
        for ((position, number) in listOf(0 to "42", 1 to "41")) {
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            val paystub = startedActivity(TimesheetActivity::class.java)
            assertEquals("Timesheet $number", paystub.title.toString())
            val html = page(paystub)
            // The '#' before the number appears percent-encoded as %23 in the recorded data, and
            // the HTML is passed as the assertion message so that a failure prints the page.
            assertTrue(html, html.contains("Paystub %23$number") && html.contains("Anna Lopez"))
            AppTestSupport.close(paystub)
        }
    }

    // A paystub link opens that paystub.
    @Test
    fun paystubLinkOpensThatPaystub() {
        anna()
        // The intent carries the BROWSABLE category and the app's package, and resolveActivity
        // checks that the manifest routes this URI to TimesheetLinkActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("selsano://paystub/ps-sun-1"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        assertEquals(TimesheetLinkActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val html = page(AppTestSupport.launch(TimesheetLinkActivity::class.java, link))
        // Link id ps-sun-1 shows paystub #41 with its own total, so the id in the link selects the
        // paystub instead of defaulting to the newest.
        assertTrue(html, html.contains("Paystub %2341") && html.contains("Total: $123.75"))
    }

    // Rule: with no paystubs the list says so.
    @Test
    fun noPaystubsSaysSo() {
        // The paystubs are cleared before sign-in, so every fetch of the list returns nothing.
        AppTestSupport.startServer().store().org("sunrise").paystubs.clear()
        val main = anna()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_timesheets))
        val list = main.findViewById<ListView>(R.id.timesheet_list)!!
        // A non-null adapter is enough to wait for here, because an empty reply still sets an
        // adapter, one with zero rows.
        waitUntil("the empty list") { list.adapter != null }
        assertEquals(0, list.adapter.count)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_view)!!.visibility)
    }
}
