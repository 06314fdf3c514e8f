/*
 * Attaches the task detail activity's five view fields to views found by id under a root view and
 * nulls them in unbind, which may run only once.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

public class ClientTaskDetailActivity_ViewBinding implements Unbinder {
  private ClientTaskDetailActivity target;

  public ClientTaskDetailActivity_ViewBinding(ClientTaskDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ClientTaskDetailActivity_ViewBinding(ClientTaskDetailActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is missing; a wrong view type throws with
    // the quoted field name.
    target.taskHeader = Utils.findOptionalViewAsType(source, R.id.client_task_header, "field 'taskHeader'", TextView.class);
    target.taskDetails = Utils.findOptionalViewAsType(source, R.id.client_task_details, "field 'taskDetails'", TextView.class);
    target.taskCompletionLayout = Utils.findOptionalViewAsType(source, R.id.client_task_detail_layout, "field 'taskCompletionLayout'", LinearLayout.class);
    target.taskText = Utils.findOptionalViewAsType(source, R.id.client_task_text, "field 'taskText'", TextView.class);
    target.additionalDetails = Utils.findOptionalViewAsType(source, R.id.additional_details, "field 'additionalDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientTaskDetailActivity target = this.target;
    // Repeated unbind throws, so callers must unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding views after unbind.
    target.taskHeader = null;
    target.taskDetails = null;
    target.taskCompletionLayout = null;
    target.taskText = null;
    target.additionalDetails = null;
  }
}
