/*
 * Binds the activity_caregiver_bio layout: a CoordinatorLayout root plus six children, namely a
 * scroll view, two text views, a circular image, a rating bar and a floating action button.
 * inflate creates the tree and passes it to bind. bind looks up the six by ID in a fixed order,
 * checks each for null and builds the binding only when all six are present. The first absent ID
 * stops the search and is reported in a NullPointerException, so the views after it are never
 * looked up.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsano.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fields are public and final, set once by the constructor and never null on an instance that bind
 * returned.
 */
public final class ActivityCaregiverBioBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollView bioScroll;

  @NonNull
  public final TextView caregiverBioDetails;

  @NonNull
  public final TextView caregiverBioName;

  @NonNull
  public final CircleImageView caregiverBioPic;

  @NonNull
  public final AppCompatRatingBar caregiverBioRating;

  @NonNull
  public final FloatingActionButton ratingButton;

  /**
   * Private so that instances come only from bind, after all six lookups pass.
   */
  private ActivityCaregiverBioBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollView bioScroll, @NonNull TextView caregiverBioDetails,
      @NonNull TextView caregiverBioName, @NonNull CircleImageView caregiverBioPic,
      @NonNull AppCompatRatingBar caregiverBioRating,
      @NonNull FloatingActionButton ratingButton) {
    this.rootView = rootView;
    this.bioScroll = bioScroll;
    this.caregiverBioDetails = caregiverBioDetails;
    this.caregiverBioName = caregiverBioName;
    this.caregiverBioPic = caregiverBioPic;
    this.caregiverBioRating = caregiverBioRating;
    this.ratingButton = ratingButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaregiverBioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is not yet in any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaregiverBioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps attaching in one place; the
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_caregiver_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaregiverBioBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups search beneath rootView, and their order decides which ID is reported when several
      // are missing: if both bio_scroll and ratingButton are absent, only bio_scroll is named.
      id = R.id.bio_scroll;
      ScrollView bioScroll = ViewBindings.findChildViewById(rootView, id);
      if (bioScroll == null) {
        break missingId;
      }

      id = R.id.caregiver_bio_details;
      TextView caregiverBioDetails = ViewBindings.findChildViewById(rootView, id);
      if (caregiverBioDetails == null) {
        break missingId;
      }

      id = R.id.caregiver_bio_name;
      TextView caregiverBioName = ViewBindings.findChildViewById(rootView, id);
      if (caregiverBioName == null) {
        break missingId;
      }

      id = R.id.caregiver_bio_pic;
      CircleImageView caregiverBioPic = ViewBindings.findChildViewById(rootView, id);
      if (caregiverBioPic == null) {
        break missingId;
      }

      id = R.id.caregiver_bio_rating;
      AppCompatRatingBar caregiverBioRating = ViewBindings.findChildViewById(rootView, id);
      if (caregiverBioRating == null) {
        break missingId;
      }

      id = R.id.ratingButton;
      FloatingActionButton ratingButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingButton == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout throws ClassCastException if the layout root is another type.
      return new ActivityCaregiverBioBinding((CoordinatorLayout) rootView, bioScroll,
          caregiverBioDetails, caregiverBioName, caregiverBioPic, caregiverBioRating, ratingButton);
    }
    // The resource name carries package, type and entry, so the message identifies the exact
    // layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
