/*
 * Binds the activity_check_in_out_summary layout, giving typed access to its ConstraintLayout root
 * and sixteen views split into an error group and a reason group. Each group has its own
 * container, image, title and button. The error group adds a RecyclerView, and the reason group
 * adds a scrollable content container plus location and time containers, each with a prompt text
 * view and an edit field. inflate creates the tree and hands it to bind, which looks up all
 * sixteen IDs one after another anywhere beneath the root and builds the binding only after the
 * last one succeeds. The first missing ID ends the search and is reported in a
 * NullPointerException.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * Stores only view references and sets no visibility, text, adapter or listener on any of them.
 */
public final class ActivityCheckInOutSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as ConstraintLayout because bind casts the inflated root to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityCheckInOutSummaryErrorImage;

  /**
   * Container fields are looked up by their own IDs like the leaf views; each leaf is found from
   * the root, not through its container field.
   */
  @NonNull
  public final ConstraintLayout activityCheckInOutSummaryErrorState;

  @NonNull
  public final Button activityCheckInOutSummaryErrorStateButton;

  /**
   * Handed over as found; this class sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView activityCheckInOutSummaryErrorStateList;

  @NonNull
  public final TextView activityCheckInOutSummaryErrorStateTitle;

  @NonNull
  public final ImageView activityCheckInOutSummaryReasonImage;

  @NonNull
  public final ConstraintLayout activityCheckInOutSummaryReasonState;

  @NonNull
  public final Button activityCheckInOutSummaryReasonStateButton;

  @NonNull
  public final ConstraintLayout activityCheckInOutSummaryReasonStateLocationContainer;

  @NonNull
  public final EditText activityCheckInOutSummaryReasonStateLocationContainerInput;

  @NonNull
  public final TextView activityCheckInOutSummaryReasonStateLocationContainerPrompt;

  @NonNull
  public final ConstraintLayout activityCheckInOutSummaryReasonStateScrollableContent;

  @NonNull
  public final ConstraintLayout activityCheckInOutSummaryReasonStateTimeContainer;

  @NonNull
  public final EditText activityCheckInOutSummaryReasonStateTimeContainerInput;

  @NonNull
  public final TextView activityCheckInOutSummaryReasonStateTimeContainerPrompt;

  @NonNull
  public final TextView activityCheckInOutSummaryReasonStateTitle;

  /**
   * Arguments follow the order of the lookups in bind. Many parameters share a type: five
   * ConstraintLayout, four TextView, two EditText, two ImageView and two Button. Swapping two of
   * the same type still compiles but binds the wrong view to a field.
   */
  private ActivityCheckInOutSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityCheckInOutSummaryErrorImage,
      @NonNull ConstraintLayout activityCheckInOutSummaryErrorState,
      @NonNull Button activityCheckInOutSummaryErrorStateButton,
      @NonNull RecyclerView activityCheckInOutSummaryErrorStateList,
      @NonNull TextView activityCheckInOutSummaryErrorStateTitle,
      @NonNull ImageView activityCheckInOutSummaryReasonImage,
      @NonNull ConstraintLayout activityCheckInOutSummaryReasonState,
      @NonNull Button activityCheckInOutSummaryReasonStateButton,
      @NonNull ConstraintLayout activityCheckInOutSummaryReasonStateLocationContainer,
      @NonNull EditText activityCheckInOutSummaryReasonStateLocationContainerInput,
      @NonNull TextView activityCheckInOutSummaryReasonStateLocationContainerPrompt,
      @NonNull ConstraintLayout activityCheckInOutSummaryReasonStateScrollableContent,
      @NonNull ConstraintLayout activityCheckInOutSummaryReasonStateTimeContainer,
      @NonNull EditText activityCheckInOutSummaryReasonStateTimeContainerInput,
      @NonNull TextView activityCheckInOutSummaryReasonStateTimeContainerPrompt,
      @NonNull TextView activityCheckInOutSummaryReasonStateTitle) {
    // Each argument is stored as passed in; no view is wrapped or replaced.
    this.rootView = rootView;
    this.activityCheckInOutSummaryErrorImage = activityCheckInOutSummaryErrorImage;
    this.activityCheckInOutSummaryErrorState = activityCheckInOutSummaryErrorState;
    this.activityCheckInOutSummaryErrorStateButton = activityCheckInOutSummaryErrorStateButton;
    this.activityCheckInOutSummaryErrorStateList = activityCheckInOutSummaryErrorStateList;
    this.activityCheckInOutSummaryErrorStateTitle = activityCheckInOutSummaryErrorStateTitle;
    this.activityCheckInOutSummaryReasonImage = activityCheckInOutSummaryReasonImage;
    this.activityCheckInOutSummaryReasonState = activityCheckInOutSummaryReasonState;
    this.activityCheckInOutSummaryReasonStateButton = activityCheckInOutSummaryReasonStateButton;
    this.activityCheckInOutSummaryReasonStateLocationContainer = activityCheckInOutSummaryReasonStateLocationContainer;
    this.activityCheckInOutSummaryReasonStateLocationContainerInput = activityCheckInOutSummaryReasonStateLocationContainerInput;
    this.activityCheckInOutSummaryReasonStateLocationContainerPrompt = activityCheckInOutSummaryReasonStateLocationContainerPrompt;
    this.activityCheckInOutSummaryReasonStateScrollableContent = activityCheckInOutSummaryReasonStateScrollableContent;
    this.activityCheckInOutSummaryReasonStateTimeContainer = activityCheckInOutSummaryReasonStateTimeContainer;
    this.activityCheckInOutSummaryReasonStateTimeContainerInput = activityCheckInOutSummaryReasonStateTimeContainerInput;
    this.activityCheckInOutSummaryReasonStateTimeContainerPrompt = activityCheckInOutSummaryReasonStateTimeContainerPrompt;
    this.activityCheckInOutSummaryReasonStateTitle = activityCheckInOutSummaryReasonStateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInOutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent-derived LayoutParams are created for the root at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInOutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply LayoutParams while addView below does the
    // attaching; attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_check_in_out_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Checks the sixteen IDs in field order, error group first, and either returns a fully populated
   * binding or throws; it never returns a partial one.
   */
  @NonNull
  public static ActivityCheckInOutSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so if this first find returns null, id still holds
      // the error image's ID when the block is left.
      id = R.id.activity_check_in_out_summary_error_image;
      ImageView activityCheckInOutSummaryErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryErrorImage == null) {
        break missingId;
      }

      // Containers are required too, even though their own children are searched for separately
      // from the root.
      id = R.id.activity_check_in_out_summary_error_state;
      ConstraintLayout activityCheckInOutSummaryErrorState = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryErrorState == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_error_state_button;
      Button activityCheckInOutSummaryErrorStateButton = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryErrorStateButton == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_error_state_list;
      RecyclerView activityCheckInOutSummaryErrorStateList = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryErrorStateList == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_error_state_title;
      TextView activityCheckInOutSummaryErrorStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryErrorStateTitle == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_image;
      ImageView activityCheckInOutSummaryReasonImage = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonImage == null) {
        break missingId;
      }

      // Reason-group lookups start here; reaching this point means all five error-group views
      // exist.
      id = R.id.activity_check_in_out_summary_reason_state;
      ConstraintLayout activityCheckInOutSummaryReasonState = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonState == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_state_button;
      Button activityCheckInOutSummaryReasonStateButton = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateButton == null) {
        break missingId;
      }

      // The location container, its input and its prompt are each checked independently, and any
      // one missing stops the search.
      id = R.id.activity_check_in_out_summary_reason_state_location_container;
      ConstraintLayout activityCheckInOutSummaryReasonStateLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateLocationContainer == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_state_location_container_input;
      EditText activityCheckInOutSummaryReasonStateLocationContainerInput = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateLocationContainerInput == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_state_location_container_prompt;
      TextView activityCheckInOutSummaryReasonStateLocationContainerPrompt = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateLocationContainerPrompt == null) {
        break missingId;
      }

      // The scrollable content container is required even though no field below is looked up
      // through it.
      id = R.id.activity_check_in_out_summary_reason_state_scrollable_content;
      ConstraintLayout activityCheckInOutSummaryReasonStateScrollableContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateScrollableContent == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_state_time_container;
      ConstraintLayout activityCheckInOutSummaryReasonStateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateTimeContainer == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_state_time_container_input;
      EditText activityCheckInOutSummaryReasonStateTimeContainerInput = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateTimeContainerInput == null) {
        break missingId;
      }

      id = R.id.activity_check_in_out_summary_reason_state_time_container_prompt;
      TextView activityCheckInOutSummaryReasonStateTimeContainerPrompt = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateTimeContainerPrompt == null) {
        break missingId;
      }

      // Last of the sixteen lookups; the constructor is called only after it succeeds.
      id = R.id.activity_check_in_out_summary_reason_state_title;
      TextView activityCheckInOutSummaryReasonStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckInOutSummaryReasonStateTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout,
      // even when all sixteen children were found.
      return new ActivityCheckInOutSummaryBinding((ConstraintLayout) rootView,
          activityCheckInOutSummaryErrorImage, activityCheckInOutSummaryErrorState,
          activityCheckInOutSummaryErrorStateButton, activityCheckInOutSummaryErrorStateList,
          activityCheckInOutSummaryErrorStateTitle, activityCheckInOutSummaryReasonImage,
          activityCheckInOutSummaryReasonState, activityCheckInOutSummaryReasonStateButton,
          activityCheckInOutSummaryReasonStateLocationContainer,
          activityCheckInOutSummaryReasonStateLocationContainerInput,
          activityCheckInOutSummaryReasonStateLocationContainerPrompt,
          activityCheckInOutSummaryReasonStateScrollableContent,
          activityCheckInOutSummaryReasonStateTimeContainer,
          activityCheckInOutSummaryReasonStateTimeContainerInput,
          activityCheckInOutSummaryReasonStateTimeContainerPrompt,
          activityCheckInOutSummaryReasonStateTitle);
    }
    // Example: if every view but the time container input is present, thirteen lookups pass, the
    // fourteenth returns null, the two after it never run, and id names that input view when this
    // line runs.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown on purpose to report a layout that lacks a required view,
    // and callers see it as a failure of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
