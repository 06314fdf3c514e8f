/*
 * Holds the eight required child views of layout fragment_icd10_search as public final fields,
 * among them a RecyclerView, a Material TextInputLayout and an empty-view ConstraintLayout with an
 * image and a text. Both inflate methods create the tree without attaching it through the
 * inflater, add it to parent only on request, and pass the root to bind. bind checks each id under
 * the root and either throws on the first one absent or builds the binding, whose getRoot returns
 * the same ConstraintLayout every call.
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
 * No public constructor exists, so a caller can only get an instance whose fields bind has filled
 * and checked.
 */
public final class FragmentIcd10SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentIcd10CodeSearchBackArrow;

  @NonNull
  public final ConstraintLayout fragmentIcd10CodeSearchEmptyView;

  @NonNull
  public final ImageView fragmentIcd10CodeSearchEmptyViewImage;

  @NonNull
  public final TextView fragmentIcd10CodeSearchEmptyViewText;

  @NonNull
  public final RecyclerView fragmentIcd10CodeSearchList;

  @NonNull
  public final Button fragmentIcd10CodeSearchNextButton;

  @NonNull
  public final TextView fragmentIcd10CodeSearchPrompt;

  @NonNull
  public final TextInputLayout fragmentIcd10CodeSearchText;

  private FragmentIcd10SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentIcd10CodeSearchBackArrow,
      @NonNull ConstraintLayout fragmentIcd10CodeSearchEmptyView,
      @NonNull ImageView fragmentIcd10CodeSearchEmptyViewImage,
      @NonNull TextView fragmentIcd10CodeSearchEmptyViewText,
      @NonNull RecyclerView fragmentIcd10CodeSearchList,
      @NonNull Button fragmentIcd10CodeSearchNextButton,
      @NonNull TextView fragmentIcd10CodeSearchPrompt,
      @NonNull TextInputLayout fragmentIcd10CodeSearchText) {
    this.rootView = rootView;
    this.fragmentIcd10CodeSearchBackArrow = fragmentIcd10CodeSearchBackArrow;
    this.fragmentIcd10CodeSearchEmptyView = fragmentIcd10CodeSearchEmptyView;
    this.fragmentIcd10CodeSearchEmptyViewImage = fragmentIcd10CodeSearchEmptyViewImage;
    this.fragmentIcd10CodeSearchEmptyViewText = fragmentIcd10CodeSearchEmptyViewText;
    this.fragmentIcd10CodeSearchList = fragmentIcd10CodeSearchList;
    this.fragmentIcd10CodeSearchNextButton = fragmentIcd10CodeSearchNextButton;
    this.fragmentIcd10CodeSearchPrompt = fragmentIcd10CodeSearchPrompt;
    this.fragmentIcd10CodeSearchText = fragmentIcd10CodeSearchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIcd10SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIcd10SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching; passing parent still lets the inflater
    // build the root's LayoutParams for that parent type.
    View root = inflater.inflate(R.layout.fragment_icd10_search, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIcd10SearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block has a single normal exit, the return at its end; every break falls through
    // to the throw.
    missingId: {
      id = R.id.fragment_icd10_code_search_back_arrow;
      ImageView fragmentIcd10CodeSearchBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchBackArrow == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_empty_view;
      // The empty-view container, its image and its text are three separate lookups from rootView,
      // so each must exist under its own id wherever it sits in the tree.
      ConstraintLayout fragmentIcd10CodeSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_empty_view_image;
      ImageView fragmentIcd10CodeSearchEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchEmptyViewImage == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_empty_view_text;
      TextView fragmentIcd10CodeSearchEmptyViewText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchEmptyViewText == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_list;
      // Inferred as RecyclerView from the assignment; a view with this id of another class throws
      // ClassCastException here rather than reaching the missing-view path.
      RecyclerView fragmentIcd10CodeSearchList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchList == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_next_button;
      Button fragmentIcd10CodeSearchNextButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchNextButton == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_prompt;
      TextView fragmentIcd10CodeSearchPrompt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchPrompt == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_search_text;
      // Last lookup in alphabetical order; passing it is the only way to reach the return.
      TextInputLayout fragmentIcd10CodeSearchText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeSearchText == null) {
        break missingId;
      }

      // Casting rootView happens after all lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException only once every id was found.
      return new FragmentIcd10SearchBinding((ConstraintLayout) rootView,
          fragmentIcd10CodeSearchBackArrow, fragmentIcd10CodeSearchEmptyView,
          fragmentIcd10CodeSearchEmptyViewImage, fragmentIcd10CodeSearchEmptyViewText,
          fragmentIcd10CodeSearchList, fragmentIcd10CodeSearchNextButton,
          fragmentIcd10CodeSearchPrompt, fragmentIcd10CodeSearchText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as
    // com.selsano.client:id/fragment_icd10_code_search_list, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
