/*
 * Wires the fragment's list, swipe layout and empty-text fields to views found by id in the
 * inflated layout, and nulls them again on unbind.
 */
package com.selsano.client.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CaregiverChartFragment_ViewBinding implements Unbinder {
    private CaregiverChartFragment target;

    public CaregiverChartFragment_ViewBinding(CaregiverChartFragment target, View source) {
        this.target = target;

        // Optional lookups: a missing id leaves the field null rather than failing.
        target.listview = Utils.findOptionalViewAsType(source, R.id.feed_list, "field 'listview'", StickyListHeadersListView.class);
        target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.feed_swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.emptyText = Utils.findOptionalViewAsType(source, R.id.empty_feed_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        CaregiverChartFragment target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.swipeLayout = null;
        target.emptyText = null;
    }
}
