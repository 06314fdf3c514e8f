/*
 * Binds the views of the navigation drawer layout, a CircleImageView, a ListView and two
 * TextViews, into typed final fields under a LinearLayout root. Either inflate overload feeds the
 * inflated root to bind. bind checks the four ids in order and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * getRoot returns a LinearLayout, unlike the other bindings here, whose root is a
 * ConstraintLayout.
 */
public final class FragmentNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView navAvatar;

  @NonNull
  public final ListView navDrawerList;

  @NonNull
  public final TextView navIdentifier;

  @NonNull
  public final TextView navName;

  /**
   * The two TextView parameters, identifier and name, can be swapped without a compile error, so
   * keep the order in bind matching this list.
   */
  private FragmentNavigationDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView navAvatar, @NonNull ListView navDrawerList,
      @NonNull TextView navIdentifier, @NonNull TextView navName) {
    this.rootView = rootView;
    this.navAvatar = navAvatar;
    this.navDrawerList = navDrawerList;
    this.navIdentifier = navIdentifier;
    this.navName = navName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies LayoutParams; attaching happens below so that bind always
    // gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view; its id goes into the exception.
    int id;
    // Lookups run avatar, list, identifier, name. If both identifier and name are missing, the
    // message names nav_identifier, because id holds that value at the break.
    missingId: {
      id = R.id.nav_avatar;
      CircleImageView navAvatar = ViewBindings.findChildViewById(rootView, id);
      if (navAvatar == null) {
        break missingId;
      }

      id = R.id.nav_drawer_list;
      ListView navDrawerList = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerList == null) {
        break missingId;
      }

      id = R.id.nav_identifier;
      TextView navIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (navIdentifier == null) {
        break missingId;
      }

      id = R.id.nav_name;
      TextView navName = ViewBindings.findChildViewById(rootView, id);
      if (navName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentNavigationDrawerBinding((LinearLayout) rootView, navAvatar, navDrawerList,
          navIdentifier, navName);
    }
    // Reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
