/*
 * Binds one list_item_address_search_result row, which has a single required TextView under a
 * ConstraintLayout root. The inflate overloads inflate the layout and pass it to bind. bind builds
 * the instance only if that TextView is found.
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

public final class ListItemAddressSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemAddressSearchResultText;

  private ListItemAddressSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemAddressSearchResultText) {
    this.rootView = rootView;
    this.listItemAddressSearchResultText = listItemAddressSearchResultText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddressSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddressSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so the parent's
    // layout params are used either way. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_address_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddressSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, a break here always means the text view is missing.
    missingId: {
      id = R.id.list_item_address_search_result_text;
      TextView listItemAddressSearchResultText = ViewBindings.findChildViewById(rootView, id);
      if (listItemAddressSearchResultText == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout.
      return new ListItemAddressSearchResultBinding((ConstraintLayout) rootView,
          listItemAddressSearchResultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
