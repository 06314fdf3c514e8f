/*
 * Gives typed access to the views of the list_item_form_heading layout: an arrow, a header, a
 * content container, a nested list and a title. Both inflate overloads end in bind, which finds
 * the five children by id in a fixed order. bind throws on the first one that is missing and
 * otherwise passes them all to the private constructor. Fields are final, so one binding stays
 * tied to a single inflated tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFormHeadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemFormHeadingArrow;

  @NonNull
  public final ConstraintLayout listItemFormHeadingContent;

  /**
   * Nested list held by the heading item; the binding only finds it and leaves its configuration
   * to the caller.
   */
  @NonNull
  public final RecyclerView listItemFormHeadingFormList;

  @NonNull
  public final ConstraintLayout listItemFormHeadingHeader;

  @NonNull
  public final TextView listItemFormHeadingTitle;

  /**
   * Only bind calls this, after checking that every view was found.
   */
  private ListItemFormHeadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemFormHeadingArrow,
      @NonNull ConstraintLayout listItemFormHeadingContent,
      @NonNull RecyclerView listItemFormHeadingFormList,
      @NonNull ConstraintLayout listItemFormHeadingHeader,
      @NonNull TextView listItemFormHeadingTitle) {
    this.rootView = rootView;
    this.listItemFormHeadingArrow = listItemFormHeadingArrow;
    this.listItemFormHeadingContent = listItemFormHeadingContent;
    this.listItemFormHeadingFormList = listItemFormHeadingFormList;
    this.listItemFormHeadingHeader = listItemFormHeadingHeader;
    this.listItemFormHeadingTitle = listItemFormHeadingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params for the root.
    // Attaching, when requested, happens in the next step.
    View root = inflater.inflate(R.layout.list_item_form_heading, parent, false);
    // When this is true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormHeadingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Checked first, so a layout missing both the arrow and the title reports
      // list_item_form_heading_arrow.
      id = R.id.list_item_form_heading_arrow;
      ImageView listItemFormHeadingArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormHeadingArrow == null) {
        break missingId;
      }

      id = R.id.list_item_form_heading_content;
      ConstraintLayout listItemFormHeadingContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormHeadingContent == null) {
        break missingId;
      }

      id = R.id.list_item_form_heading_form_list;
      RecyclerView listItemFormHeadingFormList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormHeadingFormList == null) {
        break missingId;
      }

      id = R.id.list_item_form_heading_header;
      ConstraintLayout listItemFormHeadingHeader = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormHeadingHeader == null) {
        break missingId;
      }

      id = R.id.list_item_form_heading_title;
      TextView listItemFormHeadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormHeadingTitle == null) {
        break missingId;
      }

      // Succeeds only if the root view is a ConstraintLayout; any other root type throws a
      // ClassCastException at this cast.
      return new ListItemFormHeadingBinding((ConstraintLayout) rootView,
          listItemFormHeadingArrow, listItemFormHeadingContent, listItemFormHeadingFormList,
          listItemFormHeadingHeader, listItemFormHeadingTitle);
    }
    // Resolves the id of the failed lookup to its package:id/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
