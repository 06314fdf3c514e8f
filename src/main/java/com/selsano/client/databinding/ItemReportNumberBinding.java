/*
 * Binds the views of the number-question row layout to typed fields, so callers read them without
 * doing their own lookups. inflate builds the layout from its resource and hands the root to bind.
 * bind looks up each of the seven child views by id in a fixed order, and either returns a binding
 * holding all of them or throws, naming the first id it could not find. Every field is final and
 * set once in the private constructor, so a binding comes into being only through inflate or bind.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

/**
 * Holds the views of item_report_number: the divider, the question title, the number field with
 * its layout, the N/A checkbox and the unit dropdown with its layout.
 */
public final class ItemReportNumberBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the LinearLayout that bind casts the root
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxNA;

  @NonNull
  public final TextInputLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final MaterialAutoCompleteTextView spinner;

  @NonNull
  public final TextInputLayout spinnerContainer;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is ever
   * null.
   */
  private ItemReportNumberBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxNA,
      @NonNull TextInputLayout container, @NonNull View divider,
      @NonNull TextInputEditText editText, @NonNull MaterialAutoCompleteTextView spinner,
      @NonNull TextInputLayout spinnerContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkboxNA = checkboxNA;
    this.container = container;
    this.divider = divider;
    this.editText = editText;
    this.spinner = spinner;
    this.spinnerContainer = spinnerContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root takes no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is the separate step
    // below, so it happens at most once.
    View root = inflater.inflate(R.layout.item_report_number, parent, false);
    // Passing true for attachToParent needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so a layout that lacks any of the ids fails here, at
    // inflation time.
    return bind(root);
  }

  @NonNull
  public static ItemReportNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id gets reported: if both checkboxNA and spinner are
      // missing, only checkboxNA's name appears in the exception.
      id = R.id.checkboxNA;
      // findChildViewById searches below the root, so each id must belong to a descendant and not
      // to the root itself.
      CheckBox checkboxNA = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNA == null) {
        break missingId;
      }

      id = R.id.container;
      TextInputLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.spinner;
      MaterialAutoCompleteTextView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_container;
      TextInputLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemReportNumberBinding((LinearLayout) rootView, checkboxNA, container, divider,
          editText, spinner, spinnerContainer, title);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, for
    // example ending in id/spinner when the spinner is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException with the id's name, not through a
    // dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
