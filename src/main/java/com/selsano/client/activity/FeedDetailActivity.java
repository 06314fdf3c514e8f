/*
 * Displays one feed story: who completed it and when, a header and subheader, and either report
 * answers, a checked task list, a map of an address or a photo grid. Data comes from "date" and
 * "task" intent extras, or is fetched by "feedId" with a Volley GET whose response supplies the
 * task and a timestamp converted to the story's time zone. Both paths converge on prepareData,
 * which fills the text views and then chooses the report or task renderer. The task JSON is shared
 * state: showTaskDetails may rewrite its "coords" before the asynchronously delivered onMapReady
 * reads them to place a marker.
 */
package com.selsano.client.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.adapter.ImageGridAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;
import com.selsano.client.util.LegacyListMaker;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetailActivity extends LockableActivity implements OnMapReadyCallback {

    private static final String TAG = ClientTaskDetailActivity.class.getSimpleName();
    /**
     * Shared by prepareData, showTaskDetails and onMapReady; showTaskDetails may replace or remove
     * "coords" before the map callback reads it.
     */
    private JSONObject task;
    private String date;

    @BindView(R.id.header)
    TextView taskHeader;

    @BindView(R.id.subheader)
    TextView taskSubheader;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.completed_at)
    TextView completedAt;

    @BindView(R.id.completed_by)
    TextView completedBy;

    @BindView(R.id.task_detail_layout)
    LinearLayout taskDetailLayout;

    @BindView(R.id.task_map_layout)
    LinearLayout taskMapLayout;

    @BindView(R.id.task_photos)
    GridView photoGrid;

    public FeedDetailActivity() {
        // Starts empty so completedAt never receives null when no date is supplied.
        date = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras are needed for the local path; with neither these nor "feedId", the screen
        // stays unfilled.
        if (intent.hasExtra("date") && intent.hasExtra("task")) {
            date = intent.getStringExtra("date");
            try {
                task = new JSONObject(intent.getStringExtra("task"));
                prepareData(date, task);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (intent.hasExtra("feedId")) {
            // The URL is the organization's base URL plus the story path and the raw feedId extra.
            JsonObjectRequest getFeedRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    OrganizationHelpers.generateOrganizationBaseUrl(this) +
                            "api/clientFeeds/story/" + intent.getStringExtra("feedId"),
                    null,
                    response -> {
                        Log.i(TAG, "Successfully fetched feed story");
                        task = response.optJSONObject("data");
                        try {
                            // Converts the GMT timestamp "d" into the zone named by "timeZoneId";
                            // if either key is missing, the exception is recorded and nothing is
                            // rendered.
                            date = DateTimeUtils
                                    .getDateTimeFromGMTToOtherTz(response.getString("d"),
                                            response.getString("timeZoneId"));
                            // Rendering touches views, so it is posted to the UI thread.
                            runOnUiThread(() -> {
                                try {
                                    prepareData(date, task);
                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            });
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    },
                    error -> Log.e(TAG, "Error fetching feed story: " + error.toString())) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers come from the same RequestHandler singleton whose queue sends the
                    // request below.
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(getFeedRequest);
        }
    }

    private void prepareData(String date, JSONObject task) throws JSONException {
        completedAt.setText(date);
        // optString yields "" for missing names, so a first name "Ann" with no last name shows
        // "Ann ".
        String comp = task.optString("cgfn") + " " + task.optString("cgln");
        completedBy.setText(comp);

        // The type check ignores case, so "Report" and "REPORT" both show report details.
        if (task.has("subtextType") && task.getString("subtextType").toLowerCase().equals("report")) {
            showReportDetails();
        } else {
            showTaskDetails();
        }

        // Java evaluates the default argument first, so "header" must exist even when
        // "detailHeader" is present, or a JSONException is thrown.
        taskHeader.setText(task.optString("detailHeader", task.getString("header")));
        taskSubheader.setText(task.optString("detailText", ""));
    }

    private void showTaskDetails() throws JSONException {
        // Only items whose "b" flag is true are listed; the per-item catch skips a malformed item
        // without dropping the others.
        if (task.has("subtext")) {
            // Show task list
            JSONArray subtextList = task.getJSONArray("subtext");
            for (int i = 0; i < subtextList.length(); i++) {
                try {
                    if(subtextList.getJSONObject(i).optBoolean("b", false)) {
                        String taskText = subtextList.getJSONObject(i).getString("t");
                        taskDetailLayout.addView(
                                LegacyListMaker.getCheckedTableRow(taskText, this),
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        // An address switches the screen to map mode, and "coords" must then exist or getJSONArray
        // throws.
        if (task.has("address")) {
            taskSubheader.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.dark_green));
            address.setVisibility(View.VISIBLE);
            address.setText(task.getString("address"));
            JSONArray coords = task.getJSONArray("coords");
            // Geocodes only when there are exactly two entries and each is null or zero; [0, 0] is
            // looked up, while [0, 12.5] is kept as given.
            if (coords.length() == 2 && (coords.isNull(0) || coords.getDouble(0) == 0) && (coords
                    .isNull(1) || coords.getDouble(1) == 0)) {
                Geocoder geocoder = new Geocoder(this);
                List<Address> addressList = null;
                try {
                    // Asks for at most one match; an IOException leaves the list null, which takes
                    // the removal branch below.
                    addressList = geocoder
                            .getFromLocationName(task.getString("address"), 1);
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                if (addressList != null && addressList.size() > 0) {
                    JSONArray coordsVal = new JSONArray();
                    coordsVal.put(addressList.get(0).getLatitude());
                    coordsVal.put(addressList.get(0).getLongitude());
                    // Stores latitude then longitude back into the task, the order onMapReady
                    // reads them in.
                    task.put("coords", coordsVal);
                } else {
                    // Without coords, onMapReady adds no marker and the map is shown without one.
                    task.remove("coords");
                }
            }
            taskDetailLayout.setVisibility(View.GONE);
            taskMapLayout.setVisibility(View.VISIBLE);
            MapFragment mapFragment = MapFragment.newInstance();
            mapFragment.getMapAsync(this);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.task_map_layout, mapFragment);
            // Allowing state loss lets the fragment be added even after the activity's state was
            // saved, though that addition may not survive a restore.
            transaction.commitAllowingStateLoss();
        }

        // Photos replace the task list; each file needs "_200" and "_800" entries with a "k" key,
        // and the two adapter lists stay index-aligned.
        if (task.has("files")) {
            photoGrid.setVisibility(View.VISIBLE);
            taskDetailLayout.setVisibility(View.GONE);
            JSONArray photoObjects = task.getJSONArray("files");
            ImageGridAdapter adapter = new ImageGridAdapter(this);
            for (int i = 0; i < photoObjects.length(); i++) {
                adapter.getImageThumbs().add(photoObjects.getJSONObject(i).getJSONObject("_200")
                        .getString("k"));
                adapter.getFullScreenImages().add(photoObjects.getJSONObject(i).getJSONObject
                        ("_800").getString("k"));
            }
            photoGrid.setAdapter(adapter);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Reads index 0 as latitude and 1 as longitude, then centers at zoom level 15 on the
            // marker.
            if (task.has("coords")) {
                JSONArray coords = task.getJSONArray("coords");
                LatLng cgLocation = new LatLng(coords.getDouble(0), coords.getDouble(1));
                googleMap.addMarker(new MarkerOptions().position(cgLocation).title(
                        getString(R.string.location_update)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cgLocation, 15));
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Lists each report question with a one-based number, such as "1. header", followed by its
     * comma-separated answers from "ctrlValue".
     */
    private void showReportDetails() throws JSONException {
        JSONArray questions = task.getJSONArray("subtext"); //displays questions
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            taskDetailLayout.addView(LegacyListMaker.getTableRow((i + 1) + ". " + question
                    .getString("header"), this),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT));
            // A missing ctrlValue splits into one empty string, which adds a single blank checked
            // row.
            String[] markedTasks = question.optString("ctrlValue", "").split(",");
            for (String s : markedTasks) { //displays the answers to questions
                // Answers equal to "null" in any case are skipped, so "Yes,null" yields only
                // "Yes".
                if (!s.trim().toLowerCase().equals("null")) {
                    taskDetailLayout.addView(LegacyListMaker.getCheckedTableRow(s, this),
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }
}
