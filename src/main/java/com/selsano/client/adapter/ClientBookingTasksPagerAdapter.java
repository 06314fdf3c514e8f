/*
 * Feeds a two-tab pager of pending and completed tasks for one booking, fetched once when the
 * adapter is built. The constructor creates both TaskListFragment instances before calling
 * getTasks, which needs them. getTasks either fills both with empty lists at once or posts the
 * booking id and later splits the returned tasks between them. Failures are logged, and only a 403
 * reply marks both fragments as failing verification or consent.
 */
package com.selsano.client.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.fragment.TaskListFragment;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.rest.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientBookingTasksPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = ClientBookingTasksPagerAdapter.class.getSimpleName();
    private final int PAGE_COUNT = 2;
    /**
     * Public and static, and read here for both fragment names and page titles; index 0 is pending
     * and index 1 is completed, matching getItem.
     */
    public static final String tabtitles[] = new String[]{"Pending Tasks", "Completed Tasks"};

    private final TaskListFragment completedTasks, pendingTasks;

    private final Context mContext;
    private String bid = "";

    public ClientBookingTasksPagerAdapter(FragmentManager fragmentManager, String bid, Context context) {
        super(fragmentManager);

        pendingTasks = TaskListFragment.newInstance(tabtitles[0]);
        completedTasks = TaskListFragment.newInstance(tabtitles[1]);

        this.bid = bid;
        this.mContext = context;
        getTasks();
    }

    private void getTasks() {
        Map<String, String> params = new HashMap<>();
        // A null or empty booking id skips the network call and shows both tabs as empty straight
        // away.
        if (bid== null || bid.isEmpty()) {
            pendingTasks.setTasks(new JSONArray());
            completedTasks.setTasks(new JSONArray());
            pendingTasks.setupEmptyView();
            completedTasks.setupEmptyView();
            return;
        }
        params.put("bid", bid);

        StringRequest getTasksRequest = new StringRequest(Request.Method.POST, OrganizationHelpers.generateOrganizationBaseUrl(mContext) + "api/clientBookingTasks/tasks/booking/all/v2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            Log.i(TAG, "Successfully got tasks");

                            JSONArray pendingTasksJson = new JSONArray();
                            JSONArray completedTasksJson = new JSONArray();

                            // Tasks whose "internal" flag is true are dropped, and the rest go to
                            // completed only when a "marked" object exists with "addedToFeed"
                            // true. For example, three tasks (one with internal true, one with
                            // marked.addedToFeed true, one with no marked object) yield one
                            // completed and one pending task.
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject task = array.getJSONObject(i);
                                    //skip internal tasks
                                    if (!task.optBoolean("internal", false)) {
                                        if (task.optJSONObject("marked") != null && task.getJSONObject("marked").getBoolean("addedToFeed")) {
                                            completedTasksJson.put(task);
                                        } else {
                                            pendingTasksJson.put(task);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed task, such as a "marked" object lacking
                                    // "addedToFeed", is reported and skipped without stopping the
                                    // loop.
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }

                            // The fragments are updated only after the whole array is split, and
                            // only when the reply parses as a JSON array; otherwise the outer
                            // catch reports the error and leaves both fragments as they were.
                            pendingTasks.setIsCompleted(false);
                            completedTasks.setIsCompleted(true);
                            pendingTasks.setTasks(pendingTasksJson);
                            completedTasks.setTasks(completedTasksJson);
                            pendingTasks.setVerifiedOrConsentFailed(false);
                            completedTasks.setVerifiedOrConsentFailed(false);
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }, error -> {
            String errorString = "Error getting tasks: " + error.toString();
            Log.e(TAG, errorString);

            // Other error statuses, and errors without a network response, are only logged and
            // leave the fragments untouched.
            if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                pendingTasks.setVerifiedOrConsentFailed(true);
                completedTasks.setVerifiedOrConsentFailed(true);
                pendingTasks.setupEmptyView();
                completedTasks.setupEmptyView();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        };
        RequestHandler.INSTANCE.add(getTasksRequest);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return pendingTasks;
            case 1:
                return completedTasks;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
