/*
 * Inflates or wraps the fragment_recent_chats layout and keeps typed references to its
 * ConstraintLayout root, a TextView and a RecyclerView. The inflate overloads create the tree and
 * pass it to bind, which checks both child IDs in order and builds the holder only when both
 * resolve. A failed lookup ends in a NullPointerException naming the first missing ID by its
 * resource name.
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

public final class FragmentRecentChatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentRecentChatsEmptyState;

  @NonNull
  public final RecyclerView fragmentRecentChatsList;

  private FragmentRecentChatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentRecentChatsEmptyState,
      @NonNull RecyclerView fragmentRecentChatsList) {
    this.rootView = rootView;
    this.fragmentRecentChatsEmptyState = fragmentRecentChatsEmptyState;
    this.fragmentRecentChatsList = fragmentRecentChatsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without parent-built layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root; if requested it is then added to
    // the parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_recent_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentChatsBinding bind(@NonNull View rootView) {
    int id;
    // Each branch assigns id first, so breaking out leaves id at the ID whose lookup returned
    // null.
    missingId: {
      id = R.id.fragment_recent_chats_empty_state;
      TextView fragmentRecentChatsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecentChatsEmptyState == null) {
        break missingId;
      }

      id = R.id.fragment_recent_chats_list;
      RecyclerView fragmentRecentChatsList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecentChatsList == null) {
        break missingId;
      }

      // Both children are present here; the root is cast to ConstraintLayout and the three
      // references are fixed for the holder's lifetime.
      return new FragmentRecentChatsBinding((ConstraintLayout) rootView,
          fragmentRecentChatsEmptyState, fragmentRecentChatsList);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
