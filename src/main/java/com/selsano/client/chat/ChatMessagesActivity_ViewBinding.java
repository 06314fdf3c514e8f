/*
 * Binds the chat view and the typing indicator of ChatMessagesActivity by id, treating both as
 * optional lookups. unbind sets both fields to null, and a second call throws
 * IllegalStateException.
 */
package com.selsano.client.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

public class ChatMessagesActivity_ViewBinding implements Unbinder {
  private ChatMessagesActivity target;

  public ChatMessagesActivity_ViewBinding(ChatMessagesActivity target) {
    // When no view is given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChatMessagesActivity_ViewBinding(ChatMessagesActivity target, View source) {
    this.target = target;

    target.chatView = Utils.findOptionalViewAsType(source, R.id.chat_view, "field 'chatView'", ChatView.class);
    target.dots = Utils.findOptionalViewAsType(source, R.id.dots, "field 'dots'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatView = null;
    target.dots = null;
  }
}
