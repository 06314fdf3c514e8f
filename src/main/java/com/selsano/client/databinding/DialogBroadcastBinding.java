/*
 * Holds typed references to the broadcast dialog's views: several text views, a sender row, a done
 * button and a slide-to-act control, under a RelativeLayout root. inflate builds
 * R.layout.dialog_broadcast and hands the root to bind. bind looks up each child by id in a fixed
 * order and either constructs the binding or throws, naming the first view it could not find. Once
 * built, every field is non-null and points into the one view tree returned by getRoot.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;
import com.ncorti.slidetoact.SlideToActView;

public final class DialogBroadcastBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView broadcastContent;

    @NonNull
    public final TextView broadcastTitle;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView dismissText;

    @NonNull
    public final Button doneButton;

    /**
     * Same object as rootView, because bind assigns the cast root to both fields; it is not a
     * separate child lookup.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout senderLayout;

    @NonNull
    public final TextView senderName;

    @NonNull
    public final SlideToActView slideToAcknowlege;

    private DialogBroadcastBinding(@NonNull RelativeLayout rootView, @NonNull TextView broadcastContent, @NonNull TextView broadcastTitle, @NonNull TextView date, @NonNull TextView dismissText, @NonNull Button doneButton, @NonNull RelativeLayout rootLayout, @NonNull LinearLayout senderLayout, @NonNull TextView senderName, @NonNull SlideToActView slideToAcknowlege) {
        this.rootView = rootView;
        this.broadcastContent = broadcastContent;
        this.broadcastTitle = broadcastTitle;
        this.date = date;
        this.dismissText = dismissText;
        this.doneButton = doneButton;
        this.rootLayout = rootLayout;
        this.senderLayout = senderLayout;
        this.senderName = senderName;
        this.slideToAcknowlege = slideToAcknowlege;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so the call returns the inflated root rather
        // than parent and bind searches the right tree; parent still supplies layout params.
        View root = inflater.inflate(R.layout.dialog_broadcast, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBroadcastBinding bind(@NonNull View rootView) {
        int id;
        // Lookups are nested so that the break is reached only after a null result, with id left
        // at the first missing view's id; the ids are checked in alphabetical order of their
        // names, which decides which view is reported when several are absent.
        missingId: {
            id = R.id.broadcast_content;
            TextView broadcastContent = ViewBindings.findChildViewById(rootView, id);
            if (broadcastContent != null) {
                id = R.id.broadcast_title;
                TextView broadcastTitle = ViewBindings.findChildViewById(rootView, id);
                if (broadcastTitle != null) {
                    id = R.id.date;
                    TextView date = ViewBindings.findChildViewById(rootView, id);
                    if (date != null) {
                        id = R.id.dismiss_text;
                        TextView dismissText = ViewBindings.findChildViewById(rootView, id);
                        if (dismissText != null) {
                            id = R.id.done_button;
                            Button doneButton = ViewBindings.findChildViewById(rootView, id);
                            if (doneButton != null) {
                                // Filled by casting the root rather than by findChildViewById, so
                                // it never causes the missing-view exception; a root that is not a
                                // RelativeLayout throws ClassCastException here.
                                RelativeLayout rootLayout = (RelativeLayout) rootView;
                                id = R.id.sender_layout;
                                LinearLayout senderLayout = ViewBindings.findChildViewById(rootView, id);
                                if (senderLayout != null) {
                                    id = R.id.sender_name;
                                    TextView senderName = ViewBindings.findChildViewById(rootView, id);
                                    if (senderName != null) {
                                        // The id name slide_to_acknowlege must match the layout's
                                        // id exactly; renaming it on only one side makes this
                                        // lookup return null and bind throw.
                                        id = R.id.slide_to_acknowlege;
                                        SlideToActView slideToAcknowlege = ViewBindings.findChildViewById(rootView, id);
                                        if (slideToAcknowlege != null) {
                                            return new DialogBroadcastBinding((RelativeLayout) rootView, broadcastContent, broadcastTitle, date, dismissText, doneButton, rootLayout, senderLayout, senderName, slideToAcknowlege);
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
        // For example, if every view up to sender_layout is present but sender_name is absent, id
        // holds R.id.sender_name and the exception message ends in id/sender_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
