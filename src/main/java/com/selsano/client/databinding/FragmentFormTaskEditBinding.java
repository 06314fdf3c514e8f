/*
 * Binds the task-edit layout, a ConstraintLayout root with an EditText field, its label, two
 * buttons, a task text and a title, into one object of final fields. inflate builds the views and
 * passes the root to bind. bind finds the six children by id in a fixed order and either builds
 * the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentFormTaskEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText fragmentFormTaskEditInstructionsField;

  @NonNull
  public final TextView fragmentFormTaskEditInstructionsLabel;

  @NonNull
  public final Button fragmentFormTaskEditLeftButton;

  @NonNull
  public final Button fragmentFormTaskEditRightButton;

  @NonNull
  public final TextView fragmentFormTaskEditTaskText;

  @NonNull
  public final TextView fragmentFormTaskEditTitle;

  /**
   * Private, so construction goes through bind, which guarantees all six views are non-null.
   */
  private FragmentFormTaskEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText fragmentFormTaskEditInstructionsField,
      @NonNull TextView fragmentFormTaskEditInstructionsLabel,
      @NonNull Button fragmentFormTaskEditLeftButton,
      @NonNull Button fragmentFormTaskEditRightButton,
      @NonNull TextView fragmentFormTaskEditTaskText, @NonNull TextView fragmentFormTaskEditTitle) {
    this.rootView = rootView;
    this.fragmentFormTaskEditInstructionsField = fragmentFormTaskEditInstructionsField;
    this.fragmentFormTaskEditInstructionsLabel = fragmentFormTaskEditInstructionsLabel;
    this.fragmentFormTaskEditLeftButton = fragmentFormTaskEditLeftButton;
    this.fragmentFormTaskEditRightButton = fragmentFormTaskEditRightButton;
    this.fragmentFormTaskEditTaskText = fragmentFormTaskEditTaskText;
    this.fragmentFormTaskEditTitle = fragmentFormTaskEditTitle;
  }

  /**
   * Returns the root fixed at construction, the same object each call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached; the caller adds getRoot() itself.
   */
  @NonNull
  public static FragmentFormTaskEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, because addView is called on
   * parent otherwise.
   */
  @NonNull
  public static FragmentFormTaskEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. Attaching
    // happens below.
    View root = inflater.inflate(R.layout.fragment_form_task_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six ids in order and stops at the first miss. If the field and the title were
   * both absent, the field's id is reported, since it is checked first.
   */
  @NonNull
  public static FragmentFormTaskEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.fragment_form_task_edit_instructions_field;
      EditText fragmentFormTaskEditInstructionsField = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormTaskEditInstructionsField == null) {
        break missingId;
      }

      id = R.id.fragment_form_task_edit_instructions_label;
      TextView fragmentFormTaskEditInstructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormTaskEditInstructionsLabel == null) {
        break missingId;
      }

      id = R.id.fragment_form_task_edit_left_button;
      Button fragmentFormTaskEditLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormTaskEditLeftButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_task_edit_right_button;
      Button fragmentFormTaskEditRightButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormTaskEditRightButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_task_edit_task_text;
      TextView fragmentFormTaskEditTaskText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormTaskEditTaskText == null) {
        break missingId;
      }

      id = R.id.fragment_form_task_edit_title;
      TextView fragmentFormTaskEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormTaskEditTitle == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has passed, and throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentFormTaskEditBinding((ConstraintLayout) rootView,
          fragmentFormTaskEditInstructionsField, fragmentFormTaskEditInstructionsLabel,
          fragmentFormTaskEditLeftButton, fragmentFormTaskEditRightButton,
          fragmentFormTaskEditTaskText, fragmentFormTaskEditTitle);
    }
    // Produces e.g. "com.selsano.client:id/fragment_form_task_edit_title" for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the failing id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
