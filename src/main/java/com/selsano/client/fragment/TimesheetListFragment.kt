/*
 * Lists the caregiver's paystubs as two-line rows and opens TimesheetActivity for a tapped row. A
 * refresh runs on view creation, on being shown again, and on swipe. It fetches paystubs for the
 * configured caregiver id, parses the JSON body and rebuilds three parallel collections in one
 * loop: the row data, timesheetNumbers and ids. Index i in each collection refers to the same
 * paystub, and the click handler relies on that to pick the extras for a row. With no caregiver id
 * configured, a refresh only stops the spinner.
 */
package com.selsano.client.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.activity.TimesheetActivity
import com.selsano.client.adapter.TwoLineListAdapter
import com.selsano.client.api.MiscApi
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.data.TwoLineListData
import com.selsano.client.databinding.FragmentTimesheetListBinding
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.util.DateTimeUtils
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat

class TimesheetListFragment : BaseFragment<FragmentTimesheetListBinding>(), SwipeRefreshLayout.OnRefreshListener {

    override val _ViewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTimesheetListBinding
        get() = FragmentTimesheetListBinding::inflate

    override fun onLowMemory() {
        super.onLowMemory()
        Log.w(TAG, "Low memory lifecycle method triggered!")
    }

    // Paystub ids and timesheet numbers, indexed by list position
    private val ids = ArrayList<String>()

    /**
     * Holds an empty string for a paystub that has no "timesheetnum", because optString falls back
     * to "".
     */
    private val timesheetNumbers = ArrayList<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.timesheetList.emptyView = binding.emptyView
        binding.timesheetSwipeContainer.setOnRefreshListener(this)

        binding.timesheetList.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(activity, TimesheetActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Position indexes both lists directly, so they must stay the same length and order as
            // the adapter rows.
            intent.putExtra("timesheetnum", timesheetNumbers[position])
            intent.putExtra("paystubId", ids[position])
            startActivity(intent)
        }

        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PAYROLL_DETAILS_INTENT) {
            SelsanoApplication.instance.isLocked = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        // No request will be made, so no callback will clear the spinner; it is cleared here
        // instead.
        if (ServiceConsolidator.caregiverConfiguration?.caregiverId == null) {
            binding.timesheetSwipeContainer.isRefreshing = false
        }
        ServiceConsolidator.caregiverConfiguration?.caregiverId?.let {
            val networkService = ServiceConsolidator.networkService

            val call = MiscApi::class.java.let {
                networkService?.create(it)
            }?.getPaystubsAsync(it)

            networkService?.makeNetworkRequest(call) { response, error ->
                binding.timesheetSwipeContainer.isRefreshing = false

                if (error == null && response != null) {
                    val responseJson = JSONObject(response.string())

                    val dataSet = ArrayList<TwoLineListData>()

                    // Cleared before parsing so that each load replaces the entries instead of
                    // appending to the previous ones.
                    timesheetNumbers.clear()
                    ids.clear()

                    try {
                        val array = responseJson.getJSONArray("paystubs")

                        // The length guard keeps the do-while from reading index 0 of an empty
                        // array; otherwise the loop runs once per element.
                        if (array.length() > 0) {
                            var i = 0
                            do {
                                val item = array.getJSONObject(i)

                                // The date text comes from the nested "d" object's "c" field,
                                // formatted as a day without a time.
                                val timesheetJson = item.getJSONObject("d")
                                var timesheetDate = DateTimeUtils.getDayStringNoTime(
                                    timesheetJson.getString("c")
                                )

                                if (item.has("timesheetnum")) {
                                    // For example, a timesheetnum of 42 turns the first line into
                                    // "#42: " followed by the day.
                                    timesheetDate = "#${item.optString("timesheetnum", "N/A")}: $timesheetDate"
                                }

                                // The total is always shown; a missing detailTotal yields just
                                // "Total: $".
                                var label = "Total: $${item.optString("detailTotal", "")}"

                                if (item.has("detailHours")) {
                                    label += ", Hours: ${item.optDouble("detailHours", 0.0)}"
                                }

                                if (item.has("detailRate")) {
                                    // The "#.##" pattern keeps at most two decimals and drops
                                    // trailing zeros, so 15.0 prints as "15", 15.5 as "15.5" and
                                    // 15.257 as "15.26".
                                    label += ", Rate: $${DecimalFormat("#.##").format(item.optDouble("detailRate", 0.0))}"
                                }

                                // These three appends happen together for each item to keep the
                                // lists aligned by index.
                                timesheetNumbers.add(item.optString("timesheetnum"))
                                ids.add(item.getString("_id"))

                                dataSet.add(TwoLineListData(timesheetDate, label))

                                ++i
                            } while (i < array.length())
                        }
                    } catch (e: JSONException) {
                        // Parsing stops at the first bad item, but rows built before it are still
                        // shown below.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                    val adapter = TwoLineListAdapter(activity, dataSet)

                    // Posted to the UI thread; when the fragment has no activity, the list is not
                    // refreshed.
                    activity?.runOnUiThread {
                        binding.timesheetList.adapter = adapter
                    }
                } else {
                    // On a failed request the lists are not cleared, so the earlier rows and their
                    // click data stay in place.
                    Log.e(TAG, "Error getting caregiver paystubs: $error")
                }
            }
        }
    }

    companion object {
        private const val PAYROLL_DETAILS_INTENT = 10004
        private const val TAG = "TimesheetListFragment"
    }
}
