/*
 * Binds the list_item_form_section layout to typed fields: the ConstraintLayout root and six
 * children found by id, among them an ImageView, a Guideline, a LinearProgressIndicator and two
 * TextViews. inflate builds the row, optionally adds it to a parent and passes it to bind, and
 * bind also accepts a row built elsewhere. All six lookups must succeed before the private
 * constructor runs, so a built instance has no null field, and the first missing child ends in an
 * exception naming its id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selsano.client.R;

public final class ListItemFormSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemFormSectionArrow;

  @NonNull
  public final View listItemFormSectionDivider;

  /**
   * Guideline is a ConstraintLayout helper that positions other children and is not shown; it is
   * still required here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline listItemFormSectionGuideline;

  @NonNull
  public final TextView listItemFormSectionName;

  @NonNull
  public final LinearProgressIndicator listItemFormSectionProgressBar;

  @NonNull
  public final TextView listItemFormSectionRequiredCount;

  /**
   * Private; bind is the only caller and passes views it has checked.
   */
  private ListItemFormSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemFormSectionArrow, @NonNull View listItemFormSectionDivider,
      @NonNull Guideline listItemFormSectionGuideline, @NonNull TextView listItemFormSectionName,
      @NonNull LinearProgressIndicator listItemFormSectionProgressBar,
      @NonNull TextView listItemFormSectionRequiredCount) {
    this.rootView = rootView;
    this.listItemFormSectionArrow = listItemFormSectionArrow;
    this.listItemFormSectionDivider = listItemFormSectionDivider;
    this.listItemFormSectionGuideline = listItemFormSectionGuideline;
    this.listItemFormSectionName = listItemFormSectionName;
    this.listItemFormSectionProgressBar = listItemFormSectionProgressBar;
    this.listItemFormSectionRequiredCount = listItemFormSectionRequiredCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row root rather than parent, which bind needs; parent is
    // only used for layout params.
    View root = inflater.inflate(R.layout.list_item_form_section, parent, false);
    // Needs a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.list_item_form_section_arrow;
      ImageView listItemFormSectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionArrow == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_divider;
      View listItemFormSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionDivider == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_guideline;
      Guideline listItemFormSectionGuideline = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionGuideline == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_name;
      TextView listItemFormSectionName = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionName == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_progress_bar;
      // This must be a LinearProgressIndicator; another view class under this id throws
      // ClassCastException rather than being reported missing.
      LinearProgressIndicator listItemFormSectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionProgressBar == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_required_count;
      TextView listItemFormSectionRequiredCount = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionRequiredCount == null) {
        break missingId;
      }

      // The root cast runs after all six lookups, so a missing child is reported before a wrong
      // root type.
      return new ListItemFormSectionBinding((ConstraintLayout) rootView,
          listItemFormSectionArrow, listItemFormSectionDivider, listItemFormSectionGuideline,
          listItemFormSectionName, listItemFormSectionProgressBar, listItemFormSectionRequiredCount);
    }
    // With both arrow and divider absent, only the arrow id is named, since the first failed
    // lookup breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
