/*
 * Binds the booking_card layout, rooted at a ConstraintLayout, to eleven typed fields: booking
 * type, client name, address and section, a divider, start and end dates, state, signatures, tags
 * and tasks. inflate builds the tree and hands the root to bind. bind alone calls the private
 * constructor, and only after finding every child, so each field of an instance is non-null. The
 * fields are public and final, set once, and keep pointing at the same views for the binding's
 * lifetime.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class BookingCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingCardBookingType;

  @NonNull
  public final TextView bookingCardClientAddress;

  @NonNull
  public final TextView bookingCardClientName;

  /**
   * Typed as ConstraintLayout, so the view under booking_card_client_section must be one or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout bookingCardClientSection;

  /**
   * Held as a plain View, so any widget type under booking_card_divider satisfies the lookup.
   */
  @NonNull
  public final View bookingCardDivider;

  @NonNull
  public final TextView bookingCardEndDateText;

  @NonNull
  public final TextView bookingCardSignaturesText;

  @NonNull
  public final TextView bookingCardStartDateText;

  @NonNull
  public final TextView bookingCardStateText;

  /**
   * Typed as LinearLayout, which gives callers ViewGroup methods such as addView on it.
   */
  @NonNull
  public final LinearLayout bookingCardTagsLayout;

  @NonNull
  public final TextView bookingCardTasksText;

  private BookingCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingCardBookingType, @NonNull TextView bookingCardClientAddress,
      @NonNull TextView bookingCardClientName,
      @NonNull ConstraintLayout bookingCardClientSection, @NonNull View bookingCardDivider,
      @NonNull TextView bookingCardEndDateText, @NonNull TextView bookingCardSignaturesText,
      @NonNull TextView bookingCardStartDateText, @NonNull TextView bookingCardStateText,
      @NonNull LinearLayout bookingCardTagsLayout, @NonNull TextView bookingCardTasksText) {
    this.rootView = rootView;
    this.bookingCardBookingType = bookingCardBookingType;
    this.bookingCardClientAddress = bookingCardClientAddress;
    this.bookingCardClientName = bookingCardClientName;
    this.bookingCardClientSection = bookingCardClientSection;
    this.bookingCardDivider = bookingCardDivider;
    this.bookingCardEndDateText = bookingCardEndDateText;
    this.bookingCardSignaturesText = bookingCardSignaturesText;
    this.bookingCardStartDateText = bookingCardStartDateText;
    this.bookingCardStateText = bookingCardStateText;
    this.bookingCardTagsLayout = bookingCardTagsLayout;
    this.bookingCardTasksText = bookingCardTasksText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_width and layout_height attributes have no container
    // to turn them into layout params, so a later addView falls back on that container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_card, parent, false);
    // Attaching here instead of through the inflater keeps root as the value handed to bind;
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingCardBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in id order and the first null ends the block. If both
    // booking_card_divider and booking_card_tasks_text are absent, the error names the divider,
    // the fifth lookup, and the later lookups are never tried.
    missingId: {
      id = R.id.booking_card_booking_type;
      TextView bookingCardBookingType = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardBookingType == null) {
        break missingId;
      }

      id = R.id.booking_card_client_address;
      TextView bookingCardClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardClientAddress == null) {
        break missingId;
      }

      id = R.id.booking_card_client_name;
      TextView bookingCardClientName = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardClientName == null) {
        break missingId;
      }

      id = R.id.booking_card_client_section;
      ConstraintLayout bookingCardClientSection = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardClientSection == null) {
        break missingId;
      }

      id = R.id.booking_card_divider;
      View bookingCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardDivider == null) {
        break missingId;
      }

      id = R.id.booking_card_end_date_text;
      TextView bookingCardEndDateText = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardEndDateText == null) {
        break missingId;
      }

      id = R.id.booking_card_signatures_text;
      TextView bookingCardSignaturesText = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardSignaturesText == null) {
        break missingId;
      }

      id = R.id.booking_card_start_date_text;
      TextView bookingCardStartDateText = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardStartDateText == null) {
        break missingId;
      }

      id = R.id.booking_card_state_text;
      TextView bookingCardStateText = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardStateText == null) {
        break missingId;
      }

      id = R.id.booking_card_tags_layout;
      LinearLayout bookingCardTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardTagsLayout == null) {
        break missingId;
      }

      id = R.id.booking_card_tasks_text;
      TextView bookingCardTasksText = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardTasksText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the cast requires the layout root to
      // be a ConstraintLayout.
      return new BookingCardBinding((ConstraintLayout) rootView, bookingCardBookingType,
          bookingCardClientAddress, bookingCardClientName, bookingCardClientSection,
          bookingCardDivider, bookingCardEndDateText, bookingCardSignaturesText,
          bookingCardStartDateText, bookingCardStateText, bookingCardTagsLayout,
          bookingCardTasksText);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "com.selsano.client:id/booking_card_divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
