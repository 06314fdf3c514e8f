/*
 * Holds typed references to the views of the list_item_form_category layout so callers can reach
 * them without repeated id lookups. A caller either inflates the layout through an inflate
 * overload or passes an already inflated root to bind. Both paths end in bind, which looks up
 * seven child views by id in a fixed order and builds the object only when every one is found. All
 * fields are final and set once in the private constructor, so a binding keeps pointing at the one
 * view tree it was built from.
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

public final class ListItemFormCategoryBinding implements ViewBinding {
  /**
   * Top of the bound tree; kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemFormCategoryArrow;

  @NonNull
  public final ConstraintLayout listItemFormCategoryContent;

  @NonNull
  public final TextView listItemFormCategoryDescription;

  @NonNull
  public final View listItemFormCategoryDivider;

  @NonNull
  public final ConstraintLayout listItemFormCategoryHeader;

  /**
   * Nested list inside the category item; this class only locates it, and its adapter and layout
   * manager are left to whoever uses the binding.
   */
  @NonNull
  public final RecyclerView listItemFormCategoryQuestionList;

  @NonNull
  public final TextView listItemFormCategoryTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ListItemFormCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemFormCategoryArrow,
      @NonNull ConstraintLayout listItemFormCategoryContent,
      @NonNull TextView listItemFormCategoryDescription, @NonNull View listItemFormCategoryDivider,
      @NonNull ConstraintLayout listItemFormCategoryHeader,
      @NonNull RecyclerView listItemFormCategoryQuestionList,
      @NonNull TextView listItemFormCategoryTitle) {
    this.rootView = rootView;
    this.listItemFormCategoryArrow = listItemFormCategoryArrow;
    this.listItemFormCategoryContent = listItemFormCategoryContent;
    this.listItemFormCategoryDescription = listItemFormCategoryDescription;
    this.listItemFormCategoryDivider = listItemFormCategoryDivider;
    this.listItemFormCategoryHeader = listItemFormCategoryHeader;
    this.listItemFormCategoryQuestionList = listItemFormCategoryQuestionList;
    this.listItemFormCategoryTitle = listItemFormCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ListItemFormCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done by hand below.
    View root = inflater.inflate(R.layout.list_item_form_category, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormCategoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are missing. For example,
      // if both arrow and title are absent, only arrow is named, because it is checked first.
      id = R.id.list_item_form_category_arrow;
      ImageView listItemFormCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryArrow == null) {
        break missingId;
      }

      id = R.id.list_item_form_category_content;
      ConstraintLayout listItemFormCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryContent == null) {
        break missingId;
      }

      id = R.id.list_item_form_category_description;
      TextView listItemFormCategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryDescription == null) {
        break missingId;
      }

      id = R.id.list_item_form_category_divider;
      View listItemFormCategoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryDivider == null) {
        break missingId;
      }

      id = R.id.list_item_form_category_header;
      ConstraintLayout listItemFormCategoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryHeader == null) {
        break missingId;
      }

      id = R.id.list_item_form_category_question_list;
      RecyclerView listItemFormCategoryQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryQuestionList == null) {
        break missingId;
      }

      id = R.id.list_item_form_category_title;
      TextView listItemFormCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormCategoryTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. A root of another type fails
      // here with a ClassCastException, even after every child was found.
      return new ListItemFormCategoryBinding((ConstraintLayout) rootView,
          listItemFormCategoryArrow, listItemFormCategoryContent,
          listItemFormCategoryDescription, listItemFormCategoryDivider,
          listItemFormCategoryHeader, listItemFormCategoryQuestionList,
          listItemFormCategoryTitle);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message
    // names the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
