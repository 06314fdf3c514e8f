/*
 * Wraps the ICD-10 question list item layout, which holds five text-bearing or plain views plus a
 * RecyclerView, and exposes them as typed fields. Both inflate overloads inflate the item and
 * return whatever bind returns. bind checks all six children in order and calls the private
 * constructor only when each was found. If any child is absent, bind throws a NullPointerException
 * naming the first missing resource, so no partly bound instance is returned.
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

public final class ListItemFormQuestionIcd10Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionIcd10AddButton;

  @NonNull
  public final TextView listItemFormQuestionIcd10CodeDescription;

  @NonNull
  public final TextView listItemFormQuestionIcd10EmptyState;

  @NonNull
  public final TextView listItemFormQuestionIcd10RequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionIcd10RequiredIndicator;

  /**
   * The only field typed as RecyclerView; bind looks it up with that type, so the view behind this
   * id must be a RecyclerView.
   */
  @NonNull
  public final RecyclerView listItemFormQuestionIcd10SelectedList;

  /**
   * Only bind calls this, after six successful lookups, which guarantees the non-null contract on
   * every field.
   */
  private ListItemFormQuestionIcd10Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionIcd10AddButton,
      @NonNull TextView listItemFormQuestionIcd10CodeDescription,
      @NonNull TextView listItemFormQuestionIcd10EmptyState,
      @NonNull TextView listItemFormQuestionIcd10RequiredAsterisk,
      @NonNull View listItemFormQuestionIcd10RequiredIndicator,
      @NonNull RecyclerView listItemFormQuestionIcd10SelectedList) {
    this.rootView = rootView;
    this.listItemFormQuestionIcd10AddButton = listItemFormQuestionIcd10AddButton;
    this.listItemFormQuestionIcd10CodeDescription = listItemFormQuestionIcd10CodeDescription;
    this.listItemFormQuestionIcd10EmptyState = listItemFormQuestionIcd10EmptyState;
    this.listItemFormQuestionIcd10RequiredAsterisk = listItemFormQuestionIcd10RequiredAsterisk;
    this.listItemFormQuestionIcd10RequiredIndicator = listItemFormQuestionIcd10RequiredIndicator;
    this.listItemFormQuestionIcd10SelectedList = listItemFormQuestionIcd10SelectedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout, the same object each time.
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionIcd10Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionIcd10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here because inflating with attach true would return the
    // parent instead of the item. The parent is still passed so its layout params apply to the new
    // root.
    View root = inflater.inflate(R.layout.list_item_form_question_icd10, parent, false);
    // Callers passing true must supply a non-null parent, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionIcd10Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Six lookups run in a fixed order, each breaking out on null with id set to the failed one.
    // For example, a missing empty state means the add button and code description passed, and the
    // last three are never tried.
    missingId: {
      id = R.id.list_item_form_question_icd10_add_button;
      // findChildViewById is generic, so the result is cast to the declared type. A view with this
      // id that is not a TextView throws ClassCastException rather than breaking out.
      TextView listItemFormQuestionIcd10AddButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionIcd10AddButton == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_icd10_code_description;
      TextView listItemFormQuestionIcd10CodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionIcd10CodeDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_icd10_empty_state;
      TextView listItemFormQuestionIcd10EmptyState = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionIcd10EmptyState == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_icd10_required_asterisk;
      TextView listItemFormQuestionIcd10RequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionIcd10RequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_icd10_required_indicator;
      View listItemFormQuestionIcd10RequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionIcd10RequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_icd10_selected_list;
      RecyclerView listItemFormQuestionIcd10SelectedList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionIcd10SelectedList == null) {
        break missingId;
      }

      // All six views are present at this point; the cast of rootView throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ListItemFormQuestionIcd10Binding((ConstraintLayout) rootView,
          listItemFormQuestionIcd10AddButton, listItemFormQuestionIcd10CodeDescription,
          listItemFormQuestionIcd10EmptyState, listItemFormQuestionIcd10RequiredAsterisk,
          listItemFormQuestionIcd10RequiredIndicator, listItemFormQuestionIcd10SelectedList);
    }
    // Only reachable via break, so id names exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
