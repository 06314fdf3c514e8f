/*
 * Inflates or wraps the fragment_navigation_drawer_list_item layout and keeps typed references to
 * its LinearLayout root and four views found beneath it. Both inflate overloads end in bind, which
 * looks up each view by ID in a fixed order and builds the holder only when all four are present;
 * otherwise it throws, naming the first ID it could not find. Every field is final, so a holder
 * stays tied to the one view tree it was built from.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentNavigationDrawerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navCountCircle;

  @NonNull
  public final RelativeLayout navDrawerCount;

  @NonNull
  public final TextView navDrawerTitle;

  @NonNull
  public final ImageView navListImage;

  private FragmentNavigationDrawerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navCountCircle, @NonNull RelativeLayout navDrawerCount,
      @NonNull TextView navDrawerTitle, @NonNull ImageView navListImage) {
    this.rootView = rootView;
    this.navCountCircle = navCountCircle;
    this.navDrawerCount = navDrawerCount;
    this.navDrawerTitle = navDrawerTitle;
    this.navListImage = navListImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped until it is added to a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root rather than
    // the parent, while a non-null parent still supplies layout params. Attaching is done by hand
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_navigation_drawer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerListItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still holds the
    // ID of the first view that was not found.
    int id;
    missingId: {
      id = R.id.nav_count_circle;
      TextView navCountCircle = ViewBindings.findChildViewById(rootView, id);
      if (navCountCircle == null) {
        break missingId;
      }

      id = R.id.nav_drawer_count;
      RelativeLayout navDrawerCount = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerCount == null) {
        break missingId;
      }

      id = R.id.navDrawerTitle;
      TextView navDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerTitle == null) {
        break missingId;
      }

      id = R.id.navListImage;
      ImageView navListImage = ViewBindings.findChildViewById(rootView, id);
      if (navListImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentNavigationDrawerListItemBinding((LinearLayout) rootView, navCountCircle,
          navDrawerCount, navDrawerTitle, navListImage);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
