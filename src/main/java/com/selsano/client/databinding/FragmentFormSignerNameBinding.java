/*
 * Binds the signer-name layout, a ConstraintLayout holding two buttons, two EditText entries with
 * their labels, and a prompt. inflate creates the views from the layout resource and hands the
 * root to bind. bind finds the seven children by id, one after another, and either builds the
 * binding or throws a NullPointerException naming the first id it could not find. Every field is
 * final and non-null once construction succeeds, so callers can read the entries without null
 * checks.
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

public final class FragmentFormSignerNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentFormSignerNameBackButton;

  @NonNull
  public final Button fragmentFormSignerNameContinueButton;

  @NonNull
  public final EditText fragmentFormSignerNameFirstNameEntry;

  @NonNull
  public final TextView fragmentFormSignerNameFirstNameLabel;

  @NonNull
  public final EditText fragmentFormSignerNameLastNameEntry;

  @NonNull
  public final TextView fragmentFormSignerNameLastNameLabel;

  @NonNull
  public final TextView fragmentFormSignerNamePrompt;

  /**
   * Reachable only from bind, so every argument has already been found and is non-null.
   */
  private FragmentFormSignerNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentFormSignerNameBackButton,
      @NonNull Button fragmentFormSignerNameContinueButton,
      @NonNull EditText fragmentFormSignerNameFirstNameEntry,
      @NonNull TextView fragmentFormSignerNameFirstNameLabel,
      @NonNull EditText fragmentFormSignerNameLastNameEntry,
      @NonNull TextView fragmentFormSignerNameLastNameLabel,
      @NonNull TextView fragmentFormSignerNamePrompt) {
    this.rootView = rootView;
    this.fragmentFormSignerNameBackButton = fragmentFormSignerNameBackButton;
    this.fragmentFormSignerNameContinueButton = fragmentFormSignerNameContinueButton;
    this.fragmentFormSignerNameFirstNameEntry = fragmentFormSignerNameFirstNameEntry;
    this.fragmentFormSignerNameFirstNameLabel = fragmentFormSignerNameFirstNameLabel;
    this.fragmentFormSignerNameLastNameEntry = fragmentFormSignerNameLastNameEntry;
    this.fragmentFormSignerNameLastNameLabel = fragmentFormSignerNameLastNameLabel;
    this.fragmentFormSignerNamePrompt = fragmentFormSignerNamePrompt;
  }

  /**
   * Returns the root captured at construction; the same object comes back on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent layout params; the caller adds getRoot() to a
   * view tree.
   */
  @NonNull
  public static FragmentFormSignerNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static FragmentFormSignerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent. Passing parent still lets
    // the inflater derive layout params for it.
    View root = inflater.inflate(R.layout.fragment_form_signer_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in a fixed order and stops at the first one with no matching descendant.
   * For instance, if both entries were absent, the first-name entry is checked first and is the
   * one reported.
   */
  @NonNull
  public static FragmentFormSignerNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.fragment_form_signer_name_back_button;
      Button fragmentFormSignerNameBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNameBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_signer_name_continue_button;
      Button fragmentFormSignerNameContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNameContinueButton == null) {
        break missingId;
      }

      // Assigning to EditText checks the found view's type, so a view with this id of another type
      // throws ClassCastException, not the missing-view error.
      id = R.id.fragment_form_signer_name_first_name_entry;
      EditText fragmentFormSignerNameFirstNameEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNameFirstNameEntry == null) {
        break missingId;
      }

      id = R.id.fragment_form_signer_name_first_name_label;
      TextView fragmentFormSignerNameFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNameFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.fragment_form_signer_name_last_name_entry;
      EditText fragmentFormSignerNameLastNameEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNameLastNameEntry == null) {
        break missingId;
      }

      id = R.id.fragment_form_signer_name_last_name_label;
      TextView fragmentFormSignerNameLastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNameLastNameLabel == null) {
        break missingId;
      }

      id = R.id.fragment_form_signer_name_prompt;
      TextView fragmentFormSignerNamePrompt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSignerNamePrompt == null) {
        break missingId;
      }

      // Casting the root happens only after all lookups pass, and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentFormSignerNameBinding((ConstraintLayout) rootView,
          fragmentFormSignerNameBackButton, fragmentFormSignerNameContinueButton,
          fragmentFormSignerNameFirstNameEntry, fragmentFormSignerNameFirstNameLabel,
          fragmentFormSignerNameLastNameEntry, fragmentFormSignerNameLastNameLabel,
          fragmentFormSignerNamePrompt);
    }
    // getResourceName yields e.g. "com.selsano.client:id/fragment_form_signer_name_prompt", so
    // the message shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
