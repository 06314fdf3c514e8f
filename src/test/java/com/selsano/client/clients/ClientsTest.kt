/*
 * Robolectric tests that walk a caregiver's client list, client details, the care plan and each of
 * its sections, the chart feed and the care-plan link, against a StubServer started once for the
 * class and reset before each test. The helpers build on one another: myClients signs in, unlocks
 * and opens the list, then waits for it to settle; tapClient finds a client's row by its shown
 * name; careplanOf taps it and, through loaded, waits until the care plan and the static condition
 * schema are loaded. Tests that need extra data add feed items or contacts to the store before
 * signing in, so the app's first fetch already includes them.
 */
package com.selsano.client.clients

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.FullScreenImageActivity
import com.selsano.client.adapter.FeedItem
import com.selsano.client.myclients.ClientDetailsActivity
import com.selsano.client.ui.careplan.CareplanActivity
import com.selsano.client.ui.careplan.CareplanAllergyMedicationsActivity
import com.selsano.client.ui.careplan.CareplanChartActivity
import com.selsano.client.ui.careplan.CareplanDiffActivity
import com.selsano.client.ui.careplan.CareplanFamilyActivity
import com.selsano.client.ui.careplan.CareplanGoalsActivity
import com.selsano.client.ui.careplan.CareplanHomeSummaryActivity
import com.selsano.client.ui.careplan.CareplanLinkActivity
import com.selsano.client.ui.careplan.CareplanMedicalActivity
import com.selsano.client.ui.careplan.CareplanMedicationInfoActivity
import com.selsano.client.ui.careplan.CareplanProfileActivity
import com.selsano.client.ui.careplan.CareplanSummaryActivity
import com.selsano.stub.server.Store
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import java.time.Instant

