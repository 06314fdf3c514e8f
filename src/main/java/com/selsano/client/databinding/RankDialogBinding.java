/*
 * Binds the rank_dialog layout: a LinearLayout holding a rating bar, a text view and an editable
 * comments field. Inflate builds the view tree and calls bind. Bind looks up the rating bar, the
 * text and the comments field in that order, and returns an instance only when all three exist.
 * Otherwise it throws with the resource name of the first one that is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class RankDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRatingBar dialogRatingbar;

  @NonNull
  public final TextView rankDialogText1;

  @NonNull
  public final EditText ratingComments;

  private RankDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRatingBar dialogRatingbar, @NonNull TextView rankDialogText1,
      @NonNull EditText ratingComments) {
    this.rootView = rootView;
    this.dialogRatingbar = dialogRatingbar;
    this.rankDialogText1 = rankDialogText1;
    this.ratingComments = ratingComments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the dialog root and not a parent. The optional
    // attach follows.
    View root = inflater.inflate(R.layout.rank_dialog, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_ratingbar;
      // The result is typed as AppCompatRatingBar, so the view with this ID must be that class or
      // a subclass.
      AppCompatRatingBar dialogRatingbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingbar == null) {
        break missingId;
      }

      id = R.id.rank_dialog_text1;
      TextView rankDialogText1 = ViewBindings.findChildViewById(rootView, id);
      if (rankDialogText1 == null) {
        break missingId;
      }

      id = R.id.rating_comments;
      EditText ratingComments = ViewBindings.findChildViewById(rootView, id);
      if (ratingComments == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout bindings in this package, this one requires the root to be a
      // LinearLayout.
      return new RankDialogBinding((LinearLayout) rootView, dialogRatingbar, rankDialogText1,
          ratingComments);
    }
    // Reports the ID of whichever lookup returned null. If the rating bar is found but the text is
    // missing, the name for rank_dialog_text1 appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
