/*
 * Binds the views of the self-scheduling layout to typed fields so callers reach them without
 * their own id lookups. Callers either use an inflate overload, which inflates
 * R.layout.activity_self_schedule and hands the new root to bind, or call bind directly on a view
 * tree inflated elsewhere. bind looks up twenty-two child views by id in a fixed order and builds
 * the binding only when every one is found. The first absent id aborts with a NullPointerException
 * naming it. The resulting object holds the root and all child views as final references.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * Every field is final and is set once in the private constructor, so a binding can only come from
 * bind (directly or through inflate) and never points at a different view afterwards.
 */
public final class ActivitySelfScheduleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view bind was called with, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only locates this container and places no fragment in it.
   */
  @NonNull
  public final FragmentContainerView selfScheduleAuthFragmentContainer;

  /**
   * A plain Spinner reference with no adapter or listener set here, as with selfScheduleType;
   * entries and selection handling are attached by whoever uses the binding.
   */
  @NonNull
  public final Spinner selfScheduleClient;

  @NonNull
  public final ConstraintLayout selfScheduleClientBox;

  @NonNull
  public final TextView selfScheduleClientTitle;

  @NonNull
  public final ImageView selfScheduleCloseArrow;

  @NonNull
  public final Button selfScheduleConfirmButton;

  @NonNull
  public final TextView selfScheduleDate;

  @NonNull
  public final ConstraintLayout selfScheduleDateBox;

  @NonNull
  public final TextView selfScheduleDateTitle;

  @NonNull
  public final ConstraintLayout selfScheduleEndBox;

  @NonNull
  public final TextView selfScheduleEndTime;

  @NonNull
  public final TextView selfScheduleEndTitle;

  @NonNull
  public final ProgressBar selfScheduleProgressBar;

  @NonNull
  public final ConstraintLayout selfScheduleStartBox;

  @NonNull
  public final TextView selfScheduleStartTime;

  @NonNull
  public final TextView selfScheduleStartTitle;

  @NonNull
  public final TextView selfScheduleSubtitle;

  @NonNull
  public final TextView selfScheduleTitle;

  @NonNull
  public final Spinner selfScheduleType;

  @NonNull
  public final ConstraintLayout selfScheduleTypeBox;

  @NonNull
  public final TextView selfScheduleTypeTitle;

  /**
   * Typed as TextView, not Button, so only TextView members are reachable through this field
   * without a cast.
   */
  @NonNull
  public final TextView selfScheduleViewAuthButton;

  /**
   * Arguments are positional, and there are eleven TextView, six ConstraintLayout and two Spinner
   * parameters. The call in bind must keep this exact order, or views of the same type would be
   * swapped with no compile error.
   */
  private ActivitySelfScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView selfScheduleAuthFragmentContainer,
      @NonNull Spinner selfScheduleClient, @NonNull ConstraintLayout selfScheduleClientBox,
      @NonNull TextView selfScheduleClientTitle, @NonNull ImageView selfScheduleCloseArrow,
      @NonNull Button selfScheduleConfirmButton, @NonNull TextView selfScheduleDate,
      @NonNull ConstraintLayout selfScheduleDateBox, @NonNull TextView selfScheduleDateTitle,
      @NonNull ConstraintLayout selfScheduleEndBox, @NonNull TextView selfScheduleEndTime,
      @NonNull TextView selfScheduleEndTitle, @NonNull ProgressBar selfScheduleProgressBar,
      @NonNull ConstraintLayout selfScheduleStartBox, @NonNull TextView selfScheduleStartTime,
      @NonNull TextView selfScheduleStartTitle, @NonNull TextView selfScheduleSubtitle,
      @NonNull TextView selfScheduleTitle, @NonNull Spinner selfScheduleType,
      @NonNull ConstraintLayout selfScheduleTypeBox, @NonNull TextView selfScheduleTypeTitle,
      @NonNull TextView selfScheduleViewAuthButton) {
    this.rootView = rootView;
    this.selfScheduleAuthFragmentContainer = selfScheduleAuthFragmentContainer;
    this.selfScheduleClient = selfScheduleClient;
    this.selfScheduleClientBox = selfScheduleClientBox;
    this.selfScheduleClientTitle = selfScheduleClientTitle;
    this.selfScheduleCloseArrow = selfScheduleCloseArrow;
    this.selfScheduleConfirmButton = selfScheduleConfirmButton;
    this.selfScheduleDate = selfScheduleDate;
    this.selfScheduleDateBox = selfScheduleDateBox;
    this.selfScheduleDateTitle = selfScheduleDateTitle;
    this.selfScheduleEndBox = selfScheduleEndBox;
    this.selfScheduleEndTime = selfScheduleEndTime;
    this.selfScheduleEndTitle = selfScheduleEndTitle;
    this.selfScheduleProgressBar = selfScheduleProgressBar;
    this.selfScheduleStartBox = selfScheduleStartBox;
    this.selfScheduleStartTime = selfScheduleStartTime;
    this.selfScheduleStartTitle = selfScheduleStartTitle;
    this.selfScheduleSubtitle = selfScheduleSubtitle;
    this.selfScheduleTitle = selfScheduleTitle;
    this.selfScheduleType = selfScheduleType;
    this.selfScheduleTypeBox = selfScheduleTypeBox;
    this.selfScheduleTypeTitle = selfScheduleTypeTitle;
    this.selfScheduleViewAuthButton = selfScheduleViewAuthButton;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to turn them into
   * LayoutParams and are not applied at this point.
   */
  @NonNull
  public static ActivitySelfScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams from the
    // parent while still returning the new root. With true it would return parent itself, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_self_schedule, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly;
    // with false, parent is used only for LayoutParams and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout. Every id is checked before the constructor
   * runs, so a partly built binding is never returned.
   */
  @NonNull
  public static ActivitySelfScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if self_schedule_close_arrow is absent, the first four lookups succeed and id is
    // set to the close arrow id. The break then skips the remaining seventeen lookups and the
    // return, and the message names that id.
    missingId: {
      id = R.id.self_schedule_auth_fragment_container;
      // findChildViewById searches beneath rootView, and its generic result takes the type of the
      // local it is assigned to. A view with a matching id but a different class fails here with
      // ClassCastException rather than being reported as missing.
      FragmentContainerView selfScheduleAuthFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthFragmentContainer == null) {
        break missingId;
      }

      id = R.id.self_schedule_client;
      Spinner selfScheduleClient = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleClient == null) {
        break missingId;
      }

      id = R.id.self_schedule_client_box;
      ConstraintLayout selfScheduleClientBox = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleClientBox == null) {
        break missingId;
      }

      id = R.id.self_schedule_client_title;
      TextView selfScheduleClientTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleClientTitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_close_arrow;
      ImageView selfScheduleCloseArrow = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleCloseArrow == null) {
        break missingId;
      }

      id = R.id.self_schedule_confirm_button;
      Button selfScheduleConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleConfirmButton == null) {
        break missingId;
      }

      id = R.id.self_schedule_date;
      TextView selfScheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleDate == null) {
        break missingId;
      }

      id = R.id.self_schedule_date_box;
      ConstraintLayout selfScheduleDateBox = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleDateBox == null) {
        break missingId;
      }

      id = R.id.self_schedule_date_title;
      TextView selfScheduleDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleDateTitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_end_box;
      ConstraintLayout selfScheduleEndBox = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleEndBox == null) {
        break missingId;
      }

      id = R.id.self_schedule_end_time;
      TextView selfScheduleEndTime = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleEndTime == null) {
        break missingId;
      }

      id = R.id.self_schedule_end_title;
      TextView selfScheduleEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleEndTitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_progress_bar;
      ProgressBar selfScheduleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleProgressBar == null) {
        break missingId;
      }

      id = R.id.self_schedule_start_box;
      ConstraintLayout selfScheduleStartBox = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleStartBox == null) {
        break missingId;
      }

      id = R.id.self_schedule_start_time;
      TextView selfScheduleStartTime = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleStartTime == null) {
        break missingId;
      }

      id = R.id.self_schedule_start_title;
      TextView selfScheduleStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleStartTitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_subtitle;
      TextView selfScheduleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleSubtitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_title;
      TextView selfScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleTitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_type;
      Spinner selfScheduleType = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleType == null) {
        break missingId;
      }

      id = R.id.self_schedule_type_box;
      ConstraintLayout selfScheduleTypeBox = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleTypeBox == null) {
        break missingId;
      }

      id = R.id.self_schedule_type_title;
      TextView selfScheduleTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleTypeTitle == null) {
        break missingId;
      }

      id = R.id.self_schedule_view_auth_button;
      TextView selfScheduleViewAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleViewAuthButton == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException, not with the missing-view exception.
      return new ActivitySelfScheduleBinding((ConstraintLayout) rootView,
          selfScheduleAuthFragmentContainer, selfScheduleClient, selfScheduleClientBox,
          selfScheduleClientTitle, selfScheduleCloseArrow, selfScheduleConfirmButton,
          selfScheduleDate, selfScheduleDateBox, selfScheduleDateTitle, selfScheduleEndBox,
          selfScheduleEndTime, selfScheduleEndTitle, selfScheduleProgressBar, selfScheduleStartBox,
          selfScheduleStartTime, selfScheduleStartTitle, selfScheduleSubtitle, selfScheduleTitle,
          selfScheduleType, selfScheduleTypeBox, selfScheduleTypeTitle,
          selfScheduleViewAuthButton);
    }
    // getResourceName turns the id left by the break into its full package:type/entry name, so the
    // message points at the layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
