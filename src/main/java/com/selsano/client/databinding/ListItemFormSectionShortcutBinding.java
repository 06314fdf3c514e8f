/*
 * Binds the list_item_form_section_shortcut layout to a typed field. The inflate methods build the
 * layout and hand its root to bind, which checks for its one text view and builds the binding. If
 * that view is absent, bind throws a NullPointerException naming the view.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFormSectionShortcutBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormSectionShortcutText;

  private ListItemFormSectionShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormSectionShortcutText) {
    this.rootView = rootView;
    this.listItemFormSectionShortcutText = listItemFormSectionShortcutText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormSectionShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormSectionShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added by hand below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_form_section_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormSectionShortcutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list_item_form_section_shortcut_text;
      TextView listItemFormSectionShortcutText = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionShortcutText == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root element of the layout is not a
      // ConstraintLayout.
      return new ListItemFormSectionShortcutBinding((ConstraintLayout) rootView,
          listItemFormSectionShortcutText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
