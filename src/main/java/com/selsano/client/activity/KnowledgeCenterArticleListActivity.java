/*
 * Lists knowledge-center articles in pages of ten, optionally filtered by a search text and a
 * "category" extra. getArticles requests one page at offset skip; the first page replaces the
 * list, later pages append to it, and skip is then set to the number of rows held. Scrolling near
 * the end loads the next page, and pull-to-refresh starts again from the first. A submitted search
 * relaunches this activity with ACTION_SEARCH, which handleIntent turns into a new query from
 * offset zero. articleList feeds the adapter, while fullArticleList keeps the raw JSON at the same
 * indexes for item clicks.
 */
package com.selsano.client.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.R;
import com.selsano.client.adapter.KnowledgeCenterArticleAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.data.Article;
import com.selsano.client.rest.RequestHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeCenterArticleListActivity extends LockableActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = KnowledgeCenterArticleListActivity.class.getSimpleName();

    @BindView(R.id.kc_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.kc_listview)
    ListView articleListView;

    @BindView(R.id.kc_empty)
    TextView emptyView;

    /**
     * Offset sent as the skip parameter; 0 means the next response starts a fresh list.
     */
    private int skip = 0;
    /**
     * True while a request is in flight; the scroll listener checks it so idle scrolls do not
     * start a second request.
     */
    private boolean loading = false;
    /**
     * Empty means no text filter; a non-empty value also suppresses the options menu.
     */
    private String query = "";
    private final ArrayList<Article> articleList = new ArrayList<>();
    /**
     * Raw article objects; index i matches row i of the list, which is how clicks find the title
     * and _id.
     */
    private JSONArray fullArticleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_knowledge_center);
        ButterKnife.bind(this);

        setTitle(R.string.activity_articles);

        articleListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent article = new Intent(this, KnowledgeCenterArticleActivity.class);
            article.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // i is the clicked row's position and is used directly as an index into the raw
                // JSON array.
                article.putExtra("title", fullArticleList.getJSONObject(i).getString("title"));
                article.putExtra("articleId", fullArticleList.getJSONObject(i).getString("_id"));
                startActivity(article);
            } catch (Exception err) {
                FirebaseCrashlytics.getInstance().recordException(err);
            }
        });

        articleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int i) {

                int count = articleListView.getCount();
                if (i == SCROLL_STATE_IDLE) {
                    // Loads more once scrolling stops with the last visible row within three of
                    // the end: with 10 rows, a last visible position of 7 passes, since 7 >= 10 -
                    // 3.
                    if (!loading && articleListView.getLastVisiblePosition() >= count - 3) {
                        getArticles();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while row 0 is the first visible row, so an
                // upward scroll in the middle of the list is not taken as a refresh.
                if (firstVisibleItem == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);

        handleIntent(getIntent());
    }

    private void getArticles() {
        // Cleared in both the success listener and the error listener.
        loading = true;
        String queryString = "";
        if (!query.isEmpty()) {
            try {
                // The query is URL-encoded as UTF-8 so that spaces and symbols survive in the
                // query string.
                queryString = "&text=" + URLEncoder.encode(query, StandardCharsets.UTF_8.toString());
            } catch (UnsupportedEncodingException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            setTitle("Results for: " + query);
        }
        if (getIntent().hasExtra("category")) {
            try {
                queryString += "&category=" + URLEncoder.encode(getIntent().getStringExtra("category"), StandardCharsets.UTF_8.toString());
            } catch (UnsupportedEncodingException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // With skip 20 and query "tax", the path ends with
        // "api/knowledgecenter?excludeBody=true&lim=10&skip=20&text=tax".
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/knowledgecenter?excludeBody=true&lim=10&skip=" + skip + queryString, null, response -> {
            try {
                swipeLayout.setRefreshing(false);
                loading = false;

                // The response is an array whose first element holds the page of articles.
                JSONArray newArticles = response.getJSONArray(0);
                if (skip == 0) {
                    fullArticleList = newArticles;
                }

                // An empty page leaves the shown rows, the adapter and skip as they were.
                if (newArticles.length() == 0) return;
                // The first page also replaces the shown rows; later pages are appended to them.
                if (skip == 0) {
                    articleList.clear();
                }

                try {
                    for (int i = 0; i < newArticles.length(); i++) {
                        JSONObject obj = newArticles.getJSONObject(i);
                        Article a = new Article();
                        try {
                            String dateValue = obj.getJSONObject("d").getString("c");
                            // The 'Z' is quoted, so it is matched literally; a date that does not
                            // match is recorded and setDate is skipped.
                            Date newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(dateValue);
                            a.setDate(newDate);
                        } catch (ParseException err) {
                            FirebaseCrashlytics.getInstance().recordException(err);
                        }

                        a.setTitle(obj.getString("title"));
                        // A missing summary shows a fixed fallback text; a missing headerImg gives
                        // an empty string.
                        a.setDesc(obj.optString("summary", "No description available"));
                        a.setImageURI(obj.optString("headerImg"));
                        articleList.add(a);

                        // Later pages are appended to the raw array too, keeping its indexes
                        // aligned with articleList.
                        if (skip != 0) {
                            fullArticleList.put(obj);
                        }
                    }
                } catch (JSONException err) {
                    // Reached when an item lacks title or d.c; items added before it are kept and
                    // still shown below.
                    FirebaseCrashlytics.getInstance().recordException(err);
                }

                runOnUiThread(() -> {
                    // The scroll position is captured before the adapter is replaced and restored
                    // for later pages, so the list does not jump back to the top.
                    final int position = articleListView.getFirstVisiblePosition();
                    final View first = articleListView.getChildAt(0);
                    final int top = first == null ? 0 : first.getTop();
                    final KnowledgeCenterArticleAdapter articleAdapter = new KnowledgeCenterArticleAdapter(this, articleList);
                    articleListView.setAdapter(articleAdapter);
                    if (skip != 0) {
                        articleListView.setSelectionFromTop(position, top);
                    }
                    articleListView.setEmptyView(emptyView);
                    articleListView.setDivider(null);
                    // Next offset: after a first page of 10 and a second of 10, skip becomes 20.
                    skip = articleList.size();
                });
            } catch (JSONException err) {
                FirebaseCrashlytics.getInstance().recordException(err);
            }
        }, error -> {
            // skip is not changed, so the next attempt requests the same page.
            Log.e(TAG, "Error getting api/knowledgeCenter: " + error.toString());
            swipeLayout.setRefreshing(false);
            loading = false;
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        };

        RequestHandler.INSTANCE.add(request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // SearchManager.QUERY is the key "query", the extra that onQueryTextSubmit puts on its
        // intent.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            skip = 0;
        }
        getArticles();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false shows no menu while a search query is active.
        if (!query.isEmpty())
            return false;

        getMenuInflater().inflate(R.menu.menu_knowledge_center, menu);
        menu.findItem(R.id.action_search).setVisible(true);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The search restarts this activity as an ACTION_SEARCH intent that carries over
                // the category. With CLEAR_TOP, an instance already on the back stack is brought
                // forward and the activities above it are finished.
                Intent searchIntent = new Intent(KnowledgeCenterArticleListActivity.this, KnowledgeCenterArticleListActivity.class);
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchIntent.putExtra("query", query);
                searchIntent.putExtra("category", getIntent().getStringExtra("category"));
                searchIntent.setAction(Intent.ACTION_SEARCH);
                try {
                    // The application's locked flag is cleared before leaving for the new search
                    // screen.
                    SelsanoApplication.getInstance().setLocked(false);
                    startActivity(searchIntent);
                    return true;
                } catch (Exception err) {
                    FirebaseCrashlytics.getInstance().recordException(err);
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling.
                return false;
            }
        });
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from the first page.
        skip = 0;
        getArticles();
    }
}
