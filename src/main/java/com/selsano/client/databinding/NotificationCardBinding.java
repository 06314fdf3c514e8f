/*
 * Binds the notification_card layout, exposing its action text, its message text and a container
 * field. Inflate creates the card and calls bind. Bind finds the two text views by ID and throws
 * with the name of the first missing one. The container is not looked up by ID: the root is stored
 * in it, so notificationContainer and getRoot return the same object.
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

public final class NotificationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationActionButton;

  @NonNull
  public final ConstraintLayout notificationContainer;

  @NonNull
  public final TextView notificationText;

  private NotificationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationActionButton,
      @NonNull ConstraintLayout notificationContainer, @NonNull TextView notificationText) {
    this.rootView = rootView;
    this.notificationActionButton = notificationActionButton;
    this.notificationContainer = notificationContainer;
    this.notificationText = notificationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated unattached so the value passed to bind is the card root, which the
    // container field then reuses. Attachment happens below if requested.
    View root = inflater.inflate(R.layout.notification_card, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notification_action_button;
      // If this lookup fails, the code breaks out before the container assignment and the text
      // lookup, and the action button's ID is reported.
      TextView notificationActionButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationActionButton == null) {
        break missingId;
      }

      // The root layout itself serves as the container
      ConstraintLayout notificationContainer = (ConstraintLayout) rootView;

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      // The root is cast twice: once above for the container and once here for rootView. Both
      // refer to the same view, so the two fields always share one instance.
      return new NotificationCardBinding((ConstraintLayout) rootView, notificationActionButton,
          notificationContainer, notificationText);
    }
    // The id variable holds the action button's ID or the text's ID, whichever lookup broke out of
    // the block. The container never has a lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
