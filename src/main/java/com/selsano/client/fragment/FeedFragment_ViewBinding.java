/*
 * Connects FeedFragment's three view fields to views in the inflated layout by id, and clears them
 * again on unbind.
 */
package com.selsano.client.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the id is absent from source, instead of throwing.
    target.listview = Utils.findOptionalViewAsType(source, R.id.feed_list, "field 'listview'", StickyListHeadersListView.class);
    target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.feed_swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.emptyText = Utils.findOptionalViewAsType(source, R.id.empty_feed_text, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.swipeLayout = null;
    target.emptyText = null;
  }
}
