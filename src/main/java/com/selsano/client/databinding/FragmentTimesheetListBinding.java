/*
 * Gives typed access to the three required views of the fragment_timesheet_list layout, whose root
 * must be a FrameLayout. inflate builds the layout and passes its root to bind, which looks up the
 * empty-state text, the list and the swipe container in that order and throws on the first one
 * absent.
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

public final class FragmentTimesheetListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView timesheetList;

  @NonNull
  public final SwipeRefreshLayout timesheetSwipeContainer;

  private FragmentTimesheetListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
      @NonNull ListView timesheetList,
      @NonNull SwipeRefreshLayout timesheetSwipeContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.timesheetList = timesheetList;
    this.timesheetSwipeContainer = timesheetSwipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimesheetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimesheetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the parent supply layout parameters
    // without adding the view. An attachToParent of true needs a non-null parent for the addView
    // call.
    View root = inflater.inflate(R.layout.fragment_timesheet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimesheetListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup, so leaving this block early keeps the failing id for
    // the message below. For example, a missing timesheet_list is reported even if
    // timesheet_swipe_container is also gone, because the search stops before reaching it.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.timesheet_list;
      ListView timesheetList = ViewBindings.findChildViewById(rootView, id);
      if (timesheetList == null) {
        break missingId;
      }

      id = R.id.timesheet_swipe_container;
      SwipeRefreshLayout timesheetSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timesheetSwipeContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout.
      return new FragmentTimesheetListBinding((FrameLayout) rootView, emptyView, timesheetList,
          timesheetSwipeContainer);
    }
    // The message carries the full resource name of the failed id, such as one ending in
    // id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
