/*
 * Binds the language picker dialog: three option buttons, a toggle group, and confirm and cancel
 * buttons under a LinearLayout root. inflate builds R.layout.dialog_language and hands the root to
 * bind. bind resolves all six children by id in alphabetical order of their id names and
 * constructs the binding only if every one is present, otherwise it throws naming the first that
 * is absent. Selection state is kept by the toggle group widget itself, and this class only
 * exposes it.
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
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.selsano.client.R;

public final class DialogLanguageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final MaterialButton languageDefault;

    @NonNull
    public final MaterialButton languageEnglish;

    @NonNull
    public final MaterialButton languageSpanish;

    /**
     * Found by its own id like the buttons; the buttons are looked up from the root, not from this
     * group, so their lookup succeeds wherever they sit under the root.
     */
    @NonNull
    public final MaterialButtonToggleGroup radioGroup;

    private DialogLanguageBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton, @NonNull MaterialButton languageDefault, @NonNull MaterialButton languageEnglish, @NonNull MaterialButton languageSpanish, @NonNull MaterialButtonToggleGroup radioGroup) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.languageDefault = languageDefault;
        this.languageEnglish = languageEnglish;
        this.languageSpanish = languageSpanish;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes produce no layout params until a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root that bind expects, not
        // parent.
        View root = inflater.inflate(R.layout.dialog_language, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLanguageBinding bind(@NonNull View rootView) {
        int id;
        // Falling out of the nested checks to the break leaves id at the first view not found,
        // which the code after the block reports.
        missingId: {
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.confirm_button;
                MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = R.id.language_default;
                    MaterialButton languageDefault = ViewBindings.findChildViewById(rootView, id);
                    if (languageDefault != null) {
                        id = R.id.language_english;
                        MaterialButton languageEnglish = ViewBindings.findChildViewById(rootView, id);
                        if (languageEnglish != null) {
                            id = R.id.language_spanish;
                            MaterialButton languageSpanish = ViewBindings.findChildViewById(rootView, id);
                            if (languageSpanish != null) {
                                // Looked up last, so the group being missing is reported only when
                                // all five buttons were found.
                                id = R.id.radio_group;
                                MaterialButtonToggleGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
                                if (radioGroup != null) {
                                    // A root that is not a LinearLayout fails this cast with
                                    // ClassCastException.
                                    return new DialogLanguageBinding((LinearLayout) rootView, cancelButton, confirmButton, languageDefault, languageEnglish, languageSpanish, radioGroup);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if language_english is absent, id is R.id.language_english, and
        // language_spanish and radio_group are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
