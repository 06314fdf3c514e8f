/*
 * Drives the login screen: it fills the email and password fields from LoginViewModel's observed
 * state, validates and submits credentials, and routes a successful login by the returned
 * UserRole. A login can start from the sign-in button, from the Enter key on the password field,
 * or automatically when the observed data asks for it. Login and password-reset requests are flows
 * collected in lifecycleScope. Each emission toggles the progress view and then branches on
 * Success or Failure. After a failed login, the view model's answer decides whether a password
 * reset is offered, and the organization header is filled from OrganizationsViewModel.
 */
package com.selsano.client.ui.auth.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import coil.load

import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.common.base.NavBaseFragment
import com.selsano.client.common.ext.navigateWith
import com.selsano.client.common.ext.setErrorRes
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.databinding.FragmentAuthLoginBinding
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.responses.auth.UserRole
import com.selsano.client.ui.auth.AuthViewModel
import com.selsano.client.ui.auth.orgs.OrganizationsViewModel
import com.selsano.client.ui.dialogs.DialogsConsolidator

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LoginFragment : NavBaseFragment<FragmentAuthLoginBinding>() {

    private val vm: LoginViewModel by viewModels()
    private val organizationsViewModel: OrganizationsViewModel by viewModels()
    /**
     * Scoped to the host activity, so its state is shared beyond this fragment, while vm and
     * organizationsViewModel above are tied to this fragment.
     */
    private val authVM: AuthViewModel by activityViewModels()

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAuthLoginBinding
        get() = FragmentAuthLoginBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFields()
        setUIObservers()

        // Runs after setUIObservers, so anything it posts to loginViewData reaches populate,
        // including an auto-login request.
        vm.checkCredentials()

        loadDefaultOrganization()

        observe(organizationsViewModel.userOrganizationObservable) { organization ->
            binding.organizationName.text = organization.companyName
            binding.organizationLogo.load(organization.squareLogo)
        }
    }

    // region private
    private fun loadDefaultOrganization() {
        organizationsViewModel.getOrganization()
    }

    /**
     * The empty body means a back press on this screen does nothing.
     */
    override fun onBackPressed() {
        //NO-OP
    }

    private fun setupFields() {
        setupPasswordField()
        setupButtons()
    }

    private fun setUIObservers() {
        vm.loginViewData.observe(viewLifecycleOwner) {
            populate(it)

            if (it.attemptAutoLogin) {
                // By this point populate has already filled the fields, so the simulated tap
                // submits the stored values through the same validation as a real tap.
                binding.signInButton.callOnClick()
            }
        }
    }

    private fun setupPasswordField() {
        binding.passwordField.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                attemptLogin()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun attemptLogin() {
        // Old field errors are cleared first, so input that now passes validation shows no
        // leftover message.
        resetErrorMessages()

        val emailField: String = binding.emailField.text.toString()
        val passwordField: String = binding.passwordField.text.toString()

        if (vm.validateLogin(emailField, passwordField)) {
            sendLoginRequest()
        }
    }

    private fun resetErrorMessages() {
        binding.emailField.error = null
        binding.passwordField.error = null
    }

    private fun populate(data: LoginViewData) {
        // Each loginViewData emission overwrites whatever the user has typed in both fields.
        binding.emailField.setText(data.email)
        binding.passwordField.setText(data.password)

        setEmailFieldError(data.emailError)
        setPasswordFieldError(data.passwordError)
    }

    private fun setEmailFieldError(@StringRes error: Int?) {
        binding.emailFieldContainer.setErrorRes(error)
        // A null id clears the container error, while a non-null id also moves focus to the email
        // field.
        error?.let { binding.emailField.requestFocus() }
    }

    private fun setPasswordFieldError(@StringRes error: Int?) {
        binding.passwordFieldContainer.setErrorRes(error)
        error?.let {
            // A password error also wipes the typed password before focusing the field.
            binding.passwordField.text?.clear()
            binding.passwordField.requestFocus()
        }
    }

    private fun sendLoginRequest() {
        vm.login().onEach {
            // A Loading state shows the progress view and any other state hides it, before the
            // branch below runs.
            showProgress(it is ResponseWrapper.Loading)

            when (it) {
                is ResponseWrapper.Success -> when (it.data) {
                    UserRole.CAREGIVER -> cgSetup()
                    UserRole.CARELEAD -> careleadSetup()
                    else -> {}
                }
                is ResponseWrapper.Failure -> {
                    onLoginError()
                }
                else -> {}
            }
        }.launchIn(lifecycleScope)
    }

    private fun showProgress(show: Boolean) {
        val shortAnimTime =
            resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        // If the fragment has no activity, the call becomes a no-op and the views are left
        // unchanged.
        activity?.runOnUiThread {
            binding.loginForm.visibility = if (show) View.GONE else View.VISIBLE
            binding.loginForm.animate()
                .setDuration(shortAnimTime)
                .alpha((if (show) 0 else 1).toFloat())

            binding.loginProgress.visibility = if (show) View.VISIBLE else View.GONE
            binding.loginProgress.animate()
                .setDuration(shortAnimTime)
                .alpha((if (show) 1 else 0).toFloat())

        }
    }

    private fun cgSetup() {
        authVM.firebaseGenerateToken()
    }

    private fun careleadSetup() {
        vm.fetchClients(requireContext())
        authVM.onLoginDone(false)
    }

    private fun onLoginError() {
        Log.e(TAG, "Error sending login request")

        activity?.runOnUiThread {
            binding.passwordField.text?.clear()
            Toast.makeText(requireContext(), getString(R.string.login_fail_message), Toast.LENGTH_LONG )
                .show()
        }
        // Runs on the collecting coroutine, not inside the UI block above. A true result brings up
        // the reset suggestion.
        if (vm.onFailedLogin()) {
            showSuggestResetDialog()
        }
    }

    private fun showSuggestResetDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.password_reset_suggest_title)
        builder.setMessage(R.string.password_reset_suggest_message)
        builder.setPositiveButton(R.string.yes) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            // Choosing yes reuses forgotPassword, so the email currently in the field is validated
            // and used.
            forgotPassword()
        }
        builder.setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        activity?.runOnUiThread {
            builder.show()
        }

        // The interpolated values are resource ids, so the log shows integers rather than the
        // dialog text.
        Log.i(TAG, "Has shown dialog with title \"${R.string.password_reset_suggest_title}\" and message \"${R.string.password_reset_suggest_message}\".")
    }

    private fun forgotPassword() {
        val email: String? = binding.emailField.text.toString()
        val vr = vm.validateForgotPassword(email ?: "")
        if (vr.emailErrorRes != null) {
            // A required-field error opens the no-email dialog, and any other email error is shown
            // on the field. In both cases the method returns before any request is made.
            if (vr.emailErrorRes != R.string.error_field_required) {
                setEmailFieldError(vr.emailErrorRes)
            } else {
                showForgotPasswordNoEmailDialog()
            }
            return
        }

        // Collected the same way as the login flow, with the progress view toggled on each
        // emission.
        vm.forgotPassword().onEach {
            showProgress(it is ResponseWrapper.Loading)

            when (it) {
                is ResponseWrapper.Success -> {
                    // If the server sends no text, a built-in message is used instead.
                    val response = it.data ?: getString(R.string.auth_email_resent_successfully)
                    showForgotPasswordSuccessDialog(response)
                }
                is ResponseWrapper.Failure -> showForgotPasswordErrorDialog()
                else -> {}
            }
        }.launchIn(lifecycleScope)
    }

    private fun showForgotPasswordNoEmailDialog() {
        DialogsConsolidator.showOkAlert(
                requireActivity(),
                getString(R.string.password_reset_no_email_title),
                getString(R.string.password_reset_no_email_message)
        )
    }

    private fun showForgotPasswordSuccessDialog(response: String) {
        DialogsConsolidator.showOkAlert(
                requireActivity(),
                getString(R.string.forgot_password),
                response
        )
    }

    private fun showForgotPasswordErrorDialog() {
        DialogsConsolidator.showOkAlert(
                requireActivity(),
                getString(R.string.forgot_password),
                getString(R.string.message_failed_text, OrganizationHelpers.generateOrganizationPhoneNumber())
        )
    }

    private fun setupButtons() {
        binding.signInButton.setOnClickListener {
            attemptLogin()
        }

        binding.forgotPasswordButton.setOnClickListener {
            forgotPassword()
        }

        binding.changeOrganizationButton.setOnClickListener {
            // Goes to the organizations screen, from which a different organization can be chosen.
            LoginFragmentDirections.actionLoginFragmentToOrganizationsFragment().navigateWith(this)
        }
    }
    // endregion

    companion object {
        /**
         * Tag used for the error and info log lines in this class.
         */
        private const val TAG = "LoginFragment"
    }
}
