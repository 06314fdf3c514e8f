/*
 * Binds the billing screen, rooted in a CoordinatorLayout, to a swipe-to-refresh container, a list
 * view, a text view for the empty-invoice state and a pay header label. Inflating always goes
 * through bind. bind checks the four ids in a fixed order and either returns a fully populated
 * binding or throws with the resource name of the first view it could not find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentBillingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout billingSwipeContainer;

  @NonNull
  public final TextView emptyInvoice;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView payHeaderLabel;

  private FragmentBillingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout billingSwipeContainer, @NonNull TextView emptyInvoice,
      @NonNull ListView listView, @NonNull TextView payHeaderLabel) {
    this.rootView = rootView;
    this.billingSwipeContainer = billingSwipeContainer;
    this.emptyInvoice = emptyInvoice;
    this.listView = listView;
    this.payHeaderLabel = payHeaderLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_billing, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null one throws a NullPointerException
      // at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.billing_swipe_container;
      SwipeRefreshLayout billingSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (billingSwipeContainer == null) {
        break missingId;
      }

      // Reached only when the swipe container was found; if the empty-invoice text and the list
      // are both missing, the error reports empty_invoice, because it comes earlier in this order.
      id = R.id.empty_invoice;
      TextView emptyInvoice = ViewBindings.findChildViewById(rootView, id);
      if (emptyInvoice == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.pay_header_label;
      TextView payHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (payHeaderLabel == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException after all
      // four lookups have passed.
      return new FragmentBillingBinding((CoordinatorLayout) rootView, billingSwipeContainer,
          emptyInvoice, listView, payHeaderLabel);
    }
    // The message carries the full resource name of the id that failed, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
