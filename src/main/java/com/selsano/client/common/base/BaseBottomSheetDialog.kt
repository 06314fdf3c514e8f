/*
 * A bottom sheet dialog fragment whose subclasses supply a view binding inflater; onCreateView
 * runs it and keeps the result, which subclasses then read through binding.
 */
package com.selsano.client.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialog<V : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Null until onCreateView has run.
     */
    private var _binding: V? = null
    abstract val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V
    /**
     * Throws NullPointerException if read before onCreateView has stored a binding.
     */
    val binding: V
        get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // false: the dialog attaches the returned view to its sheet itself.
        _binding = _ViewBindingInflater.invoke(inflater, container, false)
        return _binding?.root
    }
}
