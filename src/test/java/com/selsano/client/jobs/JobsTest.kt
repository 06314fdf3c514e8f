package com.selsano.client.jobs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.findViewWithText
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.tap
import com.selsano.client.AppTestSupport.text
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.SessionSupport.signInAsAnna
import com.selsano.client.activity.ArchivedJobTableActivity
import com.selsano.client.activity.ArchivedOfferTableActivity
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.JobActivity
import com.selsano.client.activity.JobLinkActivity
import com.selsano.client.activity.JobOfferViewActivity
import com.selsano.client.activity.JobOfferViewLinkActivity
import com.selsano.client.activity.JobOfferWebviewActivity
import com.selsano.client.view.CheckedTextViewWithID
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs and offers for Anna, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class JobsTest {

    companion object {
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

    private val app get() = RuntimeEnvironment.getApplication()
    private val sunrise get() = AppTestSupport.startServer().store().org("sunrise")
    private fun job(id: String) = sunrise.jobs.first { it.id == id }

    /** Anna opens Jobs from the drawer. */
    private fun jobsScreen(): CaregiverMainActivity {
        val main = signInAsAnna()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_jobs))
        waitUntil("the jobs screen") { main.findViewById<View>(R.id.job_sliding_tabs)?.isShown == true }
        return main
    }

    private fun tabTitles(main: CaregiverMainActivity): List<String> {
        val tabs = main.findViewById<TabLayout>(R.id.job_sliding_tabs)!!
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** The row of the list on [page] of [pager] that shows [text]. */
    private fun row(pager: ViewPager, page: Int, listId: Int, text: String): View {
        pager.currentItem = page
        val list = { (pager.adapter as FragmentPagerAdapter).getItem(page).view?.findViewById<ListView>(listId) }
        var row: View? = null
        waitUntil("$text on page $page") {
            row = list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewWithText(text) } }
            row != null
        }
        return row!!
    }

    /** A posting opened as the home screen's job card opens it. */
    private fun posting(id: String): JobActivity {
        signInAsAnna()
        val job = AppTestSupport.launch(JobActivity::class.java, Intent(app, JobActivity::class.java).putExtra("jobId", id))
        waitUntil("the posting") { text(job, R.id.job_num) == "Job #${id.removePrefix("job-sun-").toInt() + 3100}" }
        return job
    }

    private fun switches(job: JobActivity): List<SwitchCompat> {
        val table = job.findViewById<ViewGroup>(R.id.job_date_table)!!
        return (0 until table.childCount).mapNotNull { (table.getChildAt(it) as? ViewGroup)?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.filterIsInstance<SwitchCompat>().firstOrNull() } }
    }

    /** The dialog [activity] shows (the home under it may show its own). */
    private fun dialogOf(activity: Activity): AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && it.belongsTo(activity) }

    private fun Dialog.belongsTo(activity: Activity) =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }

    private fun confirm(activity: Activity) {
        dialogOf(activity)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The jobs screen counts the server's offers and new, applied and declined jobs in its tabs.
    @Test
    fun jobsScreenCountsOffersAndJobsInItsTabs() {
        val main = jobsScreen()
        waitUntil("the counts") { tabTitles(main) == listOf("Offers (2)", "New (3)", "Applied (6)", "Declined (2)") }
        row(main.findViewById(R.id.job_view_pager)!!, 1, R.id.job_listview, "King St & Bay St")
        // Recreated with its saved pages, as on a change of the phone's settings, the screen counts them again.
        val again = AppTestSupport.recreate(main)
        again.onNavigationItemSelected(again.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_jobs))
        waitUntil("the counts again") { tabTitles(again) == listOf("Offers (2)", "New (3)", "Applied (6)", "Declined (2)") }
    }

    // In Spanish the tabs keep their translated titles and still count the offers and jobs; a tab with
    // none shows its own empty text.
    @Test
    @Config(qualifiers = "es")
    fun tabsCountOffersAndJobsInSpanish() {
        sunrise.jobs.forEach { j -> j.responses.replaceAll { _, r -> if (r == "decline") "apply" else r } }
        val main = jobsScreen()
        waitUntil("the counts") { tabTitles(main) == listOf("Ofertas (2)", "Nuevos (3)", "Solicitados (8)", "Rechazados") }
        val pager = main.findViewById<ViewPager>(R.id.job_view_pager)!!
        row(pager, 1, R.id.job_listview, "King St & Bay St")
        pager.currentItem = 3
        waitUntil("the empty text") { (pager.adapter as FragmentPagerAdapter).getItem(3).view?.findViewWithText("No has rechazado ningún trabajo.") == true }
    }

    // A new job's posting; applying for one of its two shifts moves it to the applied jobs.
    @Test
    fun applyingForOneShiftOfANewJob() {
        val main = jobsScreen()
        row(main.findViewById(R.id.job_view_pager)!!, 1, R.id.job_listview, "King St & Bay St").performClick()
        val job = startedActivity(JobActivity::class.java)
        waitUntil("the posting") { text(job, R.id.job_num) == "Job #3101" }
        assertEquals("Robert Jones", text(job, R.id.job_client_name))
        assertEquals("$24.5/hr", text(job, R.id.job_rate))
        waitUntil("the posting marked as seen") { job("job-sun-1").viewedBy.contains("cg-sun-anna") }
        switches(job)[1].isChecked = false
        tap(job, R.id.job_accept)
        confirm(job)
        waitUntil("the application on the server") { job("job-sun-1").responses["cg-sun-anna"] == "apply" }
        assertEquals(listOf("job-sun-1-s1"), job("job-sun-1").shiftsChosen["cg-sun-anna"])
        waitUntil("the posting closed") { job.isFinishing }
        assertEquals(job.getString(R.string.application_received), ShadowToast.getTextOfLatestToast())
    }

    // An offer opens its page on the agency's site, which is loaded without the login.
    @Test
    fun anOfferOpensItsPage() {
        val main = jobsScreen()
        row(main.findViewById(R.id.job_view_pager)!!, 0, R.id.offer_listview, "Live-in care").performClick()
        val page = startedActivity(JobOfferWebviewActivity::class.java)
        val web = page.window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/job/job-sun-5/apply/cg-sun-anna/p7x4m1"))
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        waitUntil("the loading dialog gone") { ShadowDialog.getShownDialogs().none { it.isShowing && it.belongsTo(page) } }
    }

    // An accepted offer from the archive shows its schedule and rate.
    @Test
    fun anAcceptedOfferShowsItsTerms() {
        signInAsAnna()
        val archive = AppTestSupport.launch(ArchivedOfferTableActivity::class.java)
        row(archive.findViewById(R.id.archived_offer_view_pager)!!, 0, R.id.offer_listview, "Personal care").performClick()
        val offer = startedActivity(JobOfferViewActivity::class.java)
        assertEquals("Job #3108 Offer", text(offer, R.id.offer_num))
        assertEquals("$24.00 CAD/hour", text(offer, R.id.offer_rate))
        assertEquals(2, offer.findViewById<ViewGroup>(R.id.offer_schedule)!!.childCount)
    }

    // The archives list the applied and declined jobs, and the accepted and declined offers.
    @Test
    fun archivesListAnsweredJobsAndOffers() {
        signInAsAnna()
        val jobs = AppTestSupport.launch(ArchivedJobTableActivity::class.java)
        val jobPager = jobs.findViewById<ViewPager>(R.id.archived_job_view_pager)!!
        assertEquals(listOf("Applied", "Declined"), (0 until jobPager.adapter!!.count).map { jobPager.adapter!!.getPageTitle(it).toString() })
        row(jobPager, 0, R.id.job_listview, "Cedar Ln & 1st Ave")
        row(jobPager, 1, R.id.job_listview, "Lake Rd & Hill St")
        val offers = AppTestSupport.launch(ArchivedOfferTableActivity::class.java)
        assertEquals("Archived Offers", offers.title.toString())
        row(offers.findViewById(R.id.archived_offer_view_pager)!!, 1, R.id.offer_listview, "Bathing")
    }

    // Job and offer links open the job's posting and its offer, with or without the text from a "|" on; a link to an
    // offer the server lacks shows it is gone.
    @Test
    fun jobAndOfferLinksOpenTheirScreensAndAMissingOfferSaysSo() {
        signInAsAnna()
        for (tail in listOf("|3103", "")) {
            val job = AppTestSupport.launch(JobLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("selsano://job/job-sun-3$tail")))
            waitUntil("the posting") { text(job, R.id.job_num) == "Job #3103" }
        }
        for (tail in listOf("|3109", "")) {
            val offer = AppTestSupport.launch(JobOfferViewLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("selsano://offer/job-sun-9$tail")))
            waitUntil("the offer") { text(offer, R.id.offer_num) == "Job #3109 Offer" }
        }
        val none = AppTestSupport.launch(JobOfferViewLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("selsano://offer/job-sun-1|3101")))
        waitUntil("the empty offer") { none.findViewById<View>(R.id.offer_empty_label)!!.visibility == View.VISIBLE }
    }

    // An offer of a single service and jobs with a one-digit number list with their number in the circle.
    @Test
    fun aSingleServiceOfferAndOneDigitJobNumbersListWithTheirNumber() {
        sunrise.jobOffers.first { it.id == "of-sun-4" }.services = "Respite care"
        job("job-sun-4").number = 4
        job("job-sun-1").number = 7
        val main = jobsScreen()
        val pager = main.findViewById<ViewPager>(R.id.job_view_pager)!!
        assertEquals("4", row(pager, 0, R.id.offer_listview, "Respite care").findViewById<TextView>(R.id.job_number_circle)!!.text.toString())
        assertEquals("7", row(pager, 1, R.id.job_listview, "King St & Bay St").findViewById<TextView>(R.id.job_number_circle)!!.text.toString())
    }

    // Rule: the app refuses an application with no shift, or without a required attribute; nothing is sent.
    @Test
    fun applicationsWithoutAShiftOrARequiredAttributeAreRefused() {
        val job = posting("job-sun-1")
        switches(job).forEach { it.isChecked = false }
        tap(job, R.id.job_accept)
        confirm(job)
        assertEquals(job.getString(R.string.no_shift_selected), ShadowToast.getTextOfLatestToast())
        switches(job)[0].isChecked = true
        val exp = job.findViewById<ViewGroup>(R.id.job_exp)!!.getChildAt(0) as CheckedTextViewWithID
        exp.isChecked = false
        tap(job, R.id.job_accept)
        confirm(job)
        assertEquals(job.getString(R.string.missing_experience), ShadowToast.getTextOfLatestToast())
        assertNull(job("job-sun-1").responses["cg-sun-anna"])
    }

    // Rule: a job that is taken whole refuses an application for part of its shifts.
    @Test
    fun aWholeJobCannotBeTakenInPart() {
        val job = posting("job-sun-2")
        switches(job)[0].isChecked = false
        tap(job, R.id.job_accept)
        confirm(job)
        assertEquals(job.getString(R.string.no_partial_shifts), ShadowToast.getTextOfLatestToast())
        assertNull(job("job-sun-2").responses["cg-sun-anna"])
    }

    // Rule: declining for a low rate asks for the preferred rate and sends it with the reason.
    @Test
    fun decliningForTheRateSendsThePreferredRate() {
        val job = posting("job-sun-3")
        tap(job, R.id.job_decline)
        shadowOf(dialogOf(job)).clickOnItem(2)
        shadowOf(Looper.getMainLooper()).idle()
        confirm(job)
        val rate = dialogOf(job)!!
        assertEquals(job.getString(R.string.rate_preferred), shadowOf(rate).title)
        (shadowOf(rate).view as android.widget.EditText).setText("28")
        confirm(job)
        waitUntil("the reason on the server") { sunrise.declineReasons.isNotEmpty() }
        assertEquals(listOf("Rate too low", "28"), sunrise.declineReasons.map { listOf(it.reason, it.text) }.single())
        waitUntil("the job declined") { job("job-sun-3").responses["cg-sun-anna"] == "decline" }
        waitUntil("the posting closed") { job.isFinishing }
    }

    // Rule: a job that is no longer open shows the empty posting, without apply or decline at work.
    @Test
    fun aFilledJobShowsNoPosting() {
        signInAsAnna()
        val job = AppTestSupport.launch(JobActivity::class.java, Intent(app, JobActivity::class.java).putExtra("jobId", "job-sun-8"))
        waitUntil("the empty posting") { job.findViewById<View>(R.id.job_empty_label)!!.visibility == View.VISIBLE }
        tap(job, R.id.job_accept)
        assertNull(dialogOf(job))
    }
}
