/*
 * Binds a two-line list item with an icon to typed fields: a RelativeLayout root holding an
 * ImageView and two TextViews. Either inflate overload creates the layout and delegates to bind,
 * which resolves the image first, then the two texts. It returns a binding only when all three
 * exist and otherwise throws naming the first missing one.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class TwoListListItemIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView twoLineListImage;

  @NonNull
  public final TextView twoLineListText1;

  @NonNull
  public final TextView twoLineListText2;

  private TwoListListItemIconBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView twoLineListImage, @NonNull TextView twoLineListText1,
      @NonNull TextView twoLineListText2) {
    this.rootView = rootView;
    this.twoLineListImage = twoLineListImage;
    this.twoLineListText1 = twoLineListText1;
    this.twoLineListText2 = twoLineListText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoListListItemIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoListListItemIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout parameters come from the
    // parent while keeping the returned view as the item root; the parent is attached manually
    // only when requested.
    View root = inflater.inflate(R.layout.two_list_list_item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoListListItemIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search so that, after a break, it identifies the view that was not
    // found. For example, if only two_line_list_text2 is absent, the first two lookups pass and
    // the message names text2.
    missingId: {
      id = R.id.two_line_list_image;
      ImageView twoLineListImage = ViewBindings.findChildViewById(rootView, id);
      if (twoLineListImage == null) {
        break missingId;
      }

      id = R.id.two_line_list_text1;
      TextView twoLineListText1 = ViewBindings.findChildViewById(rootView, id);
      if (twoLineListText1 == null) {
        break missingId;
      }

      id = R.id.two_line_list_text2;
      TextView twoLineListText2 = ViewBindings.findChildViewById(rootView, id);
      if (twoLineListText2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new TwoListListItemIconBinding((RelativeLayout) rootView, twoLineListImage,
          twoLineListText1, twoLineListText2);
    }
    // Reached only through a break, so id always refers to a required view that is missing from
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
