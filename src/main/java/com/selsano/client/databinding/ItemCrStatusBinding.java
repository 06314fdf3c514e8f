/*
 * Holds the status text and TimelineView marker of the item_cr_status layout, whose root is a
 * LinearLayout. inflate creates the view, and bind looks up cr_status and then time_marker,
 * throwing on the first absent id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.vipulasri.timelineview.TimelineView;
import com.selsano.client.R;

public final class ItemCrStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView crStatus;

  @NonNull
  public final TimelineView timeMarker;

  private ItemCrStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView crStatus,
      @NonNull TimelineView timeMarker) {
    this.rootView = rootView;
    this.crStatus = crStatus;
    this.timeMarker = timeMarker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, and addView below joins the view to parent only on request, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cr_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrStatusBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup, so the message below names that view.
    missingId: {
      id = R.id.cr_status;
      TextView crStatus = ViewBindings.findChildViewById(rootView, id);
      if (crStatus == null) {
        break missingId;
      }

      // Reached only if cr_status was found, so a layout lacking both views reports cr_status.
      id = R.id.time_marker;
      TimelineView timeMarker = ViewBindings.findChildViewById(rootView, id);
      if (timeMarker == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemCrStatusBinding((LinearLayout) rootView, crStatus, timeMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
