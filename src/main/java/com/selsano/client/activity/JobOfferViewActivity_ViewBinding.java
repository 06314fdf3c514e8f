/*
 * Binds the twelve views that JobOfferViewActivity reads to its fields and clears them again. Each
 * lookup is optional, so a view absent from the layout leaves its field null instead of throwing.
 * initUI dereferences these fields, so its layout must contain them. unbind nulls every field and
 * the target, and calling it twice throws IllegalStateException.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

public class JobOfferViewActivity_ViewBinding implements Unbinder {
  private JobOfferViewActivity target;

  /**
   * Searches from the window's decor view, so setContentView must have run before binding for any
   * view to be found.
   */
  public JobOfferViewActivity_ViewBinding(JobOfferViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every ID; each description string names its field in lookup
   * error messages.
   */
  public JobOfferViewActivity_ViewBinding(JobOfferViewActivity target, View source) {
    this.target = target;

    target.offerEmptyLabel = Utils.findOptionalViewAsType(source, R.id.offer_empty_label, "field 'offerEmptyLabel'", LinearLayout.class);
    target.offerNum = Utils.findOptionalViewAsType(source, R.id.offer_num, "field 'offerNum'", TextView.class);
    target.offerSigned = Utils.findOptionalViewAsType(source, R.id.offer_signed, "field 'offerSigned'", TextView.class);
    target.offerServices = Utils.findOptionalViewAsType(source, R.id.offer_services, "field 'offerServices'", TextView.class);
    target.offerStartLabel = Utils.findOptionalViewAsType(source, R.id.offer_startLabel, "field 'offerStartLabel'", TextView.class);
    target.offerEndLabel = Utils.findOptionalViewAsType(source, R.id.offer_endLabel, "field 'offerEndLabel'", TextView.class);
    target.offerStartDate = Utils.findOptionalViewAsType(source, R.id.offer_startDate, "field 'offerStartDate'", TextView.class);
    target.offerEndDate = Utils.findOptionalViewAsType(source, R.id.offer_endDate, "field 'offerEndDate'", TextView.class);
    target.offerScheduleLabel = Utils.findOptionalViewAsType(source, R.id.offer_schedule_label, "field 'offerScheduleLabel'", TextView.class);
    target.offerSchedule = Utils.findOptionalViewAsType(source, R.id.offer_schedule, "field 'offerSchedule'", LinearLayout.class);
    target.offerRateLabel = Utils.findOptionalViewAsType(source, R.id.offer_rateLabel, "field 'offerRateLabel'", TextView.class);
    target.offerRate = Utils.findOptionalViewAsType(source, R.id.offer_rate, "field 'offerRate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling the field before clearing makes a second call
    // fail at once instead of nulling fields of an activity already released.
    JobOfferViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerEmptyLabel = null;
    target.offerNum = null;
    target.offerSigned = null;
    target.offerServices = null;
    target.offerStartLabel = null;
    target.offerEndLabel = null;
    target.offerStartDate = null;
    target.offerEndDate = null;
    target.offerScheduleLabel = null;
    target.offerSchedule = null;
    target.offerRateLabel = null;
    target.offerRate = null;
  }
}
