/*
 * Binds the navigation drawer header layout, giving typed access to a round avatar image (a
 * CircleImageView from a third-party library) and two text views. Inflate builds the header and
 * calls bind. Bind checks the avatar, then the ID text, then the name text, and stops at the first
 * one that is absent. A returned instance therefore always holds all three views, and the root is
 * always a ConstraintLayout.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView navDrawerHeaderAvatar;

  @NonNull
  public final TextView navDrawerHeaderCaregiverId;

  @NonNull
  public final TextView navDrawerHeaderCaregiverName;

  private NavDrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView navDrawerHeaderAvatar,
      @NonNull TextView navDrawerHeaderCaregiverId,
      @NonNull TextView navDrawerHeaderCaregiverName) {
    this.rootView = rootView;
    this.navDrawerHeaderAvatar = navDrawerHeaderAvatar;
    this.navDrawerHeaderCaregiverId = navDrawerHeaderCaregiverId;
    this.navDrawerHeaderCaregiverName = navDrawerHeaderCaregiverName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The header is inflated unattached so the returned root is what bind inspects. It is attached
    // afterwards only on request.
    View root = inflater.inflate(R.layout.nav_drawer_header, parent, false);
    // When attachToParent is true, parent must be non-null for addView to work.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_drawer_header_avatar;
      // The lookup result is typed as CircleImageView, so the view with this ID in the layout has
      // to be that class or a subclass.
      CircleImageView navDrawerHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.nav_drawer_header_caregiver_id;
      TextView navDrawerHeaderCaregiverId = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerHeaderCaregiverId == null) {
        break missingId;
      }

      id = R.id.nav_drawer_header_caregiver_name;
      TextView navDrawerHeaderCaregiverName = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerHeaderCaregiverName == null) {
        break missingId;
      }

      // All three children were found. The cast to ConstraintLayout is the last requirement on the
      // layout.
      return new NavDrawerHeaderBinding((ConstraintLayout) rootView, navDrawerHeaderAvatar,
          navDrawerHeaderCaregiverId, navDrawerHeaderCaregiverName);
    }
    // Names the first absent view in check order. For example, if only the name text is missing,
    // this reports nav_drawer_header_caregiver_name, since the avatar and ID were found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
