/*
 * Shows only a progress indicator, with the login form hidden, while the view model decides
 * between login and organization selection; each navigation direction it posts is passed to the
 * navigateWith extension together with this fragment.
 */
package com.selsano.client.ui.auth.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.common.ext.navigateWith
import com.selsano.client.databinding.FragmentAuthLoginBinding

class AuthStartFragment : BaseFragment<FragmentAuthLoginBinding>() {

    private val vM : AuthStartViewModel by viewModels()

    override val _ViewBindingInflater: (
        inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
    ) -> FragmentAuthLoginBinding
        get() = FragmentAuthLoginBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loadingView = binding.loginForm
        loadingView.visibility = View.GONE

        val progressView = binding.loginProgress
        progressView.visibility = View.VISIBLE

        observe(vM.navigationObservable) { it.navigateWith(this) }

        // Started only after the observer above is attached, so the direction it posts has a
        // subscriber.
        vM.attemptOrganizationMigration()
    }
}
