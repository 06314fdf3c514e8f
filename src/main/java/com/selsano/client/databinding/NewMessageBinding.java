/*
 * Binds the new_message layout, exposing only its LinearLayout root with no child fields. Inflate
 * creates the view and bind wraps it after a null check. No child lookup takes place, so bind
 * cannot fail for a missing ID.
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

public final class NewMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewMessageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root, which is added to the parent
    // afterwards if attachToParent is true.
    View root = inflater.inflate(R.layout.new_message, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageBinding bind(@NonNull View rootView) {
    // Without this check, a null root would be passed through the cast unchanged and stored as
    // null. This way it throws at once with a named message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a LinearLayout.
    return new NewMessageBinding((LinearLayout) rootView);
  }
}
