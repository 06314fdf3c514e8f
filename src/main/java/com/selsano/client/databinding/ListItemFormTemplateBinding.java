/*
 * Binds the list_item_form_template layout to typed fields. The inflate methods build the layout
 * and pass its root to bind, which finds three required views (assignee name, icon and title) and
 * creates the binding. Every instance holds all three non-null views. Otherwise bind throws a
 * NullPointerException naming the first view it could not find.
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

public final class ListItemFormTemplateBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormTemplateAssigneeName;

  @NonNull
  public final ImageView listItemFormTemplateIcon;

  @NonNull
  public final TextView listItemFormTemplateTitle;

  private ListItemFormTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormTemplateAssigneeName,
      @NonNull ImageView listItemFormTemplateIcon, @NonNull TextView listItemFormTemplateTitle) {
    this.rootView = rootView;
    this.listItemFormTemplateAssigneeName = listItemFormTemplateAssigneeName;
    this.listItemFormTemplateIcon = listItemFormTemplateIcon;
    this.listItemFormTemplateTitle = listItemFormTemplateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; adding to it happens below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_form_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in field order. If the assignee name and icon are found but the title is missing,
    // id holds list_item_form_template_title at the break, and the error names the title.
    missingId: {
      id = R.id.list_item_form_template_assignee_name;
      TextView listItemFormTemplateAssigneeName = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormTemplateAssigneeName == null) {
        break missingId;
      }

      id = R.id.list_item_form_template_icon;
      ImageView listItemFormTemplateIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormTemplateIcon == null) {
        break missingId;
      }

      id = R.id.list_item_form_template_title;
      TextView listItemFormTemplateTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormTemplateTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws a ClassCastException for any other
      // type.
      return new ListItemFormTemplateBinding((ConstraintLayout) rootView,
          listItemFormTemplateAssigneeName, listItemFormTemplateIcon, listItemFormTemplateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
