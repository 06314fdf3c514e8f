package com.selsano.client.knowledge

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import com.google.android.material.navigation.NavigationView
import com.selsano.client.AppTestSupport
import com.selsano.client.AppTestSupport.startedActivity
import com.selsano.client.AppTestSupport.waitUntil
import com.selsano.client.R
import com.selsano.client.SessionSupport
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.KnowledgeCenterArticleActivity
import com.selsano.client.activity.KnowledgeCenterArticleListActivity
import com.selsano.client.data.Article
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
import org.robolectric.util.ReflectionHelpers

/** The knowledge centre and search handed from the caregiver shell to the article list. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class KnowledgeCentreTest {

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

    private fun anna(): CaregiverMainActivity {
        val main = SessionSupport.signIn("sunrise", "anna@sunrise.test", "anna-pass1", CaregiverMainActivity::class.java)
        SessionSupport.unlock(main)
        return main
    }

    private fun ListView.tap(position: Int) = performItemClick(adapter.getView(position, null, this), position, position.toLong())

    private fun articles(list: Activity): ListView = list.findViewById(R.id.kc_listview)!!

    private fun titles(list: Activity): List<String> {
        val view = articles(list)
        return (0 until (view.adapter?.count ?: 0)).map { (view.adapter.getItem(it) as Article).title }
    }

    /** The list's scroll comes to rest at its end, which asks for the next page. */
    private fun scrollToEnd(list: Activity) {
        val view = articles(list)
        view.setSelection(view.adapter.count - 1)
        waitUntil("the end of the list in view") { view.lastVisiblePosition == view.adapter.count - 1 }
        ReflectionHelpers.getField<AbsListView.OnScrollListener>(view, "mOnScrollListener")
            .onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
    }

    /** The list's search box, as its options menu makes it, with a query submitted. */
    private fun search(list: Activity, query: String) {
        val menu = MenuBuilder(list)
        list.onCreateOptionsMenu(menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery(query, true)
    }

    // A category's articles, paged as the list is scrolled to its end, with their header images; one opened.
    @Test
    fun caregiverBrowsesACategoryPagesAndOpensAnArticle() {
        val main = anna()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_host_drawer)!!.menu.findItem(R.id.nav_knowledgeCenter))
        val categories = main.findViewById<ListView>(R.id.kc_listview)!!
        waitUntil("the categories") { categories.adapter?.count == 3 }
        assertEquals("Falls, fire and safe lifting",
            categories.adapter.getView(0, null, categories).findViewById<TextView>(R.id.two_line_list_text2)!!.text.toString())
        shadowOf(app).clearNextStartedActivities()
        categories.tap(0)
        val list = startedActivity(KnowledgeCenterArticleListActivity::class.java)
        assertEquals("Safety", list.intent.getStringExtra("category"))
        waitUntil("the first page") { titles(list).size == 10 }
        assertEquals("Preventing falls at home", titles(list)[0])

        scrollToEnd(list)
        val view = articles(list)
        waitUntil("the second page") { titles(list).size == 11 }
        assertEquals("Working alone safely", titles(list)[10])

        val row = view.adapter.getView(0, null, view)
        waitUntil("the header image from S3") { (row.findViewById<ImageView>(R.id.article_image)!!.drawable as? BitmapDrawable)?.bitmap != null }

        view.tap(10)
        val article = startedActivity(KnowledgeCenterArticleActivity::class.java)
        assertEquals("Working alone safely", article.title.toString())
        val webView = article.findViewById<WebView>(R.id.webview)!!
        waitUntil("the article") { shadowOf(webView).lastLoadData != null }
        assertTrue(shadowOf(webView).lastLoadData.data.contains("Tell the office when you arrive"))

        // A pull to refresh shows the first page again.
        list.onRefresh()
        waitUntil("the first page again") { titles(list).size == 10 }
        assertEquals("Preventing falls at home", titles(list)[0])
    }

    // A search's results page as the list is scrolled to its end, and a row opens its own article.
    @Test
    fun searchResultsPageAndOpenTheirArticles() {
        anna()
        val list = AppTestSupport.launch(KnowledgeCenterArticleListActivity::class.java,
            Intent(app, KnowledgeCenterArticleListActivity::class.java).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "a").putExtra("category", "Safety"))
        waitUntil("the first page") { titles(list).size == 10 }
        scrollToEnd(list)
        waitUntil("the second page") { titles(list).size == 11 }
        shadowOf(app).clearNextStartedActivities()
        articles(list).tap(10)
        assertEquals("Working alone safely", startedActivity(KnowledgeCenterArticleActivity::class.java).title.toString())
    }

    // A search from a category's list shows that category's matching articles.
    @Test
    fun searchFromACategoryStaysInIt() {
        anna()
        val list = AppTestSupport.launch(KnowledgeCenterArticleListActivity::class.java,
            Intent(app, KnowledgeCenterArticleListActivity::class.java).putExtra("category", "Safety"))
        waitUntil("the first page") { titles(list).size == 10 }
        shadowOf(app).clearNextStartedActivities()
        search(list, "water")
        val results = startedActivity(KnowledgeCenterArticleListActivity::class.java)
        assertEquals(Intent.ACTION_SEARCH, results.intent.action)
        waitUntil("the results") { titles(results).isNotEmpty() }
        assertEquals(listOf("Bathroom safety", "Scald prevention"), titles(results))
        assertEquals("Results for: water", results.title.toString())
    }

    // A search delivered to the caregiver shell is passed on to the article list.
    @Test
    fun searchDeliveredToTheShellOpensTheResults() {
        val main = anna()
        shadowOf(app).clearNextStartedActivities()
        AppTestSupport.deliver(main, Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "gloves"))
        val results = startedActivity(KnowledgeCenterArticleListActivity::class.java)
        waitUntil("the results") { titles(results).isNotEmpty() }
        assertEquals(listOf("Hand washing", "Putting on and taking off gloves"), titles(results))
    }

    // Rule: a search that finds nothing says there are no articles.
    @Test
    fun searchWithNoResultSaysSo() {
        val main = anna()
        shadowOf(app).clearNextStartedActivities()
        AppTestSupport.deliver(main, Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "helicopter"))
        val results = startedActivity(KnowledgeCenterArticleListActivity::class.java)
        waitUntil("the empty answer") { results.findViewById<View>(R.id.kc_empty)!!.isShown }
        assertEquals(0, titles(results).size)
        assertEquals(results.getString(R.string.layout_no_articles_yet), AppTestSupport.text(results, R.id.kc_empty))
    }
}
