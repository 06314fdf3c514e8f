/*
 * Hosts the sign-in navigation and hands off to the matching main screen when sign-in finishes. On
 * creation it observes the organization lookup, which installs the auth graph starting at the
 * login screen, then observes the login result. A result of true opens the caregiver screen and
 * false the client screen, carrying over the extras this screen was launched with.
 */
package com.selsano.client.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.activity.viewModels

import com.selsano.client.R
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.common.base.BaseActivity2
import com.selsano.client.databinding.ActivityAuthBinding
import com.selsano.client.ui.auth.orgs.OrganizationsViewModel
import com.selsano.client.ui.dialogs.DialogsConsolidator

class AuthActivity : BaseActivity2<ActivityAuthBinding>() {
    override val _ViewBindingInflater: (LayoutInflater) -> ActivityAuthBinding
        get() = ActivityAuthBinding::inflate
    private val vM: AuthViewModel by viewModels()
    private val organizationVM : OrganizationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupNavController(binding.fragmentContainer)

        organizationVM.userOrganizationObservable.observe(this,{onOrganizationFound()})
        organizationVM.getOrganization()

        // The extra defaults to true, so the logged-out notice appears only when a caller
        // explicitly passes false.
        if(!intent.getBooleanExtra(USER_INITIATED_LOGOUT, true)) {
            showLoggedOutDialog()
        }

        vM.loginObservable.observe(this) {
            loginDone(it)
        }
    }

    private fun onOrganizationFound(){
        val graph = navController.navInflater.inflate(R.navigation.auth_graph)
        // Runs on every organization emission, replacing the graph each time and resetting the
        // back stack to the login screen.
        graph.setStartDestination(R.id.loginFragment)
        navController.graph = graph
    }

    override fun onSupportNavigateUp() = navController.navigateUp()

    private fun loginDone(isCaregiver: Boolean) {
        // finish only schedules closing, so the next activity is still started below, and the auth
        // screen leaves the back stack.
        finish()

        val intent = if (isCaregiver) {
            Intent(this, CaregiverMainActivity::class.java)
        } else {
            Intent(this, ClientMainActivity::class.java)
        }
        intent.putExtras(getIntent())
        startActivity(intent)
    }

    private fun showLoggedOutDialog() {
        DialogsConsolidator.showOkAlert(
            this,
            getString(R.string.auth_logged_out_title),
            getString(R.string.auth_logged_out_message)
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val USER_INITIATED_LOGOUT = "USER_INITIATED_LOGOUT"
        private const val TAG = "AuthActivity"
    }
}
