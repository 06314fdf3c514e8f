/*
 * Binds the views of the item_report_radio layout: inflate creates the row unattached, bind finds
 * the divider, radio group and title by id, and any absent view ends in an exception naming it. No
 * state is kept beyond the four view references.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * Holds the views of item_report_radio: the divider, the question title and the group that the
 * view holder fills with one RadioButton per option.
 */
public final class ItemReportRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView title;

  private ItemReportRadioBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RadioGroup radioGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.radioGroup = radioGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: with no parent, the row root keeps only its own layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view the row root, which bind
    // then casts to LinearLayout.
    View root = inflater.inflate(R.layout.item_report_radio, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportRadioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The divider is checked first, so a layout lacking both divider and radio_group reports
      // divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemReportRadioBinding((LinearLayout) rootView, divider, radioGroup, title);
    }
    // Turns the numeric id back into its resource name for the message, such as one ending in
    // id/radio_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
