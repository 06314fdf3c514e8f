/*
 * Binds the rate-your-day dialog layout, whose root is a LinearLayout, to typed references for a
 * heading text, a comments field, a description text and a rating bar. Callers either inflate the
 * layout through one of the two inflate overloads or pass an already inflated view to bind. Both
 * paths end in bind, which looks up each child by id and builds the object only when all four are
 * present. The references are final, so they stay fixed to the views found at construction.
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

public final class RateYourDayDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView howsYourShiftOrDay;

  @NonNull
  public final EditText moodComments;

  @NonNull
  public final TextView moodDesc;

  @NonNull
  public final AppCompatRatingBar moodRatingbar;

  private RateYourDayDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView howsYourShiftOrDay, @NonNull EditText moodComments,
      @NonNull TextView moodDesc, @NonNull AppCompatRatingBar moodRatingbar) {
    this.rootView = rootView;
    this.howsYourShiftOrDay = howsYourShiftOrDay;
    this.moodComments = moodComments;
    this.moodDesc = moodDesc;
    this.moodRatingbar = moodRatingbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateYourDayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are inflated without container LayoutParams,
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateYourDayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attachment and attaches by hand afterwards, so bind always
    // receives the layout's own root rather than the parent it was added to; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.rate_your_day_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateYourDayDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching, so after a break id still holds the id of
    // the first child that was not found. The lines after the block turn that id into the error
    // message.
    missingId: {
      id = R.id.hows_your_shift_or_day;
      TextView howsYourShiftOrDay = ViewBindings.findChildViewById(rootView, id);
      if (howsYourShiftOrDay == null) {
        break missingId;
      }

      id = R.id.mood_comments;
      EditText moodComments = ViewBindings.findChildViewById(rootView, id);
      if (moodComments == null) {
        break missingId;
      }

      id = R.id.mood_desc;
      TextView moodDesc = ViewBindings.findChildViewById(rootView, id);
      if (moodDesc == null) {
        break missingId;
      }

      id = R.id.mood_ratingbar;
      AppCompatRatingBar moodRatingbar = ViewBindings.findChildViewById(rootView, id);
      if (moodRatingbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RateYourDayDialogBinding((LinearLayout) rootView, howsYourShiftOrDay, moodComments,
          moodDesc, moodRatingbar);
    }
    // This is reached only through a break; for example, if mood_desc is absent, the message ends
    // with that id's resource name, even though the exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
