/*
 * Gives named access to the nine required views inside the job_card layout, whose root is a
 * CardView. inflate builds the card and delegates to bind. bind looks up each id in alphabetical
 * order, stops at the first one absent with an exception naming it, and otherwise hands all nine
 * to the private constructor. The ConstraintLayout jobCardLayout is bound as a child view of its
 * own, separate from the CardView that getRoot returns.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class JobCardBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CardView; it is the view bind received, cast once in bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout jobCardDistanceRateLayout;

  @NonNull
  public final TextView jobCardDistanceText;

  @NonNull
  public final TextView jobCardEndDateHeading;

  @NonNull
  public final TextView jobCardEndDateText;

  @NonNull
  public final ConstraintLayout jobCardLayout;

  @NonNull
  public final TextView jobCardRateText;

  @NonNull
  public final TextView jobCardStartDateHeading;

  @NonNull
  public final TextView jobCardStartDateText;

  @NonNull
  public final TextView jobCardTitleText;

  /**
   * Called only from bind after all nine lookups have returned non-null views; it assigns each
   * final field once.
   */
  private JobCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout jobCardDistanceRateLayout,
      @NonNull TextView jobCardDistanceText, @NonNull TextView jobCardEndDateHeading,
      @NonNull TextView jobCardEndDateText, @NonNull ConstraintLayout jobCardLayout,
      @NonNull TextView jobCardRateText, @NonNull TextView jobCardStartDateHeading,
      @NonNull TextView jobCardStartDateText, @NonNull TextView jobCardTitleText) {
    this.rootView = rootView;
    this.jobCardDistanceRateLayout = jobCardDistanceRateLayout;
    this.jobCardDistanceText = jobCardDistanceText;
    this.jobCardEndDateHeading = jobCardEndDateHeading;
    this.jobCardEndDateText = jobCardEndDateText;
    this.jobCardLayout = jobCardLayout;
    this.jobCardRateText = jobCardRateText;
    this.jobCardStartDateHeading = jobCardStartDateHeading;
    this.jobCardStartDateText = jobCardStartDateText;
    this.jobCardTitleText = jobCardTitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static JobCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card's root element gets no layout parameters until a caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters while attach is forced to false; the manual addView
    // that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.job_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobCardBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still names the view that was not
    // found.
    int id;
    // Any missing view breaks out of this block to the exception at the end. The order is
    // alphabetical by id, so if job_card_distance_text and job_card_title_text were both absent,
    // only the distance text would be reported.
    missingId: {
      id = R.id.job_card_distance_rate_layout;
      LinearLayout jobCardDistanceRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobCardDistanceRateLayout == null) {
        break missingId;
      }

      id = R.id.job_card_distance_text;
      TextView jobCardDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (jobCardDistanceText == null) {
        break missingId;
      }

      id = R.id.job_card_end_date_heading;
      TextView jobCardEndDateHeading = ViewBindings.findChildViewById(rootView, id);
      if (jobCardEndDateHeading == null) {
        break missingId;
      }

      id = R.id.job_card_end_date_text;
      TextView jobCardEndDateText = ViewBindings.findChildViewById(rootView, id);
      if (jobCardEndDateText == null) {
        break missingId;
      }

      id = R.id.job_card_layout;
      // findChildViewById does not match rootView itself, so job_card_layout must be a descendant
      // of the card, not its root.
      ConstraintLayout jobCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobCardLayout == null) {
        break missingId;
      }

      id = R.id.job_card_rate_text;
      TextView jobCardRateText = ViewBindings.findChildViewById(rootView, id);
      if (jobCardRateText == null) {
        break missingId;
      }

      id = R.id.job_card_start_date_heading;
      TextView jobCardStartDateHeading = ViewBindings.findChildViewById(rootView, id);
      if (jobCardStartDateHeading == null) {
        break missingId;
      }

      id = R.id.job_card_start_date_text;
      TextView jobCardStartDateText = ViewBindings.findChildViewById(rootView, id);
      if (jobCardStartDateText == null) {
        break missingId;
      }

      id = R.id.job_card_title_text;
      TextView jobCardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (jobCardTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root element is a CardView.
      return new JobCardBinding((CardView) rootView, jobCardDistanceRateLayout, jobCardDistanceText,
          jobCardEndDateHeading, jobCardEndDateText, jobCardLayout, jobCardRateText,
          jobCardStartDateHeading, jobCardStartDateText, jobCardTitleText);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the message ends in
    // a name such as id/job_card_rate_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
