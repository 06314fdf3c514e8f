/*
 * Gives typed, final references to the views of the medication info entry layout, so calling code
 * reaches each entry field, label, button and option element without doing its own lookups.
 * Control runs from either inflate overload through LayoutInflater into bind. bind searches the
 * root for each id in a fixed order and then hands every result to the private constructor. All
 * lookups but one must succeed: a missing required view ends bind with a NullPointerException,
 * while the option edit button may come back null and is stored as it is.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * Objects exist only through bind, because the constructor is private; the fields are assigned
 * once and no method changes them afterwards.
 */
public final class FragmentMedicationInfoEntryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers get that type without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentMedicationInfoEntryAddButton;

  @NonNull
  public final TextView fragmentMedicationInfoEntryEndDateEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryEndDateLabel;

  @NonNull
  public final EditText fragmentMedicationInfoEntryFrequencyEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryFrequencyLabel;

  @NonNull
  public final EditText fragmentMedicationInfoEntryIngredientsEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryIngredientsLabel;

  @NonNull
  public final LinearLayout fragmentMedicationInfoEntryManualFieldsContainer;

  @NonNull
  public final EditText fragmentMedicationInfoEntryMedicationEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryMedicationLabel;

  @NonNull
  public final ConstraintLayout fragmentMedicationInfoEntryOption;

  @NonNull
  public final TextView fragmentMedicationInfoEntryOptionDetails;

  /**
   * The only field that bind fills without a null check, so every use needs a null test first; all
   * other fields are non-null whenever bind returns.
   */
  @Nullable
  public final TextView fragmentMedicationInfoEntryOptionEditButton;

  @NonNull
  public final ImageView fragmentMedicationInfoEntryOptionIcon;

  @NonNull
  public final TextView fragmentMedicationInfoEntryOptionName;

  @NonNull
  public final EditText fragmentMedicationInfoEntryReasonEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryReasonLabel;

  @NonNull
  public final EditText fragmentMedicationInfoEntryRouteEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryRouteLabel;

  @NonNull
  public final TextView fragmentMedicationInfoEntryStartDateEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryStartDateLabel;

  @NonNull
  public final EditText fragmentMedicationInfoEntryStrengthEntry;

  @NonNull
  public final TextView fragmentMedicationInfoEntryStrengthLabel;

  /**
   * Called only from bind, once each required lookup has returned a view. Many parameters share
   * the type TextView or EditText, so a swapped argument in bind would still compile and would
   * bind the wrong widget; keep the call and this list in the same order.
   */
  private FragmentMedicationInfoEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentMedicationInfoEntryAddButton,
      @NonNull TextView fragmentMedicationInfoEntryEndDateEntry,
      @NonNull TextView fragmentMedicationInfoEntryEndDateLabel,
      @NonNull EditText fragmentMedicationInfoEntryFrequencyEntry,
      @NonNull TextView fragmentMedicationInfoEntryFrequencyLabel,
      @NonNull EditText fragmentMedicationInfoEntryIngredientsEntry,
      @NonNull TextView fragmentMedicationInfoEntryIngredientsLabel,
      @NonNull LinearLayout fragmentMedicationInfoEntryManualFieldsContainer,
      @NonNull EditText fragmentMedicationInfoEntryMedicationEntry,
      @NonNull TextView fragmentMedicationInfoEntryMedicationLabel,
      @NonNull ConstraintLayout fragmentMedicationInfoEntryOption,
      @NonNull TextView fragmentMedicationInfoEntryOptionDetails,
      @Nullable TextView fragmentMedicationInfoEntryOptionEditButton,
      @NonNull ImageView fragmentMedicationInfoEntryOptionIcon,
      @NonNull TextView fragmentMedicationInfoEntryOptionName,
      @NonNull EditText fragmentMedicationInfoEntryReasonEntry,
      @NonNull TextView fragmentMedicationInfoEntryReasonLabel,
      @NonNull EditText fragmentMedicationInfoEntryRouteEntry,
      @NonNull TextView fragmentMedicationInfoEntryRouteLabel,
      @NonNull TextView fragmentMedicationInfoEntryStartDateEntry,
      @NonNull TextView fragmentMedicationInfoEntryStartDateLabel,
      @NonNull EditText fragmentMedicationInfoEntryStrengthEntry,
      @NonNull TextView fragmentMedicationInfoEntryStrengthLabel) {
    this.rootView = rootView;
    this.fragmentMedicationInfoEntryAddButton = fragmentMedicationInfoEntryAddButton;
    this.fragmentMedicationInfoEntryEndDateEntry = fragmentMedicationInfoEntryEndDateEntry;
    this.fragmentMedicationInfoEntryEndDateLabel = fragmentMedicationInfoEntryEndDateLabel;
    this.fragmentMedicationInfoEntryFrequencyEntry = fragmentMedicationInfoEntryFrequencyEntry;
    this.fragmentMedicationInfoEntryFrequencyLabel = fragmentMedicationInfoEntryFrequencyLabel;
    this.fragmentMedicationInfoEntryIngredientsEntry = fragmentMedicationInfoEntryIngredientsEntry;
    this.fragmentMedicationInfoEntryIngredientsLabel = fragmentMedicationInfoEntryIngredientsLabel;
    this.fragmentMedicationInfoEntryManualFieldsContainer = fragmentMedicationInfoEntryManualFieldsContainer;
    this.fragmentMedicationInfoEntryMedicationEntry = fragmentMedicationInfoEntryMedicationEntry;
    this.fragmentMedicationInfoEntryMedicationLabel = fragmentMedicationInfoEntryMedicationLabel;
    this.fragmentMedicationInfoEntryOption = fragmentMedicationInfoEntryOption;
    this.fragmentMedicationInfoEntryOptionDetails = fragmentMedicationInfoEntryOptionDetails;
    this.fragmentMedicationInfoEntryOptionEditButton = fragmentMedicationInfoEntryOptionEditButton;
    this.fragmentMedicationInfoEntryOptionIcon = fragmentMedicationInfoEntryOptionIcon;
    this.fragmentMedicationInfoEntryOptionName = fragmentMedicationInfoEntryOptionName;
    this.fragmentMedicationInfoEntryReasonEntry = fragmentMedicationInfoEntryReasonEntry;
    this.fragmentMedicationInfoEntryReasonLabel = fragmentMedicationInfoEntryReasonLabel;
    this.fragmentMedicationInfoEntryRouteEntry = fragmentMedicationInfoEntryRouteEntry;
    this.fragmentMedicationInfoEntryRouteLabel = fragmentMedicationInfoEntryRouteLabel;
    this.fragmentMedicationInfoEntryStartDateEntry = fragmentMedicationInfoEntryStartDateEntry;
    this.fragmentMedicationInfoEntryStartDateLabel = fragmentMedicationInfoEntryStartDateLabel;
    this.fragmentMedicationInfoEntryStrengthEntry = fragmentMedicationInfoEntryStrengthEntry;
    this.fragmentMedicationInfoEntryStrengthLabel = fragmentMedicationInfoEntryStrengthLabel;
  }

  /**
   * Returns the same root view that bind received, cast once to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no parent to generate LayoutParams from, so the layout_
   * attributes on the root tag are dropped.
   */
  @NonNull
  public static FragmentMedicationInfoEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicationInfoEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so parent here only shapes the root's
    // LayoutParams and the call always returns the inflated root; when attaching, inflate would
    // instead return parent, which is not what bind needs.
    View root = inflater.inflate(R.layout.fragment_medication_info_entry, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null because addView
      // is called on it directly.
      parent.addView(root);
    }
    // If a required view is missing, bind throws after the root has already been added to parent,
    // in the case where attachToParent was true.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; the view must be a ConstraintLayout for the
   * cast at the end to succeed.
   */
  @NonNull
  public static FragmentMedicationInfoEntryBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view; its id goes into the exception.
    int id;
    // A break from this labeled block skips the return and lands on the exception code below, so
    // the block is left only by that return or by a break. The label shares its name with the
    // later String variable, which Java allows because labels and variables live in separate
    // namespaces.
    missingId: {
      // The id is set before each lookup, so at any break it still holds the id of the view that
      // was not found.
      id = R.id.fragment_medication_info_entry_add_button;
      // findChildViewById returns null when no view with this id exists under rootView. The result
      // is assigned to the declared widget type, so a view of a different class with this id would
      // throw ClassCastException here.
      Button fragmentMedicationInfoEntryAddButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryAddButton == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_end_date_entry;
      TextView fragmentMedicationInfoEntryEndDateEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryEndDateEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_end_date_label;
      TextView fragmentMedicationInfoEntryEndDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryEndDateLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_frequency_entry;
      EditText fragmentMedicationInfoEntryFrequencyEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryFrequencyEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_frequency_label;
      TextView fragmentMedicationInfoEntryFrequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryFrequencyLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_ingredients_entry;
      EditText fragmentMedicationInfoEntryIngredientsEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryIngredientsEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_ingredients_label;
      TextView fragmentMedicationInfoEntryIngredientsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryIngredientsLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_manual_fields_container;
      LinearLayout fragmentMedicationInfoEntryManualFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryManualFieldsContainer == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_medication_entry;
      EditText fragmentMedicationInfoEntryMedicationEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryMedicationEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_medication_label;
      TextView fragmentMedicationInfoEntryMedicationLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryMedicationLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_option;
      ConstraintLayout fragmentMedicationInfoEntryOption = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryOption == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_option_details;
      TextView fragmentMedicationInfoEntryOptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryOptionDetails == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.fragment_medication_info_entry_option_edit_button;
      // Nothing breaks here, so a null result goes on to the constructor; the id set for this
      // lookup is overwritten by the next one and never reaches the error message.
      TextView fragmentMedicationInfoEntryOptionEditButton = ViewBindings.findChildViewById(rootView, id);

      // Lookups after the optional one resume the usual pattern: a missing icon sets id to the
      // icon id and breaks, whether or not the edit button was found.
      id = R.id.fragment_medication_info_entry_option_icon;
      ImageView fragmentMedicationInfoEntryOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryOptionIcon == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_option_name;
      TextView fragmentMedicationInfoEntryOptionName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryOptionName == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_reason_entry;
      EditText fragmentMedicationInfoEntryReasonEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryReasonEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_reason_label;
      TextView fragmentMedicationInfoEntryReasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryReasonLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_route_entry;
      EditText fragmentMedicationInfoEntryRouteEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryRouteEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_route_label;
      TextView fragmentMedicationInfoEntryRouteLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryRouteLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_start_date_entry;
      TextView fragmentMedicationInfoEntryStartDateEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryStartDateEntry == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_start_date_label;
      TextView fragmentMedicationInfoEntryStartDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryStartDateLabel == null) {
        break missingId;
      }

      id = R.id.fragment_medication_info_entry_strength_entry;
      EditText fragmentMedicationInfoEntryStrengthEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryStrengthEntry == null) {
        break missingId;
      }

      // Last required check; reaching the return below means every non-null field has a view.
      id = R.id.fragment_medication_info_entry_strength_label;
      TextView fragmentMedicationInfoEntryStrengthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMedicationInfoEntryStrengthLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child lookup succeeded.
      return new FragmentMedicationInfoEntryBinding((ConstraintLayout) rootView,
          fragmentMedicationInfoEntryAddButton, fragmentMedicationInfoEntryEndDateEntry,
          fragmentMedicationInfoEntryEndDateLabel, fragmentMedicationInfoEntryFrequencyEntry,
          fragmentMedicationInfoEntryFrequencyLabel, fragmentMedicationInfoEntryIngredientsEntry,
          fragmentMedicationInfoEntryIngredientsLabel,
          fragmentMedicationInfoEntryManualFieldsContainer,
          fragmentMedicationInfoEntryMedicationEntry, fragmentMedicationInfoEntryMedicationLabel,
          fragmentMedicationInfoEntryOption, fragmentMedicationInfoEntryOptionDetails,
          fragmentMedicationInfoEntryOptionEditButton, fragmentMedicationInfoEntryOptionIcon,
          fragmentMedicationInfoEntryOptionName, fragmentMedicationInfoEntryReasonEntry,
          fragmentMedicationInfoEntryReasonLabel, fragmentMedicationInfoEntryRouteEntry,
          fragmentMedicationInfoEntryRouteLabel, fragmentMedicationInfoEntryStartDateEntry,
          fragmentMedicationInfoEntryStartDateLabel, fragmentMedicationInfoEntryStrengthEntry,
          fragmentMedicationInfoEntryStrengthLabel);
    }
    // Reached only through a break. getResourceName turns the id into package:type/entry form, so
    // a missing route label gives a message ending in
    // id/fragment_medication_info_entry_route_label. When several views are missing, only the
    // first in lookup order is named; the reason entry, for example, is reported before the route
    // label.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
