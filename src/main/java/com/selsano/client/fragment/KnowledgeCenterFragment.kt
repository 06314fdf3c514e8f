/*
 * Shows knowledge center categories in a pull-to-refresh list and opens the article list for the
 * tapped category. A load runs when the view is created, each time the fragment is shown again,
 * and on every swipe. Each load asks the network service for the categories and clears the
 * spinner. On success it stores the list and rebuilds the adapter from that same list, so click
 * positions line up with the stored categories.
 */
package com.selsano.client.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.KnowledgeCenterArticleListActivity
import com.selsano.client.adapter.TwoLineListAdapterWithIcon
import com.selsano.client.api.KnowledgeCenterApi
import com.selsano.client.api.KnowledgeCenterCategory
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.data.TwoLineListData
import com.selsano.client.databinding.FragmentKnowledgeCenterBinding
import com.selsano.client.model.ServiceConsolidator

class KnowledgeCenterFragment : BaseFragment<FragmentKnowledgeCenterBinding>(), SwipeRefreshLayout.OnRefreshListener {

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentKnowledgeCenterBinding
        get() = FragmentKnowledgeCenterBinding::inflate

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    /**
     * Rows in the list view are built from this list in the same order, so a clicked position
     * indexes straight into it. It stays empty until the first successful load.
     */
    private var categories: List<KnowledgeCenterCategory> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.kcSwipeContainer.setOnRefreshListener(this)

        binding.kcListview.setOnItemClickListener { _, _, position, _ ->
            val category = categories.getOrNull(position) ?: return@setOnItemClickListener
            val intent = Intent(activity, KnowledgeCenterArticleListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Only the category name is handed over, under the "category" key.
            intent.putExtra("category", category.name)
            startActivity(intent)
        }

        // Initial load, without waiting for the user to swipe.
        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == KNOWLEDGE_CENTER_DETAILS) {
            SelsanoApplication.instance.isLocked = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads when the fragment is shown again after being hidden, so the list is not stale.
        if (!hidden) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        val networkService = ServiceConsolidator.networkService
        // If networkService is null, the call is null and the request below is never made, so its
        // callback never runs.
        val call = KnowledgeCenterApi::class.java.let {
            networkService?.create(it)
        }?.getKnowledgeCenterCategoriesAsync()

        networkService?.makeNetworkRequest(call) { response, error ->
            binding.kcSwipeContainer.isRefreshing = false

            // Both checks must pass; on any failure the previously shown list is left in place.
            if (error == null && response != null) {
                populate(response)
            } else {
                Log.e(TAG, "Error getting knowledge center categories: $error")
            }
        }
    }

    private fun populate(categories: List<KnowledgeCenterCategory>) {
        this.categories = categories

        val dataSet = ArrayList<TwoLineListData>()
        for (category in categories) {
            // A missing description becomes an empty second line, and every row uses the same
            // icon.
            dataSet.add(TwoLineListData(category.name, category.description ?: "", R.drawable.master_card))
        }

        val adapter = TwoLineListAdapterWithIcon(activity, dataSet)
        // The adapter swap is posted to the UI thread; when the fragment has no activity, the list
        // view is not updated.
        activity?.runOnUiThread {
            binding.kcListview.adapter = adapter
            // With an empty category list, kcEmpty is shown instead of the list.
            binding.kcListview.emptyView = binding.kcEmpty
        }
    }

    companion object {
        private const val KNOWLEDGE_CENTER_DETAILS = 10004
        private const val TAG = "KnowledgeCenterFragment"
    }
}
