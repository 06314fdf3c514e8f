package com.selsano.client.ui.careplan

import android.os.Bundle
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.fragment.CaregiverChartFragment

/**
 * Hosts one client's chart. CaregiverChartFragment reads the "clientId" extra from this
 * activity's intent; the "name" extra is the client's name, shown as the title.
 */
class CareplanChartActivity : LockableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frame_layout)
        title = intent.getStringExtra("name")

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.activity_frame_layout_frame, CaregiverChartFragment())
                .commit()
        }
    }
}
