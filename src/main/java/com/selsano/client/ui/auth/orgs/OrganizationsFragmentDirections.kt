/*
 * Provides the single navigation action from the organization screen to login as an
 * ActionOnlyNavDirections with no arguments.
 */
package com.selsano.client.ui.auth.orgs

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selsano.client.R

class OrganizationsFragmentDirections private constructor() {
    companion object {
        fun actionOrganizationsFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_organizationsFragment_to_loginFragment)
    }
}
