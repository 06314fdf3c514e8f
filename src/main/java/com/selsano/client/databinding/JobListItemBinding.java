/*
 * Holds typed references to the views of one inflated job list row. Both inflate overloads inflate
 * the job_list_item layout and hand the root to bind. bind finds each required child and calls the
 * private constructor, so it is the only way an instance is made. Every field is final and set
 * once, and the root must be a RelativeLayout.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class JobListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout circleJobBg;

  @NonNull
  public final TextView jobListEndDate;

  @NonNull
  public final TextView jobListStartDate;

  @NonNull
  public final TextView jobNumberCircle;

  @NonNull
  public final TextView jobPriceIntersection;

  private JobListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout circleJobBg, @NonNull TextView jobListEndDate,
      @NonNull TextView jobListStartDate, @NonNull TextView jobNumberCircle,
      @NonNull TextView jobPriceIntersection) {
    this.rootView = rootView;
    this.circleJobBg = circleJobBg;
    this.jobListEndDate = jobListEndDate;
    this.jobListStartDate = jobListStartDate;
    this.jobNumberCircle = jobNumberCircle;
    this.jobPriceIntersection = jobPriceIntersection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The parent only supplies layout params, and addView below
    // does the attaching, so attachToParent true with a null parent throws a NullPointerException
    // there.
    View root = inflater.inflate(R.layout.job_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the id of the missing view. If
    // several are missing, the first in this order is the one reported.
    missingId: {
      id = R.id.circle_job_bg;
      RelativeLayout circleJobBg = ViewBindings.findChildViewById(rootView, id);
      if (circleJobBg == null) {
        break missingId;
      }

      id = R.id.job_list_end_date;
      TextView jobListEndDate = ViewBindings.findChildViewById(rootView, id);
      if (jobListEndDate == null) {
        break missingId;
      }

      id = R.id.job_list_start_date;
      TextView jobListStartDate = ViewBindings.findChildViewById(rootView, id);
      if (jobListStartDate == null) {
        break missingId;
      }

      id = R.id.job_number_circle;
      TextView jobNumberCircle = ViewBindings.findChildViewById(rootView, id);
      if (jobNumberCircle == null) {
        break missingId;
      }

      id = R.id.job_price_intersection;
      TextView jobPriceIntersection = ViewBindings.findChildViewById(rootView, id);
      if (jobPriceIntersection == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new JobListItemBinding((RelativeLayout) rootView, circleJobBg, jobListEndDate,
          jobListStartDate, jobNumberCircle, jobPriceIntersection);
    }
    // Reached only by a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
