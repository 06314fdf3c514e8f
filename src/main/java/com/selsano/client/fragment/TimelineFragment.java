/*
 * Loads and shows the activity timeline for one booking as a list. The booking id, task fragment
 * and booking-details fragment are set on the instance before its view is created. When the view
 * is created it fetches a JSON array of feed entries for that id from the organization's server.
 * Each entry becomes one RecentActivityListViewData row, chosen by its "st" value. The rows go
 * into a RecentActivityListViewAdapter bound to the inflated list. A missing id or a failed
 * request shows the layout's empty view instead.
 */
package com.selsano.client.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.adapter.RecentActivityListViewAdapter;
import com.selsano.client.bookings.BookingDetailsFragment;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.data.RecentActivityListViewData;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.ui.main.booking.tasks.TaskFragment;
import com.selsano.client.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineFragment extends RequestFragment {
    private static final String TAG = "TimelineFragment";
    /**
     * Booking id appended to the feed URL; empty or null means no request is sent and the empty
     * view is shown.
     */
    private String bid;
    private BookingDetailsFragment bookingDetailsFragment;
    private TaskFragment taskFragment;
    private View view;
    private ListView listView;

    /**
     * Starting from "" rather than null lets getTaskHistory show the empty view if setBid is never
     * called.
     */
    public TimelineFragment() {
        bid = "";
    }

    /**
     * Only reaches the adapter when the list is next built, so it must be set before the view is
     * created to affect rows already loaded.
     */
    public void setBookingDetailsFragment(BookingDetailsFragment bookingDetailsFragment) {
        this.bookingDetailsFragment = bookingDetailsFragment;
    }

    public void setTaskFragment(TaskFragment taskFragment) {
        this.taskFragment = taskFragment;
    }

    /**
     * Takes effect only on the next getTaskHistory call, which onCreateView makes, so it should be
     * called before the fragment's view is created.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view = layoutInflater.inflate(R.layout.fragment_booking_timeline, viewGroup, false);
        setHasOptionsMenu(true);
        // The list must be found before getTaskHistory runs, because setListAdapters silently does
        // nothing while listView is null.
        this.listView = this.view.findViewById(android.R.id.list);
        getTaskHistory();
        return this.view;
    }

    /**
     * Public so the timeline can be reloaded later; each call replaces any request still in
     * flight.
     */
    public void getTaskHistory() {
        // requireContext and getString below throw IllegalStateException when the fragment is not
        // attached, so a detached fragment skips loading entirely.
        if (!isAdded()) {
            return;
        }
        if (this.bid == null || this.bid.isEmpty()) {
            setEmptyUI();
        } else {
            // Cancelling the earlier request keeps an older, slower response from replacing the
            // list after a newer reload.
            if (this.request != null && !this.request.isCanceled()) {
                this.request.cancel();
            }
            // The URL is the organization base URL plus "api/clientFeeds/booking/" plus the id, so
            // a bid of "42" requests ".../api/clientFeeds/booking/42".
            this.request = new JsonArrayRequest(OrganizationHelpers.generateOrganizationBaseUrl(requireContext()) + "api/clientFeeds/booking/" + this.bid, response -> {
                // The response can arrive after the user has left the screen, and the getString
                // calls below need an attached fragment.
                if (getActivity() == null || !TimelineFragment.this.isAdded() || TimelineFragment.this.isDetached()) {
                    return;
                }
                Log.i(TAG, "Successfully got task history");
                List rows = new ArrayList();
                for (int i = 0; i < response.length(); i++) {
                    RecentActivityListViewData recentActivityListViewData = new RecentActivityListViewData();
                    // A JSONException stops filling this row at the failing field, but the row is
                    // still added below, so a malformed entry shows up partly filled instead of
                    // being dropped.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        int entryType;
                        // optString returns "" for a missing "st", which falls to the default case
                        // and is shown as a plain text update.
                        String status = jsonObject.optString("st");
                        switch (status) {
                            case "caregiverDeparted":
                                entryType = 0;
                                break;
                            case "caregiverArrived":
                                entryType = 1;
                                break;
                            case "caregiverLate":
                                entryType = 2;
                                break;
                            case "taskUpdate":
                                entryType = 3;
                                break;
                            case "photoUpdate":
                                entryType = 4;
                                break;
                            default:
                                entryType = -1;
                                break;
                        }
                        // Cases 0 and 1 set the same icon and yellow background and differ only in
                        // the header string.
                        switch (entryType) {
                            case 0:
                                if (jsonObject.getJSONObject("cdata").has("facilityType")) {
                                    if (!jsonObject.getJSONObject("cdata").getString("facilityType").equals("home")) {
                                        if (jsonObject.getJSONObject("cdata").getString("facilityType").equals("address")) {
                                            jsonObject.getJSONObject("cdata").getJSONObject("address").getString("formatted");
                                        } else if (jsonObject.getJSONObject("cdata").getString("facilityType").equals("other")) {
                                            jsonObject.getJSONObject("cdata").getString("facility");
                                        }
                                    }
                                } else if (jsonObject.getJSONObject("cdata").has("address")) {
                                    jsonObject.getJSONObject("cdata").getString("address");
                                }
                                recentActivityListViewData.setHeader(getString(R.string.booking_state_checked_out));
                                recentActivityListViewData.setIcon(getString(R.string.fa_location_arrow_white));
                                recentActivityListViewData.setBackground(R.drawable.button_info_selector_yellow);
                                break;
                            case 1:
                                if (jsonObject.getJSONObject("cdata").has("facilityType")) {
                                    if (!jsonObject.getJSONObject("cdata").getString("facilityType").equals("home")) {
                                        if (jsonObject.getJSONObject("cdata").getString("facilityType").equals("address")) {
                                            jsonObject.getJSONObject("cdata").getJSONObject("address").getString("formatted");
                                        } else if (jsonObject.getJSONObject("cdata").getString("facilityType").equals("other")) {
                                            jsonObject.getJSONObject("cdata").getString("facility");
                                        }
                                    }
                                } else if (jsonObject.getJSONObject("cdata").has("address")) {
                                    jsonObject.getJSONObject("cdata").getString("address");
                                }
                                recentActivityListViewData.setHeader(getString(R.string.booking_state_checked_in));
                                recentActivityListViewData.setIcon(getString(R.string.fa_location_arrow_white));
                                recentActivityListViewData.setBackground(R.drawable.button_info_selector_yellow);
                                break;
                            case 2:
                                recentActivityListViewData.setHeader(getString(R.string.running_late));
                                // minsAway is passed as a string into the timeline_minutes format,
                                // so that string resource must take a string placeholder.
                                recentActivityListViewData.setDetails(String.format(getString(R.string.timeline_minutes), jsonObject.getJSONObject("cdata").getString("minsAway")));
                                recentActivityListViewData.setIcon(getString(R.string.fa_clock_white));
                                recentActivityListViewData.setBackground(R.drawable.button_info_selector_red);
                                break;
                            case 3:
                                // For task entries, selectedTask supplies the header ("th"), the
                                // task object the adapter receives, and the row type.
                                recentActivityListViewData.setHeader(jsonObject.getJSONObject("cdata").getJSONObject("selectedTask").getString("th"));
                                recentActivityListViewData.setTask(jsonObject.getJSONObject("cdata").getJSONObject("selectedTask"));
                                // The comparison is case-insensitive, so "Report" and "REPORT"
                                // both give the report type; any other "t" takes its type from
                                // "topt", which throws if absent.
                                if (jsonObject.getJSONObject("cdata").getJSONObject("selectedTask").optString("t").toLowerCase().equals("report")) {
                                    recentActivityListViewData.setType("report");
                                    recentActivityListViewData.setIcon(getString(R.string.fa_list_white));
                                } else {
                                    recentActivityListViewData.setType(jsonObject.getJSONObject("cdata").getJSONObject("selectedTask").getString("topt"));
                                    recentActivityListViewData.setIcon(getString(R.string.fa_check_white));
                                }
                                StringBuilder details = new StringBuilder();
                                JSONArray options = null;
                                // optJSONArray returns null rather than throwing when "opt" is
                                // missing, which sends the row to the ctrlValue fallback below.
                                try {
                                    options = jsonObject.getJSONObject("cdata").getJSONObject("selectedTask").optJSONArray("opt");
                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                                if (options != null && options.length() > 0) {
                                    for (int optionIndex = 0; optionIndex < options.length(); optionIndex++) {
                                        // An option whose "b" is true becomes a check-icon line
                                        // with its "t"; for a non-report task with options
                                        // [{t:"Bath",b:true},{t:"Meal",b:false}] the details are
                                        // the icon, " Bath" and a newline, and Meal is left out.
                                        if (options.getJSONObject(optionIndex).has("b") && options.getJSONObject(optionIndex).getBoolean("b")) {
                                            details.append(Html.fromHtml(getString(R.string.fa_check_white)));
                                            details.append(" ");
                                            details.append(options.getJSONObject(optionIndex).getString("t"));
                                            details.append("\n");
                                        } else if (recentActivityListViewData.getType().equals("report")) {
                                            details.append(options.getJSONObject(optionIndex).getString("header"));
                                            details.append("\n");
                                            // Report sections list their own nested options
                                            try {
                                                JSONArray subOptions = options.getJSONObject(optionIndex).getJSONArray("opt");
                                                if (subOptions != null && subOptions.length() > 0) {
                                                    for (int subIndex = 0; subIndex < subOptions.length(); subIndex++) {
                                                        // optBoolean with default false keeps a non-boolean
                                                        // "b" from throwing here, unlike the getBoolean used
                                                        // for top-level options.
                                                        if (subOptions.getJSONObject(subIndex).has("b") && subOptions.getJSONObject(subIndex).optBoolean("b", false)) {
                                                            details.append(Html.fromHtml(getString(R.string.fa_check_white)));
                                                            details.append(" ");
                                                            details.append(subOptions.getJSONObject(subIndex).optString("t"));
                                                            details.append("\n");
                                                        } else if (subOptions.getJSONObject(subIndex).getString("t").equals("text")) {
                                                            details.append(subOptions.getJSONObject(subIndex).optString("ctrlValue", "")).append("\n");
                                                        }
                                                    }
                                                }
                                                // The blank line separates report sections in the
                                                // details text.
                                                details.append("\n");
                                            } catch (JSONException e) {
                                                FirebaseCrashlytics.getInstance().recordException(e);
                                            }
                                        }
                                    }
                                } else {
                                    // Without options the details are the task's own ctrlValue; if
                                    // that is missing too, details stays as the empty builder and
                                    // shows as "".
                                    try {
                                        details = new StringBuilder(jsonObject.getJSONObject("cdata").getJSONObject("selectedTask").getString("ctrlValue"));
                                    } catch (JSONException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                                recentActivityListViewData.setDetails(details.toString());
                                recentActivityListViewData.setBackground(R.drawable.button_info_selector_green);
                                break;
                            case 4:
                                // The header is the timeline_added_photos string filled with the
                                // caregiver's "fn".
                                recentActivityListViewData.setHeader(String.format(getString(R.string.timeline_added_photos), jsonObject.getJSONObject("cdata").getJSONObject("caregiver").getString("fn")));
                                // Unlike the default case, "notes" is required here, and a missing
                                // one leaves the row without icon, background or photos.
                                recentActivityListViewData.setDetails(jsonObject.getJSONObject("cdata").getString("notes"));
                                recentActivityListViewData.setIcon(getString(R.string.fa_camera_white));
                                recentActivityListViewData.setBackground(R.drawable.button_info_selector_green);
                                List photoUrls = new ArrayList();
                                // Each file contributes the "k" of its "_800" object, so the
                                // adapter receives one URL string per entry in "files".
                                for (int fileIndex = 0; fileIndex < jsonObject.getJSONObject("cdata").getJSONArray("files").length(); fileIndex++) {
                                    photoUrls.add(jsonObject.getJSONObject("cdata").getJSONArray("files").getJSONObject(fileIndex).getJSONObject("_800").getString("k"));
                                }
                                recentActivityListViewData.setUrls(photoUrls);
                                break;
                            default:
                                // Unknown or missing "st" values are all shown as caregiver text
                                // updates, with notes optional and defaulting to "".
                                recentActivityListViewData.setType("text");
                                recentActivityListViewData.setHeader(String.format(getString(R.string.timeline_added_update), jsonObject.getJSONObject("cdata").getJSONObject("caregiver").getString("fn")));
                                recentActivityListViewData.setDetails(jsonObject.getJSONObject("cdata").optString("notes", ""));
                                recentActivityListViewData.setBackground(R.drawable.button_info_selector_green);
                                break;
                        }
                        // Time and id are set only after the type-specific fields succeed, so a
                        // row whose fields failed to parse also has no time or id.
                        recentActivityListViewData.setTime(DateTimeUtils.getTimeString(jsonObject.getString("d")).toString());
                        recentActivityListViewData.setId(jsonObject.getString("_id"));
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    rows.add(recentActivityListViewData);
                }
                // The adapter is rebuilt with the full list instead of being updated in place.
                TimelineFragment.this.setListAdapters(rows);
            }, error -> {
                // Any network or parse error from the request replaces whatever list was shown
                // with the empty view.
                Log.e(TAG, "Error getting task history: " + error.toString());
                setEmptyUI();
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Every timeline request carries the same shared headers as the app's other
                    // requests made through RequestHandler.
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            // Adding to the shared RequestHandler queue starts the request asynchronously; the
            // list changes only when one of the callbacks above runs.
            RequestHandler.INSTANCE.add(request);
        }
    }

    /**
     * Goes through the normal adapter path with no rows, so the list's empty view becomes visible.
     */
    void setEmptyUI() {
        setListAdapters(new ArrayList<RecentActivityListViewData>());
    }

    private void setListAdapters(List<RecentActivityListViewData> list) {
        // getActivity may be null if this runs while the fragment is detached; the response
        // callback guards against that case, but the error path does not check.
        RecentActivityListViewAdapter adapter = new RecentActivityListViewAdapter(getActivity(), list, this.taskFragment, this.bookingDetailsFragment);
        // Before onCreateView has run there is no list, so results arriving then are discarded and
        // not kept for later.
        if (this.listView != null) {
            if (this.view != null) {
                // Binding the empty view here lets the list switch between the rows and the
                // "empty_activity_list" view on its own as the adapter's row count changes.
                this.listView.setEmptyView(this.view.findViewById(R.id.empty_activity_list));
            }
            this.listView.setAdapter(adapter);
            // Requesting a layout makes the list measure itself again for the new adapter's rows.
            this.listView.requestLayout();
        }
    }
}
