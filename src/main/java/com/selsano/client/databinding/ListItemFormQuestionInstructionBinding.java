/*
 * Wraps the instruction question list item layout, which has just three child views: description,
 * asterisk and indicator. The inflate overloads produce the root and pass it to bind. bind looks
 * up the children in a fixed sequence and either builds a fully populated instance or throws. The
 * exception message carries the resource name of the first view that could not be found.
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

public final class ListItemFormQuestionInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormQuestionInstructionDescription;

  @NonNull
  public final TextView listItemFormQuestionInstructionRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionInstructionRequiredIndicator;

  /**
   * Private, and reached only after bind has found all three views, so none of the public fields
   * can be null.
   */
  private ListItemFormQuestionInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionInstructionDescription,
      @NonNull TextView listItemFormQuestionInstructionRequiredAsterisk,
      @NonNull View listItemFormQuestionInstructionRequiredIndicator) {
    this.rootView = rootView;
    this.listItemFormQuestionInstructionDescription = listItemFormQuestionInstructionDescription;
    this.listItemFormQuestionInstructionRequiredAsterisk = listItemFormQuestionInstructionRequiredAsterisk;
    this.listItemFormQuestionInstructionRequiredIndicator = listItemFormQuestionInstructionRequiredIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given to the constructor, the same root that was inflated or
    // bound.
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the returned root stands alone until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of this call so the inflater returns the item root itself, not the
    // parent. That root is the view bind must receive.
    View root = inflater.inflate(R.layout.list_item_form_question_instruction, parent, false);
    // Requires a non-null parent when true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionInstructionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // With three lookups, a break can come after the first, second or third. Whichever it is, id
    // stays at that step's value when control leaves the block.
    missingId: {
      id = R.id.list_item_form_question_instruction_description;
      TextView listItemFormQuestionInstructionDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionInstructionDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_instruction_required_asterisk;
      TextView listItemFormQuestionInstructionRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionInstructionRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_instruction_required_indicator;
      View listItemFormQuestionInstructionRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionInstructionRequiredIndicator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type fails here with
      // ClassCastException.
      return new ListItemFormQuestionInstructionBinding((ConstraintLayout) rootView,
          listItemFormQuestionInstructionDescription, listItemFormQuestionInstructionRequiredAsterisk,
          listItemFormQuestionInstructionRequiredIndicator);
    }
    // Converts the failed id into its resource name, so the NullPointerException message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
