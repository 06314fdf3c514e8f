/*
 * Wraps a list_item_form_button_spacer row whose children are never looked up, so the binding
 * holds only its ConstraintLayout root. The inflate overloads inflate the layout and pass the root
 * to bind, which just checks and casts it.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selsano.client.R;

public final class ListItemFormButtonSpacerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListItemFormButtonSpacerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormButtonSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormButtonSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView does the attaching.
    View root = inflater.inflate(R.layout.list_item_form_button_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormButtonSpacerBinding bind(@NonNull View rootView) {
    // With no children to find, this explicit null check is the only check before the cast. A root
    // that is not a ConstraintLayout throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemFormButtonSpacerBinding((ConstraintLayout) rootView);
  }
}
