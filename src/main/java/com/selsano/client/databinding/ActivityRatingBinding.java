/*
 * Binds the activity_rating layout. Its ConstraintLayout root holds a toolbar with a title, a seek
 * bar, a submit button, a guideline, description and message texts, and eleven scale labels
 * numbered 0 through 10. The inflate overloads inflate the layout and hand its root to bind. bind
 * finds each child by id in a fixed order and builds the binding only when all are present,
 * throwing on the first one missing. The root field and getRoot refer to the same view.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityRatingBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout. The public root field holds the same object, because
   * bind passes the same cast view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ratingDescriptionText;

  @NonNull
  public final Guideline ratingGuideline;

  @NonNull
  public final TextView ratingMessage;

  /**
   * ratingScale0 through ratingScale10 are eleven separate fields, one per label id, rather than
   * an array. Adding a step to the scale therefore needs a new field, a constructor parameter and
   * a lookup in bind.
   */
  @NonNull
  public final TextView ratingScale0;

  @NonNull
  public final TextView ratingScale1;

  @NonNull
  public final TextView ratingScale10;

  @NonNull
  public final TextView ratingScale2;

  @NonNull
  public final TextView ratingScale3;

  @NonNull
  public final TextView ratingScale4;

  @NonNull
  public final TextView ratingScale5;

  @NonNull
  public final TextView ratingScale6;

  @NonNull
  public final TextView ratingScale7;

  @NonNull
  public final TextView ratingScale8;

  @NonNull
  public final TextView ratingScale9;

  @NonNull
  public final AppCompatSeekBar ratingSeekbar;

  @NonNull
  public final Button ratingSubmit;

  @NonNull
  public final Toolbar ratingToolbar;

  @NonNull
  public final TextView ratingToolbarTitle;

  /**
   * This is the same object as rootView: bind casts the view it receives and passes it for both.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The parameter order must match the argument order in bind. Most parameters share the TextView
   * type, so a swapped pair would still compile but would put labels into the wrong fields.
   */
  private ActivityRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ratingDescriptionText, @NonNull Guideline ratingGuideline,
      @NonNull TextView ratingMessage, @NonNull TextView ratingScale0,
      @NonNull TextView ratingScale1, @NonNull TextView ratingScale10,
      @NonNull TextView ratingScale2, @NonNull TextView ratingScale3, @NonNull TextView ratingScale4,
      @NonNull TextView ratingScale5, @NonNull TextView ratingScale6, @NonNull TextView ratingScale7,
      @NonNull TextView ratingScale8, @NonNull TextView ratingScale9,
      @NonNull AppCompatSeekBar ratingSeekbar, @NonNull Button ratingSubmit,
      @NonNull Toolbar ratingToolbar, @NonNull TextView ratingToolbarTitle,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.ratingDescriptionText = ratingDescriptionText;
    this.ratingGuideline = ratingGuideline;
    this.ratingMessage = ratingMessage;
    this.ratingScale0 = ratingScale0;
    this.ratingScale1 = ratingScale1;
    this.ratingScale10 = ratingScale10;
    this.ratingScale2 = ratingScale2;
    this.ratingScale3 = ratingScale3;
    this.ratingScale4 = ratingScale4;
    this.ratingScale5 = ratingScale5;
    this.ratingScale6 = ratingScale6;
    this.ratingScale7 = ratingScale7;
    this.ratingScale8 = ratingScale8;
    this.ratingScale9 = ratingScale9;
    this.ratingSeekbar = ratingSeekbar;
    this.ratingSubmit = ratingSubmit;
    this.ratingToolbar = ratingToolbar;
    this.ratingToolbarTitle = ratingToolbarTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the ConstraintLayout itself rather than parent,
    // which bind's casts require. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that after a break it holds the id that failed. The
    // lookups follow the field names sorted as text, which puts rating_scale_10 between
    // rating_scale_1 and rating_scale_2. So if rating_scale_10 and rating_scale_2 are both
    // missing, the message names rating_scale_10.
    missingId: {
      id = R.id.rating_description_text;
      TextView ratingDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (ratingDescriptionText == null) {
        break missingId;
      }

      id = R.id.rating_guideline;
      // Each generic lookup result is cast to the declared type at its assignment. An element of
      // another type under this id throws ClassCastException instead of breaking out to the
      // missing-view message.
      Guideline ratingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ratingGuideline == null) {
        break missingId;
      }

      id = R.id.rating_message;
      TextView ratingMessage = ViewBindings.findChildViewById(rootView, id);
      if (ratingMessage == null) {
        break missingId;
      }

      id = R.id.rating_scale_0;
      TextView ratingScale0 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale0 == null) {
        break missingId;
      }

      id = R.id.rating_scale_1;
      TextView ratingScale1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale1 == null) {
        break missingId;
      }

      id = R.id.rating_scale_10;
      TextView ratingScale10 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale10 == null) {
        break missingId;
      }

      id = R.id.rating_scale_2;
      TextView ratingScale2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale2 == null) {
        break missingId;
      }

      id = R.id.rating_scale_3;
      TextView ratingScale3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale3 == null) {
        break missingId;
      }

      id = R.id.rating_scale_4;
      TextView ratingScale4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale4 == null) {
        break missingId;
      }

      id = R.id.rating_scale_5;
      TextView ratingScale5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale5 == null) {
        break missingId;
      }

      id = R.id.rating_scale_6;
      TextView ratingScale6 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale6 == null) {
        break missingId;
      }

      id = R.id.rating_scale_7;
      TextView ratingScale7 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale7 == null) {
        break missingId;
      }

      id = R.id.rating_scale_8;
      TextView ratingScale8 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale8 == null) {
        break missingId;
      }

      id = R.id.rating_scale_9;
      TextView ratingScale9 = ViewBindings.findChildViewById(rootView, id);
      if (ratingScale9 == null) {
        break missingId;
      }

      id = R.id.rating_seekbar;
      // The field is declared as AppCompatSeekBar, so the layout element must be that class or a
      // subclass. A plain SeekBar under this id would fail the cast at this assignment.
      AppCompatSeekBar ratingSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingSeekbar == null) {
        break missingId;
      }

      id = R.id.rating_submit;
      Button ratingSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ratingSubmit == null) {
        break missingId;
      }

      id = R.id.rating_toolbar;
      Toolbar ratingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingToolbar == null) {
        break missingId;
      }

      id = R.id.rating_toolbar_title;
      TextView ratingToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingToolbarTitle == null) {
        break missingId;
      }

      // root is not looked up; it is the root view itself, since findChildViewById searches only
      // below rootView.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The first and last arguments are the same cast root view, stored once as rootView and once
      // as root.
      return new ActivityRatingBinding((ConstraintLayout) rootView, ratingDescriptionText,
          ratingGuideline, ratingMessage, ratingScale0, ratingScale1, ratingScale10, ratingScale2,
          ratingScale3, ratingScale4, ratingScale5, ratingScale6, ratingScale7, ratingScale8,
          ratingScale9, ratingSeekbar, ratingSubmit, ratingToolbar, ratingToolbarTitle, root);
    }
    // Only reached through break. getResourceName gives "package:id/name", e.g.
    // "com.selsano.client:id/rating_seekbar" if the seek bar was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the fixed prefix, so the failing id can be read straight
    // from the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
