/*
 * Binds the self-scheduling success layout. inflate builds the tree from
 * R.layout.activity_self_schedule_success, or bind takes an existing tree; bind then looks up four
 * child views by id and wraps them with the root in one object of final references. The root is
 * also exposed a second time as frameLayout3, without any id lookup. A missing child aborts bind
 * with a NullPointerException naming its resource.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivitySelfScheduleSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so getRoot() and frameLayout3 return one view, and changes made
   * through either are visible through both.
   */
  @NonNull
  public final ConstraintLayout frameLayout3;

  @NonNull
  public final ImageView selfScheduleSuccessImage;

  @NonNull
  public final ImageView selfScheduleSuccessSparkles;

  @NonNull
  public final TextView selfScheduleSuccessText;

  @NonNull
  public final TextView selfScheduleSuccessTitleText;

  private ActivitySelfScheduleSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameLayout3, @NonNull ImageView selfScheduleSuccessImage,
      @NonNull ImageView selfScheduleSuccessSparkles, @NonNull TextView selfScheduleSuccessText,
      @NonNull TextView selfScheduleSuccessTitleText) {
    this.rootView = rootView;
    this.frameLayout3 = frameLayout3;
    this.selfScheduleSuccessImage = selfScheduleSuccessImage;
    this.selfScheduleSuccessSparkles = selfScheduleSuccessSparkles;
    this.selfScheduleSuccessText = selfScheduleSuccessText;
    this.selfScheduleSuccessTitleText = selfScheduleSuccessTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfScheduleSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfScheduleSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false, so parent supplies LayoutParams while the
    // returned view stays the layout root that bind expects. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_self_schedule_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfScheduleSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing child can be reported.
      ConstraintLayout frameLayout3 = (ConstraintLayout) rootView;

      id = R.id.self_schedule_success_image;
      ImageView selfScheduleSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleSuccessImage == null) {
        break missingId;
      }

      id = R.id.self_schedule_success_sparkles;
      ImageView selfScheduleSuccessSparkles = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleSuccessSparkles == null) {
        break missingId;
      }

      id = R.id.self_schedule_success_text;
      TextView selfScheduleSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleSuccessText == null) {
        break missingId;
      }

      id = R.id.self_schedule_success_title_text;
      TextView selfScheduleSuccessTitleText = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleSuccessTitleText == null) {
        break missingId;
      }

      // rootView and frameLayout3 are passed as the same reference, filling both fields with one
      // view.
      return new ActivitySelfScheduleSuccessBinding((ConstraintLayout) rootView, frameLayout3,
          selfScheduleSuccessImage, selfScheduleSuccessSparkles, selfScheduleSuccessText,
          selfScheduleSuccessTitleText);
    }
    // id still holds the value from the failed lookup. For example, if only the sparkles image is
    // absent, the message names the sparkles id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
