/*
 * Wraps the two views of the list_item_form_question_checkbox_element layout, a CheckBox and a
 * TextView, under a ConstraintLayout root. inflate builds the tree and passes it to bind, which
 * finds both children by id and throws with the resource name of whichever is found missing first.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFormQuestionCheckboxElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The CheckBox is bound on its own, separate from the label text below; the binding attaches no
   * listener to it.
   */
  @NonNull
  public final CheckBox listItemFormQuestionCheckboxElementCheckbox;

  @NonNull
  public final TextView listItemFormQuestionCheckboxElementText;

  private ListItemFormQuestionCheckboxElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox listItemFormQuestionCheckboxElementCheckbox,
      @NonNull TextView listItemFormQuestionCheckboxElementText) {
    this.rootView = rootView;
    this.listItemFormQuestionCheckboxElementCheckbox = listItemFormQuestionCheckboxElementCheckbox;
    this.listItemFormQuestionCheckboxElementText = listItemFormQuestionCheckboxElementText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionCheckboxElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionCheckboxElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater build the root's layout params, and false leaves any
    // attaching to the following step.
    View root = inflater.inflate(R.layout.list_item_form_question_checkbox_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionCheckboxElementBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Checked before the text, so if both views are absent the checkbox id is the one reported.
      id = R.id.list_item_form_question_checkbox_element_checkbox;
      CheckBox listItemFormQuestionCheckboxElementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxElementCheckbox == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_checkbox_element_text;
      TextView listItemFormQuestionCheckboxElementText = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionCheckboxElementText == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type fails with a
      // ClassCastException at this cast.
      return new ListItemFormQuestionCheckboxElementBinding((ConstraintLayout) rootView,
          listItemFormQuestionCheckboxElementCheckbox, listItemFormQuestionCheckboxElementText);
    }
    // Converts the failing id to a package:id/entry name, so the exception identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
