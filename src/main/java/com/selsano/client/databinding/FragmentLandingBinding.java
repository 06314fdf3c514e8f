/*
 * Groups the sixteen required views of the fragment_landing layout into @NonNull fields of one
 * object, with the root kept as a ConstraintLayout. Callers either inflate, which builds the tree
 * and then binds it, or call bind on a tree they already hold. bind looks up every view by id
 * below the root in a fixed order and, on the first id that is absent, throws a
 * NullPointerException naming it, so no partly filled binding is ever returned. The binding only
 * holds references; it sets no listeners, adapters or text.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.selsano.client.R;

/**
 * Holds the views of fragment_landing: the refresh layout, the notification and job pagers with
 * their sections, the three buttons, the booking list and the next-booking tab at the bottom.
 */
public final class FragmentLandingBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the exact view bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This list and landingBookingListEmptyView are separate views; nothing here decides which of
   * them is shown.
   */
  @NonNull
  public final RecyclerView landingBookingList;

  @NonNull
  public final TextView landingBookingListEmptyView;

  @NonNull
  public final Button landingCalendarButton;

  @NonNull
  public final Button landingCreateBookingButton;

  /**
   * Both pagers are only looked up here; no adapter is set on them in this class.
   */
  @NonNull
  public final ViewPager2 landingJobPager;

  @NonNull
  public final TextView landingJobPagerEmptyView;

  @NonNull
  public final LinearLayout landingJobPagerLayout;

  @NonNull
  public final Button landingJobsSeeAllButton;

  @NonNull
  public final TextView landingNextBookingName;

  @NonNull
  public final ConstraintLayout landingNextBookingTab;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View landingNextBookingTabDivider;

  @NonNull
  public final TextView landingNextBookingTime;

  @NonNull
  public final ViewPager2 landingNotificationPager;

  /**
   * Found independently of landingNotificationPager; this class does not link the dots to the
   * pager.
   */
  @NonNull
  public final TabLayout landingNotificationPagerDots;

  @NonNull
  public final LinearLayout landingNotificationPagerLayout;

  /**
   * Looked up below the root, so this refresh layout is a descendant of the ConstraintLayout root
   * rather than the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout landingSwipeRefreshLayout;

  /**
   * Only bind calls this, after every view has been found.
   */
  private FragmentLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView landingBookingList, @NonNull TextView landingBookingListEmptyView,
      @NonNull Button landingCalendarButton, @NonNull Button landingCreateBookingButton,
      @NonNull ViewPager2 landingJobPager, @NonNull TextView landingJobPagerEmptyView,
      @NonNull LinearLayout landingJobPagerLayout, @NonNull Button landingJobsSeeAllButton,
      @NonNull TextView landingNextBookingName, @NonNull ConstraintLayout landingNextBookingTab,
      @NonNull View landingNextBookingTabDivider, @NonNull TextView landingNextBookingTime,
      @NonNull ViewPager2 landingNotificationPager, @NonNull TabLayout landingNotificationPagerDots,
      @NonNull LinearLayout landingNotificationPagerLayout,
      @NonNull SwipeRefreshLayout landingSwipeRefreshLayout) {
    this.rootView = rootView;
    this.landingBookingList = landingBookingList;
    this.landingBookingListEmptyView = landingBookingListEmptyView;
    this.landingCalendarButton = landingCalendarButton;
    this.landingCreateBookingButton = landingCreateBookingButton;
    this.landingJobPager = landingJobPager;
    this.landingJobPagerEmptyView = landingJobPagerEmptyView;
    this.landingJobPagerLayout = landingJobPagerLayout;
    this.landingJobsSeeAllButton = landingJobsSeeAllButton;
    this.landingNextBookingName = landingNextBookingName;
    this.landingNextBookingTab = landingNextBookingTab;
    this.landingNextBookingTabDivider = landingNextBookingTabDivider;
    this.landingNextBookingTime = landingNextBookingTime;
    this.landingNotificationPager = landingNotificationPager;
    this.landingNotificationPagerDots = landingNotificationPagerDots;
    this.landingNotificationPagerLayout = landingNotificationPagerLayout;
    this.landingSwipeRefreshLayout = landingSwipeRefreshLayout;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no parent layout params and is left unattached.
   */
  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is the separate step
    // below, so it happens at most once.
    View root = inflater.inflate(R.layout.fragment_landing, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so an attached root that lacks a view is already in the
    // parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentLandingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block: each failed lookup breaks out of it to the throw below, and only the final
    // return leaves the method normally.
    missingId: {
      // Ids are checked in alphabetical order of their names; if landing_job_pager and
      // landing_swipe_refresh_layout are both absent, the exception names landing_job_pager.
      id = R.id.landing_booking_list;
      // findChildViewById walks the root's children, not the root itself; the implicit cast to
      // RecyclerView at this assignment throws ClassCastException if the view under this id is of
      // another class.
      RecyclerView landingBookingList = ViewBindings.findChildViewById(rootView, id);
      if (landingBookingList == null) {
        break missingId;
      }

      id = R.id.landing_booking_list_empty_view;
      TextView landingBookingListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (landingBookingListEmptyView == null) {
        break missingId;
      }

      id = R.id.landing_calendar_button;
      // Button accepts any Button subclass in the layout, such as a MaterialButton.
      Button landingCalendarButton = ViewBindings.findChildViewById(rootView, id);
      if (landingCalendarButton == null) {
        break missingId;
      }

      id = R.id.landing_create_booking_button;
      Button landingCreateBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (landingCreateBookingButton == null) {
        break missingId;
      }

      id = R.id.landing_job_pager;
      ViewPager2 landingJobPager = ViewBindings.findChildViewById(rootView, id);
      if (landingJobPager == null) {
        break missingId;
      }

      id = R.id.landing_job_pager_empty_view;
      TextView landingJobPagerEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (landingJobPagerEmptyView == null) {
        break missingId;
      }

      id = R.id.landing_job_pager_layout;
      LinearLayout landingJobPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (landingJobPagerLayout == null) {
        break missingId;
      }

      id = R.id.landing_jobs_see_all_button;
      Button landingJobsSeeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (landingJobsSeeAllButton == null) {
        break missingId;
      }

      id = R.id.landing_next_booking_name;
      TextView landingNextBookingName = ViewBindings.findChildViewById(rootView, id);
      if (landingNextBookingName == null) {
        break missingId;
      }

      id = R.id.landing_next_booking_tab;
      ConstraintLayout landingNextBookingTab = ViewBindings.findChildViewById(rootView, id);
      if (landingNextBookingTab == null) {
        break missingId;
      }

      id = R.id.landing_next_booking_tab_divider;
      View landingNextBookingTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (landingNextBookingTabDivider == null) {
        break missingId;
      }

      id = R.id.landing_next_booking_time;
      TextView landingNextBookingTime = ViewBindings.findChildViewById(rootView, id);
      if (landingNextBookingTime == null) {
        break missingId;
      }

      id = R.id.landing_notification_pager;
      ViewPager2 landingNotificationPager = ViewBindings.findChildViewById(rootView, id);
      if (landingNotificationPager == null) {
        break missingId;
      }

      id = R.id.landing_notification_pager_dots;
      // TabLayout here is only the widget; no tabs are created by the binding.
      TabLayout landingNotificationPagerDots = ViewBindings.findChildViewById(rootView, id);
      if (landingNotificationPagerDots == null) {
        break missingId;
      }

      id = R.id.landing_notification_pager_layout;
      LinearLayout landingNotificationPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (landingNotificationPagerLayout == null) {
        break missingId;
      }

      id = R.id.landing_swipe_refresh_layout;
      // The last lookup; passing it means all sixteen views exist.
      SwipeRefreshLayout landingSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (landingSwipeRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentLandingBinding((ConstraintLayout) rootView, landingBookingList,
          landingBookingListEmptyView, landingCalendarButton, landingCreateBookingButton,
          landingJobPager, landingJobPagerEmptyView, landingJobPagerLayout, landingJobsSeeAllButton,
          landingNextBookingName, landingNextBookingTab, landingNextBookingTabDivider,
          landingNextBookingTime, landingNotificationPager, landingNotificationPagerDots,
          landingNotificationPagerLayout, landingSwipeRefreshLayout);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // package:type/entry text, for example ending in id/landing_booking_list.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what callers see for any missing view, whichever id it was.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
