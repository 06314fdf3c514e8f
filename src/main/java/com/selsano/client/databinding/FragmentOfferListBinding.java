/*
 * Inflates or wraps the fragment_offer_list layout and keeps typed references to its FrameLayout
 * root, a TextView, a ListView and a SwipeRefreshLayout. The two inflate overloads funnel into
 * bind, which resolves the three children by ID in declaration order and constructs the holder
 * only if each lookup succeeds. A missing child ends construction with a NullPointerException that
 * carries the resource name of the first ID that failed.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentOfferListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyOfferList;

  @NonNull
  public final ListView offerListview;

  @NonNull
  public final SwipeRefreshLayout offerSwipeContainer;

  private FragmentOfferListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyOfferList, @NonNull ListView offerListview,
      @NonNull SwipeRefreshLayout offerSwipeContainer) {
    this.rootView = rootView;
    this.emptyOfferList = emptyOfferList;
    this.offerListview = offerListview;
    this.offerSwipeContainer = offerSwipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the result is a detached tree whose root
    // lacks parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens separately below, so the
    // inflater always returns the layout root itself.
    View root = inflater.inflate(R.layout.fragment_offer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order empty_offer_list, offer_listview, offer_swipe_container, and the
    // first null breaks out with id still set to that ID.
    missingId: {
      id = R.id.empty_offer_list;
      TextView emptyOfferList = ViewBindings.findChildViewById(rootView, id);
      if (emptyOfferList == null) {
        break missingId;
      }

      id = R.id.offer_listview;
      ListView offerListview = ViewBindings.findChildViewById(rootView, id);
      if (offerListview == null) {
        break missingId;
      }

      id = R.id.offer_swipe_container;
      SwipeRefreshLayout offerSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (offerSwipeContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast assumes the layout root is
      // a FrameLayout.
      return new FragmentOfferListBinding((FrameLayout) rootView, emptyOfferList, offerListview,
          offerSwipeContainer);
    }
    // Converts the failing numeric ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
