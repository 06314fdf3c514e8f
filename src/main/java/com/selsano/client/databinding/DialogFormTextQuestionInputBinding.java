/*
 * Binds the text-question input dialog: a description, an editable value field, and cancel and
 * done controls, under a ConstraintLayout root. inflate creates the tree from
 * R.layout.dialog_form_text_question_input and delegates to bind. bind finds the four children in
 * a fixed order and builds the binding only when all four exist, otherwise it throws
 * NullPointerException naming the first one it could not find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class DialogFormTextQuestionInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the layout may use any TextView subclass here, including Button, and
     * the lookup still succeeds.
     */
    @NonNull
    public final TextView dialogFormTextQuestionInputCancelButton;

    @NonNull
    public final TextView dialogFormTextQuestionInputDescription;

    @NonNull
    public final TextView dialogFormTextQuestionInputDoneButton;

    /**
     * The single EditText in the binding; callers read what the user typed through its getText.
     */
    @NonNull
    public final EditText dialogFormTextQuestionInputValue;

    private DialogFormTextQuestionInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogFormTextQuestionInputCancelButton, @NonNull TextView dialogFormTextQuestionInputDescription, @NonNull TextView dialogFormTextQuestionInputDoneButton, @NonNull EditText dialogFormTextQuestionInputValue) {
        this.rootView = rootView;
        this.dialogFormTextQuestionInputCancelButton = dialogFormTextQuestionInputCancelButton;
        this.dialogFormTextQuestionInputDescription = dialogFormTextQuestionInputDescription;
        this.dialogFormTextQuestionInputDoneButton = dialogFormTextQuestionInputDoneButton;
        this.dialogFormTextQuestionInputValue = dialogFormTextQuestionInputValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFormTextQuestionInputBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout_* attributes have no effect until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFormTextQuestionInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not parent, is returned and passed to
        // bind; attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_form_text_question_input, parent, false);
        // Requires a non-null parent when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFormTextQuestionInputBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so when a lookup fails and control falls to the break,
        // id names exactly that view.
        missingId: {
            id = R.id.dialog_form_text_question_input_cancel_button;
            TextView dialogFormTextQuestionInputCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (dialogFormTextQuestionInputCancelButton != null) {
                id = R.id.dialog_form_text_question_input_description;
                TextView dialogFormTextQuestionInputDescription = ViewBindings.findChildViewById(rootView, id);
                if (dialogFormTextQuestionInputDescription != null) {
                    id = R.id.dialog_form_text_question_input_done_button;
                    TextView dialogFormTextQuestionInputDoneButton = ViewBindings.findChildViewById(rootView, id);
                    if (dialogFormTextQuestionInputDoneButton != null) {
                        id = R.id.dialog_form_text_question_input_value;
                        EditText dialogFormTextQuestionInputValue = ViewBindings.findChildViewById(rootView, id);
                        if (dialogFormTextQuestionInputValue != null) {
                            // The root is cast to ConstraintLayout; any other root type throws
                            // ClassCastException.
                            return new DialogFormTextQuestionInputBinding((ConstraintLayout) rootView, dialogFormTextQuestionInputCancelButton, dialogFormTextQuestionInputDescription, dialogFormTextQuestionInputDoneButton, dialogFormTextQuestionInputValue);
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if cancel_button and description are found but done_button is missing, id
        // is R.id.dialog_form_text_question_input_done_button, and value is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
