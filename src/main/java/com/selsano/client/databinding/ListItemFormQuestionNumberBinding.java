/*
 * Wraps the number question list item layout, exposing its description, asterisk, indicator and
 * value views as typed fields. Both inflate overloads create the root and return the result of
 * bind. bind resolves the four children in a fixed order and builds an instance only when all are
 * present. Any missing child produces a NullPointerException carrying that child's resource name.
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

public final class ListItemFormQuestionNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionNumberDescription;

  @NonNull
  public final TextView listItemFormQuestionNumberRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionNumberRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionNumberValue;

  /**
   * Only bind calls this, once all four lookups have succeeded, so every public field is non-null.
   */
  private ListItemFormQuestionNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionNumberDescription,
      @NonNull TextView listItemFormQuestionNumberRequiredAsterisk,
      @NonNull View listItemFormQuestionNumberRequiredIndicator,
      @NonNull TextView listItemFormQuestionNumberValue) {
    this.rootView = rootView;
    this.listItemFormQuestionNumberDescription = listItemFormQuestionNumberDescription;
    this.listItemFormQuestionNumberRequiredAsterisk = listItemFormQuestionNumberRequiredAsterisk;
    this.listItemFormQuestionNumberRequiredIndicator = listItemFormQuestionNumberRequiredIndicator;
    this.listItemFormQuestionNumberValue = listItemFormQuestionNumberValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from the given root.
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the item root rather than the parent.
    // The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.list_item_form_question_number, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionNumberBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Order is description, asterisk, indicator, then value. If only the value is missing, the
    // first three lookups succeed, and id holds the value id when the break leaves the block.
    missingId: {
      id = R.id.list_item_form_question_number_description;
      TextView listItemFormQuestionNumberDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionNumberDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_number_required_asterisk;
      TextView listItemFormQuestionNumberRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionNumberRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_number_required_indicator;
      View listItemFormQuestionNumberRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionNumberRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_number_value;
      TextView listItemFormQuestionNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionNumberValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemFormQuestionNumberBinding((ConstraintLayout) rootView,
          listItemFormQuestionNumberDescription, listItemFormQuestionNumberRequiredAsterisk,
          listItemFormQuestionNumberRequiredIndicator, listItemFormQuestionNumberValue);
    }
    // Because only a break reaches this point, id is the failed lookup, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
