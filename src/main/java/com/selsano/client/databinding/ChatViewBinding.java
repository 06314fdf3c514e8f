/*
 * Binds chat_view, a LinearLayout holding a ListView, a TextView named dots, two CardViews, an
 * EditText and a FloatingActionButton, to typed fields. inflate creates the tree and defers to
 * bind. bind resolves the six children in a fixed order and builds the binding through the private
 * constructor only when all are present. A missing child raises a NullPointerException carrying
 * its full resource name.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsano.client.R;

public final class ChatViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView chatList;

  @NonNull
  public final TextView dots;

  /**
   * inputBar and inputFrame share the CardView type but come from distinct ids, input_bar and
   * input_frame.
   */
  @NonNull
  public final CardView inputBar;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final CardView inputFrame;

  /**
   * Typed as the Material FloatingActionButton; its id is sendButton in camel case, unlike the
   * snake_case ids of the other five views.
   */
  @NonNull
  public final FloatingActionButton sendButton;

  private ChatViewBinding(@NonNull LinearLayout rootView, @NonNull ListView chatList,
      @NonNull TextView dots, @NonNull CardView inputBar, @NonNull EditText inputEditText,
      @NonNull CardView inputFrame, @NonNull FloatingActionButton sendButton) {
    this.rootView = rootView;
    this.chatList = chatList;
    this.dots = dots;
    this.inputBar = inputBar;
    this.inputEditText = inputEditText;
    this.inputFrame = inputFrame;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatViewBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups go chat_list, dots, input_bar, input_edit_text, input_frame, sendButton. If
    // input_bar and sendButton are both absent, the break leaves id at input_bar, and that is the
    // name reported.
    missingId: {
      id = R.id.chat_list;
      ListView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.dots;
      TextView dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.input_bar;
      CardView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.input_frame;
      CardView inputFrame = ViewBindings.findChildViewById(rootView, id);
      if (inputFrame == null) {
        break missingId;
      }

      id = R.id.sendButton;
      FloatingActionButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ChatViewBinding((LinearLayout) rootView, chatList, dots, inputBar, inputEditText,
          inputFrame, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
