/*
 * Binds layout fragment_job_list, whose FrameLayout root must contain a TextView, a ListView and a
 * SwipeRefreshLayout under the ids looked up in bind. The inflate methods create the tree, attach
 * it only when asked, and hand the root to bind, which throws on the first absent id or returns a
 * binding holding all three views.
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

public final class FragmentJobListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyJobList;

  @NonNull
  public final ListView jobListview;

  @NonNull
  public final SwipeRefreshLayout jobSwipeContainer;

  private FragmentJobListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyJobList,
      @NonNull ListView jobListview, @NonNull SwipeRefreshLayout jobSwipeContainer) {
    this.rootView = rootView;
    this.emptyJobList = emptyJobList;
    this.jobListview = jobListview;
    this.jobSwipeContainer = jobSwipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no layout_ attributes from the XML, since the inflater has
    // nothing to build LayoutParams for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_job_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Checks run empty_job_list, job_listview, job_swipe_container; if the first two are missing,
    // only empty_job_list is reported.
    missingId: {
      id = R.id.empty_job_list;
      TextView emptyJobList = ViewBindings.findChildViewById(rootView, id);
      if (emptyJobList == null) {
        break missingId;
      }

      id = R.id.job_listview;
      ListView jobListview = ViewBindings.findChildViewById(rootView, id);
      if (jobListview == null) {
        break missingId;
      }

      id = R.id.job_swipe_container;
      SwipeRefreshLayout jobSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobSwipeContainer == null) {
        break missingId;
      }

      // A root other than FrameLayout throws ClassCastException here, after the three lookups.
      return new FragmentJobListBinding((FrameLayout) rootView, emptyJobList, jobListview,
          jobSwipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
