/*
 * Binds seven views of a JobActivity to its fields and clears them again. Each lookup is optional,
 * so a view absent from the layout leaves its field null instead of failing. unbind nulls every
 * field and drops the target, and a second unbind throws IllegalStateException.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;
import com.selsano.client.R;

public class JobActivity_ViewBinding implements Unbinder {
  private JobActivity target;

  /**
   * Searches from the window's decor view, so the activity's content must already be set for the
   * views to be found.
   */
  public JobActivity_ViewBinding(JobActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobActivity_ViewBinding(JobActivity target, View source) {
    this.target = target;

    target.hasBooking = Utils.findOptionalViewAsType(source, R.id.job_hasBooking, "field 'hasBooking'", IconTextView.class);
    target.clientLabelRow = Utils.findOptionalViewAsType(source, R.id.job_client_label, "field 'clientLabelRow'", TableRow.class);
    target.clientValueRow = Utils.findOptionalViewAsType(source, R.id.job_client_value, "field 'clientValueRow'", TableRow.class);
    target.clientName = Utils.findOptionalViewAsType(source, R.id.job_client_name, "field 'clientName'", TextView.class);
    target.clientAddress = Utils.findOptionalViewAsType(source, R.id.job_client_address, "field 'clientAddress'", TextView.class);
    target.partialLabel = Utils.findOptionalViewAsType(source, R.id.job_partial, "field 'partialLabel'", TextView.class);
    target.availableLabel = Utils.findOptionalViewAsType(source, R.id.job_available, "field 'availableLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target into a local and nulling the field first makes unbind usable only once.
    JobActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasBooking = null;
    target.clientLabelRow = null;
    target.clientValueRow = null;
    target.clientName = null;
    target.clientAddress = null;
    target.partialLabel = null;
    target.availableLabel = null;
  }
}
