/*
 * Binds the fragment_troubleshooting layout, a ScrollView holding fourteen TextViews, to named
 * final fields. inflate creates the tree and delegates to bind. bind resolves each id in turn,
 * aborts at the first one missing with an exception naming it, and only then builds the instance
 * through the private constructor. No view is optional: the layout must carry all fourteen ids for
 * either entry point to return.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentTroubleshootingBinding implements ViewBinding {
  /**
   * Typed as ScrollView so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView androidVersionLabel;

  @NonNull
  public final TextView androidVersionText;

  @NonNull
  public final TextView appVersionLabel;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final TextView batteryLabel;

  @NonNull
  public final TextView batteryStatus;

  @NonNull
  public final TextView dataLabel;

  @NonNull
  public final TextView dataStatusText;

  @NonNull
  public final TextView gpsAccuracyText;

  @NonNull
  public final TextView gpsLabel;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView memoryLabel;

  @NonNull
  public final TextView memoryUsedText;

  /**
   * Called only by bind once all fourteen lookups have succeeded; it assigns each field once and
   * performs no checks of its own.
   */
  private FragmentTroubleshootingBinding(@NonNull ScrollView rootView,
      @NonNull TextView androidVersionLabel, @NonNull TextView androidVersionText,
      @NonNull TextView appVersionLabel, @NonNull TextView appVersionText,
      @NonNull TextView batteryLabel, @NonNull TextView batteryStatus,
      @NonNull TextView dataLabel, @NonNull TextView dataStatusText,
      @NonNull TextView gpsAccuracyText, @NonNull TextView gpsLabel,
      @NonNull TextView locationLabel, @NonNull TextView locationText,
      @NonNull TextView memoryLabel, @NonNull TextView memoryUsedText) {
    this.rootView = rootView;
    this.androidVersionLabel = androidVersionLabel;
    this.androidVersionText = androidVersionText;
    this.appVersionLabel = appVersionLabel;
    this.appVersionText = appVersionText;
    this.batteryLabel = batteryLabel;
    this.batteryStatus = batteryStatus;
    this.dataLabel = dataLabel;
    this.dataStatusText = dataStatusText;
    this.gpsAccuracyText = gpsAccuracyText;
    this.gpsLabel = gpsLabel;
    this.locationLabel = locationLabel;
    this.locationText = locationText;
    this.memoryLabel = memoryLabel;
    this.memoryUsedText = memoryUsedText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTroubleshootingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTroubleshootingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so that the addView call below is the only way the view joins
    // parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_troubleshooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTroubleshootingBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failing id is still known after the block is left early.
    int id;
    // Leaving this labelled block by break skips construction and reaches the exception at the end
    // of the method.
    missingId: {
      id = R.id.android_version_label;
      // The lookup searches below rootView and returns null when the id is absent, which ends the
      // search at this view.
      TextView androidVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionLabel == null) {
        break missingId;
      }

      id = R.id.android_version_text;
      TextView androidVersionText = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionText == null) {
        break missingId;
      }

      id = R.id.app_version_label;
      TextView appVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLabel == null) {
        break missingId;
      }

      id = R.id.app_version_text;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.battery_label;
      TextView batteryLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabel == null) {
        break missingId;
      }

      id = R.id.battery_status;
      TextView batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.data_label;
      TextView dataLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataLabel == null) {
        break missingId;
      }

      id = R.id.data_status_text;
      TextView dataStatusText = ViewBindings.findChildViewById(rootView, id);
      if (dataStatusText == null) {
        break missingId;
      }

      id = R.id.gps_accuracy_text;
      TextView gpsAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (gpsAccuracyText == null) {
        break missingId;
      }

      // Lookups run in alphabetical id order, not screen order. gps_accuracy_text is therefore
      // checked before gps_label and would be the one reported if both were absent.
      id = R.id.gps_label;
      TextView gpsLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpsLabel == null) {
        break missingId;
      }

      id = R.id.location_label;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.memory_label;
      TextView memoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (memoryLabel == null) {
        break missingId;
      }

      id = R.id.memory_used_text;
      TextView memoryUsedText = ViewBindings.findChildViewById(rootView, id);
      if (memoryUsedText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a ScrollView.
      return new FragmentTroubleshootingBinding((ScrollView) rootView, androidVersionLabel,
          androidVersionText, appVersionLabel, appVersionText, batteryLabel, batteryStatus,
          dataLabel, dataStatusText, gpsAccuracyText, gpsLabel, locationLabel, locationText,
          memoryLabel, memoryUsedText);
    }
    // getResourceName maps the id back to its package:type/entry form, so the message ends in a
    // name such as id/memory_used_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
