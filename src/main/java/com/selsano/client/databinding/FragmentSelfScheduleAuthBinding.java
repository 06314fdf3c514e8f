/*
 * Inflates or wraps the fragment_self_schedule_auth layout and keeps typed references to its
 * ConstraintLayout root and seven views beneath it: three TextViews, a Button, an ImageButton, a
 * RecyclerView and a nested ConstraintLayout. Each inflate overload passes its new tree to bind,
 * which tries the seven IDs in a fixed order and builds the holder only if every one resolves. On
 * the first lookup that returns null, bind stops and throws a NullPointerException naming that ID,
 * so the later IDs are not checked at all. Each field is final and set once in the private
 * constructor, so the only way to get an instance is through bind.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentSelfScheduleAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view with this ID must be a TextView or subclass for the cast in
   * bind to succeed.
   */
  @NonNull
  public final TextView selfScheduleAuthBackButton;

  @NonNull
  public final TextView selfScheduleAuthBookingType;

  @NonNull
  public final Button selfScheduleAuthCallButton;

  /**
   * An ImageButton; any other class under this ID makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageButton selfScheduleAuthCloseCross;

  @NonNull
  public final RecyclerView selfScheduleAuthConstraintList;

  /**
   * A nested ConstraintLayout, distinct from the root; its own children are not bound here.
   */
  @NonNull
  public final ConstraintLayout selfScheduleAuthFooter;

  @NonNull
  public final TextView selfScheduleAuthMessage;

  private FragmentSelfScheduleAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView selfScheduleAuthBackButton, @NonNull TextView selfScheduleAuthBookingType,
      @NonNull Button selfScheduleAuthCallButton, @NonNull ImageButton selfScheduleAuthCloseCross,
      @NonNull RecyclerView selfScheduleAuthConstraintList,
      @NonNull ConstraintLayout selfScheduleAuthFooter, @NonNull TextView selfScheduleAuthMessage) {
    this.rootView = rootView;
    this.selfScheduleAuthBackButton = selfScheduleAuthBackButton;
    this.selfScheduleAuthBookingType = selfScheduleAuthBookingType;
    this.selfScheduleAuthCallButton = selfScheduleAuthCallButton;
    this.selfScheduleAuthCloseCross = selfScheduleAuthCloseCross;
    this.selfScheduleAuthConstraintList = selfScheduleAuthConstraintList;
    this.selfScheduleAuthFooter = selfScheduleAuthFooter;
    this.selfScheduleAuthMessage = selfScheduleAuthMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfScheduleAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfScheduleAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case so the layout root, not the parent, is
    // returned; attachment with a null parent would fail at addView below.
    View root = inflater.inflate(R.layout.fragment_self_schedule_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfScheduleAuthBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any of the seven checks jump straight to the error path with id
    // already set to the failing ID.
    missingId: {
      id = R.id.self_schedule_auth_back_button;
      TextView selfScheduleAuthBackButton = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthBackButton == null) {
        break missingId;
      }

      id = R.id.self_schedule_auth_booking_type;
      TextView selfScheduleAuthBookingType = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthBookingType == null) {
        break missingId;
      }

      id = R.id.self_schedule_auth_call_button;
      // Checked third, so if both this button and the message view are missing the error names
      // self_schedule_auth_call_button.
      Button selfScheduleAuthCallButton = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthCallButton == null) {
        break missingId;
      }

      id = R.id.self_schedule_auth_close_cross;
      ImageButton selfScheduleAuthCloseCross = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthCloseCross == null) {
        break missingId;
      }

      id = R.id.self_schedule_auth_constraint_list;
      RecyclerView selfScheduleAuthConstraintList = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthConstraintList == null) {
        break missingId;
      }

      id = R.id.self_schedule_auth_footer;
      ConstraintLayout selfScheduleAuthFooter = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthFooter == null) {
        break missingId;
      }

      // Last lookup; passing it means all seven views exist and the holder can be built.
      id = R.id.self_schedule_auth_message;
      TextView selfScheduleAuthMessage = ViewBindings.findChildViewById(rootView, id);
      if (selfScheduleAuthMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root class throws ClassCastException here
      // rather than the missing-ID error.
      return new FragmentSelfScheduleAuthBinding((ConstraintLayout) rootView,
          selfScheduleAuthBackButton, selfScheduleAuthBookingType, selfScheduleAuthCallButton,
          selfScheduleAuthCloseCross, selfScheduleAuthConstraintList, selfScheduleAuthFooter,
          selfScheduleAuthMessage);
    }
    // Converts the failing ID to its resource name before building the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
