/*
 * Assigns JobTabStripFragment's pager and tab layout fields from the inflated view by id, and sets
 * them to null on unbind; a second unbind throws IllegalStateException.
 */
package com.selsano.client.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selsano.client.R;

public class JobTabStripFragment_ViewBinding implements Unbinder {
  private JobTabStripFragment target;

  public JobTabStripFragment_ViewBinding(JobTabStripFragment target, View source) {
    this.target = target;

    // Optional lookup: an id absent from source leaves the field null.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.job_view_pager, "field 'viewPager'", ViewPager.class);
    target.slider = Utils.findOptionalViewAsType(source, R.id.job_sliding_tabs, "field 'slider'", TabLayout.class);
  }

  @Override
  public void unbind() {
    JobTabStripFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.slider = null;
  }
}
