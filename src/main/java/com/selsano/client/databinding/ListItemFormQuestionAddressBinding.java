/*
 * Binds the list_item_form_question_address layout: a description, a value text, and two required
 * markers (an asterisk text and a plain indicator view). A caller gets an instance from inflate,
 * which inflates and then delegates, or from bind on an existing root. bind checks the four
 * children in a fixed order and throws a NullPointerException naming the first absent id. Every
 * field is final and set once.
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

public final class ListItemFormQuestionAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionAddressDescription;

  @NonNull
  public final TextView listItemFormQuestionAddressRequiredAsterisk;

  /**
   * Typed only as View, so callers get no text or image methods on it without a cast.
   */
  @NonNull
  public final View listItemFormQuestionAddressRequiredIndicator;

  @NonNull
  public final TextView listItemFormQuestionAddressValue;

  /**
   * Reached only through bind, so no field can hold null.
   */
  private ListItemFormQuestionAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionAddressDescription,
      @NonNull TextView listItemFormQuestionAddressRequiredAsterisk,
      @NonNull View listItemFormQuestionAddressRequiredIndicator,
      @NonNull TextView listItemFormQuestionAddressValue) {
    this.rootView = rootView;
    this.listItemFormQuestionAddressDescription = listItemFormQuestionAddressDescription;
    this.listItemFormQuestionAddressRequiredAsterisk = listItemFormQuestionAddressRequiredAsterisk;
    this.listItemFormQuestionAddressRequiredIndicator = listItemFormQuestionAddressRequiredIndicator;
    this.listItemFormQuestionAddressValue = listItemFormQuestionAddressValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while false defers
    // attaching to the check below.
    View root = inflater.inflate(R.layout.list_item_form_question_address, parent, false);
    // A null parent together with true fails on addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionAddressBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The order of these lookups fixes which name the error reports. With the description and
      // value both missing, the description's id is the one reported.
      id = R.id.list_item_form_question_address_description;
      TextView listItemFormQuestionAddressDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionAddressDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_address_required_asterisk;
      TextView listItemFormQuestionAddressRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionAddressRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_address_required_indicator;
      View listItemFormQuestionAddressRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionAddressRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_address_value;
      TextView listItemFormQuestionAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionAddressValue == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown here.
      return new ListItemFormQuestionAddressBinding((ConstraintLayout) rootView,
          listItemFormQuestionAddressDescription, listItemFormQuestionAddressRequiredAsterisk,
          listItemFormQuestionAddressRequiredIndicator, listItemFormQuestionAddressValue);
    }
    // getResourceName yields a package:id/entry string, which is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
