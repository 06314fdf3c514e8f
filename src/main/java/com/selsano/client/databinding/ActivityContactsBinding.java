/*
 * Gives a typed reference to the one list view of the contacts layout. inflate creates the layout
 * and passes its root to bind, which finds the list under the root by ID and builds the binding,
 * or throws a NullPointerException naming the ID if it is absent.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contactList;

  private ActivityContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contactList) {
    this.rootView = rootView;
    this.contactList = contactList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only supplies layout parameters unless attachToParent is true; true with
   * a null parent fails at addView.
   */
  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup happens here, so a failure always names contact_list.
   */
  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact_list;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the list was found.
      return new ActivityContactsBinding((ConstraintLayout) rootView, contactList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
