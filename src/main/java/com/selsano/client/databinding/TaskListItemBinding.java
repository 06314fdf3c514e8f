package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * Holds the views of one task_list_item row. container is the root itself, not a separate child.
 */
public final class TaskListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button showInstructionsBtn;

  @NonNull
  public final TextView taskDue;

  @NonNull
  public final TextView taskHeader;

  private TaskListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull Button showInstructionsBtn, @NonNull TextView taskDue, @NonNull TextView taskHeader) {
    this.rootView = rootView;
    this.container = container;
    this.showInstructionsBtn = showInstructionsBtn;
    this.taskDue = taskDue;
    this.taskHeader = taskHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is the separate step
    // below, so it happens at most once.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is never among its own children, so the view with the root id is the root itself.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.show_instructions_btn;
      Button showInstructionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (showInstructionsBtn == null) {
        break missingId;
      }

      id = R.id.task_due;
      TextView taskDue = ViewBindings.findChildViewById(rootView, id);
      if (taskDue == null) {
        break missingId;
      }

      id = R.id.task_header;
      TextView taskHeader = ViewBindings.findChildViewById(rootView, id);
      if (taskHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new TaskListItemBinding((LinearLayout) rootView, container, showInstructionsBtn,
          taskDue, taskHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
