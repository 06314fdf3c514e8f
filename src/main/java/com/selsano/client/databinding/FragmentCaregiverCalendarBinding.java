/*
 * Collects typed references to the caregiver calendar layout's four views, a ListView, a
 * MaterialCalendarView, a TextView and a FloatingActionButton, under a CoordinatorLayout root.
 * Both inflate overloads inflate R.layout.fragment_caregiver_calendar without letting the inflater
 * attach it, add it to the parent when asked, and then call bind. bind resolves the four ids in a
 * fixed order and throws on the first one absent, so any binding it returns has every field set.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsano.client.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class FragmentCaregiverCalendarBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout, so bind needs the layout root to be that class; getRoot returns it
   * with this type and needs no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView bookingListView;

  /**
   * A widget from an imported calendar library rather than the platform; bind throws a
   * ClassCastException if the view under caregiver_calendar_view is of another class.
   */
  @NonNull
  public final MaterialCalendarView caregiverCalendarView;

  @NonNull
  public final TextView caregiverEmptyBookingList;

  @NonNull
  public final FloatingActionButton vacationRequestButton;

  private FragmentCaregiverCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListView bookingListView, @NonNull MaterialCalendarView caregiverCalendarView,
      @NonNull TextView caregiverEmptyBookingList,
      @NonNull FloatingActionButton vacationRequestButton) {
    this.rootView = rootView;
    this.bookingListView = bookingListView;
    this.caregiverCalendarView = caregiverCalendarView;
    this.caregiverEmptyBookingList = caregiverEmptyBookingList;
    this.vacationRequestButton = vacationRequestButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaregiverCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaregiverCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root, not the parent, comes back; the parent
    // only shapes its layout parameters. attachToParent true requires a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_caregiver_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaregiverCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so if both the list and the calendar were missing, only
      // booking_list_view would be reported.
      id = R.id.booking_list_view;
      ListView bookingListView = ViewBindings.findChildViewById(rootView, id);
      if (bookingListView == null) {
        break missingId;
      }

      id = R.id.caregiver_calendar_view;
      MaterialCalendarView caregiverCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (caregiverCalendarView == null) {
        break missingId;
      }

      id = R.id.caregiver_empty_booking_list;
      TextView caregiverEmptyBookingList = ViewBindings.findChildViewById(rootView, id);
      if (caregiverEmptyBookingList == null) {
        break missingId;
      }

      id = R.id.vacation_request_button;
      FloatingActionButton vacationRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (vacationRequestButton == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout without a prior type check, so a layout with another
      // root class fails here with a ClassCastException.
      return new FragmentCaregiverCalendarBinding((CoordinatorLayout) rootView, bookingListView,
          caregiverCalendarView, caregiverEmptyBookingList, vacationRequestButton);
    }
    // Turns the id left by the break into a name of the form package:id/entry; for example, a
    // missing floating button alone would be reported as id/vacation_request_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
