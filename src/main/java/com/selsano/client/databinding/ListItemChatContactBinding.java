/*
 * Binds one list_item_chat_contact row, keeping final references to its ImageView and TextView
 * beside the ConstraintLayout root. Both inflate overloads route to bind, which finds the two
 * required children and builds the object through the private constructor. A missing child ends in
 * a NullPointerException naming its id.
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

public final class ListItemChatContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemChatContactIcon;

  @NonNull
  public final TextView listItemChatContactText;

  private ListItemChatContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemChatContactIcon, @NonNull TextView listItemChatContactText) {
    this.rootView = rootView;
    this.listItemChatContactIcon = listItemChatContactIcon;
    this.listItemChatContactText = listItemChatContactText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent during inflation, while attaching is left to addView.
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.list_item_chat_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The icon is looked up before the text, so when both are missing the icon's id is the one
    // reported.
    missingId: {
      id = R.id.list_item_chat_contact_icon;
      ImageView listItemChatContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemChatContactIcon == null) {
        break missingId;
      }

      id = R.id.list_item_chat_contact_text;
      TextView listItemChatContactText = ViewBindings.findChildViewById(rootView, id);
      if (listItemChatContactText == null) {
        break missingId;
      }

      return new ListItemChatContactBinding((ConstraintLayout) rootView, listItemChatContactIcon,
          listItemChatContactText);
    }
    // Reached only after a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
