/*
 * Base activity that inflates a view binding from the subclass-supplied _ViewBindingInflater, sets
 * it as content, and links a Navigation NavController to a toolbar. The binding is created lazily,
 * on its first access in onCreate. Subclasses must call setupNavController with their nav host
 * container before setupToolbarWithGraph, because the toolbar setup reads navController.
 */
package com.selsano.client.common.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.viewbinding.ViewBinding
import com.selsano.client.activity.BaseActivity

abstract class BaseActivity2<V : ViewBinding> : BaseActivity() {

    /**
     * This can be read publicly but is assigned only in setupNavController, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
        private set
    private lateinit var appBarConfiguration: AppBarConfiguration

    abstract val _ViewBindingInflater: (LayoutInflater) -> V
    val binding: V by lazy {
        _ViewBindingInflater.invoke(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    fun setupNavController(fragmentContainerView: FragmentContainerView) {
        val navHostFragment = supportFragmentManager.findFragmentById(fragmentContainerView.id)
        // If no fragment is found under the container's id, navController stays unassigned.
        navHostFragment?.let {
            navController = navHostFragment.findNavController()
        }
    }

    fun setupToolbarWithGraph(toolbar: Toolbar, navGraph: NavGraph? = null) {
        setSupportActionBar(toolbar)
        // This must run first, because setupActionBarWithNavController reads the
        // appBarConfiguration it assigns.
        setupAppBarGraph(navGraph)
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    open fun setupAppBarGraph(navGraph: NavGraph?) {
        // With no explicit graph, the controller's current graph defines the top-level
        // destinations, which show no Up arrow.
        val graph = navGraph ?: navController.graph
        appBarConfiguration = AppBarConfiguration
                .Builder(graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener {
                    // Up navigation outside the graph is not handled
                    return@setFallbackOnNavigateUpListener false
                }
                .build()
    }
}
