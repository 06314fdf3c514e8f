/*
 * Builds navigation actions without arguments from the start screen to login and organization
 * selection, each wrapping a navigation graph action id in ActionOnlyNavDirections.
 */
package com.selsano.client.ui.auth.start

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selsano.client.R

class AuthStartFragmentDirections private constructor() {
  companion object {
    fun actionAuthStartFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_authStartFragment_to_loginFragment)

    fun actionAuthStartFragmentToOrganizationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_authStartFragment_to_organizationsFragment)
  }
}
