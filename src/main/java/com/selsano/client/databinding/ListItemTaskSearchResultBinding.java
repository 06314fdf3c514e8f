/*
 * Binds list_item_task_search_result, a row with a single required text view under a
 * ConstraintLayout root. Inflate hands the new root to bind, which finds the text view by ID and
 * throws with its resource name if it is absent.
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

public final class ListItemTaskSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemTaskSearchResultText;

  private ListItemTaskSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemTaskSearchResultText) {
    this.rootView = rootView;
    this.listItemTaskSearchResultText = listItemTaskSearchResultText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that bind receives the row itself. It is added to the
    // parent afterwards only when requested.
    View root = inflater.inflate(R.layout.list_item_task_search_result, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskSearchResultBinding bind(@NonNull View rootView) {
    // With only one required child, a plain if replaces the labeled block that the multi-view
    // bindings use to report which ID failed.
    int id = R.id.list_item_task_search_result_text;
    TextView listItemTaskSearchResultText = ViewBindings.findChildViewById(rootView, id);
    if (listItemTaskSearchResultText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when the text view exists. The cast requires the root to be a ConstraintLayout.
    return new ListItemTaskSearchResultBinding((ConstraintLayout) rootView,
        listItemTaskSearchResultText);
  }
}
