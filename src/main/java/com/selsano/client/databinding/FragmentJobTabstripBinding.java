/*
 * Binds layout fragment_job_tabstrip, a CoordinatorLayout root holding a TabLayout and a
 * ViewPager, both required. Inflating creates the tree unattached, adds it to parent on request,
 * then calls bind, which looks up both ids and either throws naming the first absent one or
 * returns the binding.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selsano.client.R;

public final class FragmentJobTabstripBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout jobSlidingTabs;

  @NonNull
  public final ViewPager jobViewPager;

  /**
   * Only bind calls this, after both views are found, so the two fields are never null.
   */
  private FragmentJobTabstripBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout jobSlidingTabs, @NonNull ViewPager jobViewPager) {
    this.rootView = rootView;
    this.jobSlidingTabs = jobSlidingTabs;
    this.jobViewPager = jobViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobTabstripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobTabstripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; when attachToParent is true the next line adds it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_job_tabstrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobTabstripBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The tabs are looked up before the pager, so a layout missing both reports
      // job_sliding_tabs.
      id = R.id.job_sliding_tabs;
      TabLayout jobSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (jobSlidingTabs == null) {
        break missingId;
      }

      id = R.id.job_view_pager;
      ViewPager jobViewPager = ViewBindings.findChildViewById(rootView, id);
      if (jobViewPager == null) {
        break missingId;
      }

      return new FragmentJobTabstripBinding((CoordinatorLayout) rootView, jobSlidingTabs,
          jobViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
