/*
 * Binds the list_item_person_search_result layout to a typed field. The inflate methods build the
 * layout and pass its root to bind. bind requires the single text view and builds the binding; if
 * the view is missing, it throws a NullPointerException naming the view's id.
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

public final class ListItemPersonSearchResultBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemPersonSearchResultText;

  private ListItemPersonSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemPersonSearchResultText) {
    this.rootView = rootView;
    this.listItemPersonSearchResultText = listItemPersonSearchResultText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPersonSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPersonSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached by the next lines, which need a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_person_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPersonSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The only lookup, so when this fails the error always names this id.
      id = R.id.list_item_person_search_result_text;
      TextView listItemPersonSearchResultText = ViewBindings.findChildViewById(rootView, id);
      if (listItemPersonSearchResultText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new ListItemPersonSearchResultBinding((ConstraintLayout) rootView,
          listItemPersonSearchResultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
