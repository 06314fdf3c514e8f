/*
 * Gives typed access to the six child views of an availability-range list row. inflate builds the
 * layout without attaching it and then calls bind. bind finds each view by id in alphabetical id
 * order, from delete_btn to start_date_txt, and stops at the first one that is missing with a
 * NullPointerException naming it. A returned binding therefore always holds every view.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.selsano.client.R;

/**
 * Binding for list_item_availability_range: one time range, its start and end boxes, the delete
 * button and the range's error line.
 */
public final class ListItemAvailabilityRangeBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it; a layout whose root is another type
   * fails with a ClassCastException in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteBtn;

  @NonNull
  public final MaterialCardView endDateContainer;

  @NonNull
  public final TextView endDateTxt;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final MaterialCardView startDateContainer;

  @NonNull
  public final TextView startDateTxt;

  /**
   * Called only from bind, once all six views have been found.
   */
  private ListItemAvailabilityRangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteBtn, @NonNull MaterialCardView endDateContainer,
      @NonNull TextView endDateTxt, @NonNull TextView errorTxt,
      @NonNull MaterialCardView startDateContainer, @NonNull TextView startDateTxt) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.endDateContainer = endDateContainer;
    this.endDateTxt = endDateTxt;
    this.errorTxt = errorTxt;
    this.startDateContainer = startDateContainer;
    this.startDateTxt = startDateTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAvailabilityRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAvailabilityRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent lend only its layout params; the addView below is the
    // single place where the root gets attached.
    View root = inflater.inflate(R.layout.list_item_availability_range, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAvailabilityRangeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Lookups stop at the first missing view, and only that id is reported.
    missingId: {
      id = R.id.delete_btn;
      ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.end_date_container;
      MaterialCardView endDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (endDateContainer == null) {
        break missingId;
      }

      id = R.id.end_date_txt;
      TextView endDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (endDateTxt == null) {
        break missingId;
      }

      id = R.id.error_txt;
      TextView errorTxt = ViewBindings.findChildViewById(rootView, id);
      if (errorTxt == null) {
        break missingId;
      }

      id = R.id.start_date_container;
      MaterialCardView startDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (startDateContainer == null) {
        break missingId;
      }

      id = R.id.start_date_txt;
      TextView startDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (startDateTxt == null) {
        break missingId;
      }

      // The cast of the root comes after all lookups, so a missing child is reported before a
      // wrong root type is.
      return new ListItemAvailabilityRangeBinding((LinearLayout) rootView, deleteBtn,
          endDateContainer, endDateTxt, errorTxt, startDateContainer, startDateTxt);
    }
    // For example, if error_txt is absent, the message names error_txt's resource and the two
    // start views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
