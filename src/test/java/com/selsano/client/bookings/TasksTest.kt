/*
 * Tests a booking's tasks tab, its task report, a completed task's detail with undo, and offline
 * sync, all against the local test server. Before each test the store is reset, the app is started
 * and the phone is given a fixed GPS fix. Helpers move booking b-sun-4 relative to now, open the
 * booking screen online and switch to a tab. rowWith polls, scrolling if needed, for a row with a
 * given text. dialog returns the newest showing dialog not yet handed out, so a chain of dialogs
 * is answered in order. Assertions read tasks by 1-based position and report questions by id from
 * the server store, and queued work from WorkManager's sync tag.
 */
package com.selsano.client.bookings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.checkItems
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.gson.JsonPrimitive
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.findViewWithText
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.SessionSupport.signInAsAnna
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.CaregiverTaskDetailActivity
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.ui.main.booking.report.TaskReportActivity
import com.selsano.client.work.language.LanguageSyncWorker
import com.selsano.stub.device.Connectivity
import com.selsano.stub.server.Store
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * A booking's tasks, its report, a completed task and its undo, and their sync while
 * offline.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TasksTest {

    /**
     * The server runs for the whole class and is stopped once after the last test.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        // Each test starts from freshly reset server data and a new app.
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
        // Sets the position that a completed task later carries as its gpsCoords, latitude first.
        standAt(43.6532, -79.3832)
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * Getters, so each use reads the current application and the current store.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")

    /** Robert's booking today (b-sun-4), started [startedAgo] ago; Anna checked in at its start. */
    private fun robertsVisit(startedAgo: Duration = Duration.ofMinutes(30)): Store.Booking =
        sunrise.booking("b-sun-4").apply {
            // Keeps the booking's length while moving its start to startedAgo before the current
            // minute. For example, Duration.ofHours(-3) puts the start 3 hours from now.
            val length = Duration.between(startTime, endTime)
            startTime = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(startedAgo)
            endTime = startTime.plus(length)
            // The check-in is recorded only when the start is now or in the past; a future visit
            // has none.
            if (!startedAgo.isNegative) checkInTime = startTime
        }

    /**
     * n is 1-based, so task(1) is the first task in the store's list.
     */
    private fun task(n: Int) = sunrise.booking("b-sun-4").tasks[n - 1]

    /** Question qN of Robert's daily care report. */
    private fun question(n: Int) = task(5).subTasks.single { it.id == "b-sun-4-t5-q$n" }

    /** Anna signs in and opens a booking as a row of the home screen's list does (its id, online). */
    private fun openBooking(id: String = "b-sun-4"): ViewSingleBookingActivity {
        // Signs in first, then opens the booking screen directly by id in online mode, as a row of
        // the home list would.
        signInAsAnna()
        val booking = AppTestSupport.launch(ViewSingleBookingActivity::class.java,
            Intent(app, ViewSingleBookingActivity::class.java).putExtra("bookingId", id).putExtra("offlineMode", false))
        // Waits for the booking layout to show, since the details load asynchronously.
        waitUntil("the booking's details") { booking.findViewById<View>(R.id.booking_layout)!!.isShown }
        return booking
    }

    /** The booking's Tasks tab. */
    private fun openTasks(booking: Activity): RecyclerView {
        // Page 2 of the booking pager is the Tasks tab.
        booking.findViewById<ViewPager>(R.id.booking_view_pager)!!.currentItem = 2
        val list = booking.findViewById<RecyclerView>(R.id.task_main_list)!!
        // Waits until the list has bound at least one row.
        waitUntil("the tasks") { list.childCount > 0 }
        return list
    }

    /** The first row of [list] showing [text], once it is there. */
    private fun rowWith(list: ViewGroup, text: String): View {
        // Each pass checks only the rows currently laid out. A RecyclerView that lacks the row is
        // scrolled half its height, so later rows get bound; other lists are searched without
        // scrolling.
        var row: View? = null
        waitUntil("$text on the list") {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewWithText(text) }
            // rows further down come into view as the list scrolls
            if (row == null && list is RecyclerView) list.scrollBy(0, list.height / 2)
            row != null
        }
        return row!!
    }

    /**
     * Dialogs already handed out by dialog(). A dialog that stays open, such as one showing a
     * range error, is not returned again, so the next call waits for a new one. JUnit makes a new
     * test instance per test, so the set starts empty each time.
     */
    private val seen = mutableSetOf<MaterialDialog>()

    /** The next dialog the app shows. */
    private fun dialog(): MaterialDialog {
        var dialog: MaterialDialog? = null
        waitUntil("a dialog") {
            // Picks the most recently shown MaterialDialog that is still showing and not yet seen.
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().lastOrNull { it.isShowing && it !in seen }
            dialog != null
        }
        return dialog!!.also { seen.add(it) }
    }

    /**
     * Presses the dialog's positive button.
     */
    private fun MaterialDialog.ok() = getActionButton(WhichButton.POSITIVE).performClick()

    /** Picks the time the time picker offers. */
    private fun keepTheTime() = dialog().ok()

    /**
     * findViewsWithText matches any descendant whose text contains the given text, ignoring case.
     * The first match of the wanted widget type is returned, and first() throws if there is none.
     */
    private fun View.child(type: Class<out TextView>, text: String): TextView {
        val views = ArrayList<View>()
        findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.filterIsInstance(type).first()
    }

    /** Sync work waiting, less the sign-in's device-info upload, which may also wait for the network. */
    private fun syncWaiting() = WorkManager.getInstance(app).getWorkInfosByTag("sync").get()
        .count { !it.state.isFinished && LanguageSyncWorker::class.java.name !in it.tags }

    // Tasks of each kind are completed with a choice, a number with its unit and time, N/A and a text.
    @Test
    fun tasksOfEachKindAreCompletedOnTheServer() {
        // The visit started 30 minutes ago and is checked in, so its tasks can be completed.
        robertsVisit()
        val tasks = openTasks(openBooking())
        val booking = tasks.rootView
        // The chart shows six open tasks before any are completed.
        waitUntil("the chart") { booking.findViewWithText("6 tasks to complete") }

        rowWith(tasks, "Assist with bathing").performClick()
        // checkItem(1) picks the second option, which is why the server stores option id ...-o2.
        dialog().apply { checkItem(1) }.ok()
        keepTheTime()
        waitUntil("the bath on the server") { task(1).done }
        assertEquals("b-sun-4-t1-o2", task(1).completedValue.asString)

        rowWith(tasks, "Walk for 15 minutes").performClick()
        // The number task asks in turn for a value, a time and then a duration: 15, the offered
        // time, and 20.
        dialog().apply { getInputField().setText("15") }.ok()
        keepTheTime()
        dialog().apply { getInputField().setText("20") }.ok()
        waitUntil("the walk on the server") { task(2).done }
        assertEquals("15", task(2).completedValue.asString)
        assertEquals("b-sun-4-t2-u1", task(2).completedUnitId)
        assertEquals(20.0, task(2).completedDuration!!, 0.0)

        rowWith(tasks, "Check blood pressure").performClick()
        // Ticking the dialog's checkbox prompt completes the task as N/A.
        dialog().apply { getCheckBoxPrompt().isChecked = true }.ok()
        keepTheTime()
        waitUntil("N/A on the server") { task(3).done }
        assertEquals("N/A", task(3).completedValue.asString)

        rowWith(tasks, "Notes on mood").performClick()
        // The text task gets no time dialog here; its completion is sent straight after OK.
        dialog().apply { getInputField().setText("Cheerful, talked about his garden") }.ok()
        waitUntil("the note on the server") { task(4).done }
        assertEquals("Cheerful, talked about his garden", task(4).completedValue.asString)
        // The note carries the phone's fix from start(), latitude first.
        assertEquals(listOf(43.6532, -79.3832), task(4).gpsCoords)

        // Four completions bring the chart from 6 open tasks to 2.
        waitUntil("the chart") { booking.findViewWithText("2 tasks to complete") }
        // The completed note task no longer appears in the tasks list.
        assertFalse(tasks.findViewWithText("Notes on mood"))
        // the phone keeps an N/A and a note as they were given, with no unit after them
        val kept = { n: Int -> runBlocking { ServiceConsolidator.offlineTasksGateway!!.getSingleTaskFor(task(n).id).first().data.completedValue } }
        // Read from the phone's own task storage, the N/A and the note keep their plain text.
        assertEquals("N/A", kept(3))
        assertEquals("Cheerful, talked about his garden", kept(4))
    }

    // The report's questions of each kind are answered, saved and submitted; a question shows on its condition.
    @Test
    fun reportIsAnsweredSavedAndSubmitted() {
        // Answers all four question kinds in the report, saves, then submits; saving alone must
        // not complete the report task.
        robertsVisit()
        val tasks = openTasks(openBooking())
        rowWith(tasks, "Daily care report").performClick()
        val report = startedActivity(TaskReportActivity::class.java)
        val items = report.findViewById<RecyclerView>(R.id.taskreport_listview)!!
        // The report opens with three questions; one more depends on an answer.
        waitUntil("three questions") { items.adapter?.itemCount == 3 }

        // Choosing Poorly reveals a fourth question, What woke him?
        rowWith(items, "How did Robert sleep?").child(RadioButton::class.java, "Poorly").performClick()
        waitUntil("the question Poorly opens") { items.adapter?.itemCount == 4 }
        rowWith(items, "Meals eaten").apply {
            child(CheckBox::class.java, "Breakfast").performClick()
            child(CheckBox::class.java, "Lunch").performClick()
        }
        rowWith(items, "Fluid intake").findViewById<EditText>(R.id.edit_text)!!.setText("750")
        rowWith(items, "What woke him?").findViewById<EditText>(R.id.edit_text)!!.setText("A thunderstorm")
        // completedValue is a JSON element, so toString gives its JSON text: strings quoted,
        // multiple choices as an array.
        val answer = { n: Int -> question(n).completedValue?.toString() }
        // the number field takes what is typed after a pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // Save sends the answers without completing the report task.
        tap(report, R.id.report_save)
        waitUntil("the answers on the server") { (1..4).all { answer(it) != null } }
        // Poorly is the second option, hence id ...-q1-o2; the meal answer is the first two option
        // ids.
        assertEquals("\"b-sun-4-t5-q1-o2\"", answer(1))
        assertEquals("[\"b-sun-4-t5-q2-o1\",\"b-sun-4-t5-q2-o2\"]", answer(2))
        assertEquals("\"750\"", answer(3))
        // The fluid answer is stored with its unit's id.
        assertEquals("b-sun-4-t5-q3-u1", question(3).completedUnitId)
        assertEquals("\"A thunderstorm\"", answer(4))
        assertFalse(task(5).done)

        // Submit asks for a time, then completes the task and finishes with RESULT_OK.
        tap(report, R.id.report_submit)
        keepTheTime()
        waitUntil("the report submitted") { report.isFinishing }
        assertTrue(task(5).done)
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
    }

    // A report whose radio answer matches none of its options (one since removed) still opens.
    @Test
    fun reportWhoseRadioAnswerMatchesNoOptionStillOpens() {
        // The stored answer names option o3, which the question does not offer. The test passes if
        // the report still opens and shows that question's row.
        robertsVisit()
        question(1).completedValue = JsonPrimitive("b-sun-4-t5-q1-o3")
        val tasks = openTasks(openBooking())
        rowWith(tasks, "Daily care report").performClick()
        val report = startedActivity(TaskReportActivity::class.java)
        val items = report.findViewById<RecyclerView>(R.id.taskreport_listview)!!
        waitUntil("three questions") { items.adapter?.itemCount == 3 }
        rowWith(items, "How did Robert sleep?")
    }

    // The report's call menu lists the emergency numbers and the client's contacts; a tap dials.
    @Test
    fun reportCallMenuListsEmergencyContactsAndDialsOne() {
        robertsVisit()
        val tasks = openTasks(openBooking())
        rowWith(tasks, "Daily care report").performClick()
        val report = startedActivity(TaskReportActivity::class.java)
        // Opens the report's call menu through its menu item.
        shadowOf(report).clickMenuItem(R.id.action_call)
        val contacts = dialog().getRecyclerView()
        // Four rows in all, two of which are the client's contacts; 911 is among the rest.
        waitUntil("the client's two contacts") { contacts.adapter?.itemCount == 4 }
        assertTrue(contacts.findViewWithText("911"))
        // Tapping a contact starts a dial intent with the contact's number in a tel: URI.
        rowWith(contacts, "Tom Jones").performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:5550122", dial.data.toString())
    }

    // A completed task on the timeline opens its detail, whose Undo takes the completion back.
    @Test
    fun completedTaskDetailShowsTheAnswerAndUndoesIt() {
        // Taken before the undo, to check later that the other completion on b-sun-3 is untouched.
        val lunch = sunrise.booking("b-sun-3").tasks[0]
        val booking = openBooking("b-sun-3")
        // Page 3 of the booking pager is the timeline; it is a ListView, so rowWith searches its
        // rows without scrolling.
        booking.findViewById<ViewPager>(R.id.booking_view_pager)!!.currentItem = 3
        rowWith(booking.findViewById<ListView>(android.R.id.list)!!, "Play a card game").performClick()
        val detail = startedActivity(CaregiverTaskDetailActivity::class.java)
        assertEquals("Play a card game", text(detail, R.id.client_task_header))
        // The detail states when the task was completed and shows the stored answer, Yes.
        assertTrue(text(detail, R.id.client_task_details)!!.startsWith("You completed this task at"))
        assertTrue(detail.window.decorView.findViewWithText("Yes"))
        tap(detail, R.id.submit_undo)
        // Undo on the card-game task, the second one, must clear its completion and its value on
        // the server.
        val game = sunrise.booking("b-sun-3").tasks[1]
        waitUntil("the completion undone on the server") { !game.done }
        assertNull(game.completedValue)
        assertTrue(lunch.done)
        waitUntil("the detail to close") { detail.isFinishing }
        // The detail closes and shows a toast confirming the removal.
        assertEquals("Activity Removed Successfully", ShadowToast.getTextOfLatestToast())
    }

    // Without a network a completed task and a submitted report wait, and arrive when it is back.
    @Test
    fun offlineTaskAndReportWaitForTheNetwork() {
        robertsVisit()
        val booking = openBooking()
        val tasks = openTasks(booking)
        // Connectivity is cut after the tasks tab has loaded, so the completions below must queue.
        Connectivity.set(false)
        rowWith(tasks, "Assist with bathing").performClick()
        // checkItem(0) picks the first bathing option.
        dialog().apply { checkItem(0) }.ok()
        keepTheTime()
        rowWith(tasks, "Daily care report").performClick()
        val report = startedActivity(TaskReportActivity::class.java)
        val items = report.findViewById<RecyclerView>(R.id.taskreport_listview)!!
        // Well is the first sleep option, which the server later stores as ...-q1-o1.
        rowWith(items, "How did Robert sleep?").child(RadioButton::class.java, "Well").performClick()
        tap(report, R.id.report_submit)
        keepTheTime()
        waitUntil("the report kept") { report.isFinishing }
        // the task; the report's answers (the hidden question's cleared one too), then its submit
        waitUntil("the task and the report queued") { syncWaiting() == 4 }
        // Nothing has reached the server while offline.
        assertFalse(task(1).done)
        assertFalse(task(5).done)
        Connectivity.set(true)
        // With the network back, the queued work delivers both the task and the report.
        waitUntil("both on the server") { task(1).done && task(5).done }
        assertEquals("\"b-sun-4-t5-q1-o1\"", question(1).completedValue.toString())
        // back online, a task is sent at once, not as sync work
        val syncWork = WorkManager.getInstance(app).getWorkInfosByTag("sync").get().size
        rowWith(tasks, "Notes on mood").performClick()
        dialog().apply { getInputField().setText("Slept well") }.ok()
        waitUntil("the note on the server") { task(4).done }
        assertEquals(syncWork, WorkManager.getInstance(app).getWorkInfosByTag("sync").get().size)
    }

    // Numbers are held to their unit's range: the task dialog stays open with the range; the report keeps Save off.
    @Test
    fun numbersOutsideTheirRangeAreRefused() {
        robertsVisit()
        val tasks = openTasks(openBooking())
        rowWith(tasks, "Walk for 15 minutes").performClick()
        // 150 is above the minute unit's 0 to 120 range, so OK leaves the dialog open with the
        // range shown as an error.
        val walk = dialog().apply { getInputField().setText("150") }
        walk.ok()
        assertTrue(walk.isShowing)
        assertEquals("Enter a value between 0.0 and 120.0", walk.getInputLayout().error.toString())
        // Cancels the walk so nothing is sent for it.
        walk.getActionButton(WhichButton.NEGATIVE).performClick()

        rowWith(tasks, "Daily care report").performClick()
        val report = startedActivity(TaskReportActivity::class.java)
        val items = report.findViewById<RecyclerView>(R.id.taskreport_listview)!!
        // 5000 exceeds the fluid range of 0 to 3000; after the pause the field takes the value, an
        // alert shows the range, and save and submit turn off.
        rowWith(items, "Fluid intake").findViewById<EditText>(R.id.edit_text)!!.setText("5000")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val alert = dialog()
        assertTrue(alert.view.findViewWithText("Enter a value between 0.0 and 3000.0"))
        assertFalse(report.findViewById<View>(R.id.report_save)!!.isEnabled)
        assertFalse(report.findViewById<View>(R.id.report_submit)!!.isEnabled)
        // Neither refused number reached the server.
        assertFalse(task(2).done)
        assertNull(question(3).completedValue)
    }

    // A unit without bounds takes any number; choosing the bounded unit again holds the number to its range.
    @Test
    fun aUnitWithoutBoundsTakesAnyNumberAndTheBoundedUnitChecksItsRangeAgain() {
        robertsVisit()
        // Adds a steps unit with no bounds to the walk task on the server before the booking
        // opens.
        task(2).units.add(Store.Unit().apply { id = "b-sun-4-t2-u2"; unit = "steps" })
        val tasks = openTasks(openBooking())
        rowWith(tasks, "Walk for 15 minutes").performClick()
        val walk = dialog()
        // Switching to steps and then back to min makes the min unit's range apply again, so 150
        // is refused.
        rowWith(walk.getRecyclerView(), "steps").performClick()
        rowWith(walk.getRecyclerView(), "min").performClick()
        walk.getInputField().setText("150")
        walk.ok()
        assertTrue(walk.isShowing)
        assertEquals("Enter a value between 0.0 and 120.0", walk.getInputLayout().error.toString())
        // With steps chosen, the same 150 is accepted and the dialog closes.
        rowWith(walk.getRecyclerView(), "steps").performClick()
        walk.ok()
        assertFalse(walk.isShowing)
        keepTheTime()
        // The duration dialog is accepted as it stands.
        dialog().ok()
        waitUntil("the walk on the server") { task(2).done }
        assertEquals("150", task(2).completedValue.asString)
        assertEquals("b-sun-4-t2-u2", task(2).completedUnitId)
    }

    // A visit that has not started yet: its tasks cannot be completed.
    @Test
    fun tasksOfAVisitNotYetStartedCannotBeCompleted() {
        // A negative startedAgo places the start 3 hours in the future with no check-in.
        robertsVisit(startedAgo = Duration.ofHours(-3))
        val tasks = openTasks(openBooking())
        rowWith(tasks, "Assist with bathing").performClick()
        // Tapping a task of a visit that has not started shows a dialog saying it cannot be
        // completed yet.
        assertTrue(dialog().view.findViewWithText("Tasks cannot be completed before the booking starts."))
    }
}
