/*
 * Shows one job offer: its number, signing date, services, optional start and end dates, weekly
 * schedule and rate. With a non-empty "jobId" extra, onCreate fetches the offer as JSON from the
 * organization's "api/joboffers/<jobId>" endpoint; otherwise it parses the "offer" extra. Both
 * paths store the result in the offer field and then call initUI. A null offer, from a failed
 * fetch or an unparsable extra, makes initUI show only the empty label.
 */
package com.selsano.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobOfferViewActivity extends LockableActivity {
    private static final String TAG = JobOfferViewActivity.class.getSimpleName();

    @BindView(R.id.offer_empty_label)
    LinearLayout offerEmptyLabel;
    @BindView(R.id.offer_num)
    TextView offerNum;
    @BindView(R.id.offer_signed)
    TextView offerSigned;
    @BindView(R.id.offer_services)
    TextView offerServices;
    @BindView(R.id.offer_startLabel)
    TextView offerStartLabel;
    @BindView(R.id.offer_endLabel)
    TextView offerEndLabel;
    @BindView(R.id.offer_startDate)
    TextView offerStartDate;
    @BindView(R.id.offer_endDate)
    TextView offerEndDate;
    @BindView(R.id.offer_schedule_label)
    TextView offerScheduleLabel;
    @BindView(R.id.offer_schedule)
    LinearLayout offerSchedule;
    @BindView(R.id.offer_rateLabel)
    TextView offerRateLabel;
    @BindView(R.id.offer_rate)
    TextView offerRate;

    /**
     * Null until a fetch succeeds or the extra parses; initUI takes null to mean there is no offer
     * to show.
     */
    private JSONObject offer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offer_detail);
        setTitle(R.string.activity_job_offer);

        // Binding must follow setContentView so that the annotated views exist; initUI relies on
        // them.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String jobId = intent.getStringExtra("jobId");
        JSONObject offerJson = null;

        // A jobId extra takes priority; the "offer" extra is used only when there is none.
        if (jobId != null && !jobId.isEmpty() && offer == null) {
            // offerJson is null, so the GET carries no request body.
            JsonObjectRequest offerRequest = new JsonObjectRequest(Request.Method.GET, OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/joboffers/" + jobId, offerJson, response -> {
                Log.i(TAG, "Response from fetching offer");
                offer = response;
                runOnUiThread(this::initUI);
            }, error -> {
                Log.e(TAG, "Error fetching offer " + error.toString());
                // offer is still null here, so initUI shows the empty label.
                runOnUiThread(this::initUI);
            }) {
                // Every request carries the shared headers from RequestHandler.
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };

            RequestHandler.INSTANCE.add(offerRequest);
        } else {
            try {
                // A JSONException here is recorded and leaves offer null, which initUI turns into
                // the empty label.
                offer = new JSONObject(intent.getStringExtra("offer"));
            } catch (JSONException err) {
                FirebaseCrashlytics.getInstance().recordException(err);
            }
            initUI();
        }
    }

    /**
     * Fills the bound views from offer. The keys read with getString, getJSONObject or
     * getJSONArray (jobnum, d.s, services, schedule, rate) are required: a missing one throws
     * JSONException, which is recorded and leaves the remaining views untouched.
     */
    private void initUI() {
        offerEmptyLabel.setVisibility(offer == null ? View.VISIBLE : View.GONE);
        if (offer == null) {
            return;
        }

        try {
            offerNum.setText(getString(R.string.job_x_offer, offer.getString("jobnum")));
            offerSigned.setText(getString(R.string.signed_x_on, DateTimeUtils.getDateHeader(offer.getJSONObject("d").getString("s"))));
            offerServices.setText(offer.getString("services"));

            // The end date is shown only together with a start date; a missing or empty start
            // hides both label-and-value pairs.
            if (!offer.has("startDate") || offer.getString("startDate").isEmpty()) {
                offerStartDate.setVisibility(View.GONE);
                offerStartLabel.setVisibility(View.GONE);
                offerEndDate.setVisibility(View.GONE);
                offerEndLabel.setVisibility(View.GONE);
            } else {
                offerStartDate.setVisibility(View.VISIBLE);
                offerStartLabel.setVisibility(View.VISIBLE);
                offerStartDate.setText(offer.getString("startDate"));

                if (!offer.has("endDate") || offer.getString("endDate").isEmpty()) {
                    offerEndDate.setVisibility(View.GONE);
                    offerEndLabel.setVisibility(View.GONE);
                } else {
                    offerEndDate.setVisibility(View.VISIBLE);
                    offerEndLabel.setVisibility(View.VISIBLE);
                    offerEndDate.setText(offer.getString("endDate"));
                }
            }

            // Hidden first, and shown again only when the array has entries.
            offerScheduleLabel.setVisibility(View.GONE);
            offerSchedule.setVisibility(View.GONE);

            JSONArray hours = offer.getJSONArray("schedule");
            if (hours.length() > 0) {
                offerScheduleLabel.setVisibility(View.VISIBLE);
                offerSchedule.setVisibility(View.VISIBLE);
                // Each entry becomes a horizontal row appended to offerSchedule, which is not
                // cleared first.
                for (int i = 0; i < hours.length(); i++) {
                    String day = hours.getJSONObject(i).getString("day");
                    String startTime = hours.getJSONObject(i).getString("startTime");
                    String endTime = hours.getJSONObject(i).getString("endTime");

                    TextView tvDay = new TextView(this);
                    // Width 0 with weight 1 splits the row evenly between the day and the time.
                    tvDay.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    tvDay.setPadding(getDp(10), 0, 0, getDp(5));
                    tvDay.setTextSize(15);
                    // day is a key into the getWeekDay map, and the mapped value is shown as the
                    // label.
                    tvDay.setText((CharSequence) DateTimeUtils.getWeekDay().get(day));

                    TextView tvTime = new TextView(this);
                    tvTime.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    tvTime.setPadding(getDp(10), 0, 0, getDp(5));
                    tvTime.setTextSize(15);
                    // For start "09:00" and end "17:00" the text reads "09:00 - 17:00".
                    tvTime.setText(String.format("%s - %s", startTime, endTime));

                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    row.addView(tvDay);
                    row.addView(tvTime);

                    offerSchedule.addView(row);
                }
            }

            // The rate is handled whether or not the schedule has entries. "rate" must exist.
            // Once "amount" is present, "currency" and "period" are required too.
            if (offer.getJSONObject("rate").has("amount")) {
                String amount = offer.getJSONObject("rate").getString("amount");
                String currency = offer.getJSONObject("rate").getString("currency");
                String period = offer.getJSONObject("rate").getString("period");
                // For amount "25", currency "USD" and period "hour" this gives "$25 USD/hour".
                offerRate.setText(String.format("$%s %s/%s", amount, currency, period));
            } else {
                offerRate.setVisibility(View.GONE);
                offerRateLabel.setVisibility(View.GONE);
            }
        } catch (JSONException err) {
            FirebaseCrashlytics.getInstance().recordException(err);
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel: 10 dp at
     * density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    private Integer getDp(Integer dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }
}
