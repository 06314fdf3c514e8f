/*
 * Shows the archived offers screen by inflating a single frame layout and placing an
 * ArchivedOfferTabStripFragment into it, but only when the activity starts fresh.
 */
package com.selsano.client.activity;

import android.os.Bundle;

import com.selsano.client.R;
import com.selsano.client.fragment.ArchivedOfferTabStripFragment;

public class ArchivedOfferTableActivity extends LockableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame_layout);
        setTitle(R.string.activity_archived_offers);

        // A non-null bundle means the fragment manager is restoring the earlier fragment, so
        // adding again would put a second copy in the frame.
        if (savedInstanceState == null) init();
    }

    private void init() {
        // Host the tab strip fragment in the activity's frame
        ArchivedOfferTabStripFragment tabStripFragment = new ArchivedOfferTabStripFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_frame_layout_frame, tabStripFragment).commitAllowingStateLoss();
    }
}
