/*
 * Shows the archived jobs screen by inflating a single frame layout and placing an
 * ArchivedJobTabStripFragment into it, but only when the activity starts fresh.
 */
package com.selsano.client.activity;

import android.os.Bundle;

import com.selsano.client.R;
import com.selsano.client.fragment.ArchivedJobTabStripFragment;

public class ArchivedJobTableActivity extends LockableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame_layout);
        setTitle(R.string.activity_archived_jobs);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate tab strip.
        if (savedInstanceState == null) {
            init();
        }
    }

    private void init() {
        // Host the tab strip fragment in the activity's frame
        ArchivedJobTabStripFragment tabStripFragment = new ArchivedJobTabStripFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_frame_layout_frame, tabStripFragment).commitAllowingStateLoss();
    }
}
