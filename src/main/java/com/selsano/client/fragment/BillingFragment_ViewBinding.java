/*
 * Fills BillingFragment's view fields from a source view and clears them again. The constructor
 * looks up the list, header label, empty-state text and swipe refresh container, and unbind sets
 * those same four fields back to null. A second unbind on the same object throws.
 */
package com.selsano.client.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

public final class BillingFragment_ViewBinding implements Unbinder {
  private BillingFragment target;

  @UiThread
  public BillingFragment_ViewBinding(BillingFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception that includes the quoted field name if the id is absent
    // or the view is not of the requested class, so a layout change surfaces here rather than at
    // first use.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", ListView.class);
    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.pay_header_label, "field 'headerLabel'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_invoice, "field 'emptyView'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.billing_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingFragment target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a repeated unbind hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that no longer belong to it
    // after unbinding.
    target.listview = null;
    target.headerLabel = null;
    target.emptyView = null;
    target.swipeLayout = null;
  }
}
