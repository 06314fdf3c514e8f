/*
 * Shows the screen list under the signed-in user's header in a drawer, and turns a row tap into a
 * checked row, a closed drawer and a call to the host's onNavigationDrawerItemSelected. The host
 * activity is expected to implement NavigationDrawerCallbacks, picked up in onAttach, and to call
 * setUp with its drawer layout and this fragment's container id. Until setUp runs, drawerLayout
 * and fragmentContainerView are null, so isDrawerOpen answers false and a tap only checks the row
 * and notifies the host. The toggle made in setUp also receives configuration changes and
 * action-bar item taps.
 */
package com.selsano.client.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.selsano.client.R
import com.selsano.client.adapter.NavigationDrawerListAdapter
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentNavigationDrawerBinding
import com.selsano.client.model.ServiceConsolidator

/**
 * The client's navigation drawer: the signed-in user's name and email over the list of screens.
 * A tap closes the drawer and tells the host which position was picked.
 */
class NavigationDrawerFragment : BaseFragment<FragmentNavigationDrawerBinding>() {

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNavigationDrawerBinding
        get() = FragmentNavigationDrawerBinding::inflate

    private var callbacks: NavigationDrawerCallbacks? = null
    private var drawerLayout: DrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var fragmentContainerView: View? = null

    interface NavigationDrawerCallbacks {
        fun onNavigationDrawerItemSelected(position: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves this null instead of failing, and
        // taps then reach no one.
        callbacks = context as? NavigationDrawerCallbacks
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a detached host is not called.
        callbacks = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In ClientMainActivity.FragmentIndex order, so a row's position is the index of its screen.
        val labels = arrayOf(
            getString(R.string.booking_list),
            getString(R.string.chat),
            getString(R.string.care_updates),
            getString(R.string.billing),
            getString(R.string.forms),
            getString(R.string.settings)
        )
        binding.navDrawerList.adapter = NavigationDrawerListAdapter(requireContext(), labels)
        binding.navDrawerList.setOnItemClickListener { _, _, position, _ -> selectItem(position) }

        val userConfig = ServiceConsolidator.userConfiguration
        if (userConfig != null) {
            // A blank fullName falls back to first and last name, so "A" and "B" give "A B"; with
            // no user configuration the header keeps its layout text.
            binding.navName.text = userConfig.fullName.ifBlank { userConfig.firstName + " " + userConfig.lastName }
            binding.navIdentifier.text = userConfig.email
        }
    }

    /**
     * Ties the drawer to the host's action bar: the home button opens and closes it.
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout) {
        // This view is the drawer that isDrawerOpen checks and selectItem closes; requireActivity
        // throws if the fragment is not attached.
        fragmentContainerView = requireActivity().findViewById(fragmentId)
        this.drawerLayout = drawerLayout

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        val toggle = ActionBarDrawerToggle(requireActivity(), drawerLayout,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        // The toggle's icon state is synced once the drawer layout has been laid out.
        drawerLayout.post { toggle.syncState() }
        drawerToggle = toggle

        // Without this the fragment would not receive onOptionsItemSelected, and the home button
        // would not reach the toggle.
        setHasOptionsMenu(true)
    }

    fun isDrawerOpen(): Boolean {
        val container = fragmentContainerView ?: return false
        return drawerLayout?.isDrawerOpen(container) == true
    }

    fun getmDrawerLayout(): DrawerLayout? = drawerLayout

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle takes the home-button tap; any other item, or any item before setUp, goes to
        // super.
        return drawerToggle?.onOptionsItemSelected(item) == true || super.onOptionsItemSelected(item)
    }

    private fun selectItem(position: Int) {
        binding.navDrawerList.setItemChecked(position, true)
        fragmentContainerView?.let { drawerLayout?.closeDrawer(it) }
        callbacks?.onNavigationDrawerItemSelected(position)
    }
}
