/*
 * Attaches the three views of the article list screen to fields of the activity, and detaches them
 * later, through Butterknife's Unbinder contract. The one-argument constructor searches the
 * window's decor view. The two-argument constructor searches a given view. unbind clears the same
 * three fields and may run only once.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

public class KnowledgeCenterArticleListActivity_ViewBinding implements Unbinder {
    private KnowledgeCenterArticleListActivity target;

    public KnowledgeCenterArticleListActivity_ViewBinding(KnowledgeCenterArticleListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public KnowledgeCenterArticleListActivity_ViewBinding(KnowledgeCenterArticleListActivity target, View source) {
        this.target = target;

        // findOptionalViewAsType leaves a field null, rather than failing, when the id is not in
        // the searched layout. Code that uses these fields must therefore allow for null.
        target.articleListView = Utils.findOptionalViewAsType(source, R.id.kc_listview, "field 'articleListView'", ListView.class);
        target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.kc_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.kc_empty, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        KnowledgeCenterArticleListActivity target = this.target;
        // The first call nulls target, so a second call throws here instead of clearing fields on
        // an activity this binding no longer holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleListView = null;
        target.swipeLayout = null;
        target.emptyView = null;
    }
}
