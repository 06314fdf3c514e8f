/*
 * Binds the views of the item_report_text layout: inflate builds the row, and bind looks up
 * divider, edit_text and title and keeps them as fields. A missing view stops binding with an
 * exception that names its resource. Each bind call makes a new holder.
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

import com.google.android.material.textfield.TextInputEditText;
import com.selsano.client.R;

/**
 * Holds the views of item_report_text: the divider, the question title and the answer field.
 */
public final class ItemReportTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView title;

  private ItemReportTextBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextInputEditText editText, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.editText = editText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves layout params to whoever adds the root later, since no parent is known here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so the returned view is always the row root
    // rather than parent.
    View root = inflater.inflate(R.layout.item_report_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The lookup searches only below rootView; the result is assigned as TextInputEditText, so a
      // different view type under this id fails with ClassCastException.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemReportTextBinding((LinearLayout) rootView, divider, editText, title);
    }
    // Throws NullPointerException rather than returning null, so callers of bind never receive a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
