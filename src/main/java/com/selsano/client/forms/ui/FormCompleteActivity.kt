/*
 * Shows a closing screen after a form submission: the back press does nothing, and the done button
 * clears the application-wide locked flag and then finishes the activity.
 */
package com.selsano.client.forms.ui

import android.os.Bundle
import android.widget.Button
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity

class FormCompleteActivity: LockableActivity() {

    private var doneButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_submission_complete)

        doneButton = findViewById(R.id.activity_form_submission_complete_done_button)
        doneButton?.setOnClickListener {
            // Cleared before finish() so that the flag is already false when this screen goes
            // away.
            SelsanoApplication.instance.isLocked = false
            finish()
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled; the screen is left only through the done button
    }
}
