/*
 * Binds the list_item_form_question_chosen_item layout: an icon, a name and subtext pair, and edit
 * and remove image buttons. Callers obtain an instance by inflating the layout through inflate or
 * by binding an existing root. Both paths reach bind, which resolves the five children in a fixed
 * order. bind throws a NullPointerException naming the first id it cannot find, or else builds the
 * binding with all five set.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFormQuestionChosenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Edit and remove are ImageViews rather than Button widgets; the binding sets no click listeners
   * on them.
   */
  @NonNull
  public final ImageView listItemFormQuestionChosenItemEditButton;

  @NonNull
  public final ImageView listItemFormQuestionChosenItemIcon;

  @NonNull
  public final TextView listItemFormQuestionChosenItemName;

  @NonNull
  public final ImageView listItemFormQuestionChosenItemRemoveButton;

  @NonNull
  public final TextView listItemFormQuestionChosenItemSubtext;

  /**
   * Private and called only from bind, after every lookup has returned a view.
   */
  private ListItemFormQuestionChosenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemFormQuestionChosenItemEditButton,
      @NonNull ImageView listItemFormQuestionChosenItemIcon,
      @NonNull TextView listItemFormQuestionChosenItemName,
      @NonNull ImageView listItemFormQuestionChosenItemRemoveButton,
      @NonNull TextView listItemFormQuestionChosenItemSubtext) {
    this.rootView = rootView;
    this.listItemFormQuestionChosenItemEditButton = listItemFormQuestionChosenItemEditButton;
    this.listItemFormQuestionChosenItemIcon = listItemFormQuestionChosenItemIcon;
    this.listItemFormQuestionChosenItemName = listItemFormQuestionChosenItemName;
    this.listItemFormQuestionChosenItemRemoveButton = listItemFormQuestionChosenItemRemoveButton;
    this.listItemFormQuestionChosenItemSubtext = listItemFormQuestionChosenItemSubtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionChosenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionChosenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used to derive layout params for the root; attaching is never
    // done by the inflater here.
    View root = inflater.inflate(R.layout.list_item_form_question_chosen_item, parent, false);
    // Callers passing true must also pass a parent, because addView is called on it with no null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionChosenItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The edit button is checked first and the subtext last. A layout lacking both reports
      // list_item_form_question_chosen_item_edit_button.
      id = R.id.list_item_form_question_chosen_item_edit_button;
      ImageView listItemFormQuestionChosenItemEditButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionChosenItemEditButton == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_chosen_item_icon;
      ImageView listItemFormQuestionChosenItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionChosenItemIcon == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_chosen_item_name;
      TextView listItemFormQuestionChosenItemName = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionChosenItemName == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_chosen_item_remove_button;
      ImageView listItemFormQuestionChosenItemRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionChosenItemRemoveButton == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_chosen_item_subtext;
      TextView listItemFormQuestionChosenItemSubtext = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionChosenItemSubtext == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, even though
      // every child was found.
      return new ListItemFormQuestionChosenItemBinding((ConstraintLayout) rootView,
          listItemFormQuestionChosenItemEditButton, listItemFormQuestionChosenItemIcon,
          listItemFormQuestionChosenItemName, listItemFormQuestionChosenItemRemoveButton,
          listItemFormQuestionChosenItemSubtext);
    }
    // Produces the package:id/entry name of the failed lookup for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
