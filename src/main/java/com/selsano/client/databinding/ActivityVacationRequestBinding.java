/*
 * Binds the vacation request layout: a ScrollView root, an inner LinearLayout and the form views.
 * The form views are start and end date and time TextViews, a reason EditText and a submit Button.
 * inflate builds the tree from R.layout.activity_vacation_request and hands its root to bind. bind
 * finds the seven children by id in a fixed order and returns the binding only when all are
 * present. The first absent id ends bind with a NullPointerException carrying its resource name.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityVacationRequestBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns the scroll container itself, while rootLayout is a
   * separate view found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  /**
   * Found by id beneath the root, so it is a descendant of the ScrollView, never the ScrollView
   * itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final Button submitVacationRequestButton;

  /**
   * Only the reference is held; reading or validating the entered text is left to whoever uses the
   * binding.
   */
  @NonNull
  public final EditText vacationReason;

  /**
   * Four TextView parameters sit side by side. The argument order in bind must match this order,
   * or the date and time views would be exchanged with no compile error.
   */
  private ActivityVacationRequestBinding(@NonNull ScrollView rootView, @NonNull TextView endDate,
      @NonNull TextView endTime, @NonNull LinearLayout rootLayout, @NonNull TextView startDate,
      @NonNull TextView startTime, @NonNull Button submitVacationRequestButton,
      @NonNull EditText vacationReason) {
    this.rootView = rootView;
    this.endDate = endDate;
    this.endTime = endTime;
    this.rootLayout = rootLayout;
    this.startDate = startDate;
    this.startTime = startTime;
    this.submitVacationRequestButton = submitVacationRequestButton;
    this.vacationReason = vacationReason;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVacationRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVacationRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the ScrollView root comes back for bind. Adding it to
    // parent happens afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_vacation_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVacationRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.submit_vacation_request_button;
      Button submitVacationRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (submitVacationRequestButton == null) {
        break missingId;
      }

      id = R.id.vacation_reason;
      EditText vacationReason = ViewBindings.findChildViewById(rootView, id);
      if (vacationReason == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after every lookup succeeds, so a root of another type
      // throws ClassCastException here rather than the missing-view exception.
      return new ActivityVacationRequestBinding((ScrollView) rootView, endDate, endTime, rootLayout,
          startDate, startTime, submitVacationRequestButton, vacationReason);
    }
    // For example, if vacation_reason is absent, the six earlier lookups succeed, id is left as
    // the vacation_reason id, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
