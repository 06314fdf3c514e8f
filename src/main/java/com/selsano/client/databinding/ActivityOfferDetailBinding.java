/*
 * Binds the views of the activity_offer_detail layout to typed, final fields, so callers can reach
 * them without doing their own lookups. Both inflate overloads build the layout and then call
 * bind; bind can also be called directly on a view already inflated from that layout. bind finds
 * thirteen child views by id in a fixed order. It builds the instance only when every one of them
 * is found, and otherwise throws with the first id that is absent. The fields never change after
 * construction.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityOfferDetailBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout, exposed through getRoot. bind gets it by casting the
   * view it is given to LinearLayout, not by a lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is typed as LinearLayout, so the element with id offer_empty_label must be a
   * LinearLayout or a subclass. The generic lookup result is cast at the assignment in bind, so
   * any other type throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout offerEmptyLabel;

  @NonNull
  public final TextView offerEndDate;

  @NonNull
  public final TextView offerEndLabel;

  @NonNull
  public final TextView offerNum;

  @NonNull
  public final TextView offerRate;

  @NonNull
  public final TextView offerRateLabel;

  @NonNull
  public final LinearLayout offerSchedule;

  @NonNull
  public final TextView offerScheduleLabel;

  @NonNull
  public final ScrollView offerScroll;

  @NonNull
  public final TextView offerServices;

  @NonNull
  public final TextView offerSigned;

  @NonNull
  public final TextView offerStartDate;

  @NonNull
  public final TextView offerStartLabel;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind calls it only
   * after every lookup has returned a non-null view.
   */
  private ActivityOfferDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout offerEmptyLabel, @NonNull TextView offerEndDate,
      @NonNull TextView offerEndLabel, @NonNull TextView offerNum, @NonNull TextView offerRate,
      @NonNull TextView offerRateLabel, @NonNull LinearLayout offerSchedule,
      @NonNull TextView offerScheduleLabel, @NonNull ScrollView offerScroll,
      @NonNull TextView offerServices, @NonNull TextView offerSigned,
      @NonNull TextView offerStartDate, @NonNull TextView offerStartLabel) {
    this.rootView = rootView;
    this.offerEmptyLabel = offerEmptyLabel;
    this.offerEndDate = offerEndDate;
    this.offerEndLabel = offerEndLabel;
    this.offerNum = offerNum;
    this.offerRate = offerRate;
    this.offerRateLabel = offerRateLabel;
    this.offerSchedule = offerSchedule;
    this.offerScheduleLabel = offerScheduleLabel;
    this.offerScroll = offerScroll;
    this.offerServices = offerServices;
    this.offerSigned = offerSigned;
    this.offerStartDate = offerStartDate;
    this.offerStartLabel = offerStartLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent only
    // supplies layout params during inflation, and attaching happens separately below. This keeps
    // root as the layout's own top-level view, which bind's LinearLayout cast needs; with
    // attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_offer_detail, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so a
    // parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before it searches, so when a lookup returns null and breaks out of this
    // block, id still holds that view's resource id for the message. The lookups run in this fixed
    // order, so when several views are absent only the first is reported. For example, if
    // offer_endDate and offer_rate are both missing, the exception names offer_endDate.
    missingId: {
      id = R.id.offer_empty_label;
      LinearLayout offerEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerEmptyLabel == null) {
        break missingId;
      }

      id = R.id.offer_endDate;
      TextView offerEndDate = ViewBindings.findChildViewById(rootView, id);
      if (offerEndDate == null) {
        break missingId;
      }

      id = R.id.offer_endLabel;
      TextView offerEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerEndLabel == null) {
        break missingId;
      }

      id = R.id.offer_num;
      TextView offerNum = ViewBindings.findChildViewById(rootView, id);
      if (offerNum == null) {
        break missingId;
      }

      id = R.id.offer_rate;
      TextView offerRate = ViewBindings.findChildViewById(rootView, id);
      if (offerRate == null) {
        break missingId;
      }

      id = R.id.offer_rateLabel;
      TextView offerRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerRateLabel == null) {
        break missingId;
      }

      id = R.id.offer_schedule;
      LinearLayout offerSchedule = ViewBindings.findChildViewById(rootView, id);
      if (offerSchedule == null) {
        break missingId;
      }

      id = R.id.offer_schedule_label;
      TextView offerScheduleLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerScheduleLabel == null) {
        break missingId;
      }

      id = R.id.offer_scroll;
      ScrollView offerScroll = ViewBindings.findChildViewById(rootView, id);
      if (offerScroll == null) {
        break missingId;
      }

      id = R.id.offer_services;
      TextView offerServices = ViewBindings.findChildViewById(rootView, id);
      if (offerServices == null) {
        break missingId;
      }

      id = R.id.offer_signed;
      TextView offerSigned = ViewBindings.findChildViewById(rootView, id);
      if (offerSigned == null) {
        break missingId;
      }

      id = R.id.offer_startDate;
      TextView offerStartDate = ViewBindings.findChildViewById(rootView, id);
      if (offerStartDate == null) {
        break missingId;
      }

      id = R.id.offer_startLabel;
      TextView offerStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerStartLabel == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups succeed. The root cast needs a LinearLayout
      // at the top of the layout, or it fails with ClassCastException.
      return new ActivityOfferDetailBinding((LinearLayout) rootView, offerEmptyLabel, offerEndDate,
          offerEndLabel, offerNum, offerRate, offerRateLabel, offerSchedule, offerScheduleLabel,
          offerScroll, offerServices, offerSigned, offerStartDate, offerStartLabel);
    }
    // getResourceName yields "package:type/entry", e.g. "com.selsano.client:id/offer_num" when
    // offer_num is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message is the fixed prefix followed
    // by the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
