/*
 * Binds one list_item_client row with two TextViews, the initials and name views, under a
 * ConstraintLayout root. Each instance is created by bind, which the inflate overloads call after
 * inflating the layout. Its fields are fixed from then on.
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

public final class ListItemClientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemClientInitials;

  @NonNull
  public final TextView listItemClientName;

  private ListItemClientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemClientInitials, @NonNull TextView listItemClientName) {
    this.rootView = rootView;
    this.listItemClientInitials = listItemClientInitials;
    this.listItemClientName = listItemClientName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so attaching happens only through addView below, after the parent
    // has supplied layout params.
    View root = inflater.inflate(R.layout.list_item_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemClientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out with id already set to the view being looked up, so the error
    // names exactly that view.
    missingId: {
      id = R.id.list_item_client_initials;
      TextView listItemClientInitials = ViewBindings.findChildViewById(rootView, id);
      if (listItemClientInitials == null) {
        break missingId;
      }

      id = R.id.list_item_client_name;
      TextView listItemClientName = ViewBindings.findChildViewById(rootView, id);
      if (listItemClientName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ListItemClientBinding((ConstraintLayout) rootView, listItemClientInitials,
          listItemClientName);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
