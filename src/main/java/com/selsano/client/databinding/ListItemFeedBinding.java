/*
 * Binds one list_item_feed row, holding final references to its ImageView and three TextViews
 * under a LinearLayout root. The inflate overloads inflate that layout and hand the root to bind.
 * bind looks up the four required children in order and only then calls the private constructor.
 * Any missing child stops binding with a NullPointerException naming the first missing id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ListItemFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView feedIcon;

  @NonNull
  public final TextView feedItemDetails;

  @NonNull
  public final TextView feedItemTime;

  @NonNull
  public final TextView feedItemTitle;

  private ListItemFeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView feedIcon,
      @NonNull TextView feedItemDetails, @NonNull TextView feedItemTime,
      @NonNull TextView feedItemTitle) {
    this.rootView = rootView;
    this.feedIcon = feedIcon;
    this.feedItemDetails = feedItemDetails;
    this.feedItemTime = feedItemTime;
    this.feedItemTitle = feedItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than the inflater, so a true flag with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order here is feed_icon, details, time, title. When several are missing, the earliest in
    // this order is the one reported.
    missingId: {
      id = R.id.feed_icon;
      ImageView feedIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedIcon == null) {
        break missingId;
      }

      id = R.id.feed_item_details;
      TextView feedItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (feedItemDetails == null) {
        break missingId;
      }

      id = R.id.feed_item_time;
      TextView feedItemTime = ViewBindings.findChildViewById(rootView, id);
      if (feedItemTime == null) {
        break missingId;
      }

      id = R.id.feed_item_title;
      TextView feedItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedItemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ListItemFeedBinding((LinearLayout) rootView, feedIcon, feedItemDetails,
          feedItemTime, feedItemTitle);
    }
    // id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
