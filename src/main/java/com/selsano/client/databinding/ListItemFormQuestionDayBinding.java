/*
 * Wraps the day question list item layout and exposes its four child views as typed fields. Both
 * inflate overloads create the item root and then delegate to bind. bind finds each child in a set
 * order and builds the instance only when all four are present. The failure path turns the last id
 * tried into a readable resource name for the exception message.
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

public final class ListItemFormQuestionDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionDayDescription;

  @NonNull
  public final TextView listItemFormQuestionDayRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionDayRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionDayValue;

  /**
   * Reached only from bind once all four views have been found, so every public field is non-null
   * for the life of the object.
   */
  private ListItemFormQuestionDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionDayDescription,
      @NonNull TextView listItemFormQuestionDayRequiredAsterisk,
      @NonNull View listItemFormQuestionDayRequiredIndicator,
      @NonNull TextView listItemFormQuestionDayValue) {
    this.rootView = rootView;
    this.listItemFormQuestionDayDescription = listItemFormQuestionDayDescription;
    this.listItemFormQuestionDayRequiredAsterisk = listItemFormQuestionDayRequiredAsterisk;
    this.listItemFormQuestionDayRequiredIndicator = listItemFormQuestionDayRequiredIndicator;
    this.listItemFormQuestionDayValue = listItemFormQuestionDayValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that was cast in bind.
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand keeps the returned view as the item root, which
    // bind requires; the parent argument only shapes layout params.
    View root = inflater.inflate(R.layout.list_item_form_question_day, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionDayBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Lookups run in order: description, asterisk, indicator, value. If both the asterisk and the
    // value were absent, only the asterisk would be reported, since its break comes first.
    missingId: {
      id = R.id.list_item_form_question_day_description;
      TextView listItemFormQuestionDayDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDayDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_day_required_asterisk;
      TextView listItemFormQuestionDayRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDayRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_day_required_indicator;
      View listItemFormQuestionDayRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDayRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_day_value;
      TextView listItemFormQuestionDayValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionDayValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ListItemFormQuestionDayBinding((ConstraintLayout) rootView,
          listItemFormQuestionDayDescription, listItemFormQuestionDayRequiredAsterisk,
          listItemFormQuestionDayRequiredIndicator, listItemFormQuestionDayValue);
    }
    // id still holds the identifier set just before the failing lookup. getResourceName turns it
    // into a package-qualified name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
