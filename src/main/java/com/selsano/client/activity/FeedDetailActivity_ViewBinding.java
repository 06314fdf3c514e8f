/*
 * Attaches the feed detail activity's eight view fields to views found by id under a root view and
 * nulls them all in unbind, which may run only once.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

public class FeedDetailActivity_ViewBinding implements Unbinder {
  private FeedDetailActivity target;

  public FeedDetailActivity_ViewBinding(FeedDetailActivity target) {
    // The decor view is the search root, so the activity must have set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public FeedDetailActivity_ViewBinding(FeedDetailActivity target, View source) {
    this.target = target;

    // Each lookup is optional: a missing id leaves the field null, while a view of another type
    // throws an error naming the quoted field.
    target.taskHeader = Utils.findOptionalViewAsType(source, R.id.header, "field 'taskHeader'", TextView.class);
    target.taskSubheader = Utils.findOptionalViewAsType(source, R.id.subheader, "field 'taskSubheader'", TextView.class);
    target.address = Utils.findOptionalViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.completedAt = Utils.findOptionalViewAsType(source, R.id.completed_at, "field 'completedAt'", TextView.class);
    target.completedBy = Utils.findOptionalViewAsType(source, R.id.completed_by, "field 'completedBy'", TextView.class);
    target.taskDetailLayout = Utils.findOptionalViewAsType(source, R.id.task_detail_layout, "field 'taskDetailLayout'", LinearLayout.class);
    target.taskMapLayout = Utils.findOptionalViewAsType(source, R.id.task_map_layout, "field 'taskMapLayout'", LinearLayout.class);
    target.photoGrid = Utils.findOptionalViewAsType(source, R.id.task_photos, "field 'photoGrid'", GridView.class);
  }

  @Override
  public void unbind() {
    FeedDetailActivity target = this.target;
    // Calling unbind a second time throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops the activity first, then the activity drops each view below.
    this.target = null;

    // Once these are null, the activity no longer holds the views of its old layout.
    target.taskHeader = null;
    target.taskSubheader = null;
    target.address = null;
    target.completedAt = null;
    target.completedBy = null;
    target.taskDetailLayout = null;
    target.taskMapLayout = null;
    target.photoGrid = null;
  }
}
