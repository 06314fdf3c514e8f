/*
 * Binds chat_item_rcv, a LinearLayout row with message, timestamp and user-name TextViews plus a
 * nested layout under new_message, to typed fields. bind finds each child in turn. For
 * new_message, it passes the found view to NewMessageBinding.bind, so the field holds that nested
 * binding rather than a raw View. Any absent child stops bind with a NullPointerException;
 * otherwise the private constructor receives all four parts.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ChatItemRcvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageTextView;

  /**
   * The only field that holds a binding rather than a widget.
   */
  @NonNull
  public final NewMessageBinding newMessage;

  @NonNull
  public final TextView timestampTextView;

  @NonNull
  public final TextView userName;

  private ChatItemRcvBinding(@NonNull LinearLayout rootView, @NonNull TextView messageTextView,
      @NonNull NewMessageBinding newMessage, @NonNull TextView timestampTextView,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.newMessage = newMessage;
    this.timestampTextView = timestampTextView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemRcvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemRcvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the row's own LinearLayout comes back for bind; parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.chat_item_rcv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemRcvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.new_message;
      // Looked up as a plain View, the type that NewMessageBinding.bind is called with below.
      View newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }
      // Runs before the timestamp_text_view and user_name lookups, so anything
      // NewMessageBinding.bind throws surfaces ahead of a missing timestamp view.
      NewMessageBinding binding_newMessage = NewMessageBinding.bind(newMessage);

      id = R.id.timestamp_text_view;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ChatItemRcvBinding((LinearLayout) rootView, messageTextView, binding_newMessage,
          timestampTextView, userName);
    }
    // id names the first view not found, e.g. "com.selsano.client:id/timestamp_text_view" when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
