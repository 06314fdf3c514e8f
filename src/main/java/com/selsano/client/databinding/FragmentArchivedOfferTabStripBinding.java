/*
 * Wraps the archived-offer tab strip layout, whose root is a RelativeLayout, in an object that
 * holds direct references to its sliding tab bar and its view pager. Both inflate overloads end in
 * bind. bind looks up the two child views by id and either builds the binding or throws with the
 * name of the first id it could not find, so a caller gets every view resolved or none.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.selsano.client.R;
import com.selsano.client.view.SlidingTabLayout;

public final class FragmentArchivedOfferTabStripBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlidingTabLayout archivedOfferSlidingTabs;

  @NonNull
  public final ViewPager archivedOfferViewPager;

  private FragmentArchivedOfferTabStripBinding(@NonNull RelativeLayout rootView,
      @NonNull SlidingTabLayout archivedOfferSlidingTabs,
      @NonNull ViewPager archivedOfferViewPager) {
    this.rootView = rootView;
    this.archivedOfferSlidingTabs = archivedOfferSlidingTabs;
    this.archivedOfferViewPager = archivedOfferViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchivedOfferTabStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchivedOfferTabStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater build the root's layout
    // params from that parent without adding the root to it; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_archived_offer_tab_strip, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException, so a
      // parent is required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchivedOfferTabStripBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.archived_offer_sliding_tabs;
      SlidingTabLayout archivedOfferSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (archivedOfferSlidingTabs == null) {
        break missingId;
      }

      id = R.id.archived_offer_view_pager;
      ViewPager archivedOfferViewPager = ViewBindings.findChildViewById(rootView, id);
      if (archivedOfferViewPager == null) {
        break missingId;
      }

      // rootView must really be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException even when both children were found.
      return new FragmentArchivedOfferTabStripBinding((RelativeLayout) rootView,
          archivedOfferSlidingTabs, archivedOfferViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
