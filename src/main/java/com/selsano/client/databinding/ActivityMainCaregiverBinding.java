/*
 * Binds the caregiver main layout, whose root is a DrawerLayout, to typed fields for its
 * navigation view, fragment container and toolbar. inflate builds the tree and passes its root to
 * bind. bind requires each child id in turn and throws with the name of the first missing one, or
 * returns a binding holding all of them.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.selsano.client.R;

public final class ActivityMainCaregiverBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final NavigationView navHostDrawer;

  /**
   * Holds the same object as rootView, since bind fills both from the root view it is given.
   */
  @NonNull
  public final DrawerLayout navHostDrawerLayout;

  @NonNull
  public final FragmentContainerView navHostFragmentContainer;

  @NonNull
  public final Toolbar navHostToolbar;

  private ActivityMainCaregiverBinding(@NonNull DrawerLayout rootView,
      @NonNull NavigationView navHostDrawer, @NonNull DrawerLayout navHostDrawerLayout,
      @NonNull FragmentContainerView navHostFragmentContainer, @NonNull Toolbar navHostToolbar) {
    this.rootView = rootView;
    this.navHostDrawer = navHostDrawer;
    this.navHostDrawerLayout = navHostDrawerLayout;
    this.navHostFragmentContainer = navHostFragmentContainer;
    this.navHostToolbar = navHostToolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainCaregiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainCaregiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back; a non-null parent only
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_main_caregiver, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainCaregiverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nav_host_drawer;
      NavigationView navHostDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navHostDrawer == null) {
        break missingId;
      }

      // The drawer layout is the root itself, and findChildViewById skips the root, so it is taken
      // by casting. A root that is not a DrawerLayout throws ClassCastException here, after the
      // navigation view lookup and before the remaining ones.
      DrawerLayout navHostDrawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_host_fragment_container;
      FragmentContainerView navHostFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_host_toolbar;
      Toolbar navHostToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navHostToolbar == null) {
        break missingId;
      }

      return new ActivityMainCaregiverBinding((DrawerLayout) rootView, navHostDrawer,
          navHostDrawerLayout, navHostFragmentContainer, navHostToolbar);
    }
    // Reached only through a break, with id holding the first lookup that failed, resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
