/*
 * Binds the list_item_form_question_text layout to typed fields: the ConstraintLayout root and
 * four children found by id, namely three TextViews and one plain View. inflate produces the row,
 * optionally attaches it and passes it to bind, and bind also works on a row the caller already
 * has. Every child is checked before the private constructor runs, so no field of a built instance
 * is null, and a missing child raises an exception naming its id.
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

public final class ListItemFormQuestionTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionTextDescription;

  @NonNull
  public final TextView listItemFormQuestionTextRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionTextRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionTextValue;

  /**
   * Private; instances come only from bind, after each view was checked.
   */
  private ListItemFormQuestionTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionTextDescription,
      @NonNull TextView listItemFormQuestionTextRequiredAsterisk,
      @NonNull View listItemFormQuestionTextRequiredIndicator,
      @NonNull TextView listItemFormQuestionTextValue) {
    this.rootView = rootView;
    this.listItemFormQuestionTextDescription = listItemFormQuestionTextDescription;
    this.listItemFormQuestionTextRequiredAsterisk = listItemFormQuestionTextRequiredAsterisk;
    this.listItemFormQuestionTextRequiredIndicator = listItemFormQuestionTextRequiredIndicator;
    this.listItemFormQuestionTextValue = listItemFormQuestionTextValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: with a null parent, no layout params are derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; with false the inflater returns the row root rather
    // than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.list_item_form_question_text, parent, false);
    // Needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from any lookup skips the constructor and lands at the throw after this block.
    missingId: {
      id = R.id.list_item_form_question_text_description;
      TextView listItemFormQuestionTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTextDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_text_required_asterisk;
      TextView listItemFormQuestionTextRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTextRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_text_required_indicator;
      View listItemFormQuestionTextRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTextRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_text_value;
      TextView listItemFormQuestionTextValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTextValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, checked only once all
      // four children exist.
      return new ListItemFormQuestionTextBinding((ConstraintLayout) rootView,
          listItemFormQuestionTextDescription, listItemFormQuestionTextRequiredAsterisk,
          listItemFormQuestionTextRequiredIndicator, listItemFormQuestionTextValue);
    }
    // Lookups stop at the first null, so with both asterisk and value absent only the asterisk id
    // is named; getResourceName gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
