/*
 * Gives the activity_form_details layout's root ConstraintLayout and twelve named descendants as
 * typed final fields: text views, an image view, a Material circular progress indicator, two
 * nested ConstraintLayouts, a RecyclerView, a fragment container and a button. inflate builds the
 * tree from the layout resource and hands it to bind, and bind can also be called on a tree the
 * caller already holds. Lookups run one after another in a fixed order, and the first miss aborts
 * with a NullPointerException naming that ID, so a returned binding never holds a null view.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selsano.client.R;

public final class ActivityFormDetailsBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, whose return type is narrowed to ConstraintLayout
   * so no cast is needed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityFormDetailsAssigneeName;

  @NonNull
  public final ImageView activityFormDetailsBackArrow;

  @NonNull
  public final TextView activityFormDetailsFormTitle;

  @NonNull
  public final FragmentContainerView activityFormDetailsFragmentContainer;

  @NonNull
  public final CircularProgressIndicator activityFormDetailsProgressBar;

  @NonNull
  public final TextView activityFormDetailsProgressValue;

  @NonNull
  public final TextView activityFormDetailsRequiredQuestionsCount;

  @NonNull
  public final ConstraintLayout activityFormDetailsRequiredQuestionsDisplay;

  @NonNull
  public final TextView activityFormDetailsRequiredQuestionsLabel;

  @NonNull
  public final ConstraintLayout activityFormDetailsSectionContent;

  @NonNull
  public final RecyclerView activityFormDetailsSectionList;

  @NonNull
  public final Button activityFormDetailsSubmitButton;

  /**
   * Only bind calls this, and only after all twelve lookups succeed, so every argument is already
   * non-null.
   */
  private ActivityFormDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityFormDetailsAssigneeName,
      @NonNull ImageView activityFormDetailsBackArrow,
      @NonNull TextView activityFormDetailsFormTitle,
      @NonNull FragmentContainerView activityFormDetailsFragmentContainer,
      @NonNull CircularProgressIndicator activityFormDetailsProgressBar,
      @NonNull TextView activityFormDetailsProgressValue,
      @NonNull TextView activityFormDetailsRequiredQuestionsCount,
      @NonNull ConstraintLayout activityFormDetailsRequiredQuestionsDisplay,
      @NonNull TextView activityFormDetailsRequiredQuestionsLabel,
      @NonNull ConstraintLayout activityFormDetailsSectionContent,
      @NonNull RecyclerView activityFormDetailsSectionList, @NonNull Button activityFormDetailsSubmitButton) {
    this.rootView = rootView;
    this.activityFormDetailsAssigneeName = activityFormDetailsAssigneeName;
    this.activityFormDetailsBackArrow = activityFormDetailsBackArrow;
    this.activityFormDetailsFormTitle = activityFormDetailsFormTitle;
    this.activityFormDetailsFragmentContainer = activityFormDetailsFragmentContainer;
    this.activityFormDetailsProgressBar = activityFormDetailsProgressBar;
    this.activityFormDetailsProgressValue = activityFormDetailsProgressValue;
    this.activityFormDetailsRequiredQuestionsCount = activityFormDetailsRequiredQuestionsCount;
    this.activityFormDetailsRequiredQuestionsDisplay = activityFormDetailsRequiredQuestionsDisplay;
    this.activityFormDetailsRequiredQuestionsLabel = activityFormDetailsRequiredQuestionsLabel;
    this.activityFormDetailsSectionContent = activityFormDetailsSectionContent;
    this.activityFormDetailsSectionList = activityFormDetailsSectionList;
    this.activityFormDetailsSubmitButton = activityFormDetailsSubmitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_form_details, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is updated before each lookup so that, after a break, it still holds the ID that failed;
    // the block's only normal exit is the return at its end.
    missingId: {
      id = R.id.activity_form_details_assignee_name;
      TextView activityFormDetailsAssigneeName = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsAssigneeName == null) {
        break missingId;
      }

      id = R.id.activity_form_details_back_arrow;
      ImageView activityFormDetailsBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsBackArrow == null) {
        break missingId;
      }

      id = R.id.activity_form_details_form_title;
      TextView activityFormDetailsFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsFormTitle == null) {
        break missingId;
      }

      id = R.id.activity_form_details_fragment_container;
      // Only the container view is captured; no fragment inside it is looked up or touched here.
      FragmentContainerView activityFormDetailsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.activity_form_details_progress_bar;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this ID but another class throws ClassCastException instead of reaching the null
      // check.
      CircularProgressIndicator activityFormDetailsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.activity_form_details_progress_value;
      TextView activityFormDetailsProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsProgressValue == null) {
        break missingId;
      }

      id = R.id.activity_form_details_required_questions_count;
      TextView activityFormDetailsRequiredQuestionsCount = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsRequiredQuestionsCount == null) {
        break missingId;
      }

      id = R.id.activity_form_details_required_questions_display;
      // Though a container, this view is checked like any leaf view, and the next lookups still
      // search from the root, not from inside it.
      ConstraintLayout activityFormDetailsRequiredQuestionsDisplay = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsRequiredQuestionsDisplay == null) {
        break missingId;
      }

      id = R.id.activity_form_details_required_questions_label;
      TextView activityFormDetailsRequiredQuestionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsRequiredQuestionsLabel == null) {
        break missingId;
      }

      id = R.id.activity_form_details_section_content;
      ConstraintLayout activityFormDetailsSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsSectionContent == null) {
        break missingId;
      }

      id = R.id.activity_form_details_section_list;
      RecyclerView activityFormDetailsSectionList = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsSectionList == null) {
        break missingId;
      }

      id = R.id.activity_form_details_submit_button;
      // This is the last required lookup; if it passes, all twelve child references are non-null.
      Button activityFormDetailsSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (activityFormDetailsSubmitButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityFormDetailsBinding((ConstraintLayout) rootView,
          activityFormDetailsAssigneeName, activityFormDetailsBackArrow,
          activityFormDetailsFormTitle, activityFormDetailsFragmentContainer,
          activityFormDetailsProgressBar, activityFormDetailsProgressValue,
          activityFormDetailsRequiredQuestionsCount, activityFormDetailsRequiredQuestionsDisplay,
          activityFormDetailsRequiredQuestionsLabel, activityFormDetailsSectionContent,
          activityFormDetailsSectionList, activityFormDetailsSubmitButton);
    }
    // The reported ID follows the check order: with both the back arrow and the submit button
    // absent, the back arrow is checked second and the submit button twelfth, so only the back
    // arrow is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
