/*
 * Binds a small avatar layout: a ConstraintLayout root with two Guidelines, a CircleImageView from
 * the de.hdodenhof circleimageview library and an ImageView, all found by id. inflate builds the
 * tree from R.layout.avatar_icon_with_chat and calls bind. bind requires all four children and
 * throws a NullPointerException naming the first absent one.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarIconWithChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guidelines are looked up like any other child and must exist in the layout; bind fails if
   * either is absent.
   */
  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final Guideline guidelineV;

  /**
   * Held as CircleImageView, so the library's own members are available through this field without
   * a cast.
   */
  @NonNull
  public final CircleImageView landingActionBarAvatar;

  @NonNull
  public final ImageView landingActionBarAvatarChat;

  /**
   * Both Guideline parameters share a type, so guidelineH and guidelineV must keep the same order
   * here as in the call from bind.
   */
  private AvatarIconWithChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineH, @NonNull Guideline guidelineV,
      @NonNull CircleImageView landingActionBarAvatar,
      @NonNull ImageView landingActionBarAvatarChat) {
    this.rootView = rootView;
    this.guidelineH = guidelineH;
    this.guidelineV = guidelineV;
    this.landingActionBarAvatar = landingActionBarAvatar;
    this.landingActionBarAvatarChat = landingActionBarAvatarChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarIconWithChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarIconWithChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root that bind searches; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.avatar_icon_with_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarIconWithChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guideline_h;
      Guideline guidelineH = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH == null) {
        break missingId;
      }

      id = R.id.guideline_v;
      Guideline guidelineV = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV == null) {
        break missingId;
      }

      id = R.id.landing_action_bar_avatar;
      CircleImageView landingActionBarAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landingActionBarAvatar == null) {
        break missingId;
      }

      id = R.id.landing_action_bar_avatar_chat;
      ImageView landingActionBarAvatarChat = ViewBindings.findChildViewById(rootView, id);
      if (landingActionBarAvatarChat == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed.
      return new AvatarIconWithChatBinding((ConstraintLayout) rootView, guidelineH, guidelineV,
          landingActionBarAvatar, landingActionBarAvatarChat);
    }
    // The resource name of the failed id, such as the chat image's id when only that view is
    // missing, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
