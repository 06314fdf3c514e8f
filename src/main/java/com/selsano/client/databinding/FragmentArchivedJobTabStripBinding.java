/*
 * Binds a screen made of a project-defined SlidingTabLayout and a ViewPager under a RelativeLayout
 * root. inflate builds R.layout.fragment_archived_job_tab_strip and passes the root to bind, which
 * finds the two children by id and constructs the binding, or throws NullPointerException naming
 * the first one missing. Connecting the tabs to the pager is left to the caller, through these
 * fields.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.selsano.client.R;
import com.selsano.client.view.SlidingTabLayout;

public final class FragmentArchivedJobTabStripBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SlidingTabLayout archivedJobSlidingTabs;

    @NonNull
    public final ViewPager archivedJobViewPager;

    private FragmentArchivedJobTabStripBinding(@NonNull RelativeLayout rootView, @NonNull SlidingTabLayout archivedJobSlidingTabs, @NonNull ViewPager archivedJobViewPager) {
        this.rootView = rootView;
        this.archivedJobSlidingTabs = archivedJobSlidingTabs;
        this.archivedJobViewPager = archivedJobViewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentArchivedJobTabStripBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container-derived layout params for the root until something adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentArchivedJobTabStripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not parent, is returned and bound.
        View root = inflater.inflate(R.layout.fragment_archived_job_tab_strip, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentArchivedJobTabStripBinding bind(@NonNull View rootView) {
        int id;
        // If the tabs lookup fails, id is still R.id.archived_job_sliding_tabs and the pager is
        // never searched; if only the pager is missing, id is R.id.archived_job_view_pager.
        missingId: {
            id = R.id.archived_job_sliding_tabs;
            SlidingTabLayout archivedJobSlidingTabs = ViewBindings.findChildViewById(rootView, id);
            if (archivedJobSlidingTabs != null) {
                id = R.id.archived_job_view_pager;
                ViewPager archivedJobViewPager = ViewBindings.findChildViewById(rootView, id);
                if (archivedJobViewPager != null) {
                    // A root that is not a RelativeLayout fails this cast with ClassCastException.
                    return new FragmentArchivedJobTabStripBinding((RelativeLayout) rootView, archivedJobSlidingTabs, archivedJobViewPager);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
