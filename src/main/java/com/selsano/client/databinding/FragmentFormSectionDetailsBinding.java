/*
 * Wraps the section-details layout in one object whose final fields hold its ConstraintLayout root
 * and eleven child views found by id. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already-inflated root to bind. Both routes end in bind, which looks
 * up each view in a fixed order and builds the instance only when every lookup succeeds. If any
 * view is absent, bind throws a NullPointerException naming the first missing id, so an instance
 * never holds a null view. Each field is set once, in the private constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selsano.client.R;

public final class FragmentFormSectionDetailsBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. getRoot returns it, so this
   * is the view a caller adds to a hierarchy or hands to its host.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentFormSectionDetailsBackArrow;

  @NonNull
  public final TextView fragmentFormSectionDetailsDescription;

  @NonNull
  public final ConstraintLayout fragmentFormSectionDetailsHeader;

  @NonNull
  public final LinearProgressIndicator fragmentFormSectionDetailsProgressBar;

  @NonNull
  public final RecyclerView fragmentFormSectionDetailsQuestionList;

  @NonNull
  public final ImageView fragmentFormSectionDetailsRequiredQuestionsRemainingArrow;

  @NonNull
  public final ConstraintLayout fragmentFormSectionDetailsRequiredQuestionsRemainingContainer;

  @NonNull
  public final TextView fragmentFormSectionDetailsRequiredQuestionsRemainingText;

  @NonNull
  public final NestedScrollView fragmentFormSectionDetailsScrollableContent;

  @NonNull
  public final RecyclerView fragmentFormSectionDetailsShortcutList;

  @NonNull
  public final TextView fragmentFormSectionDetailsTitle;

  private FragmentFormSectionDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentFormSectionDetailsBackArrow,
      @NonNull TextView fragmentFormSectionDetailsDescription,
      @NonNull ConstraintLayout fragmentFormSectionDetailsHeader,
      @NonNull LinearProgressIndicator fragmentFormSectionDetailsProgressBar,
      @NonNull RecyclerView fragmentFormSectionDetailsQuestionList,
      @NonNull ImageView fragmentFormSectionDetailsRequiredQuestionsRemainingArrow,
      @NonNull ConstraintLayout fragmentFormSectionDetailsRequiredQuestionsRemainingContainer,
      @NonNull TextView fragmentFormSectionDetailsRequiredQuestionsRemainingText,
      @NonNull NestedScrollView fragmentFormSectionDetailsScrollableContent,
      @NonNull RecyclerView fragmentFormSectionDetailsShortcutList,
      @NonNull TextView fragmentFormSectionDetailsTitle) {
    this.rootView = rootView;
    this.fragmentFormSectionDetailsBackArrow = fragmentFormSectionDetailsBackArrow;
    this.fragmentFormSectionDetailsDescription = fragmentFormSectionDetailsDescription;
    this.fragmentFormSectionDetailsHeader = fragmentFormSectionDetailsHeader;
    this.fragmentFormSectionDetailsProgressBar = fragmentFormSectionDetailsProgressBar;
    this.fragmentFormSectionDetailsQuestionList = fragmentFormSectionDetailsQuestionList;
    this.fragmentFormSectionDetailsRequiredQuestionsRemainingArrow = fragmentFormSectionDetailsRequiredQuestionsRemainingArrow;
    this.fragmentFormSectionDetailsRequiredQuestionsRemainingContainer = fragmentFormSectionDetailsRequiredQuestionsRemainingContainer;
    this.fragmentFormSectionDetailsRequiredQuestionsRemainingText = fragmentFormSectionDetailsRequiredQuestionsRemainingText;
    this.fragmentFormSectionDetailsScrollableContent = fragmentFormSectionDetailsScrollableContent;
    this.fragmentFormSectionDetailsShortcutList = fragmentFormSectionDetailsShortcutList;
    this.fragmentFormSectionDetailsTitle = fragmentFormSectionDetailsTitle;
  }

  /**
   * Returns the root fixed at construction, so repeated calls give the same object rather than a
   * fresh inflation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must place getRoot() in a view tree itself.
   */
  @NonNull
  public static FragmentFormSectionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. With false, parent may be null and only informs inflation.
   */
  @NonNull
  public static FragmentFormSectionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater.inflate with true
    // returns the parent instead of the layout root. Passing parent still lets the inflater build
    // layout params that suit it before addView runs.
    View root = inflater.inflate(R.layout.fragment_form_section_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each id in the order the fields are declared, and stops at
   * the first null. For example, if both the description and the title ids are absent, the
   * description is checked earlier, so id still holds its value and the message names the
   * description id.
   */
  @NonNull
  public static FragmentFormSectionDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step assigns id before its lookup, so after a break id always matches the view that was
    // not found.
    missingId: {
      id = R.id.fragment_form_section_details_back_arrow;
      ImageView fragmentFormSectionDetailsBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsBackArrow == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_description;
      TextView fragmentFormSectionDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsDescription == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_header;
      ConstraintLayout fragmentFormSectionDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsHeader == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_progress_bar;
      LinearProgressIndicator fragmentFormSectionDetailsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_question_list;
      RecyclerView fragmentFormSectionDetailsQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsQuestionList == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_required_questions_remaining_arrow;
      ImageView fragmentFormSectionDetailsRequiredQuestionsRemainingArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsRequiredQuestionsRemainingArrow == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_required_questions_remaining_container;
      ConstraintLayout fragmentFormSectionDetailsRequiredQuestionsRemainingContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsRequiredQuestionsRemainingContainer == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_required_questions_remaining_text;
      TextView fragmentFormSectionDetailsRequiredQuestionsRemainingText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsRequiredQuestionsRemainingText == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_scrollable_content;
      NestedScrollView fragmentFormSectionDetailsScrollableContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsScrollableContent == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_shortcut_list;
      RecyclerView fragmentFormSectionDetailsShortcutList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsShortcutList == null) {
        break missingId;
      }

      id = R.id.fragment_form_section_details_title;
      TextView fragmentFormSectionDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormSectionDetailsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs only
      // after all eleven lookups have succeeded.
      return new FragmentFormSectionDetailsBinding((ConstraintLayout) rootView,
          fragmentFormSectionDetailsBackArrow, fragmentFormSectionDetailsDescription,
          fragmentFormSectionDetailsHeader, fragmentFormSectionDetailsProgressBar,
          fragmentFormSectionDetailsQuestionList,
          fragmentFormSectionDetailsRequiredQuestionsRemainingArrow,
          fragmentFormSectionDetailsRequiredQuestionsRemainingContainer,
          fragmentFormSectionDetailsRequiredQuestionsRemainingText,
          fragmentFormSectionDetailsScrollableContent, fragmentFormSectionDetailsShortcutList,
          fragmentFormSectionDetailsTitle);
    }
    // getResourceName gives the package:type/entry form, e.g.
    // "com.selsano.client:id/fragment_form_section_details_title", so the message names the
    // exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never need to null-check the binding or
    // any of its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
