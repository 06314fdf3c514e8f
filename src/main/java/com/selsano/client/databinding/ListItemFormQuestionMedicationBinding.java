/*
 * Wraps the medication question list item layout, exposing its add button, description, empty
 * state, required marks and selected list as typed fields. The inflate overloads inflate the
 * layout and then delegate to bind. bind checks all six children in a fixed order and calls the
 * private constructor only when every one was found. Otherwise it throws a NullPointerException
 * whose message gives the resource name of the first absent view. Every instance that reaches a
 * caller therefore holds six non-null views and its root.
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

public final class ListItemFormQuestionMedicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionMedicationAddButton;

  @NonNull
  public final TextView listItemFormQuestionMedicationDescription;

  @NonNull
  public final TextView listItemFormQuestionMedicationEmptyState;

  @NonNull
  public final TextView listItemFormQuestionMedicationRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionMedicationRequiredIndicator;

  /**
   * Looked up as a RecyclerView, so the view with this id must be of that type for the binding to
   * succeed.
   */
  @NonNull
  public final RecyclerView listItemFormQuestionMedicationSelectedList;

  /**
   * Called only from bind after all six views were found; this is the basis of the non-null
   * fields.
   */
  private ListItemFormQuestionMedicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionMedicationAddButton,
      @NonNull TextView listItemFormQuestionMedicationDescription,
      @NonNull TextView listItemFormQuestionMedicationEmptyState,
      @NonNull TextView listItemFormQuestionMedicationRequiredAsterisk,
      @NonNull View listItemFormQuestionMedicationRequiredIndicator,
      @NonNull RecyclerView listItemFormQuestionMedicationSelectedList) {
    this.rootView = rootView;
    this.listItemFormQuestionMedicationAddButton = listItemFormQuestionMedicationAddButton;
    this.listItemFormQuestionMedicationDescription = listItemFormQuestionMedicationDescription;
    this.listItemFormQuestionMedicationEmptyState = listItemFormQuestionMedicationEmptyState;
    this.listItemFormQuestionMedicationRequiredAsterisk = listItemFormQuestionMedicationRequiredAsterisk;
    this.listItemFormQuestionMedicationRequiredIndicator = listItemFormQuestionMedicationRequiredIndicator;
    this.listItemFormQuestionMedicationSelectedList = listItemFormQuestionMedicationSelectedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed through bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards makes the inflater return the item root, which bind
    // expects. Passing attach true would return the parent instead.
    View root = inflater.inflate(R.layout.list_item_form_question_medication, parent, false);
    // When attachToParent is true, parent has to be non-null, as addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionMedicationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // The six lookups stop at the first null, and id then holds that lookup's identifier. For
    // instance, if the add button and description exist but the empty state is missing, the
    // asterisk, indicator and selected list are never searched.
    missingId: {
      id = R.id.list_item_form_question_medication_add_button;
      TextView listItemFormQuestionMedicationAddButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionMedicationAddButton == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_medication_description;
      TextView listItemFormQuestionMedicationDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionMedicationDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_medication_empty_state;
      TextView listItemFormQuestionMedicationEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionMedicationEmptyState == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_medication_required_asterisk;
      TextView listItemFormQuestionMedicationRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionMedicationRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_medication_required_indicator;
      View listItemFormQuestionMedicationRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionMedicationRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_medication_selected_list;
      // The generic result is cast to RecyclerView; a view with this id of a different class
      // throws ClassCastException rather than reaching the null check.
      RecyclerView listItemFormQuestionMedicationSelectedList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionMedicationSelectedList == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the cast of rootView throws
      // ClassCastException for a non-ConstraintLayout root.
      return new ListItemFormQuestionMedicationBinding((ConstraintLayout) rootView,
          listItemFormQuestionMedicationAddButton, listItemFormQuestionMedicationDescription,
          listItemFormQuestionMedicationEmptyState, listItemFormQuestionMedicationRequiredAsterisk,
          listItemFormQuestionMedicationRequiredIndicator,
          listItemFormQuestionMedicationSelectedList);
    }
    // Reached only through a break, so id is the lookup that returned null. getResourceName turns
    // it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
