/*
 * Binds the selected form of a task search result row, exposing its text and a remove image as
 * fields. Either inflate overload creates the row and calls bind. Bind looks up the remove image
 * first and the text second, and returns an instance holding both. If either is missing, it throws
 * with that view's resource name.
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

public final class ListItemTaskSearchResultSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemTaskSearchResultSelectedRemoveButton;

  @NonNull
  public final TextView listItemTaskSearchResultSelectedText;

  private ListItemTaskSearchResultSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemTaskSearchResultSelectedRemoveButton,
      @NonNull TextView listItemTaskSearchResultSelectedText) {
    this.rootView = rootView;
    this.listItemTaskSearchResultSelectedRemoveButton = listItemTaskSearchResultSelectedRemoveButton;
    this.listItemTaskSearchResultSelectedText = listItemTaskSearchResultSelectedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskSearchResultSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskSearchResultSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the row root, which bind needs. The
    // parent still shapes the layout params.
    View root = inflater.inflate(R.layout.list_item_task_search_result_selected, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskSearchResultSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Because the remove image is checked first, its ID is the one reported when neither view is
    // present.
    missingId: {
      id = R.id.list_item_task_search_result_selected_remove_button;
      ImageView listItemTaskSearchResultSelectedRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemTaskSearchResultSelectedRemoveButton == null) {
        break missingId;
      }

      id = R.id.list_item_task_search_result_selected_text;
      TextView listItemTaskSearchResultSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (listItemTaskSearchResultSelectedText == null) {
        break missingId;
      }

      // The cast ties this binding to a ConstraintLayout root. A layout with another root type
      // fails here even with both children found.
      return new ListItemTaskSearchResultSelectedBinding((ConstraintLayout) rootView,
          listItemTaskSearchResultSelectedRemoveButton, listItemTaskSearchResultSelectedText);
    }
    // The id variable still holds the ID from the failed lookup, so the message names the view
    // that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
