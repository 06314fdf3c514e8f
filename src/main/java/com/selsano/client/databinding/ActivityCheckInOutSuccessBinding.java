/*
 * Binds the activity_check_in_out_success layout: a ConstraintLayout root, two text views and two
 * image views. inflate produces the tree, and bind finds the four children by ID in order,
 * throwing with the name of the first ID it cannot find. frameLayout3 is not looked up; it is the
 * root itself, so it and getRoot() return the same object.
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

public final class ActivityCheckInOutSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkinoutText;

  @NonNull
  public final TextView checkinoutTitleText;

  /**
   * Same object as rootView; bind assigns it from the root cast, never from a lookup.
   */
  @NonNull
  public final ConstraintLayout frameLayout3;

  @NonNull
  public final ImageView sparkles;

  @NonNull
  public final ImageView statusImage;

  private ActivityCheckInOutSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkinoutText, @NonNull TextView checkinoutTitleText,
      @NonNull ConstraintLayout frameLayout3, @NonNull ImageView sparkles,
      @NonNull ImageView statusImage) {
    this.rootView = rootView;
    this.checkinoutText = checkinoutText;
    this.checkinoutTitleText = checkinoutTitleText;
    this.frameLayout3 = frameLayout3;
    this.sparkles = sparkles;
    this.statusImage = statusImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInOutSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInOutSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params and attaching is done next, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_check_in_out_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInOutSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.checkinout_text;
      TextView checkinoutText = ViewBindings.findChildViewById(rootView, id);
      if (checkinoutText == null) {
        break missingId;
      }

      id = R.id.checkinout_title_text;
      TextView checkinoutTitleText = ViewBindings.findChildViewById(rootView, id);
      if (checkinoutTitleText == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById searches only below the given view.
      // No ID is assigned here, so this step can fail only with ClassCastException, never with the
      // missing-view exception.
      ConstraintLayout frameLayout3 = (ConstraintLayout) rootView;

      id = R.id.sparkles;
      ImageView sparkles = ViewBindings.findChildViewById(rootView, id);
      if (sparkles == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, and both casts yield the same
      // reference.
      return new ActivityCheckInOutSuccessBinding((ConstraintLayout) rootView, checkinoutText,
          checkinoutTitleText, frameLayout3, sparkles, statusImage);
    }
    // Reached only by a break, so id names the failed lookup. For example, if sparkles is found
    // but status_image is missing, the message ends in ":id/status_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
