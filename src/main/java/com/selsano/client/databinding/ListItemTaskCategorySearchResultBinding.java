/*
 * Binds the list_item_task_category_search_result layout, which nests a RecyclerView under a title
 * text inside one item. Both inflate overloads create the views and call bind. Bind requires both
 * the nested list and the title, and either returns both inside a new instance or throws with the
 * name of the first one it could not find. The nested RecyclerView is only exposed here; no
 * adapter or layout manager is set on it.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemTaskCategorySearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listItemTaskCategorySearchResultList;

  @NonNull
  public final TextView listItemTaskCategorySearchResultTitle;

  private ListItemTaskCategorySearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listItemTaskCategorySearchResultList,
      @NonNull TextView listItemTaskCategorySearchResultTitle) {
    this.rootView = rootView;
    this.listItemTaskCategorySearchResultList = listItemTaskCategorySearchResultList;
    this.listItemTaskCategorySearchResultTitle = listItemTaskCategorySearchResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskCategorySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskCategorySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is left to the check below. This way bind
    // always receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_task_category_search_result, parent, false);
    // Calling with attachToParent true and a null parent fails at addView, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskCategorySearchResultBinding bind(@NonNull View rootView) {
    int id;
    // The list is checked before the title. If both are absent, the reported ID is the list's.
    missingId: {
      id = R.id.list_item_task_category_search_result_list;
      RecyclerView listItemTaskCategorySearchResultList = ViewBindings.findChildViewById(rootView, id);
      if (listItemTaskCategorySearchResultList == null) {
        break missingId;
      }

      id = R.id.list_item_task_category_search_result_title;
      TextView listItemTaskCategorySearchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemTaskCategorySearchResultTitle == null) {
        break missingId;
      }

      // The cast makes a non-ConstraintLayout root fail here even when both children were found.
      return new ListItemTaskCategorySearchResultBinding((ConstraintLayout) rootView,
          listItemTaskCategorySearchResultList, listItemTaskCategorySearchResultTitle);
    }
    // Reached only by a break, after id has been set to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
