/*
 * Binds booking_list_item, a LinearLayout row of five TextViews for address, client name, end,
 * start and type, to public final fields. Either inflate overload funnels into bind. bind looks up
 * each child and aborts with a NullPointerException naming the first missing id; otherwise it
 * builds the binding through the private constructor. getRoot returns the same LinearLayout that
 * bind received.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class BookingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingListAddress;

  @NonNull
  public final TextView bookingListClientName;

  @NonNull
  public final TextView bookingListEnd;

  @NonNull
  public final TextView bookingListStart;

  @NonNull
  public final TextView bookingListType;

  private BookingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookingListAddress, @NonNull TextView bookingListClientName,
      @NonNull TextView bookingListEnd, @NonNull TextView bookingListStart,
      @NonNull TextView bookingListType) {
    this.rootView = rootView;
    this.bookingListAddress = bookingListAddress;
    this.bookingListClientName = bookingListClientName;
    this.bookingListEnd = bookingListEnd;
    this.bookingListStart = bookingListStart;
    this.bookingListType = bookingListType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind must receive the inflated root, not parent; adding the root to parent afterwards keeps
    // that true when attachToParent is set.
    View root = inflater.inflate(R.layout.booking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order address, clientName, end, start, type. With both booking_list_end
    // and booking_list_type absent, id holds booking_list_end at the break, so the message names
    // that one.
    missingId: {
      id = R.id.booking_list_address;
      TextView bookingListAddress = ViewBindings.findChildViewById(rootView, id);
      if (bookingListAddress == null) {
        break missingId;
      }

      // The id keeps its mixed-case entry name clientName, so the layout's android:id must spell
      // it the same way for this lookup to succeed.
      id = R.id.booking_list_clientName;
      TextView bookingListClientName = ViewBindings.findChildViewById(rootView, id);
      if (bookingListClientName == null) {
        break missingId;
      }

      id = R.id.booking_list_end;
      TextView bookingListEnd = ViewBindings.findChildViewById(rootView, id);
      if (bookingListEnd == null) {
        break missingId;
      }

      id = R.id.booking_list_start;
      TextView bookingListStart = ViewBindings.findChildViewById(rootView, id);
      if (bookingListStart == null) {
        break missingId;
      }

      id = R.id.booking_list_type;
      TextView bookingListType = ViewBindings.findChildViewById(rootView, id);
      if (bookingListType == null) {
        break missingId;
      }

      // All five views exist at this point; a root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new BookingListItemBinding((LinearLayout) rootView, bookingListAddress,
          bookingListClientName, bookingListEnd, bookingListStart, bookingListType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
