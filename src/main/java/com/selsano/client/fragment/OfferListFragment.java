/*
 * Loads the job offers of one type as a JSON array from the organisation's server and shows them
 * in a ListView with pull-to-refresh. onRefresh runs on view creation, on resume and on each pull;
 * it cancels the request still held in the inherited request field and queues a new one through
 * RequestHandler. The first successful response builds the adapter, later ones replace its offers,
 * and each one notifies the JobRefreshListener.
 */
package com.selsano.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.adapter.OfferListViewAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;

import java.util.Map;

import org.json.JSONArray;

/**
 * Lists job offers of one type fetched from the server, with pull-to-refresh.
 */
public class OfferListFragment extends RequestFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "OfferListFragment";
	private static final String ARG_TYPE = "type";

	private ListView offerList;
	private OfferListViewAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	private String type = "offers";
	private JobTabStripFragment.JobRefreshListener jobRefreshListener;

	public static OfferListFragment newInstance(String type, JobTabStripFragment.JobRefreshListener jobRefreshListener) {
		OfferListFragment fragment = new OfferListFragment();
		// The listener is not stored in the arguments, so it reaches only this instance;
		// setJobRefreshListener sets it on others.
		fragment.jobRefreshListener = jobRefreshListener;
		// Lowercased into the request path, and also passed to the adapter.
		fragment.type = type;
		Bundle args = new Bundle();
		args.putString(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (getArguments() != null) {
			// The saved type wins; the field's current value is the default when the key is
			// missing.
			this.type = getArguments().getString(ARG_TYPE, this.type);
		}
		final View view = inflater.inflate(R.layout.fragment_offer_list, container, false);

		this.offerList = (ListView) view.findViewById(R.id.offer_listview);
		this.offerList.setEmptyView(view.findViewById(R.id.empty_offer_list));

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.offer_swipe_container);
		swipeLayout.setOnRefreshListener(this);

		// onResume calls onRefresh again, so a first showing sends two requests and the second
		// cancels the first.
		onRefresh();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.onRefresh();
	}

	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(true);
		// Only the latest request may fill the list.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		// Type "Offers" gives a path ending in "api/joboffers/app/offers"; the GET has no body.
		request = new JsonArrayRequest(Request.Method.GET, OrganizationHelpers.generateOrganizationBaseUrl(requireContext()) + "api/joboffers/app/" + this.type.toLowerCase(), null, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(final JSONArray response) {
				// A response that arrives after the fragment has lost its activity or been
				// detached changes nothing.
				if (getActivity() != null && !isDetached()) {
					getActivity().runOnUiThread(() -> {
						Log.i(TAG, "Successfully got offers");
						// Later responses keep the adapter and its type and only swap the offers.
						if (adapter == null) {
							adapter = new OfferListViewAdapter(getActivity(), response, type);
							offerList.setAdapter(adapter);
						} else {
							adapter.setOffers(response);
						}
						swipeLayout.setRefreshing(false);

						if (jobRefreshListener != null) {
							// Lets the tab strip recount its titles.
							jobRefreshListener.jobsRefreshed();
						}
					});
				}
			}
		}, error -> {
			// A failed load keeps the list as it was and only stops the spinner.
			Log.e(TAG, "Error getting offers: " + error.toString());
			swipeLayout.setRefreshing(false);
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return RequestHandler.INSTANCE.getHeaders();
			}
		};

		RequestHandler.INSTANCE.add(request);
	}

	public ListView getOfferList() {
		return offerList;
	}

	public void setJobRefreshListener(JobTabStripFragment.JobRefreshListener jobRefreshListener) {
		this.jobRefreshListener = jobRefreshListener;
	}
}
