/*
 * Binds the list_item_search_icd10_code_selected layout to typed fields. It uses the same six view
 * ids and field names as the unselected ICD-10 binding but inflates its own layout. Both inflate
 * methods end in bind, which checks the six views in field order and builds the binding. Every
 * instance therefore has all six non-null views, and a missing view makes bind throw a
 * NullPointerException naming it.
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

public final class ListItemSearchIcd10CodeSelectedBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemSearchIcd10CodeArrow;

  /**
   * Typed as ConstraintLayout, like the info container. The generic lookup in bind casts to this
   * type when it assigns the result.
   */
  @NonNull
  public final ConstraintLayout listItemSearchIcd10CodeArrowContainer;

  @NonNull
  public final TextView listItemSearchIcd10CodeBillableTag;

  @NonNull
  public final TextView listItemSearchIcd10CodeDescription;

  @NonNull
  public final ConstraintLayout listItemSearchIcd10CodeInfoContainer;

  @NonNull
  public final TextView listItemSearchIcd10CodeTitle;

  /**
   * Private, so a binding exists only once bind has found all six views.
   */
  private ListItemSearchIcd10CodeSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemSearchIcd10CodeArrow,
      @NonNull ConstraintLayout listItemSearchIcd10CodeArrowContainer,
      @NonNull TextView listItemSearchIcd10CodeBillableTag,
      @NonNull TextView listItemSearchIcd10CodeDescription,
      @NonNull ConstraintLayout listItemSearchIcd10CodeInfoContainer,
      @NonNull TextView listItemSearchIcd10CodeTitle) {
    this.rootView = rootView;
    this.listItemSearchIcd10CodeArrow = listItemSearchIcd10CodeArrow;
    this.listItemSearchIcd10CodeArrowContainer = listItemSearchIcd10CodeArrowContainer;
    this.listItemSearchIcd10CodeBillableTag = listItemSearchIcd10CodeBillableTag;
    this.listItemSearchIcd10CodeDescription = listItemSearchIcd10CodeDescription;
    this.listItemSearchIcd10CodeInfoContainer = listItemSearchIcd10CodeInfoContainer;
    this.listItemSearchIcd10CodeTitle = listItemSearchIcd10CodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchIcd10CodeSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchIcd10CodeSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and attachment happens below. A true attachToParent
    // thus needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_icd10_code_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchIcd10CodeSelectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // bind checks only ids, not which layout produced the root. Any ConstraintLayout root with
    // these six descendants passes, including one inflated from the unselected layout. If the
    // description is the first view missing, id holds list_item_search_icd10_code_description at
    // the break.
    missingId: {
      id = R.id.list_item_search_icd10_code_arrow;
      ImageView listItemSearchIcd10CodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchIcd10CodeArrow == null) {
        break missingId;
      }

      id = R.id.list_item_search_icd10_code_arrow_container;
      ConstraintLayout listItemSearchIcd10CodeArrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchIcd10CodeArrowContainer == null) {
        break missingId;
      }

      id = R.id.list_item_search_icd10_code_billable_tag;
      TextView listItemSearchIcd10CodeBillableTag = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchIcd10CodeBillableTag == null) {
        break missingId;
      }

      id = R.id.list_item_search_icd10_code_description;
      TextView listItemSearchIcd10CodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchIcd10CodeDescription == null) {
        break missingId;
      }

      id = R.id.list_item_search_icd10_code_info_container;
      ConstraintLayout listItemSearchIcd10CodeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchIcd10CodeInfoContainer == null) {
        break missingId;
      }

      id = R.id.list_item_search_icd10_code_title;
      TextView listItemSearchIcd10CodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemSearchIcd10CodeTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with a ClassCastException.
      return new ListItemSearchIcd10CodeSelectedBinding((ConstraintLayout) rootView,
          listItemSearchIcd10CodeArrow, listItemSearchIcd10CodeArrowContainer,
          listItemSearchIcd10CodeBillableTag, listItemSearchIcd10CodeDescription,
          listItemSearchIcd10CodeInfoContainer, listItemSearchIcd10CodeTitle);
    }
    // Runs only after a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
