/*
 * Shows a paged, date-grouped feed of chart events for one client, fetched from the organization's
 * server. onAttach reads clientId and starts the first load. refresh() posts for the page that
 * starts at skip, turns each returned entry into a FeedItem using generateTitleAndDetails and
 * getActor, and hands the growing list to the adapter. Scrolling near the end asks for the next
 * page. Swipe-to-refresh bumps generation and resets paging, so replies to older requests are
 * ignored, while loading keeps requests from overlapping.
 */
package com.selsano.client.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.adapter.ChartListViewAdapter;
import com.selsano.client.adapter.FeedItem;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CaregiverChartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CaregiverChartFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it; each parsed entry overwrites it with the response's
     * top-level timeZoneId.
     */
    private static String clientTimezone = "";
    private ChartListViewAdapter adapter;
    private String clientId = "";
    /**
     * Holds every page loaded so far, and the adapter is given this same list. Swipe-to-refresh
     * replaces it with a fresh list, so later pages append to the new one.
     */
    private List<FeedItem> feedItems = new ArrayList<>();
    int clientSelected = 0;
    @BindView(R.id.feed_list)
    StickyListHeadersListView listview;
    @BindView(R.id.feed_swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.empty_feed_text)
    TextView emptyText;

    private List<String> dates = new ArrayList<>();
    /**
     * Offset sent as the skip query parameter; after each successful page it is set to the number
     * of loaded items.
     */
    private int skip = 0;
    /**
     * Set while a request is in flight; refresh() returns at once when it is true, so scroll
     * events cannot queue duplicate page loads.
     */
    private boolean loading = false;
    /**
     * Each request captures this value; a reply whose captured value no longer matches is dropped
     * without touching state.
     */
    private int generation = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // clientId must be set before refresh(), because the request URL embeds it; the first load
        // starts here, before onCreateView has bound the views.
        this.clientId = getActivity().getIntent().getStringExtra("clientId");
        refresh();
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
                int position = listview.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page once scrolling stops within three rows of the end, e.g.
                    // with 20 rows a last visible position of 17 or more triggers it; refresh()
                    // itself ignores the call while a load is pending.
                    if (listview.getLastVisiblePosition() >= position - 3) {
                        refresh();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is only enabled while the first row is at the top, so a downward
                // swipe in the middle of the list scrolls instead of reloading.
                if (firstVisibleItem == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }

            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        if (feedItems.size() == 0) {
            setupEmptyView();
        }
        // Incrementing generation makes any in-flight reply stale, and clearing loading lets the
        // new request start without waiting for it.
        generation++;
        loading = false;
        skip = 0;
        feedItems = new ArrayList<>();
        refresh();
    }

    private void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        final int requestGeneration = generation;
        // Page size is fixed at 10 via lim, so with skip 20 the server is asked for the entries
        // after the first 20.
        String url = OrganizationHelpers.generateOrganizationBaseUrl(requireContext()) + "api/clientFeeds/daily/client/" + clientId + "?skip=" + skip + "&lim=10";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, object -> {
            // The stale check comes before loading is cleared, so an old reply cannot reset the
            // flag that belongs to the current request.
            if (requestGeneration != generation) {
                return;
            }
            loading = false;
            Log.i(TAG, "Successfully fetched feed");
            // A reply that arrives after the fragment has left its activity is discarded, since
            // the parsing and UI steps below need getActivity().
            if (this.isDetached() || getActivity() == null) {
                return;
            }

            try {
                // Expected shape: "items" is an array of day groups, each with an "i" array of
                // entries and an "_id" holding year, month and day; "timeZoneId" sits at the top
                // level.
                JSONArray items = object.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONArray dateItems = items.getJSONObject(i).getJSONArray("i");
                    for (int j = 0; j < dateItems.length(); j++) {
                        JSONObject item = dateItems.getJSONObject(j);

                        FeedItem feedItem = new FeedItem();
                        feedItem.setTz(object.getString("timeZoneId"));
                        clientTimezone = object.getString("timeZoneId");
                        feedItem.setDate(item.getString("d"));

                        String[] titleAndDetails = generateTitleAndDetails(item, feedItem);
                        feedItem.setTitle(titleAndDetails[0]);
                        feedItem.setDetails(titleAndDetails[1]);
                        feedItem.setType(item.optString("st"));
                        feedItem.setActor(getActor(item));

                        JSONObject cdata = item.optJSONObject("cdata");
                        if (cdata != null) {
                            JSONObject selectedTask = cdata.optJSONObject("selectedTask");
                            if (selectedTask != null) {
                                feedItem.setTaskJson(selectedTask.toString());
                            }
                        }

                        // The sticky header key joins the group's year, month and day strings with
                        // hyphens exactly as received, so entries from one group share a header.
                        feedItem.setHeader(items.getJSONObject(i).getJSONObject("_id").getString("year") + "-" + items.getJSONObject(i).getJSONObject("_id").getString("month") + "-" + items.getJSONObject(i).getJSONObject("_id").getString("day"));
                        feedItems.add(feedItem);
                    }
                }
                // The adapter is created only on the first successful page; later pages pass the
                // whole accumulated list to it again.
                getActivity().runOnUiThread(() -> {
                    if (adapter == null) {
                        adapter = new ChartListViewAdapter(getActivity(), feedItems);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.setFeedItems(feedItems);
                    }

                    if (listview == null) {
                        setupEmptyView();
                    }

                    // skip is taken from the list size on the UI thread, after the adapter has
                    // been updated.
                    skip = feedItems.size();
                    swipeLayout.setRefreshing(false);
                });
            } catch (JSONException e) {
                // A malformed response shows the empty-feed text and is reported to Crashlytics;
                // entries parsed before the failure stay in feedItems.
                setupEmptyView();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }, error -> {
            // Same stale check as in the success path; for a current request, a network error
            // stops the spinner and shows the empty text.
            if (requestGeneration != generation) {
                return;
            }
            loading = false;
            Log.e(TAG, "Error fetching feed: " + error.toString());
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> swipeLayout.setRefreshing(false));
                setupEmptyView();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the shared headers supplied by RequestHandler.
                return RequestHandler.INSTANCE.getHeaders();
            }
        };

        RequestHandler.INSTANCE.add(request);
    }

    /**
     * Posts to the UI thread so it can be called from the network callbacks; it re-enables swipe
     * so the user can retry from any scroll position.
     */
    private void setupEmptyView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyText.setText(getString(R.string.empty_feed));
                swipeLayout.setEnabled(true);
            }
        });
    }

    /**
     * Returns {title, details}, both empty unless a branch fills them, chosen by the entry's "st"
     * type. Location and photo entries also write coordinates or file keys into feedItem. A
     * JSONException anywhere stops filling and returns whatever was built so far.
     */
    private String[] generateTitleAndDetails(JSONObject item, FeedItem feedItem) {
        String[] titleAndDetails = new String[]{"", ""};
        try {
            String type = item.optString("st");
            String person = item.optString("afn") + " " + item.optString("aln");
            String caregiverName = "";
            // An entry without cdata keeps both strings empty.
            if (!item.has("cdata")) {
                return titleAndDetails;
            }
            // caregiverName stays empty when cdata has no caregiver; several branches below put it
            // at the start of the title.
            if (item.optJSONObject("cdata").has("caregiver")) {
                caregiverName = item.optJSONObject("cdata").optJSONObject("caregiver").optString("fn") + " " + item.optJSONObject("cdata").optJSONObject("caregiver").optString("ln");
            }
            JSONObject cdata = item.optJSONObject("cdata");

            if (type.startsWith("connection")) {
                // The action is the rest of the type, e.g. "connectionAdded" gives the title
                // "Family Member Added" and details "... has added the family member: ...".
                String action = type.replace("connection", "");
                titleAndDetails[0] = "Family Member " + action;
                titleAndDetails[1] = person +
                        " has " +
                        action.toLowerCase() + " the family member: " +
                        cdata.getJSONObject("con").get("ufn") +
                        " " +
                        cdata.getJSONObject("con").get("uln") + " " +
                        "\n";

                // Each diff is rendered by getChangedString, with a newline between entries but
                // none after the last.
                if (cdata.getJSONArray("diff").length() > 0) {
                    for (int i = 0; i < cdata.getJSONArray("diff").length(); i++) {
                        JSONObject changedItem = cdata.getJSONArray("diff").getJSONObject(i);
                        String changedString = getChangedString(changedItem);
                        titleAndDetails[1] += " " + changedString + " ";
                        if (i < cdata.getJSONArray("diff").length() - 1) {
                            titleAndDetails[1] += "\n";
                        }
                    }
                }
            } else if (type.equals("medical")) {
                titleAndDetails[0] = "Medical updated.";
                titleAndDetails[1] = person + " has updated medical.";
                if (cdata.getJSONArray("diff").length() > 0) {
                    titleAndDetails[1] += "\n";
                    for (int i = 0; i < cdata.getJSONArray("diff").length(); i++) {
                        JSONObject changedItem = cdata.getJSONArray("diff").getJSONObject(i);

                        // Medication sub-field diffs only produce text for edits (type "E"); a
                        // dateStart edit is re-rendered as MM/dd/yyyy, and a side that fails to
                        // parse becomes an empty string.
                        if (changedItem.optString("pfield", "").equals("Medication")) {
                            if (changedItem.getString("type").equals("E")) {
                                if (changedItem.getString("field").equals("dateStart")) {
                                    String dateLhs = changedItem.optString("lhs", "");
                                    String dateRhs = changedItem.optString("rhs", "");
                                    Date dateLhsDate = DateTimeUtils.getDateFromStringWithNoTime(dateLhs);
                                    Date dateRhsDate = DateTimeUtils.getDateFromStringWithNoTime(dateRhs);

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                                    String formattedLhsDate = "";
                                    String formattedRhsDate = "";
                                    if (dateLhsDate != null) {
                                        formattedLhsDate = simpleDateFormat.format(dateLhsDate);
                                    }
                                    if (dateRhsDate != null) {
                                        formattedRhsDate = simpleDateFormat.format(dateRhsDate);
                                    }
                                    titleAndDetails[1] += "Medication " + changedItem.optString("name", "") + "'s date has been updated from " + formattedLhsDate + " to " + formattedRhsDate;
                                } else {
                                    titleAndDetails[1] += "Medication " + changedItem.optString("name", "") + "'s " + changedItem.optString("field", "") + " has been updated from " + changedItem.optString("lhs", "") + " to " + changedItem.optString("rhs", "") + ".";
                                }
                            }
                        } else if (changedItem.getString("field").equals("Medication")) {
                            // Whole-medication diffs report additions ("N") and deletions ("D");
                            // any other type adds no text but still gets the separating newline.
                            String medicationAction = changedItem.optString("type", "");
                            if (medicationAction.equals("N")) {
                                titleAndDetails[1] += "New medication " + changedItem.optString("rhs", "") + " has been added.";
                            } else if (medicationAction.equals("D")) {
                                titleAndDetails[1] += "Medication " + changedItem.optString("lhs", "") + " has been deleted.";
                            }

                        } else {
                            String changedString = getChangedString(changedItem);
                            titleAndDetails[1] += changedString;
                        }
                        if (i < cdata.getJSONArray("diff").length() - 1) {
                            titleAndDetails[1] += "\n";
                        }
                    }
                }
            } else if (type.equals("caregiverArrived") || type.equals("caregiverDeparted")) {
                // Arrived maps to "in" and departed to "out"; the reason line is only set when
                // cdata has one.
                String checkIn = type.equals("caregiverArrived") ? "in" : "out";
                titleAndDetails[0] = caregiverName + " checked " + checkIn;
                if (cdata.has("reason")) {
                    titleAndDetails[1] = "Reason: " + cdata.getString("reason");
                }
            } else if (type.equals("caregiverCheckInFailed") || type.equals("caregiverCheckOutFailed")) {
                String checkIn = type.equals("caregiverCheckInFailed") ? "in" : "out";
                titleAndDetails[0] = caregiverName + " check " + checkIn + " failed.";
                if (cdata.has("error")) {
                    titleAndDetails[1] = "Reason: " + cdata.getString("error");
                }
            } else if (type.equals("caregiverLate")) {
                titleAndDetails[0] = getString(R.string.running_late_title);
                if (cdata.has("minsAway")) {
                    // minsAway is substituted into the timeline_minutes format resource.
                    titleAndDetails[1] = String.format(getString(R.string.timeline_minutes), cdata.getString("minsAway"));
                }
            } else if (type.equals("caregiverLocation")) {
                titleAndDetails[0] = caregiverName + " Location update.";
                // The inner try keeps the title when the address is missing; coords index 1 goes
                // to latitude and index 0 to longitude.
                try {
                    titleAndDetails[1] = cdata.getJSONObject("address").getString("formatted") + ". Tap to view.";
                    feedItem.setLatitude(cdata.getJSONObject("address").getJSONArray("coords").getDouble(1));
                    feedItem.setLongitude(cdata.getJSONObject("address").getJSONArray("coords").getDouble(0));
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (type.equals("photoUpdate")) {
                // The caregiver's name is preferred, falling back to the acting person from afn
                // and aln.
                titleAndDetails[0] = (!caregiverName.isEmpty() ? caregiverName : person) + " added a photo update.";

                if (!cdata.optString("notes", "").isEmpty()) {
                    titleAndDetails[1] = "Notes: " + cdata.optString("notes", "") + ". Tap to view.";
                }

                ArrayList<String> files = new ArrayList<>();
                // Collects each file's "_800" key; a file without one throws, which ends parsing
                // of this entry in the outer catch.
                for (int i = 0; i < cdata.getJSONArray("files").length(); i++) {
                    files.add(cdata.getJSONArray("files").getJSONObject(i).getJSONObject("_800").getString("k"));
                }
                feedItem.setFiles(files);
            } else if (type.equals("summary")) {
                titleAndDetails[0] = caregiverName + " added a new update.";
                if (cdata.has("notes")) {
                    titleAndDetails[1] = "Notes: " + cdata.getString("notes");
                }
            } else if (type.equals("taskUpdate")) {
                // The task header "th" becomes the title; non-Report tasks show their ctrlValue,
                // while Report tasks build multi-line text from their options.
                JSONObject selectedTask = item.optJSONObject("cdata").optJSONObject("selectedTask");
                titleAndDetails[0] = selectedTask.optString("th", "");

                if (!selectedTask.optString("t", "").equals("Report")) {
                    titleAndDetails[1] = selectedTask.optString("ctrlValue", "");
                } else {
                    StringBuilder details = new StringBuilder();
                    JSONArray options = selectedTask.getJSONArray("opt");
                    if (options != null && options.length() > 0) {
                        for (int k = 0; k < options.length(); k++) {
                            details.append(options.getJSONObject(k).getString("header"));
                            details.append("\n");

                            // Per-option try, so sub-options that fail to parse for one option do
                            // not stop the following options; that option's header has already
                            // been appended.
                            try {
                                JSONArray subOptions = options.getJSONObject(k).getJSONArray("opt");
                                if (subOptions != null && subOptions.length() > 0) {
                                    for (int j = 0; j < subOptions.length(); j++) {
                                        // Sub-options with "b" true are listed as bullets. A
                                        // sub-option whose "t" is "text" adds its "ctrlValue" as a
                                        // line.
                                        if (subOptions.getJSONObject(j).has("b") && subOptions.getJSONObject(j).optBoolean("b", false)) {
                                            details.append("\u2022 ");
                                            details.append(subOptions.getJSONObject(j).optString("t"));
                                            details.append("\n");
                                        } else if (subOptions.getJSONObject(j).getString("t").equals("text")) {
                                            details.append(subOptions.getJSONObject(j).optString("ctrlValue", "")).append("\n");
                                        }
                                    }
                                }
                                details.append("\n");

                            } catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);

                            }
                        }
                    }
                    titleAndDetails[1] = details.toString();
                }

            } else if (type.equals("other")) {
                titleAndDetails[0] = "Other Update";
                titleAndDetails[1] = cdata.getString("notes");
            } else {
                // Fallback for other types, e.g. "diet" gives "DIET Updated." and "X Y has updated
                // the diet", followed by each diff prefixed with a space.
                titleAndDetails[0] = type.toUpperCase() + " Updated.";
                titleAndDetails[1] = person + " has updated the " + type + " " + "\n";
                if (cdata.getJSONArray("diff").length() > 0) {
                    for (int i = 0; i < cdata.getJSONArray("diff").length(); i++) {
                        JSONObject changedItem = cdata.getJSONArray("diff").getJSONObject(i);
                        String changedString = getChangedString(changedItem);
                        titleAndDetails[1] += " " + changedString;

                        if (i < cdata.getJSONArray("diff").length() - 1) {
                            titleAndDetails[1] += "\n";
                        }
                    }
                }
            }

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return titleAndDetails;
    }

    /**
     * Starts from the organization brand name and prefers the cdata caregiver's name, then the
     * actor's afn and aln. Any exception keeps the brand name and logs the entry to Crashlytics.
     */
    private String getActor(JSONObject items) {
        String actorName = OrganizationHelpers.generateOrganizationBrandName();
        try {
            if (items.optJSONObject("cdata").has("caregiver")) {
                actorName = items.optJSONObject("cdata").optJSONObject("caregiver").optString("fn") + " " + items.optJSONObject("cdata").optJSONObject("caregiver").optString("ln");
            } else if (items.has("afn") && items.has("aln")) {
                actorName = items.optString("afn") + " " + items.optString("aln");
            }
        } catch (Exception e) {
            if (items != null) {
                FirebaseCrashlytics.getInstance().log(TAG + " feed is " + items.toString());
            } else {
                FirebaseCrashlytics.getInstance().log(TAG + " feed is null");

            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return actorName;
    }

    /**
     * Builds pfield+field, a colon, lhs, then a verb for type D, N or E, then rhs, with "No" when
     * rhs is empty. E.g. field "allergy", lhs "nuts", type "E" and an empty rhs give "allergy:nuts
     * changed to No".
     */
    private String getChangedString(JSONObject changedItem) {
        String changedString = "";
        changedString += changedItem.optString("pfield");
        changedString += changedItem.optString("field");
        changedString += ":";
        changedString += changedItem.optString("lhs");
        if (changedItem.optString("type", "").equals("D")) {
            changedString += " deleted ";
        } else if (changedItem.optString("type", "").equals("N")) {
            changedString += " added ";
        } else if (changedItem.optString("type", "").equals("E")) {
            changedString += " changed to ";
        }
        String rhs = changedItem.optString("rhs", "");
        if (rhs.isEmpty()) {
            rhs = "No";
        }
        changedString += rhs;
        return changedString;
    }
}
