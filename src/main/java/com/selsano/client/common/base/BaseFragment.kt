/*
 * Base fragment that inflates a view binding from the subclass-supplied _ViewBindingInflater in
 * onCreateView and offers shortcuts for observing LiveData.
 */
package com.selsano.client.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<V : ViewBinding> : Fragment() {

    /**
     * Both helpers tie observers to viewLifecycleOwner, so they need an existing view and stop
     * delivering when the view is destroyed.
     */
    fun <T> LiveData<T>.observe(observer: Observer<T>) {
        observe(viewLifecycleOwner, observer)
    }

    fun <T> observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(viewLifecycleOwner, block)

    private var _binding: V? = null
    abstract val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    val binding: V
        get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the root to the container to the fragment machinery.
        _binding = _ViewBindingInflater.invoke(inflater, container, false)
        return _binding?.root
    }
}
