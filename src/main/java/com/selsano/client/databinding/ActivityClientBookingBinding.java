/*
 * Gives typed, ready-made references to the views of the client booking layout. Callers either
 * inflate the layout with one of the two inflate methods, which both end in bind, or pass a view
 * they already inflated straight to bind. bind looks up each required child by resource ID in a
 * fixed order and calls the private constructor only once all of them were found, so every public
 * field of a returned binding is non-null. The first ID that is not found stops the lookups and
 * becomes a NullPointerException that names that resource.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selsano.client.R;
import com.selsano.client.view.MavenNestedScrollView;
import com.selsano.client.view.WrapContentHeightViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityClientBookingBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot; bind casts the view it is given to CoordinatorLayout,
   * so this layout's root must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final TextView bookingDetailAddress;

  @NonNull
  public final TextView bookingDetailCgName;

  @NonNull
  public final TextView bookingDetailCheckin;

  @NonNull
  public final TextView bookingDetailCheckout;

  @NonNull
  public final TextView bookingDetailClientName;

  @NonNull
  public final TextView bookingDetailTime;

  @NonNull
  public final CircleImageView caregiverPic;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it and getRoot() always
   * return the same object.
   */
  @NonNull
  public final CoordinatorLayout clientBookingDetailLayout;

  @NonNull
  public final TabLayout clientBookingSlidingTabLayout;

  @NonNull
  public final WrapContentHeightViewPager clientBookingTasksViewPager;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final FloatingActionMenu menu;

  @NonNull
  public final MavenNestedScrollView nestedScroll;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final FloatingActionButton ratingButton;

  @NonNull
  public final Toolbar ratingToolbar;

  @NonNull
  public final Button viewProfileButton;

  private ActivityClientBookingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView bookingDate,
      @NonNull TextView bookingDetailAddress, @NonNull TextView bookingDetailCgName,
      @NonNull TextView bookingDetailCheckin, @NonNull TextView bookingDetailCheckout,
      @NonNull TextView bookingDetailClientName, @NonNull TextView bookingDetailTime,
      @NonNull CircleImageView caregiverPic, @NonNull CoordinatorLayout clientBookingDetailLayout,
      @NonNull TabLayout clientBookingSlidingTabLayout,
      @NonNull WrapContentHeightViewPager clientBookingTasksViewPager,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout detailsLayout,
      @NonNull LinearLayout lin, @NonNull FloatingActionMenu menu,
      @NonNull MavenNestedScrollView nestedScroll, @NonNull AppCompatRatingBar ratingBar,
      @NonNull FloatingActionButton ratingButton, @NonNull Toolbar ratingToolbar,
      @NonNull Button viewProfileButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bookingDate = bookingDate;
    this.bookingDetailAddress = bookingDetailAddress;
    this.bookingDetailCgName = bookingDetailCgName;
    this.bookingDetailCheckin = bookingDetailCheckin;
    this.bookingDetailCheckout = bookingDetailCheckout;
    this.bookingDetailClientName = bookingDetailClientName;
    this.bookingDetailTime = bookingDetailTime;
    this.caregiverPic = caregiverPic;
    this.clientBookingDetailLayout = clientBookingDetailLayout;
    this.clientBookingSlidingTabLayout = clientBookingSlidingTabLayout;
    this.clientBookingTasksViewPager = clientBookingTasksViewPager;
    this.collapsingToolbar = collapsingToolbar;
    this.detailsLayout = detailsLayout;
    this.lin = lin;
    this.menu = menu;
    this.nestedScroll = nestedScroll;
    this.ratingBar = ratingBar;
    this.ratingButton = ratingButton;
    this.ratingToolbar = ratingToolbar;
    this.viewProfileButton = viewProfileButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout parameters from a parent and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityClientBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build the root's layout parameters from it. Passing
   * attachToParent as true with a null parent fails with a NullPointerException at addView.
   */
  @NonNull
  public static ActivityClientBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so root is
    // the layout's own root and not the parent, which bind needs in order to cast it and search
    // under it.
    View root = inflater.inflate(R.layout.activity_client_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, for example by a fragment or an adapter. For example,
   * if every view up to bookingDetailCheckin exists but bookingDetailCheckout does not, the block
   * is left with id equal to R.id.bookingDetailCheckout, the exception names that resource, and
   * the remaining views are never looked up.
   */
  @NonNull
  public static ActivityClientBookingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, and set before each lookup, so the code after the block
    // can still read the ID that failed.
    int id;
    // A break skips the constructor call and falls through to the exception below; the block never
    // finishes normally because it ends in return.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById is generic, so the variable's type decides the cast: a view with the
      // right ID but another class throws ClassCastException, not the missing-view exception.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bookingDate;
      TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
      if (bookingDate == null) {
        break missingId;
      }

      id = R.id.bookingDetailAddress;
      TextView bookingDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailAddress == null) {
        break missingId;
      }

      id = R.id.bookingDetailCgName;
      TextView bookingDetailCgName = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailCgName == null) {
        break missingId;
      }

      id = R.id.bookingDetailCheckin;
      TextView bookingDetailCheckin = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailCheckin == null) {
        break missingId;
      }

      id = R.id.bookingDetailCheckout;
      TextView bookingDetailCheckout = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailCheckout == null) {
        break missingId;
      }

      id = R.id.bookingDetailClientName;
      TextView bookingDetailClientName = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailClientName == null) {
        break missingId;
      }

      id = R.id.bookingDetailTime;
      TextView bookingDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailTime == null) {
        break missingId;
      }

      id = R.id.caregiver_pic;
      CircleImageView caregiverPic = ViewBindings.findChildViewById(rootView, id);
      if (caregiverPic == null) {
        break missingId;
      }

      // The root is cast here instead of being searched for, so a root that is not a
      // CoordinatorLayout throws ClassCastException at this point, after the earlier lookups
      // succeeded.
      CoordinatorLayout clientBookingDetailLayout = (CoordinatorLayout) rootView;

      id = R.id.clientBookingSlidingTabLayout;
      TabLayout clientBookingSlidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientBookingSlidingTabLayout == null) {
        break missingId;
      }

      id = R.id.clientBookingTasksViewPager;
      WrapContentHeightViewPager clientBookingTasksViewPager = ViewBindings.findChildViewById(rootView, id);
      if (clientBookingTasksViewPager == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.lin;
      LinearLayout lin = ViewBindings.findChildViewById(rootView, id);
      if (lin == null) {
        break missingId;
      }

      id = R.id.menu;
      FloatingActionMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      MavenNestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingButton;
      FloatingActionButton ratingButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingButton == null) {
        break missingId;
      }

      id = R.id.ratingToolbar;
      Toolbar ratingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingToolbar == null) {
        break missingId;
      }

      id = R.id.view_profile_button;
      Button viewProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list, which takes the root
      // twice: as rootView and as clientBookingDetailLayout.
      return new ActivityClientBookingBinding((CoordinatorLayout) rootView, appBarLayout,
          bookingDate, bookingDetailAddress, bookingDetailCgName, bookingDetailCheckin,
          bookingDetailCheckout, bookingDetailClientName, bookingDetailTime, caregiverPic,
          clientBookingDetailLayout, clientBookingSlidingTabLayout, clientBookingTasksViewPager,
          collapsingToolbar, detailsLayout, lin, menu, nestedScroll, ratingBar, ratingButton,
          ratingToolbar, viewProfileButton);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, e.g.
    // ending in id/bookingDetailCheckout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind never hands out a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
