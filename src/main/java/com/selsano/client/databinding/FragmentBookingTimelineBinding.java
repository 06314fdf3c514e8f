/*
 * Gives typed access to the two views of the booking timeline layout, a TextView and a ListView,
 * under a ConstraintLayout root. The inflate overloads build R.layout.fragment_booking_timeline
 * and pass its root to bind. bind looks up both ids in order and either stores them or throws,
 * naming the first one missing.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentBookingTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyActivityList;

  @NonNull
  public final ListView list;

  private FragmentBookingTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyActivityList, @NonNull ListView list) {
    this.rootView = rootView;
    this.emptyActivityList = emptyActivityList;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the layout root comes back rather than the
    // parent; attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_booking_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingTimelineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_activity_list;
      TextView emptyActivityList = ViewBindings.findChildViewById(rootView, id);
      if (emptyActivityList == null) {
        break missingId;
      }

      // This id comes from the platform's android.R rather than the app's R, so the layout has to
      // use @android:id/list, and a failure would be reported as android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Needs the root itself to be a ConstraintLayout; otherwise this cast throws a
      // ClassCastException instead of the missing-view error.
      return new FragmentBookingTimelineBinding((ConstraintLayout) rootView, emptyActivityList,
          list);
    }
    // Resolves whichever of the two ids was being checked at the break into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
