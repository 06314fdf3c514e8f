/*
 * Gives the activity_form_submission_complete layout's root ConstraintLayout, a button, an image,
 * two text views and a Guideline as typed fields. inflate builds the tree and passes it to bind,
 * which looks the views up in a fixed order. Four lookups are required and abort with a
 * NullPointerException naming the first missing ID; the guideline is the one exception, so it is
 * the only field a returned binding may leave null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityFormSubmissionCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button activityFormSubmissionCompleteDoneButton;

  /**
   * Null when the bound tree has no view with the guideline ID, so callers must check it before
   * use.
   */
  @Nullable
  public final Guideline activityFormSubmissionCompleteGuideline;

  @NonNull
  public final ImageView activityFormSubmissionCompleteImage;

  @NonNull
  public final TextView activityFormSubmissionCompletePrompt;

  @NonNull
  public final TextView activityFormSubmissionCompleteSubtext;

  /**
   * Receives the guideline as possibly null, while every other argument has passed its null check
   * in bind.
   */
  private ActivityFormSubmissionCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button activityFormSubmissionCompleteDoneButton,
      @Nullable Guideline activityFormSubmissionCompleteGuideline,
      @NonNull ImageView activityFormSubmissionCompleteImage,
      @NonNull TextView activityFormSubmissionCompletePrompt,
      @NonNull TextView activityFormSubmissionCompleteSubtext) {
    this.rootView = rootView;
    this.activityFormSubmissionCompleteDoneButton = activityFormSubmissionCompleteDoneButton;
    this.activityFormSubmissionCompleteGuideline = activityFormSubmissionCompleteGuideline;
    this.activityFormSubmissionCompleteImage = activityFormSubmissionCompleteImage;
    this.activityFormSubmissionCompletePrompt = activityFormSubmissionCompletePrompt;
    this.activityFormSubmissionCompleteSubtext = activityFormSubmissionCompleteSubtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormSubmissionCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormSubmissionCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.activity_form_submission_complete, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormSubmissionCompleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID; the guideline is optional.
    int id;
    missingId: {
      id = R.id.activity_form_submission_complete_done_button;
      Button activityFormSubmissionCompleteDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (activityFormSubmissionCompleteDoneButton == null) {
        break missingId;
      }

      // Fetched with the ID passed directly, not stored in id, and with no null check, so a
      // missing guideline never breaks out and cannot become the reported ID.
      Guideline activityFormSubmissionCompleteGuideline = ViewBindings.findChildViewById(rootView,
          R.id.activity_form_submission_complete_guideline);

      // id is set again here, so a later failure still reports the right ID even though the
      // guideline lookup left id holding the done button's ID.
      id = R.id.activity_form_submission_complete_image;
      ImageView activityFormSubmissionCompleteImage = ViewBindings.findChildViewById(rootView, id);
      if (activityFormSubmissionCompleteImage == null) {
        break missingId;
      }

      id = R.id.activity_form_submission_complete_prompt;
      TextView activityFormSubmissionCompletePrompt = ViewBindings.findChildViewById(rootView, id);
      if (activityFormSubmissionCompletePrompt == null) {
        break missingId;
      }

      id = R.id.activity_form_submission_complete_subtext;
      TextView activityFormSubmissionCompleteSubtext = ViewBindings.findChildViewById(rootView, id);
      if (activityFormSubmissionCompleteSubtext == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityFormSubmissionCompleteBinding((ConstraintLayout) rootView,
          activityFormSubmissionCompleteDoneButton, activityFormSubmissionCompleteGuideline,
          activityFormSubmissionCompleteImage, activityFormSubmissionCompletePrompt,
          activityFormSubmissionCompleteSubtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
