/*
 * Provides the single navigation action from the login screen to the organizations screen, as
 * NavDirections carrying no arguments.
 */
package com.selsano.client.ui.auth.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selsano.client.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionLoginFragmentToOrganizationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_organizationsFragment)
  }
}
