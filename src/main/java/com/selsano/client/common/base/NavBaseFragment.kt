/*
 * Fragment base that sends system back presses to onBackPressed, which by default pops the
 * navigation back stack. Subclasses can override initOnBackPressedListener to change the
 * registration, or onBackPressed to change the back action.
 */
package com.selsano.client.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

abstract class NavBaseFragment<V : ViewBinding> : BaseFragment<V>() {

    /**
     * This callback is enabled from creation, so it takes every back press while it is registered.
     */
    val bgListener = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initOnBackPressedListener()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun initOnBackPressedListener() {
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Tying the callback to viewLifecycleOwner removes it when the fragment's view lifecycle
        // is destroyed.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, bgListener)
    }

    open fun onBackPressed() {
        findNavController().popBackStack()
    }
}
