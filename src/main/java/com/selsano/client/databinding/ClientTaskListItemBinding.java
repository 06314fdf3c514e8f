/*
 * Gives typed, final references to the three child views of one task list row, so callers need no
 * repeated id lookups. inflate builds R.layout.client_task_list_item and passes its root to bind,
 * or callers can run bind on a row that is already inflated. bind either finds every child and
 * constructs the binding, or throws, so each field is non-null once an instance exists.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ClientTaskListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView taskCheck;

    @NonNull
    public final TextView taskCompleteTime;

    @NonNull
    public final TextView taskDesc;

    private ClientTaskListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView taskCheck, @NonNull TextView taskCompleteTime, @NonNull TextView taskDesc) {
        this.rootView = rootView;
        this.taskCheck = taskCheck;
        this.taskCompleteTime = taskCompleteTime;
        this.taskDesc = taskDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientTaskListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // while still returning the inflated root; attaching here instead would return parent, and
        // bind would then search the wrong view.
        View root = inflater.inflate(R.layout.client_task_list_item, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientTaskListItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left only through the break, reached when any lookup returns null;
        // id then still holds the id of the first view not found, because each id is assigned just
        // before its lookup.
        missingId: {
            id = R.id.task_check;
            ImageView taskCheck = ViewBindings.findChildViewById(rootView, id);
            if (taskCheck != null) {
                id = R.id.task_completeTime;
                TextView taskCompleteTime = ViewBindings.findChildViewById(rootView, id);
                if (taskCompleteTime != null) {
                    id = R.id.task_desc;
                    TextView taskDesc = ViewBindings.findChildViewById(rootView, id);
                    if (taskDesc != null) {
                        // A root that is not a LinearLayout fails this cast with
                        // ClassCastException.
                        return new ClientTaskListItemBinding((LinearLayout) rootView, taskCheck, taskCompleteTime, taskDesc);
                    }
                }
            }
            break missingId;
        }
        // For example, if task_check is found but task_completeTime is not, id is
        // R.id.task_completeTime and the message ends with that resource's full name, ending in
        // id/task_completeTime.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
