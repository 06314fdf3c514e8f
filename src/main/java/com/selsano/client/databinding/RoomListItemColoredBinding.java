/*
 * Binds the colored room list item layout to typed fields: a LinearLayout root holding an icon, a
 * title, a subtitle and a plain View used as a vertical line. inflate creates the view hierarchy
 * and passes its root to bind. bind resolves the four children by id and either returns a binding
 * or throws naming the first absent id. Because bind is public, callers can also wrap a view that
 * was inflated elsewhere without inflating again.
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

public final class RoomListItemColoredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listItemRecentChatIcon;

  @NonNull
  public final TextView listItemRecentChatSubtitle;

  @NonNull
  public final TextView listItemRecentChatTitle;

  /**
   * Typed only as View, so any view type in the layout with this id satisfies the lookup, and only
   * View methods are available through this field.
   */
  @NonNull
  public final View roomVerticalLine;

  private RoomListItemColoredBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listItemRecentChatIcon, @NonNull TextView listItemRecentChatSubtitle,
      @NonNull TextView listItemRecentChatTitle, @NonNull View roomVerticalLine) {
    this.rootView = rootView;
    this.listItemRecentChatIcon = listItemRecentChatIcon;
    this.listItemRecentChatSubtitle = listItemRecentChatSubtitle;
    this.listItemRecentChatTitle = listItemRecentChatTitle;
    this.roomVerticalLine = roomVerticalLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomListItemColoredBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomListItemColoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed here so the root's layout attributes are resolved against it.
    // Attachment happens separately, so the object built from root is the item itself.
    View root = inflater.inflate(R.layout.room_list_item_colored, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomListItemColoredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets a failed lookup skip the constructor call, and id is overwritten
    // before each search. The order decides which missing view is reported: with both the icon and
    // the title absent, the icon's id is named.
    missingId: {
      id = R.id.list_item_recent_chat_icon;
      ImageView listItemRecentChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemRecentChatIcon == null) {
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

      id = R.id.room_vertical_line;
      View roomVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (roomVerticalLine == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; rootView must be a LinearLayout or the cast
      // fails.
      return new RoomListItemColoredBinding((LinearLayout) rootView, listItemRecentChatIcon,
          listItemRecentChatSubtitle, listItemRecentChatTitle, roomVerticalLine);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
