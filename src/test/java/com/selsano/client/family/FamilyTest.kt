/*
 * Drives the family member's screens under Robolectric against the stub server. Each test resets
 * the server's store, starts the app, signs in through SessionSupport and unlocks, then acts on
 * views and checks what the screens show or what reached the store. Private helpers wait for list
 * rows by their text, open today's booking of a named client, reach the task lists inside the
 * booking's ViewPager, and confirm the showing dialog that belongs to a given activity. Most tests
 * change the store before signing in, so the app's first load already sees the change. The consent
 * test on tasks changes it only after the calendar list shows.
 */
package com.selsano.client.family

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.findViewWithText
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.BillingWebViewActivity
import com.selsano.client.activity.CaregiverBioActivity
import com.selsano.client.activity.ClientCalendarBookingActivity
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.activity.ClientTaskDetailActivity
import com.selsano.client.activity.FeedDetailActivity
import com.selsano.client.activity.FullScreenImageActivity
import com.selsano.client.data.ClientBookingListViewData
import com.selsano.client.schedule.ScheduleTest
import com.selsano.stub.server.Store
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** The family's screens for Mary, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FamilyTest {

    /**
     * The stub server is started once for the class and stopped after its last test; between tests
     * it is only reset.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * The reset discards what an earlier test added or removed in the store, such as a rating,
     * removed bookings or cleared client links, before the app starts again.
     */
    @Before
    fun start() {
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    /**
     * Runs after every test, passing or failing, so activities a test opened are closed before the
     * next one.
     */
    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * A getter rather than a stored value, so each access reads the organisation from the store as
     * it stands after this test's reset; tests change its bookings, ratings and users directly to
     * set up a case.
     */
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")

    /**
     * Every test that needs the family's main screen comes through here: sign in with the family
     * account into ClientMainActivity, then unlock it.
     */
    private fun signInAsMary(): ClientMainActivity {
        val main = SessionSupport.signIn("sunrise", "mary@sunrise.test", "mary-pass1", ClientMainActivity::class.java)
        SessionSupport.unlock(main)
        return main
    }

    /** The first row of [list] that shows [text], once it is there. */
    private fun rowWith(list: () -> ViewGroup?, text: String): View {
        // Only the children currently attached to the list are searched, not every adapter item,
        // so the row must be laid out to be found.
        var row: View? = null
        waitUntil("$text on the list") {
            // list() is called again on each check because the list view may not exist yet on the
            // first ones; a null list simply leaves row null and the wait goes on.
            row = list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewWithText(text) } }
            row != null
        }
        // Relies on waitUntil returning only after its check has set row.
        return row!!
    }

    /** Today's booking of [client] on the family's calendar, opened. */
    private fun booking(client: String): ClientCalendarBookingActivity {
        // A row showing the caregiver's name proves the day's list has loaded; the wanted booking
        // is then picked by the client name in the adapter's data, because the rows themselves
        // name the caregiver.
        val main = signInAsMary()
        rowWith({ main.findViewById(R.id.client_booking_list_view) }, "Anna Lopez")
        val list = main.findViewById<ListView>(R.id.client_booking_list_view)!!
        // The rows name the caregiver; the booking of this client is the one with its address.
        val position = (0 until list.adapter.count).first {
            (list.adapter.getItem(it) as ClientBookingListViewData).clientName == client
        }
        // The adapter position is used as the child index, which holds only while the list is
        // unscrolled and the matching row is laid out; the row's click starts the booking screen.
        list.getChildAt(position).performClick()
        // The wait on the client name makes sure the booking's details have loaded before any
        // caller reads them.
        val booking = startedActivity(ClientCalendarBookingActivity::class.java)
        waitUntil("the booking") { text(booking, R.id.bookingDetailClientName) == client }
        return booking
    }

    /**
     * Moves the pager to the page and reaches that page fragment's task list. The result is null
     * while the fragment has no view yet, so callers keep retrying inside rowWith or waitUntil.
     */
    private fun taskList(booking: Activity, page: Int): ListView? {
        val pager = booking.findViewById<ViewPager>(R.id.clientBookingTasksViewPager)!!
        pager.currentItem = page
        return (pager.adapter as FragmentPagerAdapter).getItem(page).view?.findViewById(R.id.task_listview)
    }

    /**
     * The most recently recorded dialog that is still showing and whose context leads back to the
     * activity; null when that activity shows none.
     */
    private fun dialogOf(activity: Activity): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.belongsTo(activity) }

    /**
     * Handles both the AppCompat and the platform AlertDialog. With no dialog, or another kind,
     * nothing is clicked. Idling the main looper afterwards in every case runs the button's
     * handler and whatever it posts before the test goes on.
     */
    private fun confirm(activity: Activity) {
        when (val dialog = dialogOf(activity)) {
            is AlertDialog -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A dialog's context is often a theme wrapper around the activity rather than the activity
     * itself, so base contexts are followed through each ContextWrapper; the chain ends at the
     * first context that is not a wrapper.
     */
    private fun Dialog.belongsTo(activity: Activity) =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }

    /** A tap on a list row, which the list hands to its item listener. */
    private fun View.tapRow() {
        // performClick on the row would not reach the list's OnItemClickListener; performItemClick
        // with the row's position and id does.
        val list = parent as AdapterView<*>
        val position = list.getPositionForView(this)
        list.performItemClick(this, position, list.getItemIdAtPosition(position))
    }

    /**
     * The sticky-headers view wraps a plain list, and rows are searched in that wrapped list; null
     * until the feed screen has put the view on screen.
     */
    private fun feedList(main: Activity) = main.findViewById<StickyListHeadersListView>(R.id.feed_list)?.wrappedList

    /**
     * True only once the ImageView holds a decoded bitmap; a placeholder that is not a
     * BitmapDrawable counts as no picture.
     */
    private fun ImageView.hasPicture() = (drawable as? BitmapDrawable)?.bitmap != null

    // The calendar lists the bookings of Mary's clients on the chosen day (today).
    @Test
    fun calendarListsTodaysBookingsOfTheFamilysClients() {
        val main = signInAsMary()
        val list = { main.findViewById<ListView>(R.id.client_booking_list_view) }
        rowWith(list, "Anna Lopez")
        // The adapter count covers all of the day's bookings, not just the rows laid out; two are
        // expected.
        assertEquals(2, list()!!.adapter.count)
    }

    // A month without bookings lists none and marks no day.
    @Test
    fun calendarMonthWithoutBookingsListsAndMarksNone() {
        // Next month. Its bookings are removed before sign-in by comparing each start time's year
        // and month in the system zone, the same zone LocalDate.now() uses.
        val next = LocalDate.now().plusMonths(1)
        sunrise.bookings.removeIf { YearMonth.from(it.startTime.atZone(ZoneId.systemDefault())) == YearMonth.from(next) }
        val main = signInAsMary()
        val list = { main.findViewById<ListView>(R.id.client_booking_list_view) }
        rowWith(list, "Anna Lopez")
        val calendar = main.findViewById<MaterialCalendarView>(R.id.client_calendar_view)!!
        // This CalendarDay.from takes a zero-based month, so monthValue (1 to 12) is lowered by
        // one: a March date passes 2.
        calendar.setCurrentDate(CalendarDay.from(next.year, next.monthValue - 1, 1))
        // An empty month leaves the list with no adapter at all rather than an empty one, and the
        // calendar with no dotted day.
        waitUntil("the empty month") { list()!!.adapter == null && ScheduleTest.dottedDays(calendar).isEmpty() }
    }

    // A booking shows its check-in and check-out, its tasks in tabs, and a rating given to its caregiver reaches the server.
    @Test
    fun bookingShowsItsTasksAndTakesARating() {
        // Check-in and check-out set to the booking's own start and end make both lines appear on
        // the booking screen.
        sunrise.booking("b-sun-4").apply { checkInTime = startTime; checkOutTime = endTime }
        val booking = booking("Robert Jones")
        assertTrue(text(booking, R.id.bookingDetailCheckin)!!.startsWith("Checked in at "))
        assertTrue(text(booking, R.id.bookingDetailCheckout)!!.startsWith("Checked out at "))
        // The ViewPager has exactly two pages, pending tasks first.
        assertEquals(listOf("Pending Tasks", "Completed Tasks"), (0..1).map {
            booking.findViewById<ViewPager>(R.id.clientBookingTasksViewPager)!!.adapter!!.getPageTitle(it).toString()
        })
        // A task row on the pending page shows the tasks have loaded before the rating starts.
        rowWith({ taskList(booking, 0) }, "Mood")
        tap(booking, R.id.ratingBar)
        // The rating is set on the dialog's own bar, not the screen's; confirm then presses the
        // dialog's positive button, and the store is polled until a 4.0 rating for this booking
        // arrives.
        dialogOf(booking)!!.findViewById<AppCompatRatingBar>(R.id.dialog_ratingbar)!!.rating = 4f
        confirm(booking)
        waitUntil("the rating on the server") { sunrise.ratings.any { it.bookingId == "b-sun-4" && it.rating == 4.0 } }
    }

    // Rule: a half-star rating stored on the server shows as it was given.
    @Test
    fun aHalfStarRatingShowsAsGiven() {
        // A 4.5 rating for this user, caregiver and booking is seeded before sign-in; the screen's
        // bar must show 4.5, not a rounded whole star.
        sunrise.ratings.add(Store.Rating().apply { userId = "u-sun-mary"; caregiverId = "cg-sun-anna"; bookingId = "b-sun-4"; rating = 4.5 })
        val booking = booking("Robert Jones")
        waitUntil("four and a half stars") { booking.findViewById<AppCompatRatingBar>(R.id.ratingBar)!!.rating == 4.5f }
    }

    // A task of the booking opens its detail.
    @Test
    fun aTaskOpensItsDetail() {
        val booking = booking("Robert Jones")
        // tapRow, not performClick, because the task list reacts to item clicks.
        rowWith({ taskList(booking, 0) }, "Mood").tapRow()
        val task = startedActivity(ClientTaskDetailActivity::class.java)
        assertEquals("Mood", text(task, R.id.client_task_header))
    }

    // The caregiver's profile shows her bio and her picture from S3.
    @Test
    fun caregiverProfileShowsBioAndPicture() {
        val booking = booking("Robert Jones")
        // The caregiver's picture must be decoded on the booking screen before the profile opens,
        // where the picture loads again.
        waitUntil("the caregiver's picture") { booking.findViewById<ImageView>(R.id.caregiver_pic)!!.hasPicture() }
        tap(booking, R.id.view_profile_button)
        val profile = startedActivity(CaregiverBioActivity::class.java)
        assertEquals("Personal support worker for eight years; speaks English and Spanish.", text(profile, R.id.caregiver_bio_details))
        waitUntil("the profile picture") { profile.findViewById<ImageView>(R.id.caregiver_bio_pic)!!.hasPicture() }
    }

    /** Mary opens the care updates and picks [client] (she follows two). */
    private fun feedOf(client: Int): ClientMainActivity {
        // Drawer item 2 opens the care updates, which first ask for a client in a picker dialog.
        val main = signInAsMary()
        main.onNavigationDrawerItemSelected(2)
        waitUntil("the client picker") { dialogOf(main) != null }
        // The picker is cast to the platform AlertDialog so its shadow can click a list item by
        // index; confirm then presses its positive button.
        shadowOf(dialogOf(main) as android.app.AlertDialog).clickOnItem(client)
        confirm(main)
        return main
    }

    // The care updates of the client Mary picks.
    @Test
    fun feedListsTheCareUpdatesOfThePickedClient() {
        val main = feedOf(0)
        // Client index 0 is the one whose feed holds this photo update.
        rowWith({ feedList(main) }, "Anna added a photo update")
    }

    // A photo update shows its photos; one opens full screen.
    @Test
    fun aPhotoUpdateShowsItsPhotosFullScreen() {
        val main = feedOf(0)
        // tapRow hands the row to the feed list's item listener, which opens the update's detail.
        rowWith({ feedList(main) }, "Anna added a photo update").tapRow()
        val detail = startedActivity(FeedDetailActivity::class.java)
        val photos = detail.findViewById<ViewGroup>(R.id.task_photos)!!
        // Both thumbnails must be present and decoded before the second one is opened.
        waitUntil("two photos") { photos.childCount == 2 && (0..1).all { (photos.getChildAt(it) as ImageView).hasPicture() } }
        photos.getChildAt(1).performClick()
        val photo = startedActivity(FullScreenImageActivity::class.java)
        waitUntil("the photo") { photo.findViewById<ImageView>(R.id.fs_image)!!.hasPicture() }
    }

    // Rule: cancelling the client picker leaves the shown updates as they were, each opening its detail.
    @Test
    fun cancellingTheClientPickerKeepsTheUpdatesOpening() {
        val main = feedOf(0)
        rowWith({ feedList(main) }, "Anna added a photo update")
        // Opens the client picker again from the toolbar menu, picks the other client (index 1)
        // and then cancels.
        main.findViewById<Toolbar>(R.id.action_bar)!!.menu.performIdentifierAction(R.id.action_select_client, 0)
        val picker = dialogOf(main) as android.app.AlertDialog
        shadowOf(picker).clickOnItem(1)
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling runs the cancel's handling before the feed is checked; the first client's update
        // must still be listed and still open its detail.
        shadowOf(Looper.getMainLooper()).idle()
        rowWith({ feedList(main) }, "Anna added a photo update").tapRow()
        startedActivity(FeedDetailActivity::class.java)
    }

    // Billing shows the amount due and the invoices; one opens its page with the login.
    @Test
    fun billingShowsTheInvoicesAndOpensOne() {
        val main = signInAsMary()
        // Drawer item 3 opens billing; the amount due is matched as a substring of the header
        // text.
        main.onNavigationDrawerItemSelected(3)
        waitUntil("the amount due") { text(main, R.id.pay_header_label)?.contains("120.00") == true }
        val row = rowWith({ main.findViewById(R.id.listView) }, "Invoice #5012")
        assertEquals("Invoice #5012", row.findViewById<TextView>(R.id.invoicenum_view)!!.text.toString())
        assertEquals("$75.00", row.findViewById<TextView>(R.id.invoice_amount_view)!!.text.toString())
        row.performClick()
        val invoice = startedActivity(BillingWebViewActivity::class.java)
        val web = invoice.findViewById<WebView>(R.id.invoicev2_webview)!!
        // The invoice page is loaded by the web view from the invoice's HTML path, with the
        // session sent as a Bearer Authorization header.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/api/invoices/invoice/inv-sun-12/html"))
        assertTrue(shadowOf(web).lastAdditionalHttpHeaders["Authorization"]!!.startsWith("Bearer "))
    }

    // Rule: tasks refused for want of consent say so in both tabs.
    @Test
    fun tasksRefusedWithoutConsentAskForIt() {
        val main = signInAsMary()
        rowWith({ main.findViewById(R.id.client_booking_list_view) }, "Anna Lopez")
        // The client link is removed only after the calendar has loaded, so the booking still
        // opens but its later task requests meet the missing consent.
        sunrise.user("u-sun-mary").clients.remove("cl-sun-robert")
        val list = main.findViewById<ListView>(R.id.client_booking_list_view)!!
        // Same lookup as booking(): the child at the client's adapter position is clicked.
        list.getChildAt((0 until list.adapter.count).first {
            (list.adapter.getItem(it) as ClientBookingListViewData).clientName == "Robert Jones"
        }).performClick()
        val booking = startedActivity(ClientCalendarBookingActivity::class.java)
        val consent = booking.getString(R.string.consent_required_message, "Sunrise Home Care")
        // Both pages must show the consent text, formatted with the organisation's name, in their
        // list's empty view.
        waitUntil("the consent message") {
            (0..1).all { page -> taskList(booking, page)?.let { (it.emptyView as TextView).text.toString() } == consent }
        }
    }

    // Rule: with no client connected, the care updates ask for consent.
    @Test
    fun feedWithoutConnectedClientsAsksForConsent() {
        // With every client link cleared before sign-in, the care updates show the consent text
        // instead of a client picker.
        sunrise.user("u-sun-mary").clients.clear()
        val main = signInAsMary()
        main.onNavigationDrawerItemSelected(2)
        waitUntil("the consent message") {
            text(main, R.id.empty_feed_text) == main.getString(R.string.consent_required_message, "Sunrise Home Care")
        }
    }

    // Rule: invoices come ten at a time; stopping a scroll near the end loads the rest.
    @Test
    fun invoicesLoadPageByPage() {
        val main = signInAsMary()
        main.onNavigationDrawerItemSelected(3)
        val list = main.findViewById<ListView>(R.id.listView)!!
        // The first page brings exactly ten invoices.
        waitUntil("the first page") { list.adapter?.count == 10 }
        waitUntil("the end of the list in view") {
            // setSelection scrolls the tenth row (position 9) into view; it is repeated until
            // layout reports that row as the last visible.
            if (list.lastVisiblePosition < 9) list.setSelection(9)
            list.lastVisiblePosition == 9
        }
        // Robolectric does not scroll by itself, so the list's scroll listener is called directly
        // with the idle state, as when a real scroll stops.
        shadowOf(list).onScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        // Twelve rows means the second page's two invoices were appended after the first ten.
        waitUntil("the second page") { list.adapter?.count == 12 }
    }
}
