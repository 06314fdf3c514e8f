/*
 * Attaches the booking activity's view fields to views looked up by id under a root view, and
 * detaches them again in unbind. The constructors assign every field at once, and unbind nulls the
 * same fields and may run only once per binding.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selsano.client.R;
import com.selsano.client.view.WrapContentHeightViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClientCalendarBookingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value here marks the bindings
   * as already cleared.
   */
  private ClientCalendarBookingActivity target;

  public ClientCalendarBookingActivity_ViewBinding(ClientCalendarBookingActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or
    // every lookup finds nothing.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller search a different root view than the window's decor view.
   */
  public ClientCalendarBookingActivity_ViewBinding(ClientCalendarBookingActivity target,
      View source) {
    this.target = target;

    // Each lookup is optional: ButterKnife leaves the field null when the id is absent from the
    // layout and throws when the view has another type; the quoted field name appears in that
    // error message.
    target.collapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.clientBookingTasksViewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.slider = Utils.findOptionalViewAsType(source, R.id.clientBookingSlidingTabLayout, "field 'slider'", TabLayout.class);
    target.caregiverPic = Utils.findOptionalViewAsType(source, R.id.caregiver_pic, "field 'caregiverPic'", CircleImageView.class);
    target.caregiverNameTextView = Utils.findOptionalViewAsType(source, R.id.bookingDetailCgName, "field 'caregiverNameTextView'", TextView.class);
    target.clientNameTextView = Utils.findOptionalViewAsType(source, R.id.bookingDetailClientName, "field 'clientNameTextView'", TextView.class);
    target.bookingTime = Utils.findOptionalViewAsType(source, R.id.bookingDetailTime, "field 'bookingTime'", TextView.class);
    target.bookingAddress = Utils.findOptionalViewAsType(source, R.id.bookingDetailAddress, "field 'bookingAddress'", TextView.class);
    target.ratingBar = Utils.findOptionalViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.bookingDate = Utils.findOptionalViewAsType(source, R.id.bookingDate, "field 'bookingDate'", TextView.class);
    target.viewProfile = Utils.findOptionalViewAsType(source, R.id.view_profile_button, "field 'viewProfile'", Button.class);
    target.detailsLayout = Utils.findOptionalViewAsType(source, R.id.details_layout, "field 'detailsLayout'", LinearLayout.class);
    target.ratingButton = Utils.findOptionalViewAsType(source, R.id.ratingButton, "field 'ratingButton'", FloatingActionButton.class);
    target.checkInDisplay = Utils.findOptionalViewAsType(source, R.id.bookingDetailCheckin, "field 'checkInDisplay'", TextView.class);
    target.checkOutDisplay = Utils.findOptionalViewAsType(source, R.id.bookingDetailCheckout, "field 'checkOutDisplay'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientCalendarBookingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer refers to the activity.
    this.target = null;

    // Nulling every field drops the activity's references to views of the layout it no longer
    // uses.
    target.collapsingToolbarLayout = null;
    target.viewPager = null;
    target.slider = null;
    target.caregiverPic = null;
    target.caregiverNameTextView = null;
    target.clientNameTextView = null;
    target.bookingTime = null;
    target.bookingAddress = null;
    target.ratingBar = null;
    target.bookingDate = null;
    target.viewProfile = null;
    target.detailsLayout = null;
    target.ratingButton = null;
    target.checkInDisplay = null;
    target.checkOutDisplay = null;
  }
}
