/*
 * Wraps the activity_frame_layout layout, whose root FrameLayout is also its one named view, so
 * both fields refer to the same object and bind performs no child lookups.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsano.client.R;

public final class ActivityFrameLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityFrameLayoutFrame;

  private ActivityFrameLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityFrameLayoutFrame) {
    this.rootView = rootView;
    this.activityFrameLayoutFrame = activityFrameLayoutFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameLayoutBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts, since casting null never fails, and
    // would produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout; no ID is searched, because the
    // root itself is the frame.
    FrameLayout activityFrameLayoutFrame = (FrameLayout) rootView;

    return new ActivityFrameLayoutBinding((FrameLayout) rootView, activityFrameLayoutFrame);
  }
}
