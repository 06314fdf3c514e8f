/*
 * Gives typed references to the client details screen: a back arrow, the client's name and number,
 * two option rows (a care plan row and a forms row), each with its own arrow, divider and label,
 * and a container that hosts a fragment. The inflate overloads create the layout and hand its root
 * to bind, while bind alone does the lookups and is the only caller of the private constructor.
 * Each of the thirteen children must be present under the root, or bind throws a
 * NullPointerException that names the first one it failed to find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

/**
 * A view binding class for the activity_client_details.xml layout file.
 */
public final class ActivityClientDetailsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the inflated root cast to ConstraintLayout, separate from the
     * nested ConstraintLayout fields, which are children found by ID.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView activityClientDetailsBackArrow;

    @NonNull
    public final ConstraintLayout activityClientDetailsCareplanButton;

    @NonNull
    public final ImageView activityClientDetailsCareplanButtonArrow;

    /**
     * Typed as plain View, so any view class with this ID is accepted and callers only get the
     * general View methods on it.
     */
    @NonNull
    public final View activityClientDetailsCareplanButtonDivider;

    @NonNull
    public final TextView activityClientDetailsCareplanButtonText;

    @NonNull
    public final TextView activityClientDetailsClientNumber;

    @NonNull
    public final ConstraintLayout activityClientDetailsFormsButton;

    @NonNull
    public final ImageView activityClientDetailsFormsButtonArrow;

    @NonNull
    public final View activityClientDetailsFormsButtonDivider;

    @NonNull
    public final TextView activityClientDetailsFormsButtonText;

    /**
     * The fragment-hosting view itself; which fragment goes into it is decided by code outside
     * this binding.
     */
    @NonNull
    public final FragmentContainerView activityClientDetailsFragmentContainer;

    @NonNull
    public final TextView activityClientDetailsName;

    @NonNull
    public final ConstraintLayout activityClientDetailsOptions;

    /**
     * Private, so every instance comes from bind and every field is non-null. The parameter order
     * here is the order bind must pass its lookups in.
     */
    private ActivityClientDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView activityClientDetailsBackArrow,
            @NonNull ConstraintLayout activityClientDetailsCareplanButton,
            @NonNull ImageView activityClientDetailsCareplanButtonArrow,
            @NonNull View activityClientDetailsCareplanButtonDivider,
            @NonNull TextView activityClientDetailsCareplanButtonText,
            @NonNull TextView activityClientDetailsClientNumber,
            @NonNull ConstraintLayout activityClientDetailsFormsButton,
            @NonNull ImageView activityClientDetailsFormsButtonArrow,
            @NonNull View activityClientDetailsFormsButtonDivider,
            @NonNull TextView activityClientDetailsFormsButtonText,
            @NonNull FragmentContainerView activityClientDetailsFragmentContainer,
            @NonNull TextView activityClientDetailsName,
            @NonNull ConstraintLayout activityClientDetailsOptions) {
        this.rootView = rootView;
        this.activityClientDetailsBackArrow = activityClientDetailsBackArrow;
        this.activityClientDetailsCareplanButton = activityClientDetailsCareplanButton;
        this.activityClientDetailsCareplanButtonArrow = activityClientDetailsCareplanButtonArrow;
        this.activityClientDetailsCareplanButtonDivider = activityClientDetailsCareplanButtonDivider;
        this.activityClientDetailsCareplanButtonText = activityClientDetailsCareplanButtonText;
        this.activityClientDetailsClientNumber = activityClientDetailsClientNumber;
        this.activityClientDetailsFormsButton = activityClientDetailsFormsButton;
        this.activityClientDetailsFormsButtonArrow = activityClientDetailsFormsButtonArrow;
        this.activityClientDetailsFormsButtonDivider = activityClientDetailsFormsButtonDivider;
        this.activityClientDetailsFormsButtonText = activityClientDetailsFormsButtonText;
        this.activityClientDetailsFragmentContainer = activityClientDetailsFragmentContainer;
        this.activityClientDetailsName = activityClientDetailsName;
        this.activityClientDetailsOptions = activityClientDetailsOptions;
    }

    /**
     * Returns the same root object each time, so calling it more than once does not create views.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attachment: the root's layout_* attributes are not applied until the
     * caller adds it to a parent, as setContentView does.
     */
    @NonNull
    public static ActivityClientDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent given and attachToParent false, the parent only supplies layout parameters and
     * the caller attaches the root itself. With attachToParent true the parent must not be null,
     * or addView throws.
     */
    @NonNull
    public static ActivityClientDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed on purpose, because with true the inflater would return the parent
        // instead of this layout's root, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.activity_client_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order below and stop at the first miss. For example, if the careplan
     * arrow is absent, id holds R.id.activity_client_details_careplan_button_arrow when the block
     * is left, and the divider and the views after it are not searched for.
     */
    @NonNull
    public static ActivityClientDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block early is the only way to reach the exception code; a full run
        // always ends in the return inside it.
        missingId: {
            id = R.id.activity_client_details_back_arrow;
            // The view is searched for under rootView, and the variable's type sets the cast, so
            // an ImageView field whose ID belongs to another kind of view throws
            // ClassCastException here.
            ImageView activityClientDetailsBackArrow = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsBackArrow == null) {
                break missingId;
            }

            id = R.id.activity_client_details_careplan_button;
            // This row is searched for under the root like any other view; its arrow, divider and
            // label are also searched for from the root, not from inside this row.
            ConstraintLayout activityClientDetailsCareplanButton = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsCareplanButton == null) {
                break missingId;
            }

            id = R.id.activity_client_details_careplan_button_arrow;
            ImageView activityClientDetailsCareplanButtonArrow = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsCareplanButtonArrow == null) {
                break missingId;
            }

            id = R.id.activity_client_details_careplan_button_divider;
            View activityClientDetailsCareplanButtonDivider = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsCareplanButtonDivider == null) {
                break missingId;
            }

            id = R.id.activity_client_details_careplan_button_text;
            TextView activityClientDetailsCareplanButtonText = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsCareplanButtonText == null) {
                break missingId;
            }

            id = R.id.activity_client_details_client_number;
            TextView activityClientDetailsClientNumber = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsClientNumber == null) {
                break missingId;
            }

            id = R.id.activity_client_details_forms_button;
            ConstraintLayout activityClientDetailsFormsButton = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsFormsButton == null) {
                break missingId;
            }

            id = R.id.activity_client_details_forms_button_arrow;
            ImageView activityClientDetailsFormsButtonArrow = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsFormsButtonArrow == null) {
                break missingId;
            }

            id = R.id.activity_client_details_forms_button_divider;
            View activityClientDetailsFormsButtonDivider = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsFormsButtonDivider == null) {
                break missingId;
            }

            id = R.id.activity_client_details_forms_button_text;
            TextView activityClientDetailsFormsButtonText = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsFormsButtonText == null) {
                break missingId;
            }

            id = R.id.activity_client_details_fragment_container;
            FragmentContainerView activityClientDetailsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsFragmentContainer == null) {
                break missingId;
            }

            id = R.id.activity_client_details_name;
            TextView activityClientDetailsName = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsName == null) {
                break missingId;
            }

            id = R.id.activity_client_details_options;
            ConstraintLayout activityClientDetailsOptions = ViewBindings.findChildViewById(rootView, id);
            if (activityClientDetailsOptions == null) {
                break missingId;
            }

            // The root is cast only here, after all thirteen lookups succeed, so a root that is
            // not a ConstraintLayout shows up as a ClassCastException and never as a missing-view
            // error.
            return new ActivityClientDetailsBinding((ConstraintLayout) rootView,
                    activityClientDetailsBackArrow, activityClientDetailsCareplanButton,
                    activityClientDetailsCareplanButtonArrow,
                    activityClientDetailsCareplanButtonDivider, activityClientDetailsCareplanButtonText,
                    activityClientDetailsClientNumber, activityClientDetailsFormsButton,
                    activityClientDetailsFormsButtonArrow, activityClientDetailsFormsButtonDivider,
                    activityClientDetailsFormsButtonText, activityClientDetailsFragmentContainer,
                    activityClientDetailsName, activityClientDetailsOptions);
        }
        // id still holds the ID of the lookup that failed, and getResourceName turns it into a
        // readable name of the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here keeps the guarantee that no binding exists with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
