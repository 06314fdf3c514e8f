/*
 * Binds the list_item_recent_chat layout to typed fields. Both inflate paths finish in bind, which
 * looks up four required views (icon, last-message date, subtitle and title) in field order. bind
 * passes them with the root to the private constructor, so every instance holds all four non-null
 * views. If any view is missing, bind throws a NullPointerException naming the first one absent.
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

public final class ListItemRecentChatBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemRecentChatIcon;

  @NonNull
  public final TextView listItemRecentChatLastMessageDate;

  @NonNull
  public final TextView listItemRecentChatSubtitle;

  @NonNull
  public final TextView listItemRecentChatTitle;

  /**
   * Private, so a binding exists only after bind has checked all four views.
   */
  private ListItemRecentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemRecentChatIcon,
      @NonNull TextView listItemRecentChatLastMessageDate,
      @NonNull TextView listItemRecentChatSubtitle, @NonNull TextView listItemRecentChatTitle) {
    this.rootView = rootView;
    this.listItemRecentChatIcon = listItemRecentChatIcon;
    this.listItemRecentChatLastMessageDate = listItemRecentChatLastMessageDate;
    this.listItemRecentChatSubtitle = listItemRecentChatSubtitle;
    this.listItemRecentChatTitle = listItemRecentChatTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRecentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachment done by hand below.
    // attachToParent set to true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_recent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the icon and date are found but the subtitle is not, id holds
    // list_item_recent_chat_subtitle at the break. The error then names the subtitle, and the
    // title is never looked up.
    missingId: {
      id = R.id.list_item_recent_chat_icon;
      ImageView listItemRecentChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemRecentChatIcon == null) {
        break missingId;
      }

      id = R.id.list_item_recent_chat_last_message_date;
      TextView listItemRecentChatLastMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (listItemRecentChatLastMessageDate == null) {
        break missingId;
      }

      id = R.id.list_item_recent_chat_subtitle;
      TextView listItemRecentChatSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemRecentChatSubtitle == null) {
        break missingId;
      }

      id = R.id.list_item_recent_chat_title;
      TextView listItemRecentChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemRecentChatTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and fails with a ClassCastException otherwise.
      return new ListItemRecentChatBinding((ConstraintLayout) rootView, listItemRecentChatIcon,
          listItemRecentChatLastMessageDate, listItemRecentChatSubtitle, listItemRecentChatTitle);
    }
    // Runs only after a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
