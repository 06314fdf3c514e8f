/*
 * Binds the activity_tabbed_signature_signout layout, whose CoordinatorLayout root holds a single
 * NonSwipeableViewPager found by id. The inflate overloads inflate that layout and pass its root
 * to bind, which throws a NullPointerException naming view_pager if that child is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;
import com.selsano.client.widget.NonSwipeableViewPager;

public final class ActivityTabbedSignatureSignoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The only child reference held; no adapter or pages are set on it here.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  private ActivityTabbedSignatureSignoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabbedSignatureSignoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabbedSignatureSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, which is the
    // view bind must search. Attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tabbed_signature_signout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabbedSignatureSignoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.view_pager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The CoordinatorLayout cast follows the lookup, so a missing pager is reported before a
      // wrong root type would be.
      return new ActivityTabbedSignatureSignoutBinding((CoordinatorLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
