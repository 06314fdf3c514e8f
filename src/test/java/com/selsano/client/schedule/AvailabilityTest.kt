/*
 * Drives the caregiver's weekly availability screen in Robolectric against a local test server.
 * Each test signs in, opens the screen through the drawer, and edits ranges, weekly hours and
 * notes through the views. It then reads the server's store to see what was saved. The server
 * starts once per class and is reset before each test, so store changes such as a seeded hours
 * value stay within one test. The weekday helper keeps re-tapping its chip, because a late load
 * can switch the selection back to today.
 */
package com.selsano.client.schedule

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.ui.main.availability.AvailabilityFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The caregiver's weekly availability. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AvailabilityTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * A getter, so each access goes through AppTestSupport.startServer() again and reads the store
     * as it is at that moment, not one captured when the test instance was built.
     */
    private val store get() = AppTestSupport.startServer().store()

    @Before
    fun launch() {
        // The reset comes before the app starts, so the screen loads the seeded data rather than
        // what an earlier test saved.
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /** The user signs in and opens Availability from the drawer. */
    private fun availability(org: String, email: String, password: String): View {
        val main = SessionSupport.signIn(org, email, password, CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // The drawer item is handed straight to the activity's selection handler, so the drawer
        // never has to be opened.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_availability))
        // The fragment is found by the tag the activity gives it; if none is there, the cast
        // throws and the test fails at once.
        val fragment = main.supportFragmentManager.findFragmentByTag("AVAILABILITY") as AvailabilityFragment
        // The wait only ends once day_txt is shown as well, so the first load has drawn a day
        // before any chip is tapped.
        waitUntil("the availability, on today's weekday") { fragment.isVisible && fragment.requireView().findViewById<View>(R.id.day_txt)!!.isShown }
        return fragment.requireView()
    }

    /** Taps the chip of a weekday (its tag, e.g. MO) and returns the day's ranges once shown (start to end). */
    private fun day(screen: View, tag: String, count: Int): List<View> {
        val chip = screen.findViewById<ChipGroup>(R.id.day_toggle)!!.findViewWithTag<Chip>(tag)
        val rv = screen.findViewById<RecyclerView>(R.id.rv)!!
        // Checking today's chip as the load comes in selects today once more, off the main thread; when that
        // lands after the tap (on a weekday with ranges), the selection goes back to today, so tap again.
        waitUntil("$count ranges on $tag") {
            // This is checked on every poll, so a selection pulled back to today is undone by
            // another tap.
            if (!chip.isChecked) chip.performClick()
            // Both counts must match. The adapter can know the ranges before the list lays them
            // out, and findViewHolderForAdapterPosition below only finds holders that are laid
            // out.
            rv.adapter?.itemCount == count && rv.childCount == count
        }
        return (0 until count).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Joins a row's two time labels as start-end; for example, "08:00AM" and "12:00PM" become
     * "08:00AM-12:00PM".
     */
    private fun View.range() = findViewById<TextView>(R.id.start_date_txt)!!.text.toString() + "-" +
        findViewById<TextView>(R.id.end_date_txt)!!.text.toString()

    // Monday's ranges, a new range, one more hour a week and notes are saved; the server keeps them.
    @Test
    fun availabilityChangesAreSavedOnTheServer() {
        val screen = availability("sunrise", "anna@sunrise.test", "anna-pass1")
        assertEquals("30", screen.findViewById<TextView>(R.id.hours_txt)!!.text.toString())
        assertEquals("No overnight shifts, please.", screen.findViewById<TextView>(R.id.notes_txt)!!.text.toString())
        assertEquals(listOf("08:00AM-12:00PM", "01:00PM-05:00PM"), day(screen, "MO", 2).map { it.range() })

        screen.findViewById<View>(R.id.add_more_btn)!!.performClick()
        // The new range is Monday's third row, so waiting for three rows also waits for it to
        // appear.
        val added = day(screen, "MO", 3)[2]
        added.findViewById<View>(R.id.start_date_container)!!.performClick()
        // With no host and no tag, the picker is taken as the latest dialog. Hour 18 with the
        // default minute 0 shows as "06:00PM".
        pickTime(null, null, 18)
        added.findViewById<View>(R.id.end_date_container)!!.performClick()
        pickTime(null, null, 20)
        // One tap raises the weekly hours from the 30 shown above to the 31 checked on the server.
        screen.findViewById<View>(R.id.btn_hours_increase)!!.performClick()
        screen.findViewById<TextView>(R.id.notes_txt)!!.text = "Evenings on Mondays too."
        val save = screen.findViewById<View>(R.id.save_btn)!!
        waitUntil("save enabled") { save.isEnabled }
        save.performClick()

        // A lambda rather than a value, so every call re-reads the store. single() fails if Anna
        // has no availability or more than one.
        val anna = { store.org("sunrise").availabilities.single { it.user == "u-sun-anna" } }
        waitUntil("the availability on the server") { anna().notes == "Evenings on Mondays too." }
        assertEquals(31.0, anna().hoursPerWeek!!, 0.0)
        // The new range, "06:00PM-08:00PM", is expected after the two existing Monday ranges.
        assertEquals(listOf("08:00AM-12:00PM", "01:00PM-05:00PM", "06:00PM-08:00PM"),
            anna().availability.filter { it.dayOfWeek == 1 }.map { it.startTime + "-" + it.endTime })
        // Five entries in all: the three Monday ranges plus two on other days, so nothing
        // elsewhere was lost or duplicated.
        assertEquals(5, anna().availability.size)
    }

    // Weekly hours with a fraction on the server are sent back unchanged when only the notes change.
    @Test
    fun fractionalWeeklyHoursAreKeptWhenOnlyTheNotesChange() {
        val anna = { store.org("sunrise").availabilities.single { it.user == "u-sun-anna" } }
        // Set before sign-in, so the screen loads the fractional value from the server.
        anna().hoursPerWeek = 37.5
        val screen = availability("sunrise", "anna@sunrise.test", "anna-pass1")
        // 37.5 is shown as "37". The check below proves the save still sends 37.5 and not the
        // shown whole number.
        assertEquals("37", screen.findViewById<TextView>(R.id.hours_txt)!!.text.toString())
        screen.findViewById<TextView>(R.id.notes_txt)!!.text = "Mornings only in August."
        val save = screen.findViewById<View>(R.id.save_btn)!!
        waitUntil("save enabled") { save.isEnabled }
        save.performClick()
        waitUntil("the notes on the server") { anna().notes == "Mornings only in August." }
        assertEquals(37.5, anna().hoursPerWeek!!, 0.0)
    }

    // Rule: a range overlapping another of the same day is marked and the availability cannot be saved.
    @Test
    fun overlappingRangesAreMarkedAndCannotBeSaved() {
        val screen = availability("sunrise", "anna@sunrise.test", "anna-pass1")
        day(screen, "MO", 2)
        screen.findViewById<View>(R.id.add_more_btn)!!.performClick()
        val added = day(screen, "MO", 3)[2]
        added.findViewById<View>(R.id.start_date_container)!!.performClick()
        // 11 to 14 o'clock overlaps both existing ranges, 8 to 12 and 13 to 17. That is why every
        // one of the three rows is expected to carry the message.
        pickTime(null, null, 11)
        added.findViewById<View>(R.id.end_date_container)!!.performClick()
        pickTime(null, null, 14)
        val save = screen.findViewById<View>(R.id.save_btn)!!
        waitUntil("save disabled") { !save.isEnabled }
        val overlapping = screen.context.getString(R.string.availability_timeslots_overlapping)
        waitUntil("the overlap marked") {
            // day() runs inside the wait, so the chip is re-tapped if the selection drifted, and
            // the rows are fetched again on each poll.
            day(screen, "MO", 3).all { it.findViewById<TextView>(R.id.error_txt)!!.text.toString() == overlapping }
        }
    }

    // Rule: an organization that disables editing shows the availability read-only.
    @Test
    fun availabilityIsReadOnlyWhenTheOrganizationDisablesEditing() {
        val screen = availability("maple", "ben@maple.test", "ben-pass1")
        val tuesday = day(screen, "TU", 1)
        assertEquals("09:00AM-05:00PM", tuesday[0].range())
        // In read-only mode the explanatory label shows, while save, add, the row's delete and the
        // hours field are hidden or disabled.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.change_availability_label)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.save_btn)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.add_more_btn)!!.visibility)
        assertEquals(View.GONE, tuesday[0].findViewById<View>(R.id.delete_btn)!!.visibility)
        assertFalse(screen.findViewById<View>(R.id.hours_txt)!!.isEnabled)
    }
}
