/*
 * Binds the address search screen: a prompt, a search input, a result list and an empty-state
 * group with an image and text, under a ConstraintLayout root. inflate builds
 * R.layout.fragment_address_search and passes the root to bind. bind looks up six children in
 * alphabetical order of their id names and returns a binding only when all six are found,
 * otherwise it throws NullPointerException naming the first missing one. Showing the list or the
 * empty state is left to the caller, which toggles these views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

public final class FragmentAddressSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView fragmentAddressPrompt;

    /**
     * A ConstraintLayout found by id like any other child; the empty image and text are also found
     * from the root directly, so their lookup succeeds whether or not they are nested inside it.
     */
    @NonNull
    public final ConstraintLayout fragmentAddressSearchEmptyView;

    @NonNull
    public final ImageView fragmentAddressSearchEmptyViewImage;

    @NonNull
    public final TextView fragmentAddressSearchEmptyViewText;

    /**
     * The RecyclerView reference only; adapter and layout manager are not set by this binding.
     */
    @NonNull
    public final RecyclerView fragmentAddressSearchList;

    /**
     * This is the TextInputLayout wrapper, not the text field; the typed text is reached through
     * its getEditText, which can return null.
     */
    @NonNull
    public final TextInputLayout fragmentAddressSearchText;

    private FragmentAddressSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fragmentAddressPrompt, @NonNull ConstraintLayout fragmentAddressSearchEmptyView, @NonNull ImageView fragmentAddressSearchEmptyViewImage, @NonNull TextView fragmentAddressSearchEmptyViewText, @NonNull RecyclerView fragmentAddressSearchList, @NonNull TextInputLayout fragmentAddressSearchText) {
        this.rootView = rootView;
        this.fragmentAddressPrompt = fragmentAddressPrompt;
        this.fragmentAddressSearchEmptyView = fragmentAddressSearchEmptyView;
        this.fragmentAddressSearchEmptyViewImage = fragmentAddressSearchEmptyViewImage;
        this.fragmentAddressSearchEmptyViewText = fragmentAddressSearchEmptyViewText;
        this.fragmentAddressSearchList = fragmentAddressSearchList;
        this.fragmentAddressSearchText = fragmentAddressSearchText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes yield no layout params until it is
        // placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not parent, is returned and handed to bind.
        View root = inflater.inflate(R.layout.fragment_address_search, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddressSearchBinding bind(@NonNull View rootView) {
        int id;
        // Every id is assigned just before its lookup, so if control falls to the break, id names
        // the view whose lookup returned null.
        missingId: {
            id = R.id.fragment_address_prompt;
            TextView fragmentAddressPrompt = ViewBindings.findChildViewById(rootView, id);
            if (fragmentAddressPrompt != null) {
                id = R.id.fragment_address_search_empty_view;
                ConstraintLayout fragmentAddressSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
                if (fragmentAddressSearchEmptyView != null) {
                    id = R.id.fragment_address_search_empty_view_image;
                    ImageView fragmentAddressSearchEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
                    if (fragmentAddressSearchEmptyViewImage != null) {
                        id = R.id.fragment_address_search_empty_view_text;
                        TextView fragmentAddressSearchEmptyViewText = ViewBindings.findChildViewById(rootView, id);
                        if (fragmentAddressSearchEmptyViewText != null) {
                            id = R.id.fragment_address_search_list;
                            RecyclerView fragmentAddressSearchList = ViewBindings.findChildViewById(rootView, id);
                            if (fragmentAddressSearchList != null) {
                                id = R.id.fragment_address_search_text;
                                TextInputLayout fragmentAddressSearchText = ViewBindings.findChildViewById(rootView, id);
                                if (fragmentAddressSearchText != null) {
                                    // A root that is not a ConstraintLayout fails this cast with
                                    // ClassCastException.
                                    return new FragmentAddressSearchBinding((ConstraintLayout) rootView, fragmentAddressPrompt, fragmentAddressSearchEmptyView, fragmentAddressSearchEmptyViewImage, fragmentAddressSearchEmptyViewText, fragmentAddressSearchList, fragmentAddressSearchText);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if the prompt and empty-view group are found but
        // fragment_address_search_empty_view_image is absent, id is that id and the text, list and
        // search input are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
