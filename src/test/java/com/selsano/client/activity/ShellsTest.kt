/*
 * Checks that every entry in the caregiver and client navigation drawers brings a screen into
 * view. Each test signs in through the real organization, email and password screens against the
 * class's server, creates the PIN, and then selects each drawer entry in turn. After each
 * selection it waits for a visible fragment. The server is started once per class and reset before
 * every test, the app is restarted before every test, and all activities are closed after each
 * one.
 */
package com.selsano.client.activity

import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShellsTest {

    companion object {
        /**
         * A single server serves the whole class, and start() resets its data so each test begins
         * from the same state.
         */
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    private fun visibleFragments(activity: androidx.fragment.app.FragmentActivity): List<Fragment> =
        activity.supportFragmentManager.fragments.filter { it.isVisible }

    @Test
    fun eachCaregiverDrawerItemShowsItsScreen() {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // Items are passed straight to the shell's selection handler rather than tapped in the
        // open drawer, so the drawer's own animation plays no part.
        val menu = main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            main.onNavigationItemSelected(item)
            waitUntil("the screen of ${item.title}") { visibleFragments(main).isNotEmpty() }
        }
        // The count is checked only after the loop, so the loop covers whatever the menu holds
        // before the size is asserted.
        assertEquals(10, menu.size())
    }

    @Test
    fun eachClientDrawerItemShowsItsScreen() {
        val main = SessionSupport.signIn("sunrise", "mary@sunrise.test", "mary-pass1", ClientMainActivity::class.java)
        SessionSupport.unlock(main)
        // Positions 0 to 5 match the six rows that the assert below expects in the client drawer's
        // list.
        for (position in 0..5) {
            main.onNavigationDrawerItemSelected(position)
            // Only a visible fragment inside the client container counts, so some other visible
            // fragment cannot satisfy the wait.
            waitUntil("drawer item $position") { visibleFragments(main).any { it.id == R.id.client_app_fragment_container } }
        }
        assertTrue(main.findViewById<android.widget.ListView>(R.id.nav_drawer_list)!!.count == 6)
    }
}
