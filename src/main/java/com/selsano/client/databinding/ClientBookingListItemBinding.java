/*
 * Binds client_booking_list_item, a LinearLayout row of three TextViews with ids
 * client_booking_list_Cgname, client_booking_list_end and client_booking_list_start, to public
 * final fields. The inflate overloads feed the inflated root to bind, which alone calls the
 * private constructor. A binding therefore exists only when all three views were found; otherwise
 * bind throws a NullPointerException.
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

public final class ClientBookingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clientBookingListCgname;

  @NonNull
  public final TextView clientBookingListEnd;

  @NonNull
  public final TextView clientBookingListStart;

  private ClientBookingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clientBookingListCgname, @NonNull TextView clientBookingListEnd,
      @NonNull TextView clientBookingListStart) {
    this.rootView = rootView;
    this.clientBookingListCgname = clientBookingListCgname;
    this.clientBookingListEnd = clientBookingListEnd;
    this.clientBookingListStart = clientBookingListStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBookingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBookingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row's LinearLayout; if it were true,
    // inflate would return parent and the LinearLayout cast in bind would see parent instead.
    View root = inflater.inflate(R.layout.client_booking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBookingListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run Cgname, end, start; with Cgname present and both end and start absent, the break
    // fires at client_booking_list_end.
    missingId: {
      // The entry name keeps its capital C, so the layout's id must match
      // client_booking_list_Cgname exactly.
      id = R.id.client_booking_list_Cgname;
      TextView clientBookingListCgname = ViewBindings.findChildViewById(rootView, id);
      if (clientBookingListCgname == null) {
        break missingId;
      }

      id = R.id.client_booking_list_end;
      TextView clientBookingListEnd = ViewBindings.findChildViewById(rootView, id);
      if (clientBookingListEnd == null) {
        break missingId;
      }

      id = R.id.client_booking_list_start;
      TextView clientBookingListStart = ViewBindings.findChildViewById(rootView, id);
      if (clientBookingListStart == null) {
        break missingId;
      }

      // Needs a LinearLayout root, or the cast throws ClassCastException.
      return new ClientBookingListItemBinding((LinearLayout) rootView, clientBookingListCgname,
          clientBookingListEnd, clientBookingListStart);
    }
    // e.g. "Missing required view with ID: com.selsano.client:id/client_booking_list_end" when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
