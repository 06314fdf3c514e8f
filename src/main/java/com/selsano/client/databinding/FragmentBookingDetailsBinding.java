/*
 * Holds typed references to the views of the booking details layout so callers can reach each one
 * without their own id lookups. An instance comes either from one of the inflate overloads, which
 * inflate R.layout.fragment_booking_details and pass the result on, or from bind with a view that
 * is already inflated; both routes end in bind. bind looks up all thirty-one required ids below
 * the root in a fixed order. It either stores every view in a final field or throws, naming the
 * first id it could not find. Nothing is reassigned after construction, and getRoot hands back the
 * root ConstraintLayout.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentBookingDetailsBinding implements ViewBinding {
  /**
   * The layout's top-level view, which bind requires to be a ConstraintLayout; it is kept private
   * and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds a view found under the root by its id and is set once in the
   * constructor; since bind refuses to build an instance when any lookup returns null, none of
   * these fields is ever null.
   */
  @NonNull
  public final TextView bookingAddress;

  @NonNull
  public final ConstraintLayout bookingAddressNavigateBox;

  @NonNull
  public final TextView bookingAdjustedTime;

  @NonNull
  public final ConstraintLayout bookingBottomButtonsLayout;

  @NonNull
  public final Button bookingButtonCheckedOut;

  @NonNull
  public final Button bookingButtonLeft;

  @NonNull
  public final Button bookingButtonRunningLate;

  @NonNull
  public final Button bookingButtonSendUpdate;

  @NonNull
  public final Button bookingButtonSignatures;

  @NonNull
  public final TextView bookingCareplanHeading;

  @NonNull
  public final ConstraintLayout bookingCareplanLayout;

  @NonNull
  public final ImageView bookingCareplanRightArrow;

  /**
   * Typed as plain View, so bind accepts any view class under booking_careplan_shadow, while every
   * other field needs its layout view to be an instance of the declared widget class.
   */
  @NonNull
  public final View bookingCareplanShadow;

  @NonNull
  public final TextView bookingCareplanSummary;

  /**
   * Typed ImageButton, like bookingNavigateButton, while the five action buttons are Button;
   * ImageButton does not extend Button, so the layout must use the matching class under each id or
   * bind fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ImageButton bookingContactsButton;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final ConstraintLayout bookingDatetimeLayout;

  @NonNull
  public final ProgressBar bookingDetailsProgressBar;

  @NonNull
  public final ConstraintLayout bookingEntryContactsBox;

  @NonNull
  public final TextView bookingEntryInstructions;

  @NonNull
  public final ConstraintLayout bookingLayout;

  @NonNull
  public final ImageButton bookingNavigateButton;

  @NonNull
  public final TextView bookingNoBookingText;

  @NonNull
  public final TextView bookingTaskCompleteText;

  @NonNull
  public final TextView bookingTaskHeading;

  @NonNull
  public final ConstraintLayout bookingTaskLayout;

  @NonNull
  public final ProgressBar bookingTaskProgress;

  @NonNull
  public final ImageView bookingTaskRightArrow;

  @NonNull
  public final TextView bookingTime;

  @NonNull
  public final ImageView bookingTimeClock;

  @NonNull
  public final TextView bookingTimeOriginal;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * Many parameters share a type, so two TextViews or two ConstraintLayouts given in swapped order
   * would still compile but bind the wrong views. The call in bind must list them in exactly this
   * order.
   */
  private FragmentBookingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingAddress, @NonNull ConstraintLayout bookingAddressNavigateBox,
      @NonNull TextView bookingAdjustedTime, @NonNull ConstraintLayout bookingBottomButtonsLayout,
      @NonNull Button bookingButtonCheckedOut, @NonNull Button bookingButtonLeft,
      @NonNull Button bookingButtonRunningLate, @NonNull Button bookingButtonSendUpdate,
      @NonNull Button bookingButtonSignatures, @NonNull TextView bookingCareplanHeading,
      @NonNull ConstraintLayout bookingCareplanLayout,
      @NonNull ImageView bookingCareplanRightArrow, @NonNull View bookingCareplanShadow,
      @NonNull TextView bookingCareplanSummary, @NonNull ImageButton bookingContactsButton,
      @NonNull TextView bookingDate, @NonNull ConstraintLayout bookingDatetimeLayout,
      @NonNull ProgressBar bookingDetailsProgressBar,
      @NonNull ConstraintLayout bookingEntryContactsBox,
      @NonNull TextView bookingEntryInstructions, @NonNull ConstraintLayout bookingLayout,
      @NonNull ImageButton bookingNavigateButton, @NonNull TextView bookingNoBookingText,
      @NonNull TextView bookingTaskCompleteText, @NonNull TextView bookingTaskHeading,
      @NonNull ConstraintLayout bookingTaskLayout, @NonNull ProgressBar bookingTaskProgress,
      @NonNull ImageView bookingTaskRightArrow, @NonNull TextView bookingTime,
      @NonNull ImageView bookingTimeClock, @NonNull TextView bookingTimeOriginal) {
    // Plain assignments with no checks of their own; every guarantee about these references comes
    // from bind.
    this.rootView = rootView;
    this.bookingAddress = bookingAddress;
    this.bookingAddressNavigateBox = bookingAddressNavigateBox;
    this.bookingAdjustedTime = bookingAdjustedTime;
    this.bookingBottomButtonsLayout = bookingBottomButtonsLayout;
    this.bookingButtonCheckedOut = bookingButtonCheckedOut;
    this.bookingButtonLeft = bookingButtonLeft;
    this.bookingButtonRunningLate = bookingButtonRunningLate;
    this.bookingButtonSendUpdate = bookingButtonSendUpdate;
    this.bookingButtonSignatures = bookingButtonSignatures;
    this.bookingCareplanHeading = bookingCareplanHeading;
    this.bookingCareplanLayout = bookingCareplanLayout;
    this.bookingCareplanRightArrow = bookingCareplanRightArrow;
    this.bookingCareplanShadow = bookingCareplanShadow;
    this.bookingCareplanSummary = bookingCareplanSummary;
    this.bookingContactsButton = bookingContactsButton;
    this.bookingDate = bookingDate;
    this.bookingDatetimeLayout = bookingDatetimeLayout;
    this.bookingDetailsProgressBar = bookingDetailsProgressBar;
    this.bookingEntryContactsBox = bookingEntryContactsBox;
    this.bookingEntryInstructions = bookingEntryInstructions;
    this.bookingLayout = bookingLayout;
    this.bookingNavigateButton = bookingNavigateButton;
    this.bookingNoBookingText = bookingNoBookingText;
    this.bookingTaskCompleteText = bookingTaskCompleteText;
    this.bookingTaskHeading = bookingTaskHeading;
    this.bookingTaskLayout = bookingTaskLayout;
    this.bookingTaskProgress = bookingTaskProgress;
    this.bookingTaskRightArrow = bookingTaskRightArrow;
    this.bookingTime = bookingTime;
    this.bookingTimeClock = bookingTimeClock;
    this.bookingTimeOriginal = bookingTimeOriginal;
  }

  /**
   * Returns the stored root as ConstraintLayout, narrowing the View return type declared by
   * ViewBinding, so callers can use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers that add the root to a container themselves, for example by returning getRoot from
   * a fragment's view creation. With no parent, the inflater has no container to build the root's
   * layout parameters against.
   */
  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with attachToParent false means the addView branch in the other overload never
    // runs on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Gives the inflater the parent only so the root receives layout parameters suited to that
   * container. It inflates with attachToRoot false, so the inflater returns the layout root rather
   * than the parent, which is what bind needs. The view is then added by hand when attachToParent
   * is true, which requires a non-null parent because addView is called on it.
   */
  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_booking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end here, so an inflated layout that lacks a required id fails exactly as a view
    // passed straight to bind would.
    return bind(root);
  }

  /**
   * Checks the ids in the order the fields are declared and stops at the first one not found, so
   * when several views are absent only the earliest in that order is reported. Each lookup uses
   * ViewBindings.findChildViewById, which searches the views below rootView. Assigning the result
   * to a typed local casts it, so a view with the right id but a different class throws a
   * ClassCastException at that line.
   */
  @NonNull
  public static FragmentBookingDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block gives every null check one exit; because id is declared before the block,
    // the value set just before the failing lookup is still in scope after the break.
    missingId: {
      id = R.id.booking_address;
      TextView bookingAddress = ViewBindings.findChildViewById(rootView, id);
      if (bookingAddress == null) {
        break missingId;
      }

      id = R.id.booking_address_navigate_box;
      ConstraintLayout bookingAddressNavigateBox = ViewBindings.findChildViewById(rootView, id);
      if (bookingAddressNavigateBox == null) {
        break missingId;
      }

      id = R.id.booking_adjusted_time;
      TextView bookingAdjustedTime = ViewBindings.findChildViewById(rootView, id);
      if (bookingAdjustedTime == null) {
        break missingId;
      }

      id = R.id.booking_bottom_buttons_layout;
      ConstraintLayout bookingBottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingBottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.booking_button_checked_out;
      Button bookingButtonCheckedOut = ViewBindings.findChildViewById(rootView, id);
      if (bookingButtonCheckedOut == null) {
        break missingId;
      }

      id = R.id.booking_button_left;
      Button bookingButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (bookingButtonLeft == null) {
        break missingId;
      }

      id = R.id.booking_button_running_late;
      Button bookingButtonRunningLate = ViewBindings.findChildViewById(rootView, id);
      if (bookingButtonRunningLate == null) {
        break missingId;
      }

      id = R.id.booking_button_send_update;
      Button bookingButtonSendUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bookingButtonSendUpdate == null) {
        break missingId;
      }

      id = R.id.booking_button_signatures;
      Button bookingButtonSignatures = ViewBindings.findChildViewById(rootView, id);
      if (bookingButtonSignatures == null) {
        break missingId;
      }

      id = R.id.booking_careplan_heading;
      TextView bookingCareplanHeading = ViewBindings.findChildViewById(rootView, id);
      if (bookingCareplanHeading == null) {
        break missingId;
      }

      id = R.id.booking_careplan_layout;
      ConstraintLayout bookingCareplanLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingCareplanLayout == null) {
        break missingId;
      }

      id = R.id.booking_careplan_right_arrow;
      ImageView bookingCareplanRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (bookingCareplanRightArrow == null) {
        break missingId;
      }

      // The one lookup with no widget type to satisfy; only its presence is checked.
      id = R.id.booking_careplan_shadow;
      View bookingCareplanShadow = ViewBindings.findChildViewById(rootView, id);
      if (bookingCareplanShadow == null) {
        break missingId;
      }

      id = R.id.booking_careplan_summary;
      TextView bookingCareplanSummary = ViewBindings.findChildViewById(rootView, id);
      if (bookingCareplanSummary == null) {
        break missingId;
      }

      id = R.id.booking_contacts_button;
      ImageButton bookingContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingContactsButton == null) {
        break missingId;
      }

      id = R.id.booking_date;
      TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
      if (bookingDate == null) {
        break missingId;
      }

      id = R.id.booking_datetime_layout;
      ConstraintLayout bookingDatetimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingDatetimeLayout == null) {
        break missingId;
      }

      id = R.id.booking_details_progress_bar;
      ProgressBar bookingDetailsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.booking_entry_contacts_box;
      ConstraintLayout bookingEntryContactsBox = ViewBindings.findChildViewById(rootView, id);
      if (bookingEntryContactsBox == null) {
        break missingId;
      }

      id = R.id.booking_entry_instructions;
      TextView bookingEntryInstructions = ViewBindings.findChildViewById(rootView, id);
      if (bookingEntryInstructions == null) {
        break missingId;
      }

      id = R.id.booking_layout;
      ConstraintLayout bookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayout == null) {
        break missingId;
      }

      id = R.id.booking_navigate_button;
      ImageButton bookingNavigateButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingNavigateButton == null) {
        break missingId;
      }

      id = R.id.booking_no_booking_text;
      TextView bookingNoBookingText = ViewBindings.findChildViewById(rootView, id);
      if (bookingNoBookingText == null) {
        break missingId;
      }

      id = R.id.booking_task_complete_text;
      TextView bookingTaskCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (bookingTaskCompleteText == null) {
        break missingId;
      }

      id = R.id.booking_task_heading;
      TextView bookingTaskHeading = ViewBindings.findChildViewById(rootView, id);
      if (bookingTaskHeading == null) {
        break missingId;
      }

      id = R.id.booking_task_layout;
      ConstraintLayout bookingTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingTaskLayout == null) {
        break missingId;
      }

      id = R.id.booking_task_progress;
      ProgressBar bookingTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookingTaskProgress == null) {
        break missingId;
      }

      id = R.id.booking_task_right_arrow;
      ImageView bookingTaskRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (bookingTaskRightArrow == null) {
        break missingId;
      }

      id = R.id.booking_time;
      TextView bookingTime = ViewBindings.findChildViewById(rootView, id);
      if (bookingTime == null) {
        break missingId;
      }

      id = R.id.booking_time_clock;
      ImageView bookingTimeClock = ViewBindings.findChildViewById(rootView, id);
      if (bookingTimeClock == null) {
        break missingId;
      }

      // The last check; passing it means all thirty-one views were found and the constructor call
      // below is reached.
      id = R.id.booking_time_original;
      TextView bookingTimeOriginal = ViewBindings.findChildViewById(rootView, id);
      if (bookingTimeOriginal == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; no lookup checks the root's
      // class, so a layout with another root type throws a ClassCastException here even when every
      // child was found.
      return new FragmentBookingDetailsBinding((ConstraintLayout) rootView, bookingAddress,
          bookingAddressNavigateBox, bookingAdjustedTime, bookingBottomButtonsLayout,
          bookingButtonCheckedOut, bookingButtonLeft, bookingButtonRunningLate,
          bookingButtonSendUpdate, bookingButtonSignatures, bookingCareplanHeading,
          bookingCareplanLayout, bookingCareplanRightArrow, bookingCareplanShadow,
          bookingCareplanSummary, bookingContactsButton, bookingDate, bookingDatetimeLayout,
          bookingDetailsProgressBar, bookingEntryContactsBox, bookingEntryInstructions,
          bookingLayout, bookingNavigateButton, bookingNoBookingText, bookingTaskCompleteText,
          bookingTaskHeading, bookingTaskLayout, bookingTaskProgress, bookingTaskRightArrow,
          bookingTime, bookingTimeClock, bookingTimeOriginal);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if booking_date were the first absent view, every earlier lookup would have passed and the
    // message would end in id/booking_date.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null or a partly filled binding keeps the @NonNull return
    // and the rule that no field is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
