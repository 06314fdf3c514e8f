/*
 * Binds the list_item_form_section_shortcut_selected layout to a typed field. It uses the same
 * text-view id as the unselected shortcut binding but inflates a different layout. bind checks
 * only that id, so it accepts any ConstraintLayout root that has such a descendant.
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

public final class ListItemFormSectionShortcutSelectedBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormSectionShortcutText;

  private ListItemFormSectionShortcutSelectedBinding(@NonNull ConstraintLayout rootView,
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
  public static ListItemFormSectionShortcutSelectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormSectionShortcutSelectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, the next lines add
    // the root, so parent must be non-null then.
    View root = inflater.inflate(R.layout.list_item_form_section_shortcut_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormSectionShortcutSelectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The only required view. If it is missing, the break leaves this id set for the error
      // message below.
      id = R.id.list_item_form_section_shortcut_text;
      TextView listItemFormSectionShortcutText = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionShortcutText == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with a ClassCastException.
      return new ListItemFormSectionShortcutSelectedBinding((ConstraintLayout) rootView,
          listItemFormSectionShortcutText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
