/*
 * Binds the form list layout, whose root is a ConstraintLayout. It exposes a back arrow image, an
 * empty-state text, a RecyclerView, a header layout, a title text, a progress bar and a
 * SwipeRefreshLayout. inflate inflates the tree and passes the root to bind. bind looks up the
 * seven ids in order and builds the binding only when all were found. Otherwise it throws
 * NullPointerException naming the first absent id, so a returned binding never holds a null view.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentFormListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView formList;

  /**
   * Unlike the root field, this is a separate child found by id, so it is a different object from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout formListHeader;

  @NonNull
  public final TextView formsListTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so callers obtain instances only through bind or inflate, which check every view
   * first.
   */
  private FragmentFormListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView emptyView, @NonNull RecyclerView formList,
      @NonNull ConstraintLayout formListHeader, @NonNull TextView formsListTitle,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.emptyView = emptyView;
    this.formList = formList;
    this.formListHeader = formListHeader;
    this.formsListTitle = formsListTitle;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps a single return path; the optional parent still
    // provides layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_form_list, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.back_arrow;
      // The generic result type follows the variable, so a view with this id that is not an
      // ImageView throws ClassCastException here rather than being reported as missing.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.form_list;
      RecyclerView formList = ViewBindings.findChildViewById(rootView, id);
      if (formList == null) {
        break missingId;
      }

      id = R.id.form_list_header;
      // This header must be a ConstraintLayout child; finding only the root's own id would not
      // satisfy it, because the search covers the root's children.
      ConstraintLayout formListHeader = ViewBindings.findChildViewById(rootView, id);
      if (formListHeader == null) {
        break missingId;
      }

      id = R.id.forms_list_title;
      TextView formsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (formsListTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Checked last, so it is named in the error only when all six earlier views were found.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The final cast of the root throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new FragmentFormListBinding((ConstraintLayout) rootView, backArrow, emptyView,
          formList, formListHeader, formsListTitle, progressBar, swipeRefreshLayout);
    }
    // id still holds the id of the failed lookup; if empty_view and progress_bar were both absent,
    // the message names empty_view because it comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
