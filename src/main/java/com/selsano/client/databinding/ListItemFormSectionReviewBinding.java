/*
 * Binds the list_item_form_section_review layout to typed fields. Both inflate methods build the
 * view tree from that layout and pass its root to bind. bind looks up seven required child views
 * by id and passes them, with the root, to the private constructor. Since each path ends in bind,
 * every instance holds non-null references to all seven views, and bind throws rather than return
 * a partial binding. Callers read the public final fields and use getRoot to place the item view.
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

public final class ListItemFormSectionReviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind requires it to be a ConstraintLayout, and getRoot returns
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemFormSectionReviewArrow;

  @NonNull
  public final ConstraintLayout listItemFormSectionReviewContent;

  @NonNull
  public final TextView listItemFormSectionReviewDescription;

  @NonNull
  public final View listItemFormSectionReviewDivider;

  @NonNull
  public final ConstraintLayout listItemFormSectionReviewHeader;

  /**
   * The binding only holds this reference; it sets no adapter or layout manager on the nested
   * list.
   */
  @NonNull
  public final RecyclerView listItemFormSectionReviewList;

  @NonNull
  public final TextView listItemFormSectionReviewTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ListItemFormSectionReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemFormSectionReviewArrow,
      @NonNull ConstraintLayout listItemFormSectionReviewContent,
      @NonNull TextView listItemFormSectionReviewDescription,
      @NonNull View listItemFormSectionReviewDivider,
      @NonNull ConstraintLayout listItemFormSectionReviewHeader,
      @NonNull RecyclerView listItemFormSectionReviewList,
      @NonNull TextView listItemFormSectionReviewTitle) {
    this.rootView = rootView;
    this.listItemFormSectionReviewArrow = listItemFormSectionReviewArrow;
    this.listItemFormSectionReviewContent = listItemFormSectionReviewContent;
    this.listItemFormSectionReviewDescription = listItemFormSectionReviewDescription;
    this.listItemFormSectionReviewDivider = listItemFormSectionReviewDivider;
    this.listItemFormSectionReviewHeader = listItemFormSectionReviewHeader;
    this.listItemFormSectionReviewList = listItemFormSectionReviewList;
    this.listItemFormSectionReviewTitle = listItemFormSectionReviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root is not attached, and the inflater has no container from
   * which to build layout params for it.
   */
  @NonNull
  public static ListItemFormSectionReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormSectionReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can use it to build the root's layout params
    // without adding the root. Attachment, if requested, happens on the next lines instead.
    View root = inflater.inflate(R.layout.list_item_form_section_review, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormSectionReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If the arrow is found but the content layout is not, id still
    // holds list_item_form_section_review_content when the break runs. The error then names that
    // view, and the remaining five lookups are skipped.
    missingId: {
      id = R.id.list_item_form_section_review_arrow;
      ImageView listItemFormSectionReviewArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewArrow == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_review_content;
      ConstraintLayout listItemFormSectionReviewContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewContent == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_review_description;
      TextView listItemFormSectionReviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_review_divider;
      View listItemFormSectionReviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewDivider == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_review_header;
      ConstraintLayout listItemFormSectionReviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewHeader == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_review_list;
      RecyclerView listItemFormSectionReviewList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewList == null) {
        break missingId;
      }

      id = R.id.list_item_form_section_review_title;
      TextView listItemFormSectionReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSectionReviewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root type
      // fails here with a ClassCastException, not with the missing-view error.
      return new ListItemFormSectionReviewBinding((ConstraintLayout) rootView,
          listItemFormSectionReviewArrow, listItemFormSectionReviewContent,
          listItemFormSectionReviewDescription, listItemFormSectionReviewDivider,
          listItemFormSectionReviewHeader, listItemFormSectionReviewList,
          listItemFormSectionReviewTitle);
    }
    // Reached only through a break, so id is the first view that was not found. getResourceName
    // turns that int into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
