/*
 * Binds the list_item_form_question_task layout to typed fields: the ConstraintLayout root and six
 * children found by id, namely four TextViews, a plain View and a RecyclerView. inflate builds the
 * row, optionally attaches it to a parent and passes it to bind, while code already holding a row
 * can call bind directly. All six are resolved before the private constructor runs, so a built
 * instance carries no null field, and a missing child ends in an exception naming its resource id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFormQuestionTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so whatever the layout places under this id must be a TextView or a
   * subclass of it for bind to succeed.
   */
  @NonNull
  public final TextView listItemFormQuestionTaskAddButton;

  @NonNull
  public final TextView listItemFormQuestionTaskDescription;

  @NonNull
  public final TextView listItemFormQuestionTaskEmptyState;

  @NonNull
  public final TextView listItemFormQuestionTaskRequiredAsterisk;

  @NonNull
  public final View listItemFormQuestionTaskRequiredIndicator;

  @NonNull
  public final RecyclerView listItemFormQuestionTaskSelectedList;

  /**
   * Private; bind is its only caller, and it passes only views already found non-null.
   */
  private ListItemFormQuestionTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormQuestionTaskAddButton,
      @NonNull TextView listItemFormQuestionTaskDescription,
      @NonNull TextView listItemFormQuestionTaskEmptyState,
      @NonNull TextView listItemFormQuestionTaskRequiredAsterisk,
      @NonNull View listItemFormQuestionTaskRequiredIndicator,
      @NonNull RecyclerView listItemFormQuestionTaskSelectedList) {
    this.rootView = rootView;
    this.listItemFormQuestionTaskAddButton = listItemFormQuestionTaskAddButton;
    this.listItemFormQuestionTaskDescription = listItemFormQuestionTaskDescription;
    this.listItemFormQuestionTaskEmptyState = listItemFormQuestionTaskEmptyState;
    this.listItemFormQuestionTaskRequiredAsterisk = listItemFormQuestionTaskRequiredAsterisk;
    this.listItemFormQuestionTaskRequiredIndicator = listItemFormQuestionTaskRequiredIndicator;
    this.listItemFormQuestionTaskSelectedList = listItemFormQuestionTaskSelectedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormQuestionTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormQuestionTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the row root, not parent, so bind always gets the
    // layout's own root; attaching follows by hand.
    View root = inflater.inflate(R.layout.list_item_form_question_task, parent, false);
    // Requires a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormQuestionTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, skipping the
    // constructor.
    missingId: {
      id = R.id.list_item_form_question_task_add_button;
      TextView listItemFormQuestionTaskAddButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTaskAddButton == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_task_description;
      TextView listItemFormQuestionTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTaskDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_task_empty_state;
      TextView listItemFormQuestionTaskEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTaskEmptyState == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_task_required_asterisk;
      TextView listItemFormQuestionTaskRequiredAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTaskRequiredAsterisk == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_task_required_indicator;
      View listItemFormQuestionTaskRequiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTaskRequiredIndicator == null) {
        break missingId;
      }

      id = R.id.list_item_form_question_task_selected_list;
      // A view with this id that is not a RecyclerView throws ClassCastException here, which is
      // not reported as a missing view.
      RecyclerView listItemFormQuestionTaskSelectedList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormQuestionTaskSelectedList == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens only after all six lookups pass, so a missing
      // child is reported before a wrong root type.
      return new ListItemFormQuestionTaskBinding((ConstraintLayout) rootView,
          listItemFormQuestionTaskAddButton, listItemFormQuestionTaskDescription,
          listItemFormQuestionTaskEmptyState, listItemFormQuestionTaskRequiredAsterisk,
          listItemFormQuestionTaskRequiredIndicator, listItemFormQuestionTaskSelectedList);
    }
    // The lookup order decides which id is named: if the add button and the list are both absent,
    // only the add button id appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
