/*
 * Shows one client's number and name, taken from the Serializable extra under "client", and offers
 * navigation to that client's care plan or to an in-place forms list. onCreate must inflate the
 * layout before setUpViews looks up the views. The same possibly-null client is then passed to
 * both the field population and the button listeners. The care plan opens a new activity carrying
 * the client id and name. Forms replace a container in this layout with a fragment on the back
 * stack.
 */
package com.selsano.client.myclients

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selsano.client.R
import com.selsano.client.activity.LockableActivity
import com.selsano.client.forms.ui.FormListFragment
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.ui.careplan.CareplanActivity

class ClientDetailsActivity : LockableActivity() {

    // Views
    private var clientNumberText: TextView? = null
    private var clientNameText: TextView? = null
    private var careplanButton: View? = null
    private var formsButton: View? = null
    private var backButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_details)

        // A missing or non-Client extra yields null; the screen then shows blank fields, and the
        // buttons pass null values on.
        val client = intent?.getSerializableExtra("client") as? Client

        setUpViews()
        populateFields(client)
        setUpButtons(client)
    }

    private fun setUpViews() {
        clientNumberText = findViewById(R.id.activity_client_details_client_number)
        clientNameText = findViewById(R.id.activity_client_details_name)
        careplanButton = findViewById(R.id.activity_client_details_careplan_button)
        formsButton = findViewById(R.id.activity_client_details_forms_button)
        backButton = findViewById(R.id.activity_client_details_back_arrow)
    }

    private fun populateFields(client: Client?) {
        clientNumberText?.text = client?.clientNumber
        clientNameText?.text = client?.name
    }

    private fun setUpButtons(client: Client?) {
        careplanButton?.setOnClickListener { goToCareplan(client) }
        formsButton?.setOnClickListener { showFormListFragment(client) }
        backButton?.setOnClickListener { onBackPressed() }
    }

    private fun goToCareplan(client: Client?) {
        val intent = Intent(this, CareplanActivity::class.java)
        intent.putExtra("clientId", client?.clientId)
        intent.putExtra("clientName", client?.name)
        startActivity(intent)
    }

    private fun showFormListFragment(client: Client?) {
        val formListFragment = FormListFragment.newInstance(FormListMode.CLIENT_SCREEN)
        formListFragment.setClientId(client?.clientId)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The four animations are enter and exit, then the reverse pair used when the back stack
        // pops.
        transaction.setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right)
        transaction.replace(R.id.activity_client_details_fragment_container, formListFragment)
        // Back then removes the fragment and returns to the details, instead of leaving the
        // activity.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
