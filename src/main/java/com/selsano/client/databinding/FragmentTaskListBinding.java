/*
 * Inflates or wraps the fragment_task_list layout and keeps typed references to its FrameLayout
 * root, a TextView and a NestedListView from the app's own view package. The inflate overloads
 * build the tree and defer to bind, which looks up both children and constructs the holder only
 * when both are present. If either is missing, bind throws a NullPointerException carrying the
 * resource name of the first ID not found.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;
import com.selsano.client.view.NestedListView;

public final class FragmentTaskListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyTaskList;

  @NonNull
  public final NestedListView taskListview;

  private FragmentTaskListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTaskList,
      @NonNull NestedListView taskListview) {
    this.rootView = rootView;
    this.emptyTaskList = emptyTaskList;
    this.taskListview = taskListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; the optional addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is empty_task_list_, written as it stands, and is checked before task_listview.
      id = R.id.empty_task_list_;
      TextView emptyTaskList = ViewBindings.findChildViewById(rootView, id);
      if (emptyTaskList == null) {
        break missingId;
      }

      id = R.id.task_listview;
      // A view under this ID must be a NestedListView or subclass, or the assignment throws
      // ClassCastException.
      NestedListView taskListview = ViewBindings.findChildViewById(rootView, id);
      if (taskListview == null) {
        break missingId;
      }

      // Both lookups succeeded; the root is cast to FrameLayout.
      return new FragmentTaskListBinding((FrameLayout) rootView, emptyTaskList, taskListview);
    }
    // id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
