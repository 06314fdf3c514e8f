/*
 * Gives typed access to the chat contacts layout: an empty-state TextView and a RecyclerView under
 * a ConstraintLayout root. The inflate overloads inflate R.layout.fragment_chat_contacts and hand
 * the root to bind. bind looks up both ids in order and throws, naming the first one absent, so a
 * returned binding never holds null.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentChatContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentChatContactsEmptyState;

  /**
   * Typed RecyclerView, so the view under fragment_chat_contacts_list must be that class or a
   * subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final RecyclerView fragmentChatContactsList;

  private FragmentChatContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentChatContactsEmptyState,
      @NonNull RecyclerView fragmentChatContactsList) {
    this.rootView = rootView;
    this.fragmentChatContactsEmptyState = fragmentChatContactsEmptyState;
    this.fragmentChatContactsList = fragmentChatContactsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_chat_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if both views were absent the error would name
      // fragment_chat_contacts_empty_state.
      id = R.id.fragment_chat_contacts_empty_state;
      TextView fragmentChatContactsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatContactsEmptyState == null) {
        break missingId;
      }

      id = R.id.fragment_chat_contacts_list;
      RecyclerView fragmentChatContactsList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatContactsList == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast still requires the root itself to be a
      // ConstraintLayout.
      return new FragmentChatContactsBinding((ConstraintLayout) rootView,
          fragmentChatContactsEmptyState, fragmentChatContactsList);
    }
    // Converts the id held at the break into its resource name so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
