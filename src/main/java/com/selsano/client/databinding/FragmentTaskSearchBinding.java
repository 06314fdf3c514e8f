/*
 * Holds typed references to the views of the fragment_task_search layout so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind finds each required child by id, stops at the first one absent and throws an exception
 * naming it, and otherwise passes them all to the private constructor. Every reference is final,
 * so an instance stays tied to the one view tree it was bound from; a fresh tree needs a new call
 * to bind or inflate.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class FragmentTaskSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; it is the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentTaskPrompt;

  @NonNull
  public final Button fragmentTaskSearchAddButton;

  @NonNull
  public final ConstraintLayout fragmentTaskSearchEmptyView;

  @NonNull
  public final ImageView fragmentTaskSearchEmptyViewImage;

  @NonNull
  public final TextView fragmentTaskSearchEmptyViewText;

  @NonNull
  public final ConstraintLayout fragmentTaskSearchFooter;

  @NonNull
  public final RecyclerView fragmentTaskSearchList;

  @NonNull
  public final CheckBox fragmentTaskSearchQuickModeToggle;

  @NonNull
  public final RecyclerView fragmentTaskSearchSelectedList;

  @NonNull
  public final TextView fragmentTaskSearchSelectedListTitle;

  @NonNull
  public final TextInputLayout fragmentTaskSearchText;

  /**
   * Only reached from bind after every lookup has succeeded, so each argument is already non-null
   * and is stored without further checks.
   */
  private FragmentTaskSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentTaskPrompt, @NonNull Button fragmentTaskSearchAddButton,
      @NonNull ConstraintLayout fragmentTaskSearchEmptyView,
      @NonNull ImageView fragmentTaskSearchEmptyViewImage,
      @NonNull TextView fragmentTaskSearchEmptyViewText,
      @NonNull ConstraintLayout fragmentTaskSearchFooter,
      @NonNull RecyclerView fragmentTaskSearchList,
      @NonNull CheckBox fragmentTaskSearchQuickModeToggle,
      @NonNull RecyclerView fragmentTaskSearchSelectedList,
      @NonNull TextView fragmentTaskSearchSelectedListTitle,
      @NonNull TextInputLayout fragmentTaskSearchText) {
    this.rootView = rootView;
    this.fragmentTaskPrompt = fragmentTaskPrompt;
    this.fragmentTaskSearchAddButton = fragmentTaskSearchAddButton;
    this.fragmentTaskSearchEmptyView = fragmentTaskSearchEmptyView;
    this.fragmentTaskSearchEmptyViewImage = fragmentTaskSearchEmptyViewImage;
    this.fragmentTaskSearchEmptyViewText = fragmentTaskSearchEmptyViewText;
    this.fragmentTaskSearchFooter = fragmentTaskSearchFooter;
    this.fragmentTaskSearchList = fragmentTaskSearchList;
    this.fragmentTaskSearchQuickModeToggle = fragmentTaskSearchQuickModeToggle;
    this.fragmentTaskSearchSelectedList = fragmentTaskSearchSelectedList;
    this.fragmentTaskSearchSelectedListTitle = fragmentTaskSearchSelectedListTitle;
    this.fragmentTaskSearchText = fragmentTaskSearchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for the root
    // element, so this suits callers that attach the view themselves later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach forced to false so the inflater can still create layout
    // parameters from it, while adding the view stays under this method's control. When
    // attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_task_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskSearchBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, when a lookup returns null and the labelled block
    // is left early, it still holds the id that failed.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error after
    // it. The checks run in the order shown, so if both the prompt and the search text were
    // absent, only fragment_task_prompt would be reported.
    missingId: {
      id = R.id.fragment_task_prompt;
      // findChildViewById searches the views beneath rootView, not rootView itself, and yields
      // null when no view carries the id.
      TextView fragmentTaskPrompt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskPrompt == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_add_button;
      Button fragmentTaskSearchAddButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchAddButton == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_empty_view;
      ConstraintLayout fragmentTaskSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_empty_view_image;
      ImageView fragmentTaskSearchEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchEmptyViewImage == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_empty_view_text;
      TextView fragmentTaskSearchEmptyViewText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchEmptyViewText == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_footer;
      ConstraintLayout fragmentTaskSearchFooter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchFooter == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_list;
      RecyclerView fragmentTaskSearchList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchList == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_quick_mode_toggle;
      CheckBox fragmentTaskSearchQuickModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchQuickModeToggle == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_selected_list;
      RecyclerView fragmentTaskSearchSelectedList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchSelectedList == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_selected_list_title;
      TextView fragmentTaskSearchSelectedListTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchSelectedListTitle == null) {
        break missingId;
      }

      id = R.id.fragment_task_search_text;
      TextInputLayout fragmentTaskSearchText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTaskSearchText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with ClassCastException rather than the missing-view error.
      return new FragmentTaskSearchBinding((ConstraintLayout) rootView, fragmentTaskPrompt,
          fragmentTaskSearchAddButton, fragmentTaskSearchEmptyView, fragmentTaskSearchEmptyViewImage,
          fragmentTaskSearchEmptyViewText, fragmentTaskSearchFooter, fragmentTaskSearchList,
          fragmentTaskSearchQuickModeToggle, fragmentTaskSearchSelectedList,
          fragmentTaskSearchSelectedListTitle, fragmentTaskSearchText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. A missing search
    // text field therefore yields a message that ends in id/fragment_task_search_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it reaches callers of both inflate overloads and bind without
    // any declared throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
