/*
 * Binds the three child views of the my clients layout, a RecyclerView, a TextInputLayout and a
 * TextView, into typed final fields under a ConstraintLayout root. inflate passes the inflated
 * root to bind, which checks each id in turn and throws a NullPointerException naming the first
 * one not found.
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

import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

public final class FragmentMyClientsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView clientList;

  @NonNull
  public final TextInputLayout clientSearchText;

  @NonNull
  public final TextView emptyState;

  /**
   * Only bind calls this, after all three lookups have returned views.
   */
  private FragmentMyClientsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView clientList, @NonNull TextInputLayout clientSearchText,
      @NonNull TextView emptyState) {
    this.rootView = rootView;
    this.clientList = clientList;
    this.clientSearchText = clientSearchText;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyClientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyClientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, so bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_my_clients, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyClientsBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view; its id goes into the exception.
    int id;
    // On a break, id names the failing lookup; for example, it holds R.id.empty_state when only
    // that view is absent.
    missingId: {
      id = R.id.client_list;
      RecyclerView clientList = ViewBindings.findChildViewById(rootView, id);
      if (clientList == null) {
        break missingId;
      }

      id = R.id.client_search_text;
      TextInputLayout clientSearchText = ViewBindings.findChildViewById(rootView, id);
      if (clientSearchText == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentMyClientsBinding((ConstraintLayout) rootView, clientList, clientSearchText,
          emptyState);
    }
    // Reached only through a break; getResourceName yields the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
