/*
 * Binds the selected-state variant of the medication option row. It looks up the same three child
 * IDs as the unselected option layout (details, icon and name), so the field names match across
 * both bindings even though a different layout file is inflated. Inflating and binding follow one
 * path: either inflate overload produces the root and hands it to bind. Bind returns a populated
 * instance only when all three children are present, and otherwise throws an exception naming the
 * first missing ID.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemSearchMedicationOptionSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemSearchMedicationOptionDetails;

  @NonNull
  public final ImageView listItemSearchMedicationOptionIcon;

  @NonNull
  public final TextView listItemSearchMedicationOptionName;

  private ListItemSearchMedicationOptionSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemSearchMedicationOptionDetails,
      @NonNull ImageView listItemSearchMedicationOptionIcon,
      @NonNull TextView listItemSearchMedicationOptionName) {
    this.rootView = rootView;
    this.listItemSearchMedicationOptionDetails = listItemSearchMedicationOptionDetails;
    this.listItemSearchMedicationOptionIcon = listItemSearchMedicationOptionIcon;
    this.listItemSearchMedicationOptionName = listItemSearchMedicationOptionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchMedicationOptionSelectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchMedicationOptionSelectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false to the inflater keeps the return value as the item root. The
    // optional attach below is what places the row in the parent.
    View root = inflater.inflate(R.layout.list_item_search_medication_option_selected, parent, false);
    // With attachToParent set, parent must not be null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchMedicationOptionSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order details, icon, name. With several views missing, the error names
    // only the earliest one in that order.
    missingId: {
      id = R.id.list_item_search_medication_option_details;
      TextView listItemSearchMedicationOptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchMedicationOptionDetails == null) {
        break missingId;
      }

      id = R.id.list_item_search_medication_option_icon;
      ImageView listItemSearchMedicationOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchMedicationOptionIcon == null) {
        break missingId;
      }

      id = R.id.list_item_search_medication_option_name;
      TextView listItemSearchMedicationOptionName = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchMedicationOptionName == null) {
        break missingId;
      }

      // All three views are known to be non-null here. Casting the root to ConstraintLayout
      // requires the selected layout's root to be of that type.
      return new ListItemSearchMedicationOptionSelectedBinding((ConstraintLayout) rootView,
          listItemSearchMedicationOptionDetails, listItemSearchMedicationOptionIcon,
          listItemSearchMedicationOptionName);
    }
    // Resolving the name needs the view's Resources. It uses the ID left in id by the failed step,
    // not a fixed value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
