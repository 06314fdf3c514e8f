/*
 * Wraps the list_item_search_medication layout so callers get its arrow image and text view as
 * typed fields instead of looking them up each time. Both inflate overloads end in bind, which
 * finds each required child by resource ID and either returns a complete instance or throws,
 * naming the first ID it could not find.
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

public final class ListItemSearchMedicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemSearchMedicationArrow;

  @NonNull
  public final TextView listItemSearchMedicationText;

  private ListItemSearchMedicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemSearchMedicationArrow,
      @NonNull TextView listItemSearchMedicationText) {
    this.rootView = rootView;
    this.listItemSearchMedicationArrow = listItemSearchMedicationArrow;
    this.listItemSearchMedicationText = listItemSearchMedicationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the new root gets layout params suited to it. Attaching is done
    // by hand below so that the view returned here is the item root, not the parent, because bind
    // needs the item root.
    View root = inflater.inflate(R.layout.list_item_search_medication, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchMedicationBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so that after a break out of the labeled block
    // the message names the missing view. If both views are absent, the arrow's ID is reported
    // because it is checked first.
    int id;
    missingId: {
      id = R.id.list_item_search_medication_arrow;
      ImageView listItemSearchMedicationArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchMedicationArrow == null) {
        break missingId;
      }

      id = R.id.list_item_search_medication_text;
      TextView listItemSearchMedicationText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchMedicationText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type makes
      // bind fail with a ClassCastException rather than the missing-ID error.
      return new ListItemSearchMedicationBinding((ConstraintLayout) rootView,
          listItemSearchMedicationArrow, listItemSearchMedicationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
