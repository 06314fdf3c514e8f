/*
 * Gives typed access to the three children of the list_item_search_medication_option layout: the
 * details text, the icon and the name text. Either inflate overload builds the view tree and
 * passes its root to bind. Bind checks the children one by one in a fixed order and stops at the
 * first one it cannot find. A returned instance therefore always has all three fields set, and the
 * root is always the ConstraintLayout that the views were found under.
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

public final class ListItemSearchMedicationOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemSearchMedicationOptionDetails;

  @NonNull
  public final ImageView listItemSearchMedicationOptionIcon;

  @NonNull
  public final TextView listItemSearchMedicationOptionName;

  private ListItemSearchMedicationOptionBinding(@NonNull ConstraintLayout rootView,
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
  public static ListItemSearchMedicationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchMedicationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to the parent only on request, so the value passed
    // to bind is always the inflated item root. The parent still lends its layout params.
    View root = inflater.inflate(R.layout.list_item_search_medication_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchMedicationOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this block on a null result, so the code after the block runs only
    // when some required view is missing. When that happens, id still holds the ID of the lookup
    // that failed.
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

      // Reached only after all three lookups succeed. The cast fixes the root type to
      // ConstraintLayout, matching what getRoot returns.
      return new ListItemSearchMedicationOptionBinding((ConstraintLayout) rootView,
          listItemSearchMedicationOptionDetails, listItemSearchMedicationOptionIcon,
          listItemSearchMedicationOptionName);
    }
    // Turns the numeric ID into its resource name so the exception names the view. For example, a
    // missing icon is reported by the name of list_item_search_medication_option_icon, since
    // details is checked first and was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
