/*
 * Binds the activity_chat_tabstrip layout, which exposes no child views, only its LinearLayout
 * root, so inflate and bind do nothing beyond creating and wrapping that root.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selsano.client.R;

public final class ActivityChatTabstripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityChatTabstripBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatTabstripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatTabstripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_tabstrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No IDs are looked up, so bind fails only on a null root or on a root that is not a
   * LinearLayout.
   */
  @NonNull
  public static ActivityChatTabstripBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null
    // argument into a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityChatTabstripBinding((LinearLayout) rootView);
  }
}
