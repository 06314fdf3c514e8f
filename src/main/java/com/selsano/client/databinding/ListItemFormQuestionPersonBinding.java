/*
 * Binds the list_item_form_question_person layout to typed fields: the ConstraintLayout root plus
 * four children found by id. inflate builds the row, optionally adds it to a parent and passes it
 * to bind, and callers that already hold a row can call bind directly. bind checks every child
 * before the private constructor runs, so a built instance has no null field, and a missing child
 * ends in an exception naming its id.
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

public final class ListItemFormQuestionPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionPersonDescription;

  @NonNull
  public final TextView listItemFormQuestionPersonRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionPersonRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionPersonValue;

  /**
   * Private, so only bind calls it, passing views already checked against null.
   */
  private ListItemFormQuestionPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionPersonDescription,
      @NonNull TextView listItemFormQuestionPersonRequiredAsterisk,
      @NonNull View listItemFormQuestionPersonRequiredIndicator,
      @NonNull TextView listItemFormQuestionPersonValue) {
    this.rootView = rootView;
    this.listItemFormQuestionPersonDescription = listItemFormQuestionPersonDescription;
    this.listItemFormQuestionPersonRequiredAsterisk = listItemFormQuestionPersonRequiredAsterisk;
    this.listItemFormQuestionPersonRequiredIndicator = listItemFormQuestionPersonRequiredIndicator;
    this.listItemFormQuestionPersonValue = listItemFormQuestionPersonValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent, yet it
    // returns the row root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.list_item_form_question_person, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionPersonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.list_item_form_question_person_description;
      // A view with this id that is not a TextView throws ClassCastException here instead of
      // yielding null.
      TextView listItemFormQuestionPersonDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionPersonDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_person_required_asterisk;
      TextView listItemFormQuestionPersonRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionPersonRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_person_required_indicator;
      View listItemFormQuestionPersonRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionPersonRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_person_value;
      TextView listItemFormQuestionPersonValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionPersonValue == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException, but only after all four
      // lookups succeed.
      return new ListItemFormQuestionPersonBinding((ConstraintLayout) rootView,
          listItemFormQuestionPersonDescription, listItemFormQuestionPersonRequiredAsterisk,
          listItemFormQuestionPersonRequiredIndicator, listItemFormQuestionPersonValue);
    }
    // Reached only by break, with id holding the failed lookup; if description and value are both
    // absent, only description is named, because lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
