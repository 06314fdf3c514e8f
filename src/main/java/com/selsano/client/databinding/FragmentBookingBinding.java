/*
 * Binds the booking screen, rooted in a ConstraintLayout, to an app bar, the client name and
 * booking type labels, a close arrow image, a sliding tab strip and a view pager. Both inflate
 * overloads finish in bind. bind resolves the six ids one by one and builds the binding only when
 * every view is found. A missing view stops the sequence at once and throws with that view's
 * resource name, so views later in the order are not looked up.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.selsano.client.R;
import com.selsano.client.view.SlidingTabLayout;

public final class FragmentBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The name matches the layout id appBarLayout2 as it stands.
   */
  @NonNull
  public final AppBarLayout appBarLayout2;

  @NonNull
  public final TextView bookingClientName;

  @NonNull
  public final ImageView bookingCloseArrow;

  @NonNull
  public final SlidingTabLayout bookingTabstrip;

  @NonNull
  public final TextView bookingType;

  @NonNull
  public final ViewPager bookingViewPager;

  private FragmentBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout2, @NonNull TextView bookingClientName,
      @NonNull ImageView bookingCloseArrow, @NonNull SlidingTabLayout bookingTabstrip,
      @NonNull TextView bookingType, @NonNull ViewPager bookingViewPager) {
    this.rootView = rootView;
    this.appBarLayout2 = appBarLayout2;
    this.bookingClientName = bookingClientName;
    this.bookingCloseArrow = bookingCloseArrow;
    this.bookingTabstrip = bookingTabstrip;
    this.bookingType = bookingType;
    this.bookingViewPager = bookingViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, so nothing is attached and the
    // root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is a separate step so bind always
    // works on the root that was just inflated.
    View root = inflater.inflate(R.layout.fragment_booking, parent, false);
    if (attachToParent) {
      // With attachToParent true, the parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the error: if the tab strip and the view pager are both absent, the
      // lookup for booking_tabstrip breaks first and the message reports that id.
      id = R.id.appBarLayout2;
      AppBarLayout appBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout2 == null) {
        break missingId;
      }

      id = R.id.booking_client_name;
      TextView bookingClientName = ViewBindings.findChildViewById(rootView, id);
      if (bookingClientName == null) {
        break missingId;
      }

      id = R.id.booking_close_arrow;
      ImageView bookingCloseArrow = ViewBindings.findChildViewById(rootView, id);
      if (bookingCloseArrow == null) {
        break missingId;
      }

      id = R.id.booking_tabstrip;
      SlidingTabLayout bookingTabstrip = ViewBindings.findChildViewById(rootView, id);
      if (bookingTabstrip == null) {
        break missingId;
      }

      id = R.id.booking_type;
      TextView bookingType = ViewBindings.findChildViewById(rootView, id);
      if (bookingType == null) {
        break missingId;
      }

      id = R.id.booking_view_pager;
      ViewPager bookingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bookingViewPager == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout; any other type throws ClassCastException here
      // even after all six views were found.
      return new FragmentBookingBinding((ConstraintLayout) rootView, appBarLayout2,
          bookingClientName, bookingCloseArrow, bookingTabstrip, bookingType, bookingViewPager);
    }
    // The id holds the value from the failed step, so the message ends with that view's entry
    // name, for example id/booking_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
