/*
 * Binds the login screen layout, rooted in a LinearLayout, to fourteen typed view references: the
 * organization logo and name, the change-organization button, the email and password inputs with
 * their containers and icons, an inner email form, the sign-in and forgot-password buttons, the
 * scrolling form and a progress bar. A fragment either calls an inflate overload or calls bind on
 * an existing view, and both inflate paths end in bind. bind resolves every id in a fixed order
 * and builds the binding only when all fourteen views are present. The references are final, so a
 * binding keeps pointing at the views of the tree it was built from.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

public final class FragmentAuthLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton changeOrganizationButton;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailFieldContainer;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final ShapeableImageView organizationLogo;

  @NonNull
  public final TextView organizationName;

  @NonNull
  public final TextInputEditText passwordField;

  @NonNull
  public final TextInputLayout passwordFieldContainer;

  @NonNull
  public final ImageView passwordIcon;

  @NonNull
  public final MaterialButton signInButton;

  private FragmentAuthLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton changeOrganizationButton, @NonNull TextInputEditText emailField,
      @NonNull TextInputLayout emailFieldContainer, @NonNull ImageView emailIcon,
      @NonNull LinearLayout emailLoginForm, @NonNull MaterialButton forgotPasswordButton,
      @NonNull ScrollView loginForm, @NonNull ProgressBar loginProgress,
      @NonNull ShapeableImageView organizationLogo, @NonNull TextView organizationName,
      @NonNull TextInputEditText passwordField, @NonNull TextInputLayout passwordFieldContainer,
      @NonNull ImageView passwordIcon, @NonNull MaterialButton signInButton) {
    this.rootView = rootView;
    this.changeOrganizationButton = changeOrganizationButton;
    this.emailField = emailField;
    this.emailFieldContainer = emailFieldContainer;
    this.emailIcon = emailIcon;
    this.emailLoginForm = emailLoginForm;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.organizationLogo = organizationLogo;
    this.organizationName = organizationName;
    this.passwordField = passwordField;
    this.passwordFieldContainer = passwordFieldContainer;
    this.passwordIcon = passwordIcon;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container against which to build the root's layout
    // params from its layout attributes; use the three-argument form when the destination
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the root is attached below, and only on
    // request, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_auth_login, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException,
      // which is a precondition callers must respect.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so the error names the earliest missing view in the sequence;
      // for example, if both emailField and passwordField are absent, the step for emailField
      // breaks first and the message reports emailField.
      id = R.id.change_organization_button;
      MaterialButton changeOrganizationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeOrganizationButton == null) {
        break missingId;
      }

      id = R.id.emailField;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailFieldContainer;
      TextInputLayout emailFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailFieldContainer == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.organization_logo;
      ShapeableImageView organizationLogo = ViewBindings.findChildViewById(rootView, id);
      if (organizationLogo == null) {
        break missingId;
      }

      id = R.id.organization_name;
      TextView organizationName = ViewBindings.findChildViewById(rootView, id);
      if (organizationName == null) {
        break missingId;
      }

      id = R.id.passwordField;
      TextInputEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.passwordFieldContainer;
      TextInputLayout passwordFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordFieldContainer == null) {
        break missingId;
      }

      id = R.id.passwordIcon;
      ImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout, otherwise it throws
      // ClassCastException after all fourteen lookups have succeeded.
      return new FragmentAuthLoginBinding((LinearLayout) rootView, changeOrganizationButton,
          emailField, emailFieldContainer, emailIcon, emailLoginForm, forgotPasswordButton,
          loginForm, loginProgress, organizationLogo, organizationName, passwordField,
          passwordFieldContainer, passwordIcon, signInButton);
    }
    // getResourceName returns the full package:type/entry form, so a missing sign-in button gives
    // a message that ends in id/sign_in_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
