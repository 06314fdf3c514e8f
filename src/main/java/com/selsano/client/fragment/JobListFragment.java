/*
 * Lists the jobs of one category, named by type, from the organization's jobs endpoint, with
 * pull-to-refresh. newInstance sets type, and onCreateView reads it back from the arguments; type
 * then sets both the empty-list text and the request path. Each onRefresh cancels any pending
 * request in the inherited request field and queues a new GET. On success it fills or updates the
 * adapter on the UI thread and tells the tab strip through JobRefreshListener.
 */
package com.selsano.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.selsano.client.Log;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.R;
import com.selsano.client.adapter.JobListViewAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;

import java.util.Map;

import org.json.JSONArray;

public class JobListFragment extends RequestFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "JobListFragment";
	/**
	 * Request code that onActivityResult matches to unlock the application; other codes are
	 * ignored.
	 */
	private static final int JOB_DETAILS_INTENT = 10000;
	private static final String ARG_TYPE = "type";

	private ListView jobList;
	private JobListViewAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	private String type = "new";
	private JobTabStripFragment.JobRefreshListener jobRefreshListener;

	/**
	 * type goes into the arguments so a recreated fragment keeps it; the listener is set only on
	 * this instance.
	 */
	public static JobListFragment newInstance(String type, JobTabStripFragment.JobRefreshListener jobRefreshListener) {
		JobListFragment fragment = new JobListFragment();
		fragment.setJobRefreshListener(jobRefreshListener);
		fragment.type = type;
		Bundle args = new Bundle();
		args.putString(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) { // Initialize the Layout
		final View view = inflater.inflate(R.layout.fragment_job_list, container, false);
		if (getArguments() != null) {
			type = getArguments().getString(ARG_TYPE, type);
		}

		this.jobList = (ListView) view.findViewById(R.id.job_listview);
		this.jobList.setEmptyView(view.findViewById(R.id.empty_job_list));

		setEmptyOfferListTextI(view);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.job_swipe_container);
		swipeLayout.setOnRefreshListener(this);

		this.setHasOptionsMenu(true);
		// Loads at once; onResume then calls onRefresh again, and that call cancels this request
		// if it is still pending.
		onRefresh();

		return view;
	}

	private void setEmptyOfferListTextI(View view) {
		TextView emptyTextView = (TextView) view.findViewById(R.id.empty_job_list);

		// Matching is case-sensitive; any type other than these three leaves the text from the
		// layout.
		switch (type){
			case "Applied":
				emptyTextView.setText(R.string.jobs_no_applied);
				break;
			case "Declined":
				emptyTextView.setText(R.string.jobs_no_declined);
				break;
			case "New":
				emptyTextView.setText(R.string.jobs_no_new);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == JOB_DETAILS_INTENT) {
			// back from job details, unlock the app
			SelsanoApplication.getInstance().setLocked(false);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.onRefresh();
	}


    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
		// Cancelling the previous request keeps an older response from overwriting a newer one.
		if (request != null && !request.isCanceled()){
			request.cancel();
		}
		// The path ends with the lowercased type, so "Applied" requests jobs/applied.
		request = new JsonArrayRequest(Request.Method.GET, OrganizationHelpers.generateOrganizationBaseUrl(requireContext()) + "api/jobs/app/jobs/" + this.type.toLowerCase(), null, new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(final JSONArray response) {
                // Responses are dropped once the fragment has no activity or is detached, since
                // they touch its views.
                if (getActivity() != null && !isDetached()) {
                    getActivity().runOnUiThread(() -> {
                        if (response.length() == 0) {
                            Log.w(TAG, "Response from api/jobs/app/jobs is length 0");
                        }
                        Log.i(TAG, "Successfully got jobs");
                        if (adapter == null) {
                            adapter = new JobListViewAdapter(getActivity(), response);
                            adapter.setType(type);
                            jobList.setAdapter(adapter);
                        } else {
                            adapter.setJobs(response);
                            adapter.setType(type);
                        }
                        swipeLayout.setRefreshing(false);

                        // Lets the parent tab strip redraw tab titles after new jobs arrive.
                        if(jobRefreshListener != null){
                            jobRefreshListener.jobsRefreshed();
                        }
                    });
                }
            }
        }, error -> {
			// An error only stops the spinner; the current list stays on screen.
			Log.e(TAG, "Error getting jobs: " + error.toString());
			swipeLayout.setRefreshing(false);
		}) {
            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        };



        RequestHandler.INSTANCE.add(request);
    }

	public ListView getJobList() {
		return jobList;
	}

	public void setJobList(ListView jobList) {
		this.jobList = jobList;
	}

	public void setJobRefreshListener(JobTabStripFragment.JobRefreshListener jobRefreshListener) {
		this.jobRefreshListener = jobRefreshListener;
	}
}
