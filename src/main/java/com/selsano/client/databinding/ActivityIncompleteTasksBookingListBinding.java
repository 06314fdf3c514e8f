/*
 * Gives the activity_incomplete_tasks_booking_list layout's root ConstraintLayout and five named
 * descendants (a close image, a ProgressBar, a RecyclerView, a title text view and a nested
 * ConstraintLayout) as typed final fields. inflate creates the tree and passes it to bind, which
 * resolves each ID in a fixed order and throws a NullPointerException naming the first missing
 * one. bind only captures references and sets no adapter, text or visibility, so a returned
 * binding holds five non-null views in whatever state the layout defines.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityIncompleteTasksBookingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView incompleteTasksBookingListCloseArrow;

  @NonNull
  public final ProgressBar incompleteTasksBookingListProgressBar;

  @NonNull
  public final RecyclerView incompleteTasksBookingListRecycler;

  @NonNull
  public final TextView incompleteTasksBookingListTitle;

  /**
   * Declared as ConstraintLayout, so the view under this ID must be one or a subclass, or bind
   * throws ClassCastException when assigning it.
   */
  @NonNull
  public final ConstraintLayout incompleteTasksScrollView;

  /**
   * Reached only from bind after every lookup passes, so all arguments are non-null.
   */
  private ActivityIncompleteTasksBookingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView incompleteTasksBookingListCloseArrow,
      @NonNull ProgressBar incompleteTasksBookingListProgressBar,
      @NonNull RecyclerView incompleteTasksBookingListRecycler,
      @NonNull TextView incompleteTasksBookingListTitle,
      @NonNull ConstraintLayout incompleteTasksScrollView) {
    this.rootView = rootView;
    this.incompleteTasksBookingListCloseArrow = incompleteTasksBookingListCloseArrow;
    this.incompleteTasksBookingListProgressBar = incompleteTasksBookingListProgressBar;
    this.incompleteTasksBookingListRecycler = incompleteTasksBookingListRecycler;
    this.incompleteTasksBookingListTitle = incompleteTasksBookingListTitle;
    this.incompleteTasksScrollView = incompleteTasksScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncompleteTasksBookingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncompleteTasksBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; the parent, if any, only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.activity_incomplete_tasks_booking_list, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncompleteTasksBookingListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id changes before each lookup, so after a break it names the view that failed; reaching the
    // return means all five were found.
    missingId: {
      id = R.id.incomplete_tasks_booking_list_close_arrow;
      ImageView incompleteTasksBookingListCloseArrow = ViewBindings.findChildViewById(rootView, id);
      if (incompleteTasksBookingListCloseArrow == null) {
        break missingId;
      }

      id = R.id.incomplete_tasks_booking_list_progress_bar;
      ProgressBar incompleteTasksBookingListProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (incompleteTasksBookingListProgressBar == null) {
        break missingId;
      }

      id = R.id.incomplete_tasks_booking_list_recycler;
      RecyclerView incompleteTasksBookingListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (incompleteTasksBookingListRecycler == null) {
        break missingId;
      }

      id = R.id.incomplete_tasks_booking_list_title;
      TextView incompleteTasksBookingListTitle = ViewBindings.findChildViewById(rootView, id);
      if (incompleteTasksBookingListTitle == null) {
        break missingId;
      }

      id = R.id.incomplete_tasks_scroll_view;
      ConstraintLayout incompleteTasksScrollView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteTasksScrollView == null) {
        break missingId;
      }

      return new ActivityIncompleteTasksBookingListBinding((ConstraintLayout) rootView,
          incompleteTasksBookingListCloseArrow, incompleteTasksBookingListProgressBar,
          incompleteTasksBookingListRecycler, incompleteTasksBookingListTitle,
          incompleteTasksScrollView);
    }
    // If both the close arrow and the title are missing, the close arrow is tried first, so the
    // message names only it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
