/*
 * Gives the activity_fullscreen_image layout's RelativeLayout root and the ImageView below it as
 * typed fields. inflate builds the tree and passes it to bind, which finds the image by ID and
 * throws a NullPointerException naming the ID if it is missing.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityFullscreenImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fsImage;

  /**
   * Refers to the same object as rootView, offered under a second name.
   */
  @NonNull
  public final RelativeLayout fsImageLayout;

  private ActivityFullscreenImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fsImage, @NonNull RelativeLayout fsImageLayout) {
    this.rootView = rootView;
    this.fsImage = fsImage;
    this.fsImageLayout = fsImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.fs_image;
      // A view with this ID that is not an ImageView throws ClassCastException on this assignment.
      ImageView fsImage = ViewBindings.findChildViewById(rootView, id);
      if (fsImage == null) {
        break missingId;
      }

      // The root itself carries this name, so it is cast rather than searched for; a root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout fsImageLayout = (RelativeLayout) rootView;

      return new ActivityFullscreenImageBinding((RelativeLayout) rootView, fsImage,
          fsImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
