/*
 * Binds the billing_listview_item layout, a LinearLayout holding three TextViews, to typed fields
 * so callers reach invoice_amount_view, invoice_dae_view and invoicenum_view without repeating
 * lookups. Both inflate overloads build the view tree and end in bind. bind is the only place that
 * checks the views and calls the private constructor, so every instance has all three fields
 * non-null. A missing view stops bind with a NullPointerException instead of yielding a partial
 * binding.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class BillingListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invoiceAmountView;

  @NonNull
  public final TextView invoiceDaeView;

  @NonNull
  public final TextView invoicenumView;

  private BillingListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invoiceAmountView, @NonNull TextView invoiceDaeView,
      @NonNull TextView invoicenumView) {
    this.rootView = rootView;
    this.invoiceAmountView = invoiceAmountView;
    this.invoiceDaeView = invoiceDaeView;
    this.invoicenumView = invoicenumView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while still returning the inflated root. Passing true would return parent
    // itself, which bind could not cast to LinearLayout.
    View root = inflater.inflate(R.layout.billing_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingListviewItemBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so the error names the first missing view, e.g.
    // "com.selsano.client:id/invoice_amount_view".
    missingId: {
      id = R.id.invoice_amount_view;
      TextView invoiceAmountView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceAmountView == null) {
        break missingId;
      }

      id = R.id.invoice_dae_view;
      TextView invoiceDaeView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDaeView == null) {
        break missingId;
      }

      id = R.id.invoicenum_view;
      TextView invoicenumView = ViewBindings.findChildViewById(rootView, id);
      if (invoicenumView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all three lookups succeeded.
      return new BillingListviewItemBinding((LinearLayout) rootView, invoiceAmountView,
          invoiceDaeView, invoicenumView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
