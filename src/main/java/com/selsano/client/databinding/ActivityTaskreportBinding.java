/*
 * Binds the task report layout: its ConstraintLayout root, two MaterialButtons and a RecyclerView,
 * all found by id under the root. inflate creates the tree from R.layout.activity_taskreport and
 * calls bind. bind checks report_save, report_submit and taskreport_listview in that order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selsano.client.R;

public final class ActivityTaskreportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * reportSave and reportSubmit share a type, so their positions in the constructor and in the
   * call from bind must stay aligned, or the two buttons would be swapped silently.
   */
  @NonNull
  public final MaterialButton reportSave;

  @NonNull
  public final MaterialButton reportSubmit;

  /**
   * A RecyclerView shows nothing until it has a layout manager and an adapter, and neither is set
   * by this binding.
   */
  @NonNull
  public final RecyclerView taskreportListview;

  private ActivityTaskreportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton reportSave, @NonNull MaterialButton reportSubmit,
      @NonNull RecyclerView taskreportListview) {
    this.rootView = rootView;
    this.reportSave = reportSave;
    this.reportSubmit = reportSubmit;
    this.taskreportListview = taskreportListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind searches;
    // parent only supplies LayoutParams and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_taskreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskreportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.report_save;
      MaterialButton reportSave = ViewBindings.findChildViewById(rootView, id);
      if (reportSave == null) {
        break missingId;
      }

      id = R.id.report_submit;
      MaterialButton reportSubmit = ViewBindings.findChildViewById(rootView, id);
      if (reportSubmit == null) {
        break missingId;
      }

      id = R.id.taskreport_listview;
      RecyclerView taskreportListview = ViewBindings.findChildViewById(rootView, id);
      if (taskreportListview == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all three lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new ActivityTaskreportBinding((ConstraintLayout) rootView, reportSave, reportSubmit,
          taskreportListview);
    }
    // id holds whichever of the three ids failed last. For example, if only the list is absent, it
    // is taskreport_listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
