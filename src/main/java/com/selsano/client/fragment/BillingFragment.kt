package com.selsano.client.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.adapter.BillingListViewAdapter
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.rest.RequestHandler
import org.json.JSONException
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 * Use the [BillingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BillingFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Raw elements of every page fetched so far. Its size is the offset for the next page.
     */
    private val invoiceList = ArrayList<Any>()
    private var skip: Int = 0
    private var loading = false
    private var adapter: BillingListViewAdapter? = null
    private var error: String = ""
    
    @BindView(R.id.listView)
    lateinit var listview: ListView
    @BindView(R.id.billing_swipe_container)
    lateinit var swipeLayout: SwipeRefreshLayout
    @BindView(R.id.pay_header_label)
    lateinit var headerLabel: TextView
    @BindView(R.id.empty_invoice)
    lateinit var emptyView: TextView

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * The Android Fragment lifecycle method, called before onResume
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Clear the variables when the view is being reloaded
        skip = 0

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_billing, container, false)
        ButterKnife.bind(this, view)
        swipeLayout.setOnRefreshListener(this)
        listview.emptyView = emptyView

        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {
                val itemCount = listview.count
                when (i) {
                    // When scrolling stops with one of the last three rows visible, the next page
                    // is requested. With 10 rows, showing index 7 triggers it. A stop while a
                    // page is still loading sends no request.
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE ->
                        //check if the user scrolled near the bottom
                        if (!loading && listview.lastVisiblePosition >= itemCount - 3) {
                            loading = true
                            refreshDownScroll()
                        }
                }
            }

            override fun onScroll(
                absListView: AbsListView, firstItemPos: Int, visibleItemCount: Int,
                listItemNum: Int
            ) {
                // Pull-to-refresh works only while the first row is at the top, so pulling down
                // mid-list scrolls instead.
                swipeLayout.isEnabled = firstItemPos == 0
            }
        })
        return view
    }

    /**
     * The lifecycle method, called before a fragment is visibly displayed.
     */
    override fun onResume() {
        super.onResume()
        // Every resume reloads the charge info and the first page.
        onRefresh()
    }

    /**
     * Reloads the charge info and the first page of invoices.
     */
    override fun onRefresh() {
        fetchChargeInfo()
        // Offset 0 makes the response replace the list instead of appending to it.
        getInvoices(0)
    }

    /**
     * Reloads the charge info and fetches the invoices after the ones already loaded.
     */
    private fun refreshDownScroll() {
        fetchChargeInfo()
        // Charge info is fetched again with each further page.
        getInvoices(skip)
    }

    /**
     * This method queries a set of invoices associated with the current user.
     *
     *
     * It drops the results into the ViewAdapter to be displayed in the list.
     */
    private fun getInvoices(skip: Int) {
        val baseUrl = OrganizationHelpers.generateOrganizationBaseUrl(requireContext())

        // Pages hold 10 invoices. After two full pages, skip is 20.
        val url = baseUrl + "api/invoices/me?skip=" + skip + "&lim=10"

        val jsonArrayReq = object : JsonArrayRequest(
            url,
            Response.Listener { result ->
                Log.i(TAG, "Successfully fetched invoices")
                try {
                    swipeLayout.isRefreshing = false
                    loading = false
                    // Delete the list from the previous results
                    if (skip == 0) {
                        // This is the skip parameter captured for this request, not the field.
                        // Only a first-page response clears the list.
                        invoiceList.clear()
                    }

                    // Copy all objects over from the JSONArray
                    for (index in 0 until result.length()) {
                        // get can throw JSONException, which the catch below records.
                        invoiceList.add(result.get(index))
                    }

                    // Update the skip value for next time
                    this@BillingFragment.skip = invoiceList.size

                    // Populate the list with the recent information
                    adapter = BillingListViewAdapter(
                        activity,
                        invoiceList
                    )
                    val position = listview.firstVisiblePosition
                    val top = listview.getChildAt(0)?.top ?: 0
                    // A new adapter is built from the whole list for every page, and a further
                    // page keeps the rows in view where they were.
                    listview.adapter = adapter
                    if (skip != 0) listview.setSelectionFromTop(position, top)

                } catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            },
            Response.ErrorListener { error ->
                Log.e(TAG, "Error fetching invoices: $error")
                swipeLayout.isRefreshing = false
                loading = false
            }) {
            override fun getHeaders(): Map<String, String> {
                return RequestHandler.headers
            }
        }

        RequestHandler.add(jsonArrayReq)
    }

    /**
     * This method will query a charge object from the server
     */
    private fun fetchChargeInfo() {
        val baseUrl = OrganizationHelpers.generateOrganizationBaseUrl(requireContext())

        val url = baseUrl + "api/charge/user/payment/me"
        val jsonObjectReq = object : JsonObjectRequest(Request.Method.GET, url, null, Response.Listener { response ->
                Log.i(TAG, "Successfully fetched charge info")
                // A success clears any earlier error message.
                this@BillingFragment.error = ""
                paymentInfo = response
                setTitle()
            }, Response.ErrorListener { error ->
                paymentInfo = JSONObject()
                try {
                    // On failure, paymentInfo becomes a zero-amount CAD placeholder. setTitle is
                    // not called, so the header keeps its previous text.
                    paymentInfo?.put("amountDue", 0)
                    paymentInfo?.put("currency", "CAD")
                    paymentInfo?.put("stripePk", "")
                } catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                // Generic message kept when the error has no response body.
                this@BillingFragment.error = "There was a problem processing the payment."

                val data = error.networkResponse?.data

                // Set the error message if we get it
                if (data != null) {
                    this@BillingFragment.error = data.toString(Charsets.UTF_8)

                    try {
                        // A JSON body with no "message" key gives the fallback text. A body that
                        // is not JSON throws here, so the raw text stays as the error.
                        this@BillingFragment.error = JSONObject(this@BillingFragment.error).optString("message",
                            "Something doesn't look right, please try again.")
                    } catch (e: JSONException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                Log.e(TAG, "Error fetching charge info: $error")
            }) {
            override fun getHeaders(): Map<String, String> {
                return RequestHandler.headers
            }
        }

        RequestHandler.add(jsonObjectReq)
    }

    /**
     * Shows the amount due from the payment info in the header label.
     */
    private fun setTitle() {
        try {
            // For example, 12.5 becomes "12.50". A missing amountDue gives NaN. The decimal
            // separator follows the default locale.
            val formattedTax = String.format("%.2f", paymentInfo?.optDouble("amountDue"))
            headerLabel.text = getString(R.string.billing_amount_due, formattedTax)
        } catch (e: JSONException) {
            Log.e(TAG, "Error updating amount due")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {
        private const val TAG = "BillingFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment BillingFragment.
         */
        @JvmStatic
        fun newInstance(): BillingFragment {
            return BillingFragment()
        }

        // The charge info fetched from the server
        var paymentInfo: JSONObject? = null
    }
}
