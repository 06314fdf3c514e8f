/*
 * Wraps the date question list item layout so callers can reach its five child views as typed
 * fields instead of looking each one up. Callers either inflate the layout through an inflate
 * overload, which always ends in bind, or pass an already inflated root straight to bind. bind
 * resolves the children in a fixed order and passes them to the private constructor. Any instance
 * that exists therefore holds every view, and none is null. A root that lacks a child gives a
 * NullPointerException naming that resource, never a partial binding.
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

public final class ListItemFormQuestionDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionDateDayValue;

  @NonNull
  public final TextView listItemFormQuestionDateDescription;

  @NonNull
  public final TextView listItemFormQuestionDateRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionDateRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionDateTimeValue;

  private ListItemFormQuestionDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionDateDayValue,
      @NonNull TextView listItemFormQuestionDateDescription,
      @NonNull TextView listItemFormQuestionDateRequiredAsterisk,
      @NonNull View listItemFormQuestionDateRequiredIndicator,
      @NonNull TextView listItemFormQuestionDateTimeValue) {
    this.rootView = rootView;
    this.listItemFormQuestionDateDayValue = listItemFormQuestionDateDayValue;
    this.listItemFormQuestionDateDescription = listItemFormQuestionDateDescription;
    this.listItemFormQuestionDateRequiredAsterisk = listItemFormQuestionDateRequiredAsterisk;
    this.listItemFormQuestionDateRequiredIndicator = listItemFormQuestionDateRequiredIndicator;
    this.listItemFormQuestionDateTimeValue = listItemFormQuestionDateTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast, not a copy or a new view.
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because LayoutInflater returns the parent rather than
    // the new view when asked to attach. Passing the parent still lets its layout params apply,
    // and the view returned here is the item root that bind needs.
    View root = inflater.inflate(R.layout.list_item_form_question_date, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionDateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A failed lookup leaves its id in id and breaks out of this labeled block, skipping the
    // return. For example, if the description is missing, the day value has already been found,
    // the three later lookups never run, and the message names the description id.
    missingId: {
      id = R.id.list_item_form_question_date_day_value;
      TextView listItemFormQuestionDateDayValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDateDayValue == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_date_description;
      TextView listItemFormQuestionDateDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDateDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_date_required_asterisk;
      TextView listItemFormQuestionDateRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDateRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_date_required_indicator;
      View listItemFormQuestionDateRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDateRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_date_time_value;
      TextView listItemFormQuestionDateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDateTimeValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ListItemFormQuestionDateBinding((ConstraintLayout) rootView,
          listItemFormQuestionDateDayValue, listItemFormQuestionDateDescription,
          listItemFormQuestionDateRequiredAsterisk, listItemFormQuestionDateRequiredIndicator,
          listItemFormQuestionDateTimeValue);
    }
    // Reached only through a break, so id holds the one lookup that failed, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
