/*
 * Inflates or wraps the fragment_person_search layout and keeps typed references to its
 * ConstraintLayout root and six views below it, including a nested ConstraintLayout and the
 * ImageView and TextView looked up alongside it. Both inflate overloads hand the new tree to bind,
 * which looks up all six IDs in a fixed order and creates the holder only when every one resolves.
 * If any lookup fails, bind throws a NullPointerException whose message holds the resource name of
 * the first missing ID, so a layout edit that drops or renames one of these IDs surfaces on the
 * first bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

public final class FragmentPersonSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentPersonPrompt;

  /**
   * A ConstraintLayout inside the root; the two fields that follow it are found by their own
   * lookups against rootView, not against this view.
   */
  @NonNull
  public final ConstraintLayout fragmentPersonSearchEmptyView;

  @NonNull
  public final ImageView fragmentPersonSearchEmptyViewImage;

  @NonNull
  public final TextView fragmentPersonSearchEmptyViewText;

  @NonNull
  public final RecyclerView fragmentPersonSearchList;

  /**
   * Typed as TextInputLayout, so the view with this ID must be that class or a subclass.
   */
  @NonNull
  public final TextInputLayout fragmentPersonSearchText;

  private FragmentPersonSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentPersonPrompt,
      @NonNull ConstraintLayout fragmentPersonSearchEmptyView,
      @NonNull ImageView fragmentPersonSearchEmptyViewImage,
      @NonNull TextView fragmentPersonSearchEmptyViewText,
      @NonNull RecyclerView fragmentPersonSearchList,
      @NonNull TextInputLayout fragmentPersonSearchText) {
    this.rootView = rootView;
    this.fragmentPersonPrompt = fragmentPersonPrompt;
    this.fragmentPersonSearchEmptyView = fragmentPersonSearchEmptyView;
    this.fragmentPersonSearchEmptyViewImage = fragmentPersonSearchEmptyViewImage;
    this.fragmentPersonSearchEmptyViewText = fragmentPersonSearchEmptyViewText;
    this.fragmentPersonSearchList = fragmentPersonSearchList;
    this.fragmentPersonSearchText = fragmentPersonSearchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so the method can hand the layout root, not the
    // parent, to bind; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_person_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonSearchBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error only: with both the empty view and the list missing, the message
    // names the empty view because it is checked first.
    missingId: {
      id = R.id.fragment_person_prompt;
      TextView fragmentPersonPrompt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPersonPrompt == null) {
        break missingId;
      }

      id = R.id.fragment_person_search_empty_view;
      ConstraintLayout fragmentPersonSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPersonSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.fragment_person_search_empty_view_image;
      // The result type comes from the assignment target, so a view with this ID that is not an
      // ImageView fails with ClassCastException rather than the missing-ID path.
      ImageView fragmentPersonSearchEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPersonSearchEmptyViewImage == null) {
        break missingId;
      }

      id = R.id.fragment_person_search_empty_view_text;
      TextView fragmentPersonSearchEmptyViewText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPersonSearchEmptyViewText == null) {
        break missingId;
      }

      id = R.id.fragment_person_search_list;
      RecyclerView fragmentPersonSearchList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPersonSearchList == null) {
        break missingId;
      }

      id = R.id.fragment_person_search_text;
      TextInputLayout fragmentPersonSearchText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPersonSearchText == null) {
        break missingId;
      }

      // Only reached once all six views are non-null; the root itself must be a ConstraintLayout
      // or the cast throws.
      return new FragmentPersonSearchBinding((ConstraintLayout) rootView, fragmentPersonPrompt,
          fragmentPersonSearchEmptyView, fragmentPersonSearchEmptyViewImage,
          fragmentPersonSearchEmptyViewText, fragmentPersonSearchList, fragmentPersonSearchText);
    }
    // id still holds the last ID assigned before the break, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
