/*
 * Binds the client booking calendar layout, whose root is a CoordinatorLayout, exposing a booking
 * ListView, a MaterialCalendarView and an empty-list TextView. inflate builds the tree and passes
 * its root to bind. bind resolves the three ids in order and constructs the binding only when all
 * three were found. Otherwise it throws NullPointerException with the missing view's resource
 * name.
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

import com.selsano.client.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class FragmentClientBookingCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView clientBookingListView;

  @NonNull
  public final MaterialCalendarView clientCalendarView;

  @NonNull
  public final TextView clientEmptyBookingList;

  /**
   * Private so that every instance passes through bind's null checks before its fields are set.
   */
  private FragmentClientBookingCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListView clientBookingListView, @NonNull MaterialCalendarView clientCalendarView,
      @NonNull TextView clientEmptyBookingList) {
    this.rootView = rootView;
    this.clientBookingListView = clientBookingListView;
    this.clientCalendarView = clientCalendarView;
    this.clientEmptyBookingList = clientEmptyBookingList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientBookingCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientBookingCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached; any given parent still supplies its
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_client_booking_calendar, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientBookingCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.client_booking_list_view;
      // The class comes from the variable type; a view with this id of another class raises
      // ClassCastException here instead of a null result.
      ListView clientBookingListView = ViewBindings.findChildViewById(rootView, id);
      if (clientBookingListView == null) {
        break missingId;
      }

      id = R.id.client_calendar_view;
      MaterialCalendarView clientCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (clientCalendarView == null) {
        break missingId;
      }

      id = R.id.client_empty_booking_list;
      TextView clientEmptyBookingList = ViewBindings.findChildViewById(rootView, id);
      if (clientEmptyBookingList == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after all three lookups succeed and throws
      // ClassCastException if the root has a different type.
      return new FragmentClientBookingCalendarBinding((CoordinatorLayout) rootView,
          clientBookingListView, clientCalendarView, clientEmptyBookingList);
    }
    // If the list view and the calendar were both absent, id still names client_booking_list_view,
    // the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
