/*
 * Binds the activity_chat_messages layout, exposing its FrameLayout root and the ChatView inside
 * it. Both inflate methods end in bind, which finds the ChatView by ID and throws a
 * NullPointerException naming that ID if it is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;
import com.selsano.client.chat.ChatView;

public final class ActivityChatMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatView chatView;

  private ActivityChatMessagesBinding(@NonNull FrameLayout rootView, @NonNull ChatView chatView) {
    this.rootView = rootView;
    this.chatView = chatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMessagesBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the code after the labeled block can report it.
    int id;
    missingId: {
      id = R.id.chat_view;
      ChatView chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      // The root view itself must be a FrameLayout, or the cast throws.
      return new ActivityChatMessagesBinding((FrameLayout) rootView, chatView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
