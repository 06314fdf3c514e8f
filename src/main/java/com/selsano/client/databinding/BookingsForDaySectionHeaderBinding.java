/*
 * Binds bookings_for_day_section_header, a ConstraintLayout holding one title TextView, to a typed
 * field. inflate produces the root and passes it to bind. bind fetches
 * bookings_for_day_section_title and either constructs the binding or throws a
 * NullPointerException when that view is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class BookingsForDaySectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null in every instance, because bind constructs the binding only after this lookup
   * succeeds.
   */
  @NonNull
  public final TextView bookingsForDaySectionTitle;

  private BookingsForDaySectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingsForDaySectionTitle) {
    this.rootView = rootView;
    this.bookingsForDaySectionTitle = bookingsForDaySectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingsForDaySectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingsForDaySectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the header's own ConstraintLayout, which bind
    // casts; when attachment is requested, it follows through addView.
    View root = inflater.inflate(R.layout.bookings_for_day_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingsForDaySectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only possible error is "Missing required view with ID:
    // com.selsano.client:id/bookings_for_day_section_title".
    missingId: {
      id = R.id.bookings_for_day_section_title;
      TextView bookingsForDaySectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingsForDaySectionTitle == null) {
        break missingId;
      }

      // The title was found, so the only remaining failure is a ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new BookingsForDaySectionHeaderBinding((ConstraintLayout) rootView,
          bookingsForDaySectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
