/*
 * Wraps the view tree of layout fragment_icd10_code_info_entry in one object whose public final
 * fields hold its eight required child views: a button, a nested ConstraintLayout and six
 * TextViews. Either inflate method creates the tree and hands its root to bind. bind looks up
 * every id under that root and either throws at the first one it cannot find or builds the binding
 * through the private constructor. The root must be a ConstraintLayout, and getRoot returns that
 * same view for the binding's whole life.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * Instances exist only through bind, so every field is non-null once a caller holds one, and none
 * is ever reassigned.
 */
public final class FragmentIcd10CodeInfoEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentIcd10CodeInfoEntryAddButton;

  @NonNull
  public final TextView fragmentIcd10CodeInfoEntryEndDateEntry;

  @NonNull
  public final TextView fragmentIcd10CodeInfoEntryEndDateLabel;

  @NonNull
  public final ConstraintLayout fragmentIcd10CodeInfoEntryOption;

  @NonNull
  public final TextView fragmentIcd10CodeInfoEntryOptionDetails;

  @NonNull
  public final TextView fragmentIcd10CodeInfoEntryOptionName;

  @NonNull
  public final TextView fragmentIcd10CodeInfoEntryStartDateEntry;

  @NonNull
  public final TextView fragmentIcd10CodeInfoEntryStartDateLabel;

  private FragmentIcd10CodeInfoEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentIcd10CodeInfoEntryAddButton,
      @NonNull TextView fragmentIcd10CodeInfoEntryEndDateEntry,
      @NonNull TextView fragmentIcd10CodeInfoEntryEndDateLabel,
      @NonNull ConstraintLayout fragmentIcd10CodeInfoEntryOption,
      @NonNull TextView fragmentIcd10CodeInfoEntryOptionDetails,
      @NonNull TextView fragmentIcd10CodeInfoEntryOptionName,
      @NonNull TextView fragmentIcd10CodeInfoEntryStartDateEntry,
      @NonNull TextView fragmentIcd10CodeInfoEntryStartDateLabel) {
    this.rootView = rootView;
    this.fragmentIcd10CodeInfoEntryAddButton = fragmentIcd10CodeInfoEntryAddButton;
    this.fragmentIcd10CodeInfoEntryEndDateEntry = fragmentIcd10CodeInfoEntryEndDateEntry;
    this.fragmentIcd10CodeInfoEntryEndDateLabel = fragmentIcd10CodeInfoEntryEndDateLabel;
    this.fragmentIcd10CodeInfoEntryOption = fragmentIcd10CodeInfoEntryOption;
    this.fragmentIcd10CodeInfoEntryOptionDetails = fragmentIcd10CodeInfoEntryOptionDetails;
    this.fragmentIcd10CodeInfoEntryOptionName = fragmentIcd10CodeInfoEntryOptionName;
    this.fragmentIcd10CodeInfoEntryStartDateEntry = fragmentIcd10CodeInfoEntryStartDateEntry;
    this.fragmentIcd10CodeInfoEntryStartDateLabel = fragmentIcd10CodeInfoEntryStartDateLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIcd10CodeInfoEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams for, so the layout root's
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIcd10CodeInfoEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than parent, while a
    // given parent still supplies the root's LayoutParams; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_icd10_code_info_entry, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIcd10CodeInfoEntryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The id local lives outside this labeled block so that, after a break, it still holds the id
    // that failed; only the return at the end of the block skips the throw below.
    missingId: {
      // Lookups run in alphabetical order of id name; for a layout lacking only end_date_label,
      // the first two succeed, id is set to end_date_label, and the break comes before option is
      // ever checked.
      id = R.id.fragment_icd10_code_info_entry_add_button;
      // findChildViewById is generic, so its result is cast to Button on assignment; a view with
      // this id but another class throws ClassCastException instead of the missing-view error.
      Button fragmentIcd10CodeInfoEntryAddButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryAddButton == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_end_date_entry;
      TextView fragmentIcd10CodeInfoEntryEndDateEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryEndDateEntry == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_end_date_label;
      TextView fragmentIcd10CodeInfoEntryEndDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryEndDateLabel == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_option;
      ConstraintLayout fragmentIcd10CodeInfoEntryOption = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryOption == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_option_details;
      TextView fragmentIcd10CodeInfoEntryOptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryOptionDetails == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_option_name;
      TextView fragmentIcd10CodeInfoEntryOptionName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryOptionName == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_start_date_entry;
      TextView fragmentIcd10CodeInfoEntryStartDateEntry = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryStartDateEntry == null) {
        break missingId;
      }

      id = R.id.fragment_icd10_code_info_entry_start_date_label;
      TextView fragmentIcd10CodeInfoEntryStartDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentIcd10CodeInfoEntryStartDateLabel == null) {
        break missingId;
      }

      // The cast of the root runs only after all eight views were found, so a root of another type
      // fails with ClassCastException rather than the exception below.
      return new FragmentIcd10CodeInfoEntryBinding((ConstraintLayout) rootView,
          fragmentIcd10CodeInfoEntryAddButton, fragmentIcd10CodeInfoEntryEndDateEntry,
          fragmentIcd10CodeInfoEntryEndDateLabel, fragmentIcd10CodeInfoEntryOption,
          fragmentIcd10CodeInfoEntryOptionDetails, fragmentIcd10CodeInfoEntryOptionName,
          fragmentIcd10CodeInfoEntryStartDateEntry, fragmentIcd10CodeInfoEntryStartDateLabel);
    }
    // Only the first absent id in lookup order is reported, as a full name such as
    // com.selsano.client:id/fragment_icd10_code_info_entry_add_button.
    String missingId = rootView.getResources().getResourceName(id);
    // The String and the block label are both called missingId; Java keeps labels apart from
    // variables, so the two do not clash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
