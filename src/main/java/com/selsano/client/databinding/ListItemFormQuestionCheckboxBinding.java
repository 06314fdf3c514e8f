/*
 * Provides typed fields for the list_item_form_question_checkbox layout: a description, an
 * empty-state text, a nested list and two required markers. inflate creates the view tree and
 * hands its root to bind. bind resolves the five children by id, stops at the first one missing,
 * and throws with that id's resource name. When every lookup succeeds, the private constructor
 * stores the views in final fields, so each instance stays bound to the tree it was made from.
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

public final class ListItemFormQuestionCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionCheckboxDescription;

  /**
   * Text separate from the list; this class does not switch between it and the list, so showing or
   * hiding either one is up to the caller.
   */
  @NonNull
  public final TextView listItemFormQuestionCheckboxEmptyState;

  /**
   * Nested list for the item's options; its adapter is not set here.
   */
  @NonNull
  public final RecyclerView listItemFormQuestionCheckboxList;

  @NonNull
  public final TextView listItemFormQuestionCheckboxRequiredAsterisk;

  /**
   * Plain View rather than a TextView, unlike the asterisk next to it.
   */
  @NonNull
  public final View listItemFormQuestionCheckboxRequiredIndicator;

  /**
   * Only bind constructs instances, so every field passed here has been found and is non-null.
   */
  private ListItemFormQuestionCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionCheckboxDescription,
      @NonNull TextView listItemFormQuestionCheckboxEmptyState,
      @NonNull RecyclerView listItemFormQuestionCheckboxList,
      @NonNull TextView listItemFormQuestionCheckboxRequiredAsterisk,
      @NonNull View listItemFormQuestionCheckboxRequiredIndicator) {
    this.rootView = rootView;
    this.listItemFormQuestionCheckboxDescription = listItemFormQuestionCheckboxDescription;
    this.listItemFormQuestionCheckboxEmptyState = listItemFormQuestionCheckboxEmptyState;
    this.listItemFormQuestionCheckboxList = listItemFormQuestionCheckboxList;
    this.listItemFormQuestionCheckboxRequiredAsterisk = listItemFormQuestionCheckboxRequiredAsterisk;
    this.listItemFormQuestionCheckboxRequiredIndicator = listItemFormQuestionCheckboxRequiredIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that layout params can be created for the root; the view is
    // never attached at this step.
    View root = inflater.inflate(R.layout.list_item_form_question_checkbox, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because the parent is used here
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionCheckboxBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Description is looked up first and the required indicator last. If both are missing, the
      // description's id appears in the exception.
      id = R.id.list_item_form_question_checkbox_description;
      TextView listItemFormQuestionCheckboxDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_checkbox_empty_state;
      TextView listItemFormQuestionCheckboxEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxEmptyState == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_checkbox_list;
      RecyclerView listItemFormQuestionCheckboxList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxList == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_checkbox_required_asterisk;
      TextView listItemFormQuestionCheckboxRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_checkbox_required_indicator;
      View listItemFormQuestionCheckboxRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxRequiredIndicator == null) {
        break missingId;
      }

      // Casts the supplied root to ConstraintLayout; a root of another type throws a
      // ClassCastException after all five lookups have passed.
      return new ListItemFormQuestionCheckboxBinding((ConstraintLayout) rootView,
          listItemFormQuestionCheckboxDescription, listItemFormQuestionCheckboxEmptyState,
          listItemFormQuestionCheckboxList, listItemFormQuestionCheckboxRequiredAsterisk,
          listItemFormQuestionCheckboxRequiredIndicator);
    }
    // The name comes back as package:id/entry, which points straight at the view missing from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
