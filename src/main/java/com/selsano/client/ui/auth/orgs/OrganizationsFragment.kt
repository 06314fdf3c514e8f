/*
 * Lets the user enter an organization name and, once the server confirms it, navigates to the
 * login screen. The confirm button and the keyboard's Go action both run validateOrganization. It
 * asks the view model to check the text, shows any field error, and starts the lookup only for
 * valid input. The lookup's progress and result come back through organizationResponse, which
 * drives the progress bar, the button state and the outcome. The validation call must come before
 * getOrganizationDetails, because the view model stores the cleaned name during validation.
 */
package com.selsano.client.ui.auth.orgs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selsano.client.R
import com.selsano.client.common.base.NavBaseFragment
import com.selsano.client.common.ext.hideKeyboard
import com.selsano.client.common.ext.navigateWith
import com.selsano.client.common.ext.setErrorRes
import com.selsano.client.common.ext.showKeyboardWithFocus
import com.selsano.client.common.ext.wait
import com.selsano.client.databinding.FragmentAuthOrganizationsBinding
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.ui.dialogs.DialogsConsolidator

class OrganizationsFragment : NavBaseFragment<FragmentAuthOrganizationsBinding>() {

    /**
     * Scoped to this fragment through viewModels, so a pending lookup and its last result survive
     * a configuration change.
     */
    private val vm by viewModels<OrganizationsViewModel>()

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAuthOrganizationsBinding
        get() = FragmentAuthOrganizationsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wait {
            binding.organizationText.showKeyboardWithFocus()
        }

        binding.confirmButton.setOnClickListener {
            validateOrganization()
        }

        // Returning true consumes the Go action; any other action returns false and keeps its
        // default handling.
        binding.organizationText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    validateOrganization()
                    true
                }
                else -> false
            }
        }

        observe(vm.organizationResponse) {
            // While loading, the progress bar shows and the button is disabled; any other state
            // hides the bar and enables the button again.
            binding.progress.isVisible = it is ResponseWrapper.Loading
            binding.confirmButton.isEnabled = !(it is ResponseWrapper.Loading)

            // Success leads to login and Failure to onFailure; other states only update the
            // progress bar and button.
            if (it is ResponseWrapper.Success) sendResultToLoginScreen()
            else if (it is ResponseWrapper.Failure) onFailure(it)
        }

        // Only relabels the button whenever a stored organization is published.
        observe(vm.userOrganizationObservable) {
            binding.confirmButton.setText(R.string.action_change_organization)
        }
    }

    private fun onFailure(failure: ResponseWrapper.Failure) {
        // Both 403 and 404 count as an unknown organization and get a dialog; any other code, such
        // as 500, gets only a generic toast.
        if (failure.errorCode == 403 || failure.errorCode == 404) {
            val msgTitle = getString(R.string.organization_not_found_title)
            val msgBody = getString(R.string.organization_not_found_message)
            DialogsConsolidator.showOkAlert(requireActivity(), msgTitle, msgBody)
        } else {
            Toast.makeText(requireContext(), getString(R.string.general_error), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun sendResultToLoginScreen() {
        OrganizationsFragmentDirections.actionOrganizationsFragmentToLoginFragment().navigateWith(this)
    }

    private fun validateOrganization() {
        val text = binding.organizationText.text.toString()
        val result = vm.validateOrganization(text)

        // Applied on every attempt, valid or not, so the field always reflects the latest check.
        binding.organizationContainer.setErrorRes(result.organizationErrorRes)

        // Invalid input stops here, so no URL is built and no request is sent.
        if (!result.isValid) return

        binding.organizationText.hideKeyboard()

        // The callback runs only when the built URL fails the pattern check, before any request is
        // made, and it reuses the not-found dialog.
        vm.getOrganizationDetails(requireContext()) {

            val msgTitle = getString(R.string.organization_not_found_title)
            val msgBody = getString(R.string.organization_not_found_message)
            DialogsConsolidator.showOkAlert(requireActivity(), msgTitle, msgBody)
        }
    }

    override fun onBackPressed() {
        // If the previous back stack entry is the auth start screen, the back press is swallowed
        // and the user stays here; otherwise default handling applies.
        val isAuthStartFragmentAsNavigation =
            findNavController().previousBackStackEntry?.destination?.id == R.id.authStartFragment
        if (isAuthStartFragmentAsNavigation.not()) {
            super.onBackPressed()
        }
    }

    companion object {
        private val TAG: String = javaClass.simpleName
    }
}
