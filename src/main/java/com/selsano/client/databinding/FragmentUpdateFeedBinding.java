/*
 * Wraps the fragment_update_feed layout, rooted in a RelativeLayout, in typed references to its
 * empty-feed text, its StickyListHeadersListView and its SwipeRefreshLayout. inflate creates the
 * tree and passes its root to bind, which must find all three children or throws naming the first
 * missing id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class FragmentUpdateFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyFeedText;

  @NonNull
  public final StickyListHeadersListView feedList;

  @NonNull
  public final SwipeRefreshLayout feedSwipeLayout;

  private FragmentUpdateFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyFeedText, @NonNull StickyListHeadersListView feedList,
      @NonNull SwipeRefreshLayout feedSwipeLayout) {
    this.rootView = rootView;
    this.emptyFeedText = emptyFeedText;
    this.feedList = feedList;
    this.feedSwipeLayout = feedSwipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false and done by hand below. A true attachToParent therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateFeedBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break out of this block reports exactly the view that
    // was missing.
    missingId: {
      id = R.id.empty_feed_text;
      TextView emptyFeedText = ViewBindings.findChildViewById(rootView, id);
      if (emptyFeedText == null) {
        break missingId;
      }

      id = R.id.feed_list;
      // The lookup is generic, so if the element with id feed_list were not a
      // StickyListHeadersListView, the assignment would fail with ClassCastException instead of
      // the missing-view error.
      StickyListHeadersListView feedList = ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.feed_swipe_layout;
      SwipeRefreshLayout feedSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedSwipeLayout == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout.
      return new FragmentUpdateFeedBinding((RelativeLayout) rootView, emptyFeedText, feedList,
          feedSwipeLayout);
    }
    // The thrown message names the failed id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
