/*
 * Shows a paged, date-grouped feed of updates for one of the user's connections. The connections
 * live in the shared ClientMainActivity.connections array, and clientSelected picks one of them.
 * Showing the fragment starts the flow: with no connections it fetches them, with several it shows
 * a picker, and with one it loads the feed directly. onRefresh resets paging and calls refresh,
 * which posts for ten items after skip; the parsed response is appended to feedItems and pushed to
 * the adapter on the UI thread. Scrolling near the end calls refresh again for the next page,
 * guarded by the loading flag.
 */
package com.selsano.client.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.activity.ClientMainActivity;
import com.selsano.client.activity.FeedDetailActivity;
import com.selsano.client.adapter.FeedItem;
import com.selsano.client.adapter.FeedListViewAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "FeedFragment";

	private AlertDialog clientDialog;
	/**
	 * Time zone id from the latest feed response, also written onto each parsed item; it is
	 * static, so every instance shares it.
	 */
	public static String clientTimezone = "";

	@BindView(R.id.feed_list) StickyListHeadersListView listview;
	@BindView(R.id.feed_swipe_layout) SwipeRefreshLayout swipeLayout;
	@BindView(R.id.empty_feed_text) TextView emptyText;

	/**
	 * Index into ClientMainActivity.connections whose feed is loaded; only the picker's OK button
	 * changes it, and a JSON error while building the picker resets it to 0.
	 */
	private int clientSelected = 0;
	private FeedListViewAdapter adapter;
	/**
	 * Offset sent as the skip query parameter: 0 for a fresh load, then set to feedItems.size()
	 * after each response, so after two pages of 10 it is 20.
	 */
	private int skip;
	/**
	 * True while a feed request is in flight, so scrolling does not queue the same page twice.
	 */
	private boolean loading;
	/**
	 * Items backing the adapter, in list order; a refresh or client change replaces the list, and
	 * item click positions index into it.
	 */
	private List<FeedItem> feedItems;
	private List<String> dates;

	public FeedFragment() {
		skip = 0 ;
		feedItems = new ArrayList<>();
		dates = new ArrayList<>();
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_update_feed, container, false);

		ButterKnife.bind(this, view);

		setHasOptionsMenu(true);

		swipeLayout.setOnRefreshListener(this);

		listview.setEmptyView(emptyText);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With 10 rows loaded, stopping with the last visible row at position 7 or later
				// asks for the next page; the loading check stops a second request while one is
				// pending.
				int threshold = 3;
				int count = listview.getCount();
				if (scrollState == SCROLL_STATE_IDLE && !loading) {
					if (listview.getLastVisiblePosition() >= count - threshold) {
						// load more list items:
						refresh();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the first row is at the top, so a downward
				// swipe in the middle of the list scrolls instead of reloading.
				if (firstVisibleItem == 0) {
					swipeLayout.setEnabled(true);
				} else {
					swipeLayout.setEnabled(false);
				}
			}
		});

		listview.setOnItemClickListener((adapterView, view1, i, l) -> {
			Intent taskDetailsIntent = new Intent(getActivity(), FeedDetailActivity.class);
			taskDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {
				taskDetailsIntent.putExtra("task", feedItems.get(i).getTaskJson());
				// The stored date is converted from GMT into the item's own time zone before it is
				// sent; any exception here, such as a bad position or date, is reported to
				// Crashlytics and nothing opens.
				taskDetailsIntent.putExtra("date", DateTimeUtils.getDateTimeFromGMTToOtherTz(feedItems.get(i).getDate(), feedItems.get(i).getTz()));
				startActivity(taskDetailsIntent);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		});

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// When the fragment is hidden, the action bar title goes back to the app name.
		if (!hidden) {
			// Returns early so that showing the fragment again does not stack a second picker over
			// one that is still open.
			if (clientDialog != null && clientDialog.isShowing())
				return;

			// With no connections yet, fetchClients stores them and updates the empty text but
			// does not load a feed.
			if (ClientMainActivity.connections.length() == 0) {
				fetchClients();
			} else {
				if (ClientMainActivity.connections.length() > 1) {
					try {
						final CharSequence[] clients = new CharSequence[ClientMainActivity.connections.length()];
						final String title = getString(R.string.select_person_to_see_updates_from);
						for (int i = 0; i < clients.length; i++) {
							// Each label is the connection's cfn and cln values joined by a space;
							// a missing key throws JSONException, which resets clientSelected to 0
							// and shows no picker.
							clients[i] = ClientMainActivity.connections.getJSONObject(i).getString("cfn") + " " + ClientMainActivity.connections.getJSONObject(i).getString("cln");
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(title);
						// -1 preselects nothing. Pressing OK applies the picked row, resets paging
						// and drops the adapter, so the next load builds a fresh list. Pressing OK
						// without picking keeps the previous clientSelected.
						final int[] picked = {clientSelected};
						builder.setSingleChoiceItems(clients, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								picked[0] = item;
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								clientSelected = picked[0];
								skip = 0;
								adapter = null;
								feedItems = new ArrayList<>();
								((ClientMainActivity) getActivity()).mTitle = String.valueOf(clients[clientSelected]) + " Updates";
								((ClientMainActivity) getActivity()).restoreActionBar();
								dialog.dismiss();
								onRefresh(); //refresh feed
							}
						});

						clientDialog = builder.create();

						clientDialog.show();

						Log.i(TAG, "Has shown dialog with title \"" + title + "\".");
					} catch (JSONException e) {
						this.clientSelected = 0;
					}
				} else {
					// With exactly one connection the feed loads without asking.
					onRefresh();
				}
			}
		} else {
			((ClientMainActivity) getActivity()).mTitle = getContext().getString(R.string.app_name);
			((ClientMainActivity) getActivity()).restoreActionBar();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// With several connections, the menu's select option reopens the same picker that showing
		// the fragment does; otherwise the title names the first connection, and a JSONException,
		// for example when there is no first connection, leaves the title unchanged.
		if (ClientMainActivity.connections.length() > 1) {
			getActivity().getMenuInflater().inflate(R.menu.menu_feed, menu);
			menu.setGroupVisible(R.id.group_feed, true);

			MenuItem selectClientOption = menu.findItem(R.id.action_select_client);
			selectClientOption.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					FeedFragment.this.onHiddenChanged(false);
					return true;
				}
			});
		} else {
			try {
				((ClientMainActivity) getActivity()).mTitle = ClientMainActivity.connections.getJSONObject(0).getString("cfn") + " "
						+ ClientMainActivity.connections.getJSONObject(0).getString("cln") + " Updates";
				((ClientMainActivity) getActivity()).restoreActionBar();
			} catch (JSONException e) {

			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
    public void onRefresh() {
		// The empty text is set only when the list is already empty; items on screen stay until
		// the response hands the adapter the new list.
		if (feedItems.size() == 0) {
			setupEmptyView();
		}
		skip = 0;
		feedItems = new ArrayList<>();
		refresh();
    }

	private void refresh(){
		try{
			// Asks for up to 10 items starting at skip for the selected connection's cid; if
			// clientSelected is out of range or cid is absent, the lookup throws, the error is
			// logged, and no request is sent.
			String url = OrganizationHelpers.generateOrganizationBaseUrl(requireContext()) + "api/clientFeeds/daily/client/" + ClientMainActivity.connections.getJSONObject(clientSelected).getString("cid") + "?skip="+skip+"&lim=10";

			JsonObjectRequest clientFeedsRequest = new JsonObjectRequest(Request.Method.POST, url, null, (JSONObject response) -> {
				Log.i(TAG, "Successfully fetched feed");
				// Cleared before the activity check, so a response that arrives after the fragment
				// leaves its activity still frees the scroll loader.
				loading = false;
				if (getActivity() == null) {
					return;
				}

				try {
					// Items are collected in a separate list and appended only after the whole
					// response parses, so a JSONException midway adds nothing to feedItems.
					List<FeedItem> parsedItems = new ArrayList<>();
					JSONArray items = response.getJSONArray("items");
					for(int i = 0; i < items.length();i++){
						// Each entry of items is one day group: its "i" array holds the entries,
						// and its "_id" object's year, month and day are joined with dashes as the
						// sticky header.
						JSONArray jsonArray = items.getJSONObject(i).getJSONArray("i");

						for(int j = 0; j < jsonArray.length(); j++){
							JSONObject jsonObject = jsonArray.getJSONObject(j);

							FeedItem feedItem = new FeedItem();
							feedItem.setTz(response.getString("timeZoneId"));
							clientTimezone = response.getString("timeZoneId");
							feedItem.setDate(jsonObject.getString("d"));
							feedItem.setTitle(jsonObject.getJSONObject("data").getString("header"));
							feedItem.setDetails(jsonObject.getJSONObject("data").optString("text", ""));
							// The whole data object is kept as a string and passed to
							// FeedDetailActivity as the task extra on click.
							feedItem.setTaskJson(jsonObject.optJSONObject("data").toString());
							feedItem.setHeader(
								items.getJSONObject(i).getJSONObject("_id").getString("year") + "-"+
								items.getJSONObject(i).getJSONObject("_id").getString("month") + "-"+
								items.getJSONObject(i).getJSONObject("_id").getString("day")
							);

							parsedItems.add(feedItem);

						}
					}
					feedItems.addAll(parsedItems);
					getActivity().runOnUiThread(() -> {
						// The first page creates the adapter; later pages and refreshes give the
						// existing adapter the current list.
						if (adapter == null) {
							adapter = new FeedListViewAdapter(getActivity(), feedItems);
							listview.setAdapter(adapter);
						} else {
							adapter.setFeedItems(feedItems);
						}
						if (listview == null) {
							setupEmptyView();
						}
						// skip is updated on the UI thread after the adapter, so the next scroll
						// request starts after the last item shown.
						skip = feedItems.size();
						swipeLayout.setRefreshing(false);
					});
				} catch (JSONException e) {
					// On a parse error the spinner stops, the empty text is set and the error is
					// reported; feedItems and skip keep their previous values.
					getActivity().runOnUiThread(() -> swipeLayout.setRefreshing(false));
					setupEmptyView();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}, error -> {
				Log.e(TAG, "Error fetching feed: " + error.toString());
				loading = false;
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(() -> swipeLayout.setRefreshing(false));
				setupEmptyView();
			}) {
				@Override
				public Map<String, String> getHeaders() {
					return RequestHandler.INSTANCE.getHeaders();
				}
			};

			// Set just before queuing and cleared in both callbacks, so the scroll listener waits
			// for this request to finish.
			loading = true;
			RequestHandler.INSTANCE.add(clientFeedsRequest);
		} catch (JSONException e){
			Log.e(TAG, "Error finding a client in the feed");
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * The work runs on the UI thread because network callbacks call this; with no connections
	 * pull-to-refresh is disabled, since refresh needs a connection to look up.
	 */
	private void setupEmptyView() {
		getActivity().runOnUiThread(() -> {
			if (ClientMainActivity.connections.length() == 0) {
				//there are no connections
				emptyText.setText(getString(R.string.consent_required_message, OrganizationHelpers.generateOrganizationBrandName()));
				swipeLayout.setEnabled(false);
			} else {
				emptyText.setText(getString(R.string.empty_feed));
				swipeLayout.setEnabled(true);
			}
		});
	}

	private void fetchClients() {
		String url = OrganizationHelpers.generateOrganizationBaseUrl(requireContext()) + "api/connections/self/";

		JsonArrayRequest clientsRequest = new JsonArrayRequest(Request.Method.GET, url, null, (JSONArray response) -> {
			Log.i(TAG, "Successfully fetched clients");

			// Replaces the shared connections array for the whole activity, which onHiddenChanged
			// and onCreateOptionsMenu then read.
			ClientMainActivity.connections = response;

			setupEmptyView();
		}, error -> {
			Log.e(TAG, "Error fetching clients: " + error.toString());

			setupEmptyView();
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return RequestHandler.INSTANCE.getHeaders();
			}
		};

		RequestHandler.INSTANCE.add(clientsRequest);
	}
}
