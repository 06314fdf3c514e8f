/*
 * Binds the list_item_form_question_radio layout to typed fields: the ConstraintLayout root and
 * five children found by id, namely three TextViews, a RadioGroup and a plain View. inflate
 * creates the row, adds it to a parent on request and hands it to bind, and bind can also be
 * called on an existing row. Each child is resolved before the private constructor runs, so a
 * built instance has all fields non-null, while a missing child throws an exception naming its
 * resource id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFormQuestionRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionRadioDescription;

  @NonNull
  public final TextView listItemFormQuestionRadioEmptyState;

  @NonNull
  public final RadioGroup listItemFormQuestionRadioGroup;

  @NonNull
  public final TextView listItemFormQuestionRadioRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionRadioRequiredIndicator;

  /**
   * Only bind calls this private constructor, so its null checks are what back the NonNull fields.
   */
  private ListItemFormQuestionRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionRadioDescription,
      @NonNull TextView listItemFormQuestionRadioEmptyState,
      @NonNull RadioGroup listItemFormQuestionRadioGroup,
      @NonNull TextView listItemFormQuestionRadioRequiredAsterisk,
      @NonNull View listItemFormQuestionRadioRequiredIndicator) {
    this.rootView = rootView;
    this.listItemFormQuestionRadioDescription = listItemFormQuestionRadioDescription;
    this.listItemFormQuestionRadioEmptyState = listItemFormQuestionRadioEmptyState;
    this.listItemFormQuestionRadioGroup = listItemFormQuestionRadioGroup;
    this.listItemFormQuestionRadioRequiredAsterisk = listItemFormQuestionRadioRequiredAsterisk;
    this.listItemFormQuestionRadioRequiredIndicator = listItemFormQuestionRadioRequiredIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row; with no parent the inflater creates no layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root itself; with true the inflater
    // would return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.list_item_form_question_radio, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionRadioBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.list_item_form_question_radio_description;
      TextView listItemFormQuestionRadioDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionRadioDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_radio_empty_state;
      TextView listItemFormQuestionRadioEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionRadioEmptyState == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_radio_group;
      // Typed as RadioGroup, so a view with this id of any other class throws ClassCastException
      // rather than being treated as missing.
      RadioGroup listItemFormQuestionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionRadioGroup == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_radio_required_asterisk;
      TextView listItemFormQuestionRadioRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionRadioRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_radio_required_indicator;
      View listItemFormQuestionRadioRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionRadioRequiredIndicator == null) {
        break missingId;
      }

      // The root cast is checked only here, after all five children were found.
      return new ListItemFormQuestionRadioBinding((ConstraintLayout) rootView,
          listItemFormQuestionRadioDescription, listItemFormQuestionRadioEmptyState,
          listItemFormQuestionRadioGroup, listItemFormQuestionRadioRequiredAsterisk,
          listItemFormQuestionRadioRequiredIndicator);
    }
    // id still holds the first lookup that returned null; for example, a row lacking both the
    // empty state and the asterisk reports only the empty state id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
