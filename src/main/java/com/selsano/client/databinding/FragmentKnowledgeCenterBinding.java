/*
 * Binds layout fragment_knowledge_center, whose FrameLayout root must contain a TextView, a
 * ListView and a SwipeRefreshLayout under the ids kc_empty, kc_listview and kc_swipe_container.
 * Either inflate method builds the tree, adds it to parent only if asked, and passes the root to
 * bind, which checks the three ids in that order and throws on the first one absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentKnowledgeCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView kcEmpty;

  @NonNull
  public final ListView kcListview;

  @NonNull
  public final SwipeRefreshLayout kcSwipeContainer;

  /**
   * Private; bind is the only caller, so each stored view has already been found and type-checked.
   */
  private FragmentKnowledgeCenterBinding(@NonNull FrameLayout rootView, @NonNull TextView kcEmpty,
      @NonNull ListView kcListview, @NonNull SwipeRefreshLayout kcSwipeContainer) {
    this.rootView = rootView;
    this.kcEmpty = kcEmpty;
    this.kcListview = kcListview;
    this.kcSwipeContainer = kcSwipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and no attaching; the root then gets no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_knowledge_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgeCenterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.kc_empty;
      TextView kcEmpty = ViewBindings.findChildViewById(rootView, id);
      if (kcEmpty == null) {
        break missingId;
      }

      id = R.id.kc_listview;
      // Assigning to ListView casts the lookup result, so a view with this id but another class
      // throws ClassCastException, not the missing-view error.
      ListView kcListview = ViewBindings.findChildViewById(rootView, id);
      if (kcListview == null) {
        break missingId;
      }

      id = R.id.kc_swipe_container;
      SwipeRefreshLayout kcSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (kcSwipeContainer == null) {
        break missingId;
      }

      return new FragmentKnowledgeCenterBinding((FrameLayout) rootView, kcEmpty, kcListview,
          kcSwipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the full resource name, such as
    // com.selsano.client:id/kc_listview when only that id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
