/*
 * Holds typed references to the chat tab strip layout: a TabLayout, a ViewPager and a
 * RelativeLayout under a CoordinatorLayout root. Both inflate overloads inflate
 * R.layout.fragment_chat_tabstrip without letting the inflater attach it, add it to the parent
 * when asked, then call bind. bind resolves the three ids in a fixed order and either stores every
 * view or throws on the first one missing.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selsano.client.R;

public final class FragmentChatTabstripBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * From the material components library; bind needs the view under chat_sliding_tabs to be a
   * TabLayout, or it throws a ClassCastException.
   */
  @NonNull
  public final TabLayout chatSlidingTabs;

  @NonNull
  public final ViewPager chatViewPager;

  /**
   * Its id is R.id.layoutAnchor, written in camel case unlike the other ids; the field name
   * matches it unchanged.
   */
  @NonNull
  public final RelativeLayout layoutAnchor;

  private FragmentChatTabstripBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout chatSlidingTabs, @NonNull ViewPager chatViewPager,
      @NonNull RelativeLayout layoutAnchor) {
    this.rootView = rootView;
    this.chatSlidingTabs = chatSlidingTabs;
    this.chatViewPager = chatViewPager;
    this.layoutAnchor = layoutAnchor;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatTabstripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatTabstripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the layout root comes back; attachToParent true
    // requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_chat_tabstrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatTabstripBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chat_sliding_tabs;
      TabLayout chatSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (chatSlidingTabs == null) {
        break missingId;
      }

      id = R.id.chat_view_pager;
      ViewPager chatViewPager = ViewBindings.findChildViewById(rootView, id);
      if (chatViewPager == null) {
        break missingId;
      }

      // The last of the three checks; if the tabs and the pager were both missing, only
      // chat_sliding_tabs would be reported, since lookups stop at the first null.
      id = R.id.layoutAnchor;
      RelativeLayout layoutAnchor = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnchor == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout with no prior check, so a layout with another root
      // class throws a ClassCastException here.
      return new FragmentChatTabstripBinding((CoordinatorLayout) rootView, chatSlidingTabs,
          chatViewPager, layoutAnchor);
    }
    // Turns the id left by the break into a name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
