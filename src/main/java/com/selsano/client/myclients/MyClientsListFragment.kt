/*
 * Shows the caregiver's clients in a searchable RecyclerView list and opens a client screen on
 * tap. Each resume or unhide clears the search box and fetches the list through
 * MyClientsInteractor. The result is cached in clients, and every display goes through
 * filterClientList, which submits either that cache or its case-insensitive matches to the
 * adapter. The empty state swaps visibility with the list and is shown on a fetch error or an
 * empty result.
 */
package com.selsano.client.myclients

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selsano.client.Log
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentMyClientsBinding
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.ui.careplan.CareplanActivity
import java.io.Serializable

class MyClientsListFragment : BaseFragment<FragmentMyClientsBinding>() {

    /**
     * Created in setUpClientList, so it is null until onViewCreated runs, and the safe calls make
     * filtering before that do nothing.
     */
    private var adapter: ClientAdapter? = null
    /**
     * Unfiltered cache of the last fetch; searches always filter this, never the adapter's current
     * rows.
     */
    private var clients = listOf<Client>()

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyClientsBinding
        get() = FragmentMyClientsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpSearchText()

        setUpClientList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the search box and list are reset each time.
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            return
        } else {
            refresh()
        }
    }

    private fun refresh() {
        // Clearing the text fires the watcher, which resubmits the whole cached list before the
        // new fetch answers.
        binding.clientSearchText.editText?.setText("")
        getClientList()
    }

    private fun getClientList() {
        ServiceConsolidator.createNetworkRequestableObject(MyClientsInteractor::class)
                ?.getClients { clients, error ->
                    if (error != null) {
                        Log.e(TAG, "Error fetching client list")
                        // The previous clients cache is kept and only hidden behind the empty
                        // state.
                        showEmptyState()
                    } else {
                        Log.i(TAG, "Successfully fetched client list")
                        updateClientList(clients)
                    }
                }
    }

    private fun setUpSearchText() {
        binding.clientSearchText.editText
                ?.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        filterClientList(editable.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                })
    }

    private fun filterClientList(searchText: String) {
        var filteredClientList = clients
        // Blank text such as "  " shows every client; otherwise "ab" matches both a name "Abel"
        // and a client number "AB12".
        if (!searchText.isBlank()) {
            filteredClientList = clients.filter { client ->
                client.name.contains(searchText, true) ||
                        client.clientNumber.contains(searchText, true)
            }
        }

        adapter?.submitList(filteredClientList)
    }

    private fun setUpClientList() {
        adapter = ClientAdapter(clickHandler = { client -> onClickClient(client) })

        binding.clientList.layoutManager = LinearLayoutManager(context)
        binding.clientList.adapter = adapter
    }

    private fun onClickClient(client: Client) {
        // A missing configuration counts as not a clinical manager and opens the careplan.
        if (ServiceConsolidator.caregiverConfiguration?.isClinicalManager == true) {
            goToClientDetails(client)
        } else {
            goToCareplan(client)
        }
    }

    private fun goToClientDetails(client: Client) {
        val intent = Intent(context, ClientDetailsActivity::class.java)
        // Details receive the whole client object, while the careplan path below receives only its
        // id and name.
        intent.putExtra("client", client as Serializable)

        context?.startActivity(intent)
    }

    private fun goToCareplan(client: Client) {
        val intent = Intent(context, CareplanActivity::class.java)
        intent.putExtra("clientId", client.clientId)
        intent.putExtra("clientName", client.name)

        context?.startActivity(intent)
    }

    private fun updateClientList(clientList: List<Client>?) {
        // A null result is stored as an empty list, so later filtering still has a list to work
        // on.
        clients = clientList ?: listOf()

        activity?.runOnUiThread {
            // Reapplies whatever the user typed while the request was in flight.
            filterClientList(binding.clientSearchText.editText?.text?.toString() ?: "")

            // Checks the fetched list, not the filtered one, so a search with no matches still
            // shows the list view with no rows.
            if (clientList.isNullOrEmpty()) {
                showEmptyState()
            } else {
                hideEmptyState()
            }
        }
    }

    private fun showEmptyState() {
        activity?.runOnUiThread {
            binding.emptyState.visibility = View.VISIBLE
            binding.clientList.visibility = View.GONE
        }
    }

    private fun hideEmptyState() {
        activity?.runOnUiThread {
            binding.clientList.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    companion object {
        private const val TAG = "MyClientsListFragment"
    }
}