/** My clients, client details, the care plan and its sections, the chart, the care-plan link. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ClientsTest {

    companion object {
        /**
         * One server serves every test in the class; start() only resets it.
         */
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Before
    fun start() {
        // The reset comes before the app starts, so each test sees the server's initial data and
        // none of an earlier test's additions.
        AppTestSupport.startServer().reset()
        AppTestSupport.startApp()
    }

    @After
    fun close() = AppTestSupport.closeActivities()

    /**
     * Read on each use from Robolectric's environment rather than cached.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signed in and unlocked, the caregiver opens My Clients from the drawer. */
    private fun myClients(org: String, email: String, password: String): CaregiverMainActivity {
        val main = SessionSupport.signIn(org, email, password, CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // The drawer's care-plan entry is the one that shows the client list.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_careplan))
        // The first answer makes the list non-empty; the wait below covers the second.
        waitUntil("the client list") { clients(main).isNotEmpty() }
        // Showing the list fetches it again (the hidden list fetched it at the start too); that answer comes first.
        val settled = System.currentTimeMillis() + 1_000
        // A fixed second on the clock, since the list is already non-empty before the second
        // answer and no condition tells the two answers apart.
        waitUntil("the list's second fetch") { System.currentTimeMillis() > settled }
        // Starts recorded by the list's own loading are dropped, so the next started activity a
        // test reads comes from its own tap.
        shadowOf(app).clearNextStartedActivities()
        return main
    }

    private fun clientList(main: Activity) = main.findViewById<RecyclerView>(R.id.client_list)!!

    private fun clients(main: Activity): List<String> {
        val list = clientList(main)
        // Only rows with a bound view holder give a name; positions that are not laid out are
        // skipped by mapNotNull, so the result can be shorter than the adapter's count.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.list_item_client_name)?.text?.toString()
        }
    }

    private fun search(main: Activity, text: String) {
        main.findViewById<TextInputLayout>(R.id.client_search_text)!!.editText!!.setText(text)
        // Filtering is done when every adapter item has a laid-out row with a name, that is when
        // the count and the names agree.
        waitUntil("the list filtered") { clientList(main).adapter!!.itemCount == clients(main).size }
    }

    private fun tapClient(main: Activity, name: String) {
        val list = clientList(main)
        // indexOf gives -1 for a name that is not shown, which leaves no view holder, so the !!
        // fails the test.
        val position = clients(main).indexOf(name)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun careplanOf(main: Activity, name: String): CareplanActivity {
        tapClient(main, name)
        // The care plan is returned only once loaded has seen its name and the schema.
        return loaded(startedActivity(CareplanActivity::class.java), name)
    }

    private fun <T : CareplanActivity> loaded(careplan: T, name: String): T {
        waitUntil("$name's care plan") { text(careplan, R.id.cp_name) == name }
        // The condition schema is held statically on CareplanActivity, so it is shared by every
        // care-plan screen, and once loaded it stays set for later screens.
        waitUntil("the medical condition maps") { CareplanActivity.medicalConditionsSchema != null }
        return careplan
    }

    private fun texts(activity: Activity): List<String> {
        val found = mutableListOf<String>()
        // Walks the whole view tree depth-first and keeps every TextView's text, hidden ones
        // included.
        fun walk(view: View) {
            if (view is TextView) found.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return found
    }

    /** Taps a care-plan section and returns what its screen shows. */
    private fun <T : Activity> section(careplan: Activity, id: Int, type: Class<T>): List<String> {
        tap(careplan, id)
        val screen = startedActivity(type)
        // The section screen is closed once its texts are read, so the care plan is back on top
        // for the next tap.
        return texts(screen).also { AppTestSupport.close(screen) }
    }

    // The caregiver's clients with visits ahead, searched by name, and one opened.
    @Test
    fun caregiverSearchesHerClientsAndOpensOne() {
        val main = myClients("sunrise", "anna@sunrise.test", "anna-pass1")
        // Anna's three clients come in this order.
        assertEquals(listOf("Robert Jones", "Edith Jones", "Walter Brown"), clients(main))
        // "edi" matches "Edith Jones" although the case differs, so the filter ignores case.
        search(main, "edi")
        assertEquals(listOf("Edith Jones"), clients(main))
        tapClient(main, "Edith Jones")
        val careplan = startedActivity(CareplanActivity::class.java)
        // The care plan is opened with the client's id as the "clientId" extra.
        assertEquals("cl-sun-edith", careplan.intent.getStringExtra("clientId"))
        loaded(careplan, "Edith Jones")
    }

    // A clinical manager's tap opens the client's details, and from there the care plan.
    @Test
    fun clinicalManagerOpensClientDetailsThenTheCareplan() {
        // Ben at maple is a clinical manager, whose tap opens details first instead of the care
        // plan.
        val main = myClients("maple", "ben@maple.test", "ben-pass1")
        assertEquals(listOf("George White", "Helen White"), clients(main))
        tapClient(main, "Helen White")
        val details = startedActivity(ClientDetailsActivity::class.java)
        assertEquals("Helen White", text(details, R.id.activity_client_details_name))
        // The details show the client number as plain text.
        assertEquals("5002", text(details, R.id.activity_client_details_client_number))
        // The details screen's button leads on to the care plan.
        tap(details, R.id.activity_client_details_careplan_button)
        loaded(startedActivity(CareplanActivity::class.java), "Helen White")
    }

    // The care plan asks for a review of the changes, shows them, and each section shows its part.
    @Test
    fun caregiverReviewsTheChangesAndWalksEachSection() {
        val careplan = careplanOf(myClients("sunrise", "anna@sunrise.test", "anna-pass1"), "Robert Jones")
        // An unread change makes the care plan ask for a review with the cp_pls_review text.
        assertEquals(careplan.getString(R.string.cp_pls_review), text(careplan, R.id.cp_please_review))
        assertEquals("Key in the lockbox, code 2468.", text(careplan, R.id.cp_entrycode))
        assertEquals(View.VISIBLE, careplan.findViewById<View>(R.id.cp_pets_layout)!!.visibility)

        tap(careplan, R.id.cp_review_now)
        val diff = startedActivity(CareplanDiffActivity::class.java)
        // The changes page is HTML loaded into a WebView, read back through its shadow; the page
        // is the assertion message so a failure shows it.
        val page = shadowOf(diff.findViewById<WebView>(R.id.webview)!!).lastLoadData.data
        assertTrue(page, page.contains("Home Summary") && page.contains("The house key moved to the lockbox."))
        assertTrue(page, page.contains("Medical") && page.contains("Allergies: None changed to Penicillin."))
        AppTestSupport.close(diff)

        // Each section is opened in turn; containsAll only checks that these texts appear
        // somewhere on the screen.
        assertTrue(section(careplan, R.id.cp_summary, CareplanSummaryActivity::class.java)
            .containsAll(listOf("Mobility support after hip surgery.", "General", "Diabetes\nHigh blood pressure")))
        assertTrue(section(careplan, R.id.cp_profile, CareplanProfileActivity::class.java)
            .containsAll(listOf("2001", "Robert", "12 Elm Street, Springfield", "Carpenter", "5' 10''", "English")))
        assertTrue(section(careplan, R.id.cp_emergency_contacts, CareplanFamilyActivity::class.java)
            .containsAll(listOf("Daughter", "Mary", "Son", "5550122")))
        section(careplan, R.id.cp_medication_info, CareplanMedicationInfoActivity::class.java).let {
            assertTrue(it.containsAll(listOf("Metformin 500 mg", "Twice a day with meals", "Ramipril 5 mg")))
            // Codeine is in the client's data as deleted and must not appear in the medication
            // list.
            assertFalse("a deleted medication is left out", it.contains("Codeine 30 mg"))
        }
        assertTrue(section(careplan, R.id.cp_home_summary, CareplanHomeSummaryActivity::class.java)
            .containsAll(listOf("House", "JonesHome", "Buddy the terrier is friendly.", "The back step is loose.")))
        assertTrue(section(careplan, R.id.cp_medical_hist, CareplanMedicalActivity::class.java)
            .containsAll(listOf("Diabetes", "Type 2, diet controlled", "Usual systolic pressure (mmHg)", "150", "Hip replacement in September.")))
        assertTrue(section(careplan, R.id.cp_allergies, CareplanAllergyMedicationsActivity::class.java)
            .containsAll(listOf("Penicillin", "Latex")))
        assertTrue(section(careplan, R.id.cp_goals, CareplanGoalsActivity::class.java)
            .containsAll(listOf("Walk to the mailbox unaided", "11/02/2026", "Keep a steady weight")))
    }

    // The chart lists the client's updates by day in words; a photo opens full screen, a location row the map.
    @Test
    fun chartShowsTheClientsUpdatesAndOpensPhotosAndTheMap() {
        // The chart is opened from Robert's care plan.
        val careplan = careplanOf(myClients("sunrise", "anna@sunrise.test", "anna-pass1"), "Robert Jones")
        tap(careplan, R.id.cp_chart)
        val chart = startedActivity(CareplanChartActivity::class.java)
        // The chart's title is the client's name.
        assertEquals("Robert Jones", chart.title.toString())
        val list = chart.findViewById<StickyListHeadersListView>(R.id.feed_list)!!
        waitUntil("the chart") { (list.adapter?.count ?: 0) > 0 }
        // Items are read from the adapter, so the order checked is the feed's order, not only what
        // fits on screen.
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it) as FeedItem }
        assertEquals(listOf("Anna Lopez checked out", "Anna Lopez added a photo update.", "Anna Lopez Location update.",
            "Help with dressing", "Assist with bathing", "Anna Lopez checked in", "Medical updated."), items.map { it.title })
        // A medical change is told in words: who changed it, then the field with its old and new
        // value.
        assertEquals("Mary Jones has updated medical.\nAllergies:None changed to Penicillin", items.last().details)

        // Row 1 is the photo update; its view is built with wrappedList as parent, and its first
        // grid cell is tapped.
        val photos = list.adapter.getView(1, null, list.wrappedList).findViewById<GridView>(R.id.chart_photos)!!
        photos.adapter.getView(0, null, photos).performClick()
        val photo = shadowOf(chart).nextStartedActivity
        assertEquals(FullScreenImageActivity::class.java.name, photo.component?.className)
        // The full-screen image opens with the photo's storage path as the "url" extra.
        assertEquals("users/u-sun-anna/media/images/robert-garden/photo-1.png", photo.getStringExtra("url"))

        // Row 2 is the location update; tapping its details opens a geo URI starting with the
        // stored coordinates.
        val row = list.adapter.getView(2, null, list.wrappedList)
        row.findViewById<View>(R.id.feed_item_details)!!.performClick()
        val map = shadowOf(chart).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertTrue(map.dataString, map.dataString!!.startsWith("geo:43.6532,-79.3832"))
    }

    // A running-late notice in the chart says so, with how far away the caregiver is.
    @Test
    fun chartShowsARunningLateNotice() {
        // The late notice is added to the store before sign-in, so the chart's fetch includes it.
        AppTestSupport.startServer().store().org("sunrise").feed.add(Store.FeedItem().apply {
            id = "f-late"; client = "cl-sun-robert"; st = "caregiverLate"; actor = "u-sun-anna"; date = Instant.now()
            // minsAway of 10 becomes the details text "10 minutes away".
            cdata = JsonParser.parseString("""{"caregiver": {"fn": "Anna", "ln": "Lopez"}, "minsAway": 10}""").asJsonObject
        })
        tap(careplanOf(myClients("sunrise", "anna@sunrise.test", "anna-pass1"), "Robert Jones"), R.id.cp_chart)
        val list = startedActivity(CareplanChartActivity::class.java).findViewById<StickyListHeadersListView>(R.id.feed_list)!!
        waitUntil("the chart") { (list.adapter?.count ?: 0) > 0 }
        // single also asserts that exactly one such item is present.
        val late = (0 until list.adapter.count).map { list.adapter.getItem(it) as FeedItem }.single { it.type == "caregiverLate" }
        assertEquals(listOf("Running late", "10 minutes away"), listOf(late.title, late.details))
    }

    // Rule: the chart names a deleted medication, and a report's text answer keeps the answers before it.
    @Test
    fun chartNamesADeletedMedicationAndKeepsAReportsEarlierAnswers() {
        val feed = AppTestSupport.startServer().store().org("sunrise").feed
        // A diff entry of type "D" with lhs "Donepezil 5 mg" is told as that medication having
        // been deleted.
        feed.add(Store.FeedItem().apply {
            id = "f-med-del"; client = "cl-sun-robert"; st = "medical"; actor = "u-sun-mary"; date = Instant.now()
            cdata = JsonParser.parseString("""{"diff": [{"type": "D", "field": "Medication", "lhs": "Donepezil 5 mg"}]}""").asJsonObject
        })
        feed.add(Store.FeedItem().apply {
            id = "f-report"; client = "cl-sun-robert"; st = "taskUpdate"; actor = "u-sun-anna"; date = Instant.now()
            // The first question has one chosen option (b true), the second a text answer in
            // ctrlValue.
            cdata = JsonParser.parseString("""{"caregiver": {"fn": "Anna", "ln": "Lopez"}, "selectedTask": {"th": "Daily care report",
                "t": "Report", "opt": [{"header": "How did Robert sleep?", "opt": [{"b": true, "t": "Poorly"}]},
                {"header": "What woke him?", "opt": [{"t": "text", "ctrlValue": "A thunderstorm"}]}]}}""").asJsonObject
        })
        tap(careplanOf(myClients("sunrise", "anna@sunrise.test", "anna-pass1"), "Robert Jones"), R.id.cp_chart)
        val list = startedActivity(CareplanChartActivity::class.java).findViewById<StickyListHeadersListView>(R.id.feed_list)!!
        waitUntil("the chart") { (list.adapter?.count ?: 0) > 0 }
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it) as FeedItem }
        assertEquals("Mary Jones has updated medical.\nMedication Donepezil 5 mg has been deleted.", items.first { it.type == "medical" }.details)
        // A chosen option is written as a bullet line and a text answer as plain text; each block
        // ends with a blank line, so the earlier answer stays in front of the text answer.
        assertEquals("How did Robert sleep?\n\u2022 Poorly\n\nWhat woke him?\nA thunderstorm\n\n",
            items.single { it.title == "Daily care report" }.details)
    }

    // A care-plan link opens that client's care plan.
    @Test
    fun careplanLinkOpensThatClientsCareplan() {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        // The client id is the link's path segment.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("selsano://careplan/cl-sun-walter"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // The package manager must resolve the link to CareplanLinkActivity, which checks the
        // manifest's intent filter and not just the activity.
        assertEquals(CareplanLinkActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        loaded(AppTestSupport.launch(CareplanLinkActivity::class.java, link), "Walter Brown")
    }

    // Rule: an emergency contact without a relationship is listed, and a care-plan link without a client opens the screen.
    @Test
    fun careplanTakesAContactWithoutRelationshipAndALinkWithoutAClient() {
        // The new contact has a name and phone but no relationship.
        AppTestSupport.startServer().store().org("sunrise").client("cl-sun-robert").emergencyContacts
            .add(Store.EmergencyContact().apply { fn = "Ann"; ln = "Lee"; pn = "5550199" })
        val careplan = careplanOf(myClients("sunrise", "anna@sunrise.test", "anna-pass1"), "Robert Jones")
        // The contact is still listed on the emergency contacts screen.
        assertTrue(section(careplan, R.id.cp_emergency_contacts, CareplanFamilyActivity::class.java).containsAll(listOf("Ann", "Lee", "5550199")))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("selsano://careplan"))
        // A link with no client id still leaves the screen open rather than finishing it.
        assertFalse(AppTestSupport.launch(CareplanLinkActivity::class.java, link).isFinishing)
    }

    // Rule: the search matches a name or a client number, and a search that matches nobody empties the list.
    @Test
    fun clientSearchMatchesNameOrNumber() {
        val main = myClients("sunrise", "anna@sunrise.test", "anna-pass1")
        // Upper-case "JONES" matches both Jones clients, so the name match ignores case.
        search(main, "JONES")
        assertEquals(listOf("Robert Jones", "Edith Jones"), clients(main))
        // "2003" matches Walter Brown by client number, not by name.
        search(main, "2003")
        assertEquals(listOf("Walter Brown"), clients(main))
        search(main, "Zelda")
        // No match empties the adapter, so its count is checked instead of the shown names.
        assertEquals(0, clientList(main).adapter!!.itemCount)
        search(main, " ")
        // A single blank brings back all three clients, as an empty search would.
        assertEquals(3, clients(main).size)
    }

    // Rule: once read, the care plan is up to date until it changes again; the thumb says there is nothing new.
    @Test
    fun readCareplanIsUpToDate() {
        val main = myClients("sunrise", "anna@sunrise.test", "anna-pass1")
        // Opening the care plan once and closing it marks the changes as read.
        AppTestSupport.close(careplanOf(main, "Robert Jones"))
        val again = careplanOf(main, "Robert Jones")
        // The second visit shows the cp_up_to_date text once the read state arrives from the
        // server.
        waitUntil("the up-to-date state") { text(again, R.id.cp_please_review) == again.getString(R.string.cp_up_to_date) }
        // With nothing to review, the review button is gone.
        assertEquals(View.GONE, again.findViewById<View>(R.id.cp_review_now)!!.visibility)
        tap(again, R.id.cp_thumb)
        // The thumb answers with a toast saying there are no recent changes.
        assertEquals(again.getString(R.string.no_recent_changes), ShadowToast.getTextOfLatestToast())
    }

    // Rule: a section the care plan has nothing for says so and closes.
    @Test
    fun sectionWithoutInformationSaysSo() {
        // Walter Brown's care plan has no goals.
        val careplan = careplanOf(myClients("sunrise", "anna@sunrise.test", "anna-pass1"), "Walter Brown")
        tap(careplan, R.id.cp_goals)
        val goals = startedActivity(CareplanGoalsActivity::class.java)
        assertEquals(goals.getString(R.string.no_info_avail), ShadowToast.getTextOfLatestToast())
        // The goals screen shows the no_info_avail toast and finishes itself.
        assertTrue(goals.isFinishing)
    }
}
