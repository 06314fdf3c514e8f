/*
 * Inflates or wraps the fragment_task_main_list layout and keeps typed references to its
 * CoordinatorLayout root, a CircularProgressIndicator, two TextViews and a RecyclerView. The
 * inflate overloads pass the tree to bind, which looks up four child IDs in order and builds the
 * holder only if all are found; a failure throws a NullPointerException naming the first missing
 * ID. The taskListMainThing field is taken from the root view rather than looked up, so it always
 * refers to the same object that getRoot returns.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selsano.client.R;

public final class FragmentTaskMainListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularProgressIndicator completedTasks;

  @NonNull
  public final TextView completedTasksNumber;

  @NonNull
  public final TextView emptyTaskList;

  /**
   * Same object as rootView, assigned in bind from the root itself.
   */
  @NonNull
  public final CoordinatorLayout taskListMainThing;

  @NonNull
  public final RecyclerView taskMainList;

  private FragmentTaskMainListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularProgressIndicator completedTasks,
      @NonNull TextView completedTasksNumber, @NonNull TextView emptyTaskList,
      @NonNull CoordinatorLayout taskListMainThing, @NonNull RecyclerView taskMainList) {
    this.rootView = rootView;
    this.completedTasks = completedTasks;
    this.completedTasksNumber = completedTasksNumber;
    this.emptyTaskList = emptyTaskList;
    this.taskListMainThing = taskListMainThing;
    this.taskMainList = taskMainList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskMainListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, returning an unattached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, is bound; when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_task_main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskMainListBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is completed_tasks, completed_tasks_number, empty_task_list, task_main_list;
    // the first null ends the block with id set to that ID.
    missingId: {
      id = R.id.completed_tasks;
      // The CircularProgressIndicator type comes from this assignment, so a different view class
      // under this ID throws ClassCastException.
      CircularProgressIndicator completedTasks = ViewBindings.findChildViewById(rootView, id);
      if (completedTasks == null) {
        break missingId;
      }

      id = R.id.completed_tasks_number;
      TextView completedTasksNumber = ViewBindings.findChildViewById(rootView, id);
      if (completedTasksNumber == null) {
        break missingId;
      }

      id = R.id.empty_task_list;
      TextView emptyTaskList = ViewBindings.findChildViewById(rootView, id);
      if (emptyTaskList == null) {
        break missingId;
      }

      // Uses the root directly with no lookup, so this field can never take the missing-ID path; a
      // root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout taskListMainThing = (CoordinatorLayout) rootView;

      id = R.id.task_main_list;
      RecyclerView taskMainList = ViewBindings.findChildViewById(rootView, id);
      if (taskMainList == null) {
        break missingId;
      }

      // All four looked-up views are non-null here; rootView is cast again for the root field,
      // giving two fields holding the same view.
      return new FragmentTaskMainListBinding((CoordinatorLayout) rootView, completedTasks,
          completedTasksNumber, emptyTaskList, taskListMainThing, taskMainList);
    }
    // The resource name of the failing ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
