/*
 * Binds the views of the medication search layout into typed final fields: two Buttons, two
 * ImageViews, a nested ConstraintLayout, a RecyclerView, two TextViews and a TextInputLayout.
 * Either inflate overload inflates the layout and passes the root to bind. bind looks up every id
 * in a fixed order and builds the binding through the private constructor. Every view here is
 * required: the first lookup that returns null ends bind with a NullPointerException naming that
 * id, so a returned binding has no null field.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

/**
 * Only bind creates instances, and unlike the info entry binding, no field here is nullable.
 */
public final class FragmentMedicationSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentMedicationSearchAddButton;

  @NonNull
  public final ImageView fragmentMedicationSearchBackArrow;

  /**
   * A ConstraintLayout nested in the root; its image and text children are also bound as separate
   * fields, found by searching from the root.
   */
  @NonNull
  public final ConstraintLayout fragmentMedicationSearchEmptyView;

  @NonNull
  public final ImageView fragmentMedicationSearchEmptyViewImage;

  @NonNull
  public final TextView fragmentMedicationSearchEmptyViewText;

  @NonNull
  public final RecyclerView fragmentMedicationSearchList;

  @NonNull
  public final Button fragmentMedicationSearchNextButton;

  @NonNull
  public final TextView fragmentMedicationSearchPrompt;

  @NonNull
  public final TextInputLayout fragmentMedicationSearchText;

  /**
   * Parameter order must match the call in bind; the two Button parameters, or the two ImageView
   * parameters, could be swapped without a compile error.
   */
  private FragmentMedicationSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentMedicationSearchAddButton,
      @NonNull ImageView fragmentMedicationSearchBackArrow,
      @NonNull ConstraintLayout fragmentMedicationSearchEmptyView,
      @NonNull ImageView fragmentMedicationSearchEmptyViewImage,
      @NonNull TextView fragmentMedicationSearchEmptyViewText,
      @NonNull RecyclerView fragmentMedicationSearchList,
      @NonNull Button fragmentMedicationSearchNextButton,
      @NonNull TextView fragmentMedicationSearchPrompt,
      @NonNull TextInputLayout fragmentMedicationSearchText) {
    this.rootView = rootView;
    this.fragmentMedicationSearchAddButton = fragmentMedicationSearchAddButton;
    this.fragmentMedicationSearchBackArrow = fragmentMedicationSearchBackArrow;
    this.fragmentMedicationSearchEmptyView = fragmentMedicationSearchEmptyView;
    this.fragmentMedicationSearchEmptyViewImage = fragmentMedicationSearchEmptyViewImage;
    this.fragmentMedicationSearchEmptyViewText = fragmentMedicationSearchEmptyViewText;
    this.fragmentMedicationSearchList = fragmentMedicationSearchList;
    this.fragmentMedicationSearchNextButton = fragmentMedicationSearchNextButton;
    this.fragmentMedicationSearchPrompt = fragmentMedicationSearchPrompt;
    this.fragmentMedicationSearchText = fragmentMedicationSearchText;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is invoked on it.
   */
  @NonNull
  public static FragmentMedicationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the value here is always the inflated
    // root, which bind needs; parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_medication_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicationSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view; its id goes into the exception.
    int id;
    // Each failed lookup breaks out with id still set to that view's id; the only normal exit from
    // the block is the return.
    missingId: {
      id = R.id.fragment_medication_search_add_button;
      Button fragmentMedicationSearchAddButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchAddButton == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_back_arrow;
      ImageView fragmentMedicationSearchBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchBackArrow == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_empty_view;
      ConstraintLayout fragmentMedicationSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_empty_view_image;
      ImageView fragmentMedicationSearchEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchEmptyViewImage == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_empty_view_text;
      TextView fragmentMedicationSearchEmptyViewText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchEmptyViewText == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_list;
      RecyclerView fragmentMedicationSearchList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchList == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_next_button;
      Button fragmentMedicationSearchNextButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchNextButton == null) {
        break missingId;
      }

      id = R.id.fragment_medication_search_prompt;
      TextView fragmentMedicationSearchPrompt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchPrompt == null) {
        break missingId;
      }

      // The field holds the TextInputLayout container, so callers reach the text field through it,
      // for example with getEditText(). A view of another class with this id would throw
      // ClassCastException on assignment.
      id = R.id.fragment_medication_search_text;
      TextInputLayout fragmentMedicationSearchText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationSearchText == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout; a root of another type throws ClassCastException here,
      // after all the lookups have passed.
      return new FragmentMedicationSearchBinding((ConstraintLayout) rootView,
          fragmentMedicationSearchAddButton, fragmentMedicationSearchBackArrow,
          fragmentMedicationSearchEmptyView, fragmentMedicationSearchEmptyViewImage,
          fragmentMedicationSearchEmptyViewText, fragmentMedicationSearchList,
          fragmentMedicationSearchNextButton, fragmentMedicationSearchPrompt,
          fragmentMedicationSearchText);
    }
    // Reached only through a break. A missing list, for example, gives a message ending in
    // id/fragment_medication_search_list, and views after it in lookup order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
