/*
 * Binds the client main layout, a DrawerLayout root holding a fragment container, to typed fields.
 * bind requires the container child and throws with its resource name if it is absent. Otherwise
 * it returns a binding whose drawerLayout field and root are the same object.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityMainClientBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FragmentContainerView clientAppFragmentContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  private ActivityMainClientBinding(@NonNull DrawerLayout rootView,
      @NonNull FragmentContainerView clientAppFragmentContainer,
      @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.clientAppFragmentContainer = clientAppFragmentContainer;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned; attaching to parent, which
    // must then be non-null, happens separately afterwards.
    View root = inflater.inflate(R.layout.activity_main_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainClientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.client_app_fragment_container;
      FragmentContainerView clientAppFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clientAppFragmentContainer == null) {
        break missingId;
      }

      // The root is the drawer layout, which findChildViewById never matches, so it is cast
      // instead. Because the container lookup runs first, a missing container is reported before a
      // wrong root type could fail this cast.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new ActivityMainClientBinding((DrawerLayout) rootView, clientAppFragmentContainer,
          drawerLayout);
    }
    // Reached only when the fragment container is absent; its id is resolved to a resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
