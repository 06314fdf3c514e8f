/*
 * Binds the activity_pin layout, whose LinearLayout root holds two RelativeLayout children found
 * by the ids logo and root. inflate delegates to bind, which throws on the first id it does not
 * find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout logo;

  /**
   * This is not the binding's root: it is a child found by R.id.root and is separate from
   * rootView, and getRoot returns rootView, not this field.
   */
  @NonNull
  public final RelativeLayout root;

  private ActivityPinBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout logo,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.logo = logo;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // logo is resolved before root, so if both are absent the exception names logo.
      id = R.id.logo;
      RelativeLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast means a layout whose top-level view is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityPinBinding((LinearLayout) rootView, logo, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
