/*
 * Gives typed references to the views of the client task layout: header and text views, a details
 * layout, an image and a button. The inflate overloads create the layout and pass its root to
 * bind, which looks up all seven children in order and builds the binding only if none is missing.
 * Otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityClientTaskBinding implements ViewBinding {
  /**
   * The root of the layout, which bind casts to LinearLayout when it builds the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalDetails;

  @NonNull
  public final LinearLayout clientTaskDetailLayout;

  @NonNull
  public final TextView clientTaskDetails;

  @NonNull
  public final TextView clientTaskHeader;

  @NonNull
  public final TextView clientTaskText;

  @NonNull
  public final Button submitUndo;

  @NonNull
  public final ImageView taskImage;

  /**
   * Reached only from bind, after every argument was checked for null.
   */
  private ActivityClientTaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalDetails, @NonNull LinearLayout clientTaskDetailLayout,
      @NonNull TextView clientTaskDetails, @NonNull TextView clientTaskHeader,
      @NonNull TextView clientTaskText, @NonNull Button submitUndo, @NonNull ImageView taskImage) {
    this.rootView = rootView;
    this.additionalDetails = additionalDetails;
    this.clientTaskDetailLayout = clientTaskDetailLayout;
    this.clientTaskDetails = clientTaskDetails;
    this.clientTaskHeader = clientTaskHeader;
    this.clientTaskText = clientTaskText;
    this.submitUndo = submitUndo;
    this.taskImage = taskImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClientTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent together with attachToParent true ends in a NullPointerException at addView.
   */
  @NonNull
  public static ActivityClientTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as this layout's own root, even when attachment is
    // asked for; in that case the root is added to the parent by hand below.
    View root = inflater.inflate(R.layout.activity_client_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, so a miss leaves the failing ID there. For
   * example, if submit_undo is absent, the five lookups before it succeed, task_image is never
   * searched for, and the message names submit_undo.
   */
  @NonNull
  public static ActivityClientTaskBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block with break is how a missing view reaches the exception code.
    missingId: {
      id = R.id.additional_details;
      TextView additionalDetails = ViewBindings.findChildViewById(rootView, id);
      if (additionalDetails == null) {
        break missingId;
      }

      id = R.id.client_task_detail_layout;
      LinearLayout clientTaskDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientTaskDetailLayout == null) {
        break missingId;
      }

      id = R.id.client_task_details;
      TextView clientTaskDetails = ViewBindings.findChildViewById(rootView, id);
      if (clientTaskDetails == null) {
        break missingId;
      }

      id = R.id.client_task_header;
      TextView clientTaskHeader = ViewBindings.findChildViewById(rootView, id);
      if (clientTaskHeader == null) {
        break missingId;
      }

      id = R.id.client_task_text;
      TextView clientTaskText = ViewBindings.findChildViewById(rootView, id);
      if (clientTaskText == null) {
        break missingId;
      }

      id = R.id.submit_undo;
      Button submitUndo = ViewBindings.findChildViewById(rootView, id);
      if (submitUndo == null) {
        break missingId;
      }

      id = R.id.task_image;
      ImageView taskImage = ViewBindings.findChildViewById(rootView, id);
      if (taskImage == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all seven lookups succeed.
      return new ActivityClientTaskBinding((LinearLayout) rootView, additionalDetails,
          clientTaskDetailLayout, clientTaskDetails, clientTaskHeader, clientTaskText, submitUndo,
          taskImage);
    }
    // getResourceName turns the failing numeric ID into a name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
