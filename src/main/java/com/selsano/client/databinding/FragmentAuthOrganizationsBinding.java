/*
 * Binds the organization-entry screen, rooted in a LinearLayout, to its confirm button, its text
 * input with the surrounding input layout, and a circular progress indicator. The inflate
 * overloads inflate the layout and hand the root to bind. bind fetches the four views by id in a
 * fixed order and returns a binding only if every one exists; otherwise it throws an exception
 * that names the first absent id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

public final class FragmentAuthOrganizationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextInputLayout organizationContainer;

  @NonNull
  public final TextInputEditText organizationText;

  @NonNull
  public final CircularProgressIndicator progress;

  private FragmentAuthOrganizationsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull TextInputLayout organizationContainer,
      @NonNull TextInputEditText organizationText,
      @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.organizationContainer = organizationContainer;
    this.organizationText = organizationText;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthOrganizationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthOrganizationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auth_organizations, parent, false);
    if (attachToParent) {
      // The root is added here only when asked, and a null parent at this point throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthOrganizationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup takes the first matching descendant of rootView, so if the layout repeats an
      // id, the first match is bound and later duplicates are ignored.
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.organization_container;
      TextInputLayout organizationContainer = ViewBindings.findChildViewById(rootView, id);
      if (organizationContainer == null) {
        break missingId;
      }

      id = R.id.organization_text;
      TextInputEditText organizationText = ViewBindings.findChildViewById(rootView, id);
      if (organizationText == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new FragmentAuthOrganizationsBinding((LinearLayout) rootView, confirmButton,
          organizationContainer, organizationText, progress);
    }
    // The id still holds the value set by the step that failed; for example, a missing progress
    // indicator yields a message ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
