/*
 * Inflates or wraps the fragment_room_list_grouped layout and keeps typed references to its
 * FrameLayout root, a StickyListHeadersListView from the stickylistheaders library and a TextView.
 * The inflate overloads produce the tree and defer to bind, which resolves client_listview and
 * then empty_client and builds the holder only if both exist. Otherwise it throws a
 * NullPointerException whose message names the first ID not found.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class FragmentRoomListGroupedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StickyListHeadersListView clientListview;

  @NonNull
  public final TextView emptyClient;

  private FragmentRoomListGroupedBinding(@NonNull FrameLayout rootView,
      @NonNull StickyListHeadersListView clientListview, @NonNull TextView emptyClient) {
    this.rootView = rootView;
    this.clientListview = clientListview;
    this.emptyClient = emptyClient;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomListGroupedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomListGroupedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attachment follows as a separate
    // addView so the root is what gets bound.
    View root = inflater.inflate(R.layout.fragment_room_list_grouped, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomListGroupedBinding bind(@NonNull View rootView) {
    int id;
    // client_listview is checked before empty_client, which decides which ID the error names if
    // both are absent.
    missingId: {
      id = R.id.client_listview;
      // The StickyListHeadersListView type comes from this variable, so a view of another class
      // under this ID throws ClassCastException.
      StickyListHeadersListView clientListview = ViewBindings.findChildViewById(rootView, id);
      if (clientListview == null) {
        break missingId;
      }

      id = R.id.empty_client;
      TextView emptyClient = ViewBindings.findChildViewById(rootView, id);
      if (emptyClient == null) {
        break missingId;
      }

      // Reached only with both views found; the cast requires a FrameLayout root.
      return new FragmentRoomListGroupedBinding((FrameLayout) rootView, clientListview,
          emptyClient);
    }
    // id holds the ID of the lookup that failed when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
