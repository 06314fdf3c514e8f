/*
 * Binds chat_item_sent, a FrameLayout holding message and timestamp TextViews, a second TextView
 * with id textView3, and a Space, to public final fields. Both inflate overloads build the tree
 * and call bind. bind checks the four children in order and either builds the binding through the
 * private constructor or throws a NullPointerException naming the first id it could not find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ChatItemSentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageTextView;

  /**
   * The Space type comes from androidx.legacy.widget, so the view under id space must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView timestampTextView;

  private ChatItemSentBinding(@NonNull FrameLayout rootView, @NonNull TextView messageTextView,
      @NonNull Space space, @NonNull TextView textView3, @NonNull TextView timestampTextView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.space = space;
    this.textView3 = textView3;
    this.timestampTextView = timestampTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemSentBinding bind(@NonNull View rootView) {
    int id;
    // The order is message_text_view, space, textView3, timestamp_text_view; with space and
    // timestamp_text_view both absent, the error names com.selsano.client:id/space.
    missingId: {
      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.timestamp_text_view;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even though all four children
      // were found.
      return new ChatItemSentBinding((FrameLayout) rootView, messageTextView, space, textView3,
          timestampTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
