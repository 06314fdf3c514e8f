/*
 * Binds the password reset dialog: three password EditTexts, a description and title, a progress
 * bar, and OK and cancel buttons, under a ConstraintLayout root. inflate builds
 * R.layout.dialog_reset_password and passes the root to bind. bind resolves all eight children and
 * returns a binding whose fields are all non-null, or throws NullPointerException naming the first
 * missing view. Callers read the entered passwords and drive the progress bar and buttons through
 * these fields.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class DialogResetPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button resetPasswordCancelButton;

    /**
     * Confirm, current and new password fields are all plain EditText, so only the id tells them
     * apart; swapping ids in the layout would swap which field each reference reads.
     */
    @NonNull
    public final EditText resetPasswordConfirmNewPasswordField;

    @NonNull
    public final EditText resetPasswordCurrentPasswordField;

    @NonNull
    public final TextView resetPasswordDescription;

    @NonNull
    public final EditText resetPasswordNewPasswordField;

    @NonNull
    public final Button resetPasswordOkButton;

    /**
     * Part of the required set, so a layout without this progress bar fails bind even when every
     * input field is present.
     */
    @NonNull
    public final ProgressBar resetPasswordProgressBar;

    @NonNull
    public final TextView resetPasswordTitle;

    private DialogResetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button resetPasswordCancelButton, @NonNull EditText resetPasswordConfirmNewPasswordField, @NonNull EditText resetPasswordCurrentPasswordField, @NonNull TextView resetPasswordDescription, @NonNull EditText resetPasswordNewPasswordField, @NonNull Button resetPasswordOkButton, @NonNull ProgressBar resetPasswordProgressBar, @NonNull TextView resetPasswordTitle) {
        this.rootView = rootView;
        this.resetPasswordCancelButton = resetPasswordCancelButton;
        this.resetPasswordConfirmNewPasswordField = resetPasswordConfirmNewPasswordField;
        this.resetPasswordCurrentPasswordField = resetPasswordCurrentPasswordField;
        this.resetPasswordDescription = resetPasswordDescription;
        this.resetPasswordNewPasswordField = resetPasswordNewPasswordField;
        this.resetPasswordOkButton = resetPasswordOkButton;
        this.resetPasswordProgressBar = resetPasswordProgressBar;
        this.resetPasswordTitle = resetPasswordTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params derived from a container until one
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root is returned and bound; attaching with the
        // inflater would return parent instead.
        View root = inflater.inflate(R.layout.dialog_reset_password, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogResetPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in alphabetical order of id names, not layout order, and the break is
        // reached only after a null result, with id still naming the view that failed.
        missingId: {
            id = R.id.reset_password_cancel_button;
            Button resetPasswordCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordCancelButton != null) {
                id = R.id.reset_password_confirm_new_password_field;
                EditText resetPasswordConfirmNewPasswordField = ViewBindings.findChildViewById(rootView, id);
                if (resetPasswordConfirmNewPasswordField != null) {
                    id = R.id.reset_password_current_password_field;
                    EditText resetPasswordCurrentPasswordField = ViewBindings.findChildViewById(rootView, id);
                    if (resetPasswordCurrentPasswordField != null) {
                        id = R.id.reset_password_description;
                        TextView resetPasswordDescription = ViewBindings.findChildViewById(rootView, id);
                        if (resetPasswordDescription != null) {
                            id = R.id.reset_password_new_password_field;
                            EditText resetPasswordNewPasswordField = ViewBindings.findChildViewById(rootView, id);
                            if (resetPasswordNewPasswordField != null) {
                                id = R.id.reset_password_ok_button;
                                Button resetPasswordOkButton = ViewBindings.findChildViewById(rootView, id);
                                if (resetPasswordOkButton != null) {
                                    id = R.id.reset_password_progress_bar;
                                    ProgressBar resetPasswordProgressBar = ViewBindings.findChildViewById(rootView, id);
                                    if (resetPasswordProgressBar != null) {
                                        id = R.id.reset_password_title;
                                        TextView resetPasswordTitle = ViewBindings.findChildViewById(rootView, id);
                                        if (resetPasswordTitle != null) {
                                            // The root is cast to ConstraintLayout; any other root
                                            // type throws ClassCastException.
                                            return new DialogResetPasswordBinding((ConstraintLayout) rootView, resetPasswordCancelButton, resetPasswordConfirmNewPasswordField, resetPasswordCurrentPasswordField, resetPasswordDescription, resetPasswordNewPasswordField, resetPasswordOkButton, resetPasswordProgressBar, resetPasswordTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if both description and title are missing, reset_password_description is
        // checked first, so the message names it and title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
