/*
 * Gives the activity_feed_detail layout's root LinearLayout and its eight named child views as
 * typed final fields, so callers need no repeated ID lookups. Either inflate builds the view tree
 * and passes it to bind, or a caller runs bind on a tree that already exists. bind resolves every
 * required ID in a fixed order and either returns a fully populated instance or throws, so no
 * field of a returned binding is null.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityFeedDetailBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView completedAt;

  @NonNull
  public final TextView completedBy;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final LinearLayout taskDetailLayout;

  @NonNull
  public final LinearLayout taskMapLayout;

  @NonNull
  public final GridView taskPhotos;

  private ActivityFeedDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView completedAt, @NonNull TextView completedBy, @NonNull TextView header,
      @NonNull TextView subheader, @NonNull LinearLayout taskDetailLayout,
      @NonNull LinearLayout taskMapLayout, @NonNull GridView taskPhotos) {
    this.rootView = rootView;
    this.address = address;
    this.completedAt = completedAt;
    this.completedBy = completedBy;
    this.header = header;
    this.subheader = subheader;
    this.taskDetailLayout = taskDetailLayout;
    this.taskMapLayout = taskMapLayout;
    this.taskPhotos = taskPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent, if given, only lets it build fitting layout params.
    View root = inflater.inflate(R.layout.activity_feed_detail, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The id variable keeps the last ID tried, so after a break it names the failed lookup; the
    // return inside is the only way out without throwing.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.completed_at;
      TextView completedAt = ViewBindings.findChildViewById(rootView, id);
      if (completedAt == null) {
        break missingId;
      }

      id = R.id.completed_by;
      TextView completedBy = ViewBindings.findChildViewById(rootView, id);
      if (completedBy == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.task_detail_layout;
      LinearLayout taskDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailLayout == null) {
        break missingId;
      }

      id = R.id.task_map_layout;
      LinearLayout taskMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskMapLayout == null) {
        break missingId;
      }

      id = R.id.task_photos;
      GridView taskPhotos = ViewBindings.findChildViewById(rootView, id);
      if (taskPhotos == null) {
        break missingId;
      }

      return new ActivityFeedDetailBinding((LinearLayout) rootView, address, completedAt,
          completedBy, header, subheader, taskDetailLayout, taskMapLayout, taskPhotos);
    }
    // If header and task_photos were both absent, header is tried first, so the message names only
    // header, in the package:type/entry form that getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
