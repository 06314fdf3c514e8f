/*
 * Binds the form review layout, whose root is a ConstraintLayout. It exposes a back arrow image, a
 * button container, a header, a RecyclerView for the question list, a submit button and subtitle
 * and title texts. inflate creates the view tree and hands the root to bind. bind resolves seven
 * ids in a fixed order and calls the private constructor only when every lookup returned a view.
 * At the first failed lookup it throws NullPointerException carrying that view's resource name, so
 * callers can rely on every field being non-null.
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

import com.selsano.client.R;

public final class FragmentFormReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final, so callers can use the view directly, but it cannot be swapped after bind
   * sets it.
   */
  @NonNull
  public final ImageView fragmentFormReviewBackArrow;

  /**
   * A child layout found by id, separate from rootView even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout fragmentFormReviewButtonContainer;

  @NonNull
  public final ConstraintLayout fragmentFormReviewHeader;

  @NonNull
  public final RecyclerView fragmentFormReviewQuestionList;

  @NonNull
  public final Button fragmentFormReviewSubmitButton;

  @NonNull
  public final TextView fragmentFormReviewSubtitle;

  @NonNull
  public final TextView fragmentFormReviewTitle;

  /**
   * Reached only from bind, after each of the seven lookups returned a non-null view.
   */
  private FragmentFormReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentFormReviewBackArrow,
      @NonNull ConstraintLayout fragmentFormReviewButtonContainer,
      @NonNull ConstraintLayout fragmentFormReviewHeader,
      @NonNull RecyclerView fragmentFormReviewQuestionList,
      @NonNull Button fragmentFormReviewSubmitButton, @NonNull TextView fragmentFormReviewSubtitle,
      @NonNull TextView fragmentFormReviewTitle) {
    this.rootView = rootView;
    this.fragmentFormReviewBackArrow = fragmentFormReviewBackArrow;
    this.fragmentFormReviewButtonContainer = fragmentFormReviewButtonContainer;
    this.fragmentFormReviewHeader = fragmentFormReviewHeader;
    this.fragmentFormReviewQuestionList = fragmentFormReviewQuestionList;
    this.fragmentFormReviewSubmitButton = fragmentFormReviewSubmitButton;
    this.fragmentFormReviewSubtitle = fragmentFormReviewSubtitle;
    this.fragmentFormReviewTitle = fragmentFormReviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The given parent, if any, only shapes layout parameters; attaching is decided by the flag
    // below.
    View root = inflater.inflate(R.layout.fragment_form_review, parent, false);
    // A true flag with a null parent leads to NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.fragment_form_review_back_arrow;
      // The variable's type fixes the expected class, so a view with this id that is not an
      // ImageView throws ClassCastException instead of being reported as missing.
      ImageView fragmentFormReviewBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewBackArrow == null) {
        break missingId;
      }

      id = R.id.fragment_form_review_button_container;
      // Must be a ConstraintLayout; a view with this id of another layout class fails with
      // ClassCastException at this assignment.
      ConstraintLayout fragmentFormReviewButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewButtonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_form_review_header;
      ConstraintLayout fragmentFormReviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewHeader == null) {
        break missingId;
      }

      id = R.id.fragment_form_review_question_list;
      // Lookup order decides the error text: if the question list and the title were both absent,
      // the message names fragment_form_review_question_list because it is checked earlier.
      RecyclerView fragmentFormReviewQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewQuestionList == null) {
        break missingId;
      }

      id = R.id.fragment_form_review_submit_button;
      Button fragmentFormReviewSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewSubmitButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_review_subtitle;
      TextView fragmentFormReviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_form_review_title;
      // Checked last, so its id appears in the error only when the six views before it were all
      // found.
      TextView fragmentFormReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormReviewTitle == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups succeed, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentFormReviewBinding((ConstraintLayout) rootView, fragmentFormReviewBackArrow,
          fragmentFormReviewButtonContainer, fragmentFormReviewHeader, fragmentFormReviewQuestionList,
          fragmentFormReviewSubmitButton, fragmentFormReviewSubtitle, fragmentFormReviewTitle);
    }
    // id still holds the value whose lookup returned null, and getResourceName expands it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
