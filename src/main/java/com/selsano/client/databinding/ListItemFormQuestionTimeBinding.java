/*
 * Binds the list_item_form_question_time layout to typed fields: the ConstraintLayout root and
 * four children found by id, namely three TextViews and one plain View. Callers get an instance
 * either from inflate, which builds the row, optionally adds it to a parent and then calls bind,
 * or from bind on an existing row. bind finds every child before the private constructor runs, so
 * a built instance never has a null field, and a missing child throws an exception that names its
 * id.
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

public final class ListItemFormQuestionTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionTimeDescription;

  @NonNull
  public final TextView listItemFormQuestionTimeRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionTimeRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionTimeValue;

  /**
   * Reached only from bind, which has already rejected null views.
   */
  private ListItemFormQuestionTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionTimeDescription,
      @NonNull TextView listItemFormQuestionTimeRequiredAsterisk,
      @NonNull View listItemFormQuestionTimeRequiredIndicator,
      @NonNull TextView listItemFormQuestionTimeValue) {
    this.rootView = rootView;
    this.listItemFormQuestionTimeDescription = listItemFormQuestionTimeDescription;
    this.listItemFormQuestionTimeRequiredAsterisk = listItemFormQuestionTimeRequiredAsterisk;
    this.listItemFormQuestionTimeRequiredIndicator = listItemFormQuestionTimeRequiredIndicator;
    this.listItemFormQuestionTimeValue = listItemFormQuestionTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the row is returned unattached and without container-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach is off so it returns the row root instead of parent; attaching is
    // done next when asked.
    View root = inflater.inflate(R.layout.list_item_form_question_time, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.list_item_form_question_time_description;
      TextView listItemFormQuestionTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTimeDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_time_required_asterisk;
      TextView listItemFormQuestionTimeRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTimeRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_time_required_indicator;
      View listItemFormQuestionTimeRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTimeRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_time_value;
      // A view with this id of a class other than TextView throws ClassCastException here instead
      // of counting as missing.
      TextView listItemFormQuestionTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTimeValue == null) {
        break missingId;
      }

      return new ListItemFormQuestionTimeBinding((ConstraintLayout) rootView,
          listItemFormQuestionTimeDescription, listItemFormQuestionTimeRequiredAsterisk,
          listItemFormQuestionTimeRequiredIndicator, listItemFormQuestionTimeValue);
    }
    // id is the lookup that failed; a row missing both description and value reports description,
    // the first in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
