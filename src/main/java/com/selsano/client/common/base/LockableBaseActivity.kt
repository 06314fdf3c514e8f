/*
 * Applies the same lazy view binding setup as BaseActivity2 on top of LockableActivity: the
 * binding is inflated on first access and set as content after super.onCreate.
 */
package com.selsano.client.common.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.selsano.client.activity.LockableActivity

abstract class LockableBaseActivity<V : ViewBinding> : LockableActivity() {

    abstract val _ViewBindingInflater: (LayoutInflater) -> V
    val binding: V by lazy {
        _ViewBindingInflater.invoke(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
