/*
 * Shows one job to a caregiver and lets them apply for it or decline it. onCreate either fetches
 * the job by the "jobId" extra and then renders it through initUI or initEmptyUI, or goes straight
 * to initUI, which parses the "job" extra instead. initUI fills the static views and builds one
 * switch per repeat slot and one checkbox per experience, language or certification attribute;
 * these record the caregiver's choices in shiftsSelected and the checkbox lists. Accept runs a
 * confirm dialog, then sendAccept, which validates those choices and posts them. Decline runs a
 * reason chooser, then sendDecline, which may loop through a text-entry dialog before sending,
 * using the static declineReason and declineText fields to carry state between dialogs.
 */
package com.selsano.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.joanzapata.iconify.widget.IconTextView;
import com.selsano.client.Log;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;
import com.selsano.client.util.Utils;
import com.selsano.client.view.CheckedTextViewWithID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The decline path clears the application's locked flag through SelsanoApplication before it calls
 * finish; the accept path leaves the screen through onBackPressed without touching that flag.
 */
public class JobActivity extends LockableActivity  {
    private static final String TAG = "JobActivity";

    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null until it has run;
     * initUI writes to them.
     */
    @BindView(R.id.job_available)
    TextView availableLabel;
    @BindView(R.id.job_partial)
    TextView partialLabel;
    @BindView(R.id.job_client_name)
    TextView clientName;
    @BindView(R.id.job_client_address)
    TextView clientAddress;
    /**
     * Shown together with the two client rows only when the job carries a "lastBooking" object;
     * otherwise it keeps the visibility set in the layout.
     */
    @BindView(R.id.job_hasBooking)
    IconTextView hasBooking;
    @BindView(R.id.job_client_label)
    TableRow clientLabelRow;
    @BindView(R.id.job_client_value)
    TableRow clientValueRow;

    /**
     * Set in onCreate. initUI reads its "job" extra only when job is still null, which happens
     * when no job id was given.
     */
    private Intent intent = null;
    /**
     * Assigned either from the fetch response or from the parsed extra. Every later method reads
     * it, including the click handlers and viewed().
     */
    JSONObject job = null;
    /**
     * These three lists are filled by initUI, one list per attribute type. sendAccept scans them
     * for a required box that is unchecked.
     */
    ArrayList<CheckedTextViewWithID> experienceCheckboxes = new ArrayList<>();
    ArrayList<CheckedTextViewWithID> languageCheckboxes = new ArrayList<>();
    private ArrayList<CheckedTextViewWithID> certificationCheckboxes = new ArrayList<>();
    /**
     * Keyed by repeat slot id. Each entry starts as true when its switch is built and is updated
     * by that switch's listener. sendAccept only includes ids whose value is true.
     */
    Map<String, Boolean> shiftsSelected = new HashMap<>();
    /**
     * Both fields are static, so all instances of this activity share them. They hold the picked
     * reason and the typed text across dialog round trips, and sendDecline resets them to empty
     * after it has queued its requests.
     */
    static String declineReason = "";
    static String declineText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_job);
        setContentView(R.layout.activity_job_detail);
        ButterKnife.bind(this);
        // Defaults to empty so that a missing "jobId" extra falls through to the local-extra
        // branch below.
        String jobId = "";
        intent = getIntent();

        // Get intent data
        if (intent.hasExtra("jobId")) {
            jobId = intent.getStringExtra("jobId");
        }

        if (!jobId.isEmpty()) {
            // Put additional headers
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/jobs/app/" + jobId,
                    null,
                    response -> {
                        Log.i(TAG, "Successfully fetched job");
                        // Stored before rendering so that initUI sees a non-null job and skips
                        // parsing the intent extra.
                        job = response;

                        runOnUiThread(() -> {
                            try {
                                // Only status "active" renders the job. Any other status, or a
                                // missing "st" key (which makes getString throw), shows the empty
                                // label instead.
                                if (job.getString("st").equals("active")) {
                                    initUI();
                                } else {
                                    initEmptyUI();
                                }
                            } catch (JSONException e) {
                                initEmptyUI();
                            }
                        });
                    },
                    error -> {
                        Log.e(TAG, "Error fetching job: " + error.toString());
                        // A failed fetch only shows the empty label. The "job" extra is not
                        // consulted as a fallback.
                        initEmptyUI();
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(request);
        } else {
            // No id was supplied, so initUI builds the job from the "job" string extra.
            initUI();
        }
    }

    private void initUI() {
        // Hides the empty-state label, in case an earlier path made it visible.
        findViewById(R.id.job_empty_label).setVisibility(View.GONE);
        // Any JSONException below abandons the rest of the rendering. The button listeners and
        // viewed() come after the catch, so they are set up even for a partly rendered job.
        try {
            if (job == null) {
                job = new JSONObject(intent.getStringExtra("job"));
            }

            if (job.has("lastBooking")) {
                String bookingStart = job.getJSONObject("lastBooking").getJSONObject("nTime").getString("s");
                // The duration is the end minus the start of the last booking, in milliseconds.
                // For example, a start at 09:00 and an end at 13:30 give 16,200,000 ms.
                long duration  = DateTimeUtils.getDateFromString(job.getJSONObject("lastBooking").getJSONObject("nTime").getString("e")).getTime() - DateTimeUtils.getDateFromString(bookingStart).getTime();
                // Integer division truncates to whole hours, so the example above yields 4. This
                // value is the booking's length and is passed to the message alongside the start
                // date.
                Integer hours_ago = (int) (duration / (1000 * 60 * 60));
                String clientFullName = job.getJSONObject("lastBooking").getString("cfn") +  " " + job.getJSONObject("lastBooking").getString("cln");
                String clientAddressString = job.getJSONObject("lastBooking").getJSONObject("address").getString("formatted");
                clientLabelRow.setVisibility(View.VISIBLE);
                clientValueRow.setVisibility(View.VISIBLE);
                hasBooking.setVisibility(View.VISIBLE);
                hasBooking.setText(getString(R.string.lastVisitedMessage, DateTimeUtils.getDateStringWithFormat(bookingStart, "dd MMM"), hours_ago));
                clientName.setText(clientFullName);
                clientAddress.setText(clientAddressString);

                try {
                    String address = job.getJSONObject("lastBooking").getJSONObject("address").getString("formatted");
                    // Tapping the address opens it through the intent that Utils.viewOnMap builds.
                    // A failure here is only reported to Crashlytics.
                    clientAddress.setOnClickListener(v -> startActivity(Utils.viewOnMap(address)));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // If repeatOrdered is not already set, fall back to order as it was received in API
            if (job.optJSONArray("repeatOrdered") == null ||  job.optJSONArray("repeatOrdered").length() == 0) {
                // The row builder and sendAccept both read only "repeatOrdered". If "repeat" is
                // also missing, getJSONArray throws and rendering stops at this point.
                job.put("repeatOrdered", job.getJSONArray("repeat"));
            }
            String posted = job.optJSONObject("d").optString("c");
            String date_posted = DateTimeUtils.getDateString(posted);
            ((TextView) findViewById(R.id.job_posted)).setText(getString(R.string.postedMessage, date_posted));
            ((TextView) findViewById(R.id.job_num)).setText(getString(R.string.jobNumMessage, job.getString("jobnum")));
            ((TextView) findViewById(R.id.job_type)).setText(getString(R.string.typeMessage, careType(job.optString("careType"))));

            if (job.has("summary")) {
                ((TextView) findViewById(R.id.job_desc)).setText(job.getString("summary"));
            } else {
                findViewById(R.id.job_desc).setVisibility(View.GONE);
            }

            if (job.has("startDate")) {

                // The start time is upper-cased, so "9:00 am" shows as "9:00 AM".
                String start_date_time = job.getString("startDate") + " " + job.optString("startTime").toUpperCase();
                ((TextView) findViewById(R.id.job_starts)).setText(start_date_time);
                // The end text is assembled from whichever parts exist. With only an endTime of
                // "5:00 pm" it reads "5:00 PM". With neither part, the trim check below turns it
                // into "Ongoing".
                String enddate="";
                if (job.has("endDate")) {
                    enddate += job.getString("endDate") + " ";
                }
                if (job.has("endTime")) {
                    enddate += job.getString("endTime").toUpperCase();
                }
                if (enddate.trim().isEmpty()) {
                    enddate = "Ongoing";
                }

                ((TextView) findViewById(R.id.job_ends)).setText(enddate);

            } else {
                findViewById(R.id.job_starts).setVisibility(View.GONE);
                findViewById(R.id.job_ends).setVisibility(View.GONE);
                findViewById(R.id.job_starts_label).setVisibility(View.GONE);
                findViewById(R.id.job_ends_label).setVisibility(View.GONE);
            }

            // The repeat section is hidden up front and re-shown only when at least one slot
            // exists.
            JSONArray repeat = job.getJSONArray("repeatOrdered");
            findViewById(R.id.repeat_bottom_line).setVisibility(View.GONE);
            findViewById(R.id.repeat_top_line).setVisibility(View.GONE);
            findViewById(R.id.job_repeats_instructions).setVisibility(View.GONE);
            findViewById(R.id.ongoing_labels).setVisibility(View.GONE);

            if (repeat.length() > 0) {

                findViewById(R.id.ongoing_labels).setVisibility(View.VISIBLE);
                findViewById(R.id.job_repeats_instructions).setVisibility(View.VISIBLE);
                findViewById(R.id.repeat_bottom_line).setVisibility(View.VISIBLE);
                findViewById(R.id.repeat_top_line).setVisibility(View.VISIBLE);
                TableLayout jobDateTable = (TableLayout) findViewById(R.id.job_date_table);

                // Loop through all repeat dates
                for (int i = 0; i < repeat.length(); i++) {
                    TableRow tableRow = new TableRow(this);
                    LinearLayout linearLayout = new LinearLayout(this);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1
                    );
                    linearLayout.setLayoutParams(params);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView date = new TextView(this);

                    // A missing date is passed as an empty string to the formatter.
                    date.setText(DateTimeUtils.getDateStringWithFormat(repeat.getJSONObject(i).optString("date", ""), "EEEE (MMMM dd)"));
                    date.setTextSize(15);
                    date.setTypeface(null, Typeface.BOLD);
                    linearLayout.addView(date);

                    TextView shift = new TextView(this);
                    shift.setText(getShiftFromSlot(repeat.getJSONObject(i)));
                    shift.setTextSize(14);
                    linearLayout.addView(shift);
                    tableRow.addView(linearLayout);

                    // These two label updates run on every iteration but give the same result.
                    // What matters is that they happen only when there is at least one slot.
                    partialLabel.setText(getString(R.string.unselectShiftsMessage));
                    availableLabel.setVisibility(View.VISIBLE);
                    SwitchCompat switchCompat = new SwitchCompat(this);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        switchCompat.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.maven_blue)));
                    }
                    switchCompat.setChecked(true);
                    // The slot id becomes the switch tag and the map key. Slots that share an id
                    // end up with a single map entry, and the last switch toggled decides its
                    // value.
                    switchCompat.setTag(repeat.getJSONObject(i).getString("id"));
                    // Every shift starts selected, so applying without touching any switch sends
                    // all slot ids.
                    shiftsSelected.put(switchCompat.getTag().toString(), true);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0.05f
                    );
                    switchCompat.setLayoutParams(params2);
                    switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> shiftsSelected.put((String) switchCompat.getTag(), isChecked));
                    // The 15 dp right padding is converted to pixels and rounded.
                    tableRow.setPadding(0, 0, Math.round(Utils.convertDpToPixel(this, 15)), 0);
                    tableRow.addView(switchCompat);
                    jobDateTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
                jobDateTable.requestLayout();
                String messageForCaregiver = "";
                // The warning depends on the end date. With an end date, it appears only if the
                // start plus seven days falls strictly before the end. A start on day 1 and an end
                // on day 10 show it, because day 8 is before day 10. An end on day 8 does not,
                // because "before" is false for equal dates.
                if (job.has("endDate") && !job.getString("endDate").isEmpty()) {
                    Date jobEnds = DateTimeUtils.getDateFromStringWithNoTime(job.getString("endDate"));
                    Date jobStarts = DateTimeUtils.getDateFromStringWithNoTime(job.getString("startDate"));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(jobStarts);
                    calendar.add(Calendar.DAY_OF_YEAR, 7);
                    if (calendar.getTime().before(jobEnds)) {
                        messageForCaregiver = getString(R.string.job_warning_schedule_ongoing_2) + DateTimeUtils.getReadableDate(jobEnds) + ".";
                    }
                } else {
                    // An absent or empty end date always produces the open-ended warning.
                    messageForCaregiver = getString(R.string.job_warning_schedule_ongoing_1);
                }
                if (!messageForCaregiver.isEmpty()) {
                    TextView clientMessage = findViewById(R.id.repeats_warning);
                    clientMessage.setText(messageForCaregiver);
                    clientMessage.setVisibility(View.VISIBLE);
                }
            }

            // Price
            String price = "";
            if (job.has("price")) {
                // A "price" object without "caregiver" yields an empty string, which leads to the
                // TBD text below.
                price = job.optJSONObject("price").optString("caregiver");
            }

            boolean posted_hourly = false;
            if(!price.isEmpty()) {
                // With "caregiver" set to "25", shiftRate true renders "$25/shift", and shiftRate
                // false or absent renders "$25/hr".
                posted_hourly = job.getJSONObject("price").optBoolean("shiftRate", false);
                ((TextView) findViewById(R.id.job_rate)).setText(String.format("$%s%s", job.getJSONObject("price").getString("caregiver"), posted_hourly ? "/shift": "/hr"));
            } else {
                ((TextView) findViewById(R.id.job_rate)).setText(getString(R.string.tbd));
            }

            TextView jobLocation = findViewById(R.id.job_location);
            // Shows the city on the first line and the intersection on the second. Both keys are
            // required, or rendering stops at this point.
            jobLocation.setText(String.format("%s\n%s", job.getJSONObject("location").getString("city"), job.getJSONObject("location").getString("intersection")));
            try {
                // If the nested google address is missing, the location text stays without a tap
                // action, and the exception is reported while rendering continues.
                String address = job.getJSONObject("location").getJSONObject("google").getString("formatted_address");
                jobLocation.setOnClickListener(v -> startActivity(Utils.viewOnMap(address)));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            JSONArray attrs = job.getJSONArray("attrs");
            LinearLayout experienceCheckboxHolder = (LinearLayout) findViewById(R.id.job_exp);
            LinearLayout languageCheckboxHolder = (LinearLayout) findViewById(R.id.job_lang);
            LinearLayout certificationCheckboxHolder = (LinearLayout) findViewById(R.id.job_cert_layout);
            for (int i = 0; i < attrs.length(); i++) {
                JSONObject item = attrs.getJSONObject(i);
                String type = item.getString("type");
                // Attributes of any other type are skipped entirely.
                if (type.equals("experience") || type.equals("language") || type.equals("certification")) {
                    CheckedTextViewWithID checkBox = new CheckedTextViewWithID(this);
                    TextView subEntry = new TextView(this);
                    boolean isRequired = item.optBoolean("required", false);
                    // Required attributes get the "required" string appended. Others end with a
                    // trailing space from the format.
                    checkBox.setText(String.format("%s %s", item.getString("text"), isRequired ? getString(R.string.required) : ""));
                    // Every box starts checked, so only boxes the caregiver unchecks can block an
                    // application.
                    checkBox.setChecked(true);
                    checkBox.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
                    checkBox.setGravity(Gravity.CENTER_VERTICAL);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        checkBox.setCheckMarkTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.maven_blue)));
                    }
                    // Flips the checked state on touch events. Returning false lets the view
                    // continue its own handling of the event.
                    checkBox.setOnTouchListener((v, event) -> {
                        checkBox.setChecked(!checkBox.isChecked());
                        return false;
                    });
                    // The required flag is kept on the view so that sendAccept can check it
                    // without reading the JSON again.
                    checkBox.setRequired(isRequired);
                    boolean hasPublicNotes = false;
                    // Non-empty public notes are added as a plain text line directly under their
                    // checkbox.
                    if (item.has("publicNotes") && !item.getString("publicNotes").isEmpty()) {
                        subEntry.setText(item.getString("publicNotes"));
                        hasPublicNotes = true;
                    }
                    switch (type) {
                        case "experience":
                            experienceCheckboxHolder.addView(checkBox);
                            experienceCheckboxes.add(checkBox);

                            if (hasPublicNotes) {
                                experienceCheckboxHolder.addView(subEntry);
                            }
                            break;
                        case "language":
                            languageCheckboxHolder.addView(checkBox);
                            languageCheckboxes.add(checkBox);
                            if (hasPublicNotes) {
                                languageCheckboxHolder.addView(subEntry);
                            }
                            break;
                        case "certification":
                            certificationCheckboxHolder.addView(checkBox);
                            certificationCheckboxes.add(checkBox);
                            if (hasPublicNotes) {
                                certificationCheckboxHolder.addView(subEntry);
                            }
                            break;
                    }
                }

            }

            // The attribute instructions are hidden when no box of any of the three types was
            // created.
            if (languageCheckboxes.isEmpty() && experienceCheckboxes.isEmpty() && certificationCheckboxes.isEmpty()) {
                findViewById(R.id.job_language_instructions).setVisibility(View.GONE);
            }

            // Each group's rows become visible only when that group has at least one box.
            if (languageCheckboxes.size() > 0) {
                findViewById(R.id.job_lang_row).setVisibility(View.VISIBLE);
                findViewById(R.id.job_lang_label_row).setVisibility(View.VISIBLE);
            }

            if (experienceCheckboxes.size() > 0) {
                findViewById(R.id.job_exp_row).setVisibility(View.VISIBLE);
                findViewById(R.id.job_exp_label_row).setVisibility(View.VISIBLE);
            }

            if (certificationCheckboxes.size() > 0) {
                findViewById(R.id.job_cert_row).setVisibility(View.VISIBLE);
                findViewById(R.id.job_cert_label_row).setVisibility(View.VISIBLE);

            }

            // optBoolean treats a missing flag as false, which hides the requirement.
            findViewById(R.id.req_driving).setVisibility(job.optBoolean("drive") ? View.VISIBLE : View.GONE);
            findViewById(R.id.req_vehicle).setVisibility(job.optBoolean("vehicle") ? View.VISIBLE : View.GONE);
            String additionalInfo = job.optString("aInfo");
            ((TextView) findViewById(R.id.additional_info)).setText(additionalInfo);
            // The additional-info heading is shown if there is any text or either requirement flag
            // is set.
            if (!additionalInfo.isEmpty()  || job.optBoolean("drive") || job.optBoolean("vehicle")) {
                findViewById(R.id.additional_info_label).setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        ((Button) findViewById(R.id.job_accept)).setOnClickListener((view) -> acceptClicked());
        ((Button) findViewById(R.id.job_decline)).setOnClickListener((view) -> declineClicked());

        // Runs after rendering, whether or not parsing succeeded. A job without "_id" only records
        // the exception.
        viewed();
    }

    private void initEmptyUI() {
        findViewById(R.id.job_empty_label).setVisibility(View.VISIBLE);
    }

    /**
     * Sends a GET to the job's "viewed" endpoint. Neither success nor failure changes the UI; both
     * are only logged.
     */
    private void viewed() {
        try {
            String url = OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/jobs/app/" + job.getString("_id") + "/viewed";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url,
                    null,
                    response -> Log.i(TAG, "Response from viewing job is ok"),
                    error -> Log.e(TAG, "Error viewing jobs: " + error.toString())
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(request);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the text shown under each slot's date. Live-in care types get labelled start and end
     * lines. Any other type gets a compact range, where a "nextDay" flag adds "+1d". For example,
     * 9:00 pm to 7:00 am with nextDay gives "9:00 pm - 7:00 am +1d".
     */
    private String getShiftFromSlot(JSONObject slot) {
        String shift;
        String careType = job.optString("careType");
        String startTime = slot.optString("startTime");
        String endTime = slot.optString("endTime");
        String nextDay = slot.optBoolean("nextDay") ? "+1d" : "";
        // For live-in jobs, a time of exactly "12:00 am" drops its line. A start at "12:00 am"
        // with an end at "6:00 pm" yields only "Shift Ends at 6:00 pm".
        String starts = startTime.equals("12:00 am") ? "" : "Shift Starts at " + startTime + "\n";
        String ends = endTime.equals("12:00 am") ? "" : "Shift Ends at " + endTime;

        if (careType.equals("livein") || careType.equals("livein-temporary")) {
            shift = starts + ends;
        } else {
            // Without nextDay, the format still leaves a trailing space after the end time.
            shift = String.format("%s - %s %s", startTime, endTime, nextDay);
        }

        return shift;
    }

    /**
     * Maps the three known care type codes to display strings. Any other value, including an empty
     * one, is shown as it is.
     */
    private String careType(String s) {
        switch (s) {
            case "overnight-active":
                return getString(R.string.care_type_overnight);
            case "livein":
                return getString(R.string.care_type_live_in);
            case "livein-temporary":
                return getString(R.string.care_type_live_in_temp);
        }
        return s;
    }

    /**
     * Builds a confirmation titled with the job number. If "jobnum" is missing, the suffix falls
     * back to a bare "?". Only the positive button goes on to sendAccept; cancel does nothing.
     */
    private void acceptClicked() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String jobNum = "?";
        try {
            jobNum = " #" + job.getString("jobnum") + "?";
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        String displayText = getString(R.string.action_apply_to_job) + jobNum;
        dialog.setTitle(displayText);
        dialog.setPositiveButton(getString(R.string.apply), (dialog1, id) -> sendAccept());
        dialog.setNegativeButton(getString(R.string.cancel), (dialog12, id) -> {
        });
        dialog.show();
        Log.i(TAG, "Has shown dialog with title \"" + displayText + "\".");
    }

    /**
     * Builds the "apply" payload, then runs the checks in order: shifts first, then required
     * experience, language and certification boxes. The first failed check shows a toast and
     * returns without sending anything.
     */
    void sendAccept() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", job.getString("_id"));
            data.put("value", "apply");
            JSONArray selectedShifts = null;
            boolean shiftSelected = false;
            JSONArray repeat = job.optJSONArray("repeatOrdered");
            // A job with no slots sends no "shifts" key, so the shift checks are skipped.
            if (repeat != null && repeat.length() > 0) {
                selectedShifts = new JSONArray();
                for (int i = 0; i < repeat.length(); i++) {
                    String id = repeat.getJSONObject(i).getString("id");
                    // Check if shift is selected or all shifts must be selected
                    if (shiftsSelected.containsKey(id) && shiftsSelected.get(id)) {
                        selectedShifts.put(id);
                        shiftSelected = true;
                    } else if (job.optBoolean("noPartial")) {
                        Toast.makeText(this, getString(R.string.no_partial_shifts), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // If every switch is off, the application is refused even when partial selection
                // is allowed.
                if (!shiftSelected) {
                    Toast.makeText(this, getString(R.string.no_shift_selected), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    data.put("shifts", selectedShifts);
                }
            }

            //Required attributes
            for (CheckedTextViewWithID box : experienceCheckboxes) {
                if (!box.isChecked() && box.isRequired()) {
                    Toast.makeText(this, getString(R.string.missing_experience), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            for (CheckedTextViewWithID box : languageCheckboxes) {
                if (!box.isChecked() && box.isRequired()) {
                    Toast.makeText(this, getString(R.string.missing_language), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            for (CheckedTextViewWithID box : certificationCheckboxes) {
                if (!box.isChecked() && box.isRequired()) {
                    Toast.makeText(this, getString(R.string.missing_certification), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/jobs/app/respond",
                    data,
                    response -> {
                        Log.i(TAG, "Successfully applied for job");
                        jobAppliedSuccess();
                    },
                    error -> {
                        try {
                            boolean show_failed = true;
                            // A failure whose cause message contains "OK" is handled as a success.
                            // If the cause or its message is null, the resulting exception falls
                            // into the catch below, which shows the retry toast.
                            if (error.getCause().getMessage().contains("OK")) {
                                jobAppliedSuccess();
                                show_failed = false;
                            }
                            if (show_failed) {
                                Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                        }
                        // The error is logged on every failure path, including one that was
                        // handled as a success.
                        Log.e(TAG, "Error applying for job:" + error.toString());
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(request);

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Confirms the application with a toast and leaves the screen through the normal back
     * navigation.
     */
    void jobAppliedSuccess() {
        Toast.makeText(this, getString(R.string.application_received), Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    private void declineClicked() {
        // The chooser offers four reasons. sendDecline inspects the chosen display text for
        // "Other" and for a "Rate" prefix.
        CharSequence[] reasonlist = new CharSequence[]{getString(R.string.decline_reason_no_availablity), getString(R.string.decline_reason_location_too_far), getString(R.string.decline_reason_rate_too_low), getString(R.string.decline_reason_other)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String dialogTitle = getString(R.string.decline_reason_entry_title);
        builder.setTitle(dialogTitle);

        // Nothing is preselected. Pressing send without picking an item sends whatever
        // declineReason already holds, which is empty after a completed send.
        builder.setSingleChoiceItems(reasonlist, -1, (dialog, which) -> declineReason = reasonlist[which].toString());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.send_button_label, (dialog, which) -> {
            dialog.dismiss();
            sendDecline();
        });
        AlertDialog alert2 = builder.create();
        alert2.show();
        Log.i(TAG, "Has shown dialog with title \"" + dialogTitle + "\".");
    }


    /**
     * Re-entered from the text dialogs. Once declineText is filled, the early returns are skipped
     * and both requests are queued. An empty entry in a text dialog reopens that dialog.
     */
    void sendDecline() {
        // These checks compare the displayed reason text, so they match only when the string
        // resource reads exactly "Other" or starts with "Rate".
        if (declineReason.equals("Other") && declineText.isEmpty()) {
            showOtherDialog();
            return;
        }
        if (declineReason.startsWith("Rate") && declineText.isEmpty()) {
            showRateDialog();
            return;
        }

        // The first request records a "decline" response. Its outcome is only logged and does not
        // affect whether the screen closes.
        JSONObject data = new JSONObject();
        try {
            data.put("id", job.getString("_id"));
            data.put("value", "decline");
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/jobs/app/respond",
                    data,
                    response -> Log.i(TAG, "Successfully declined job"),
                    error -> Log.e(TAG, "Error declining job: " + error.toString())
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(request);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The second request sends the reason, the text and the id as form parameters. Only its
        // success unlocks the app and finishes the activity; its failure shows a retry toast and
        // the screen stays open.
        Map<String, String> parameters = new HashMap<>();
        try {
            parameters.put("reason", declineReason);
            parameters.put("text", declineText);
            parameters.put("id", job.getString("_id"));
            StringRequest declineRequest = new StringRequest(
                    Request.Method.POST,
                    OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/mobile/caregiver/jobs/declineReason",
                    response -> {
                        Log.i(TAG, "Successfully sent decline reason");
                        Toast.makeText(this, getString(R.string.decline_result), Toast.LENGTH_SHORT).show();
                        SelsanoApplication.getInstance().setLocked(false);
                        finish();
                    },
                    error -> {
                        Log.e(TAG, "Error sending decline reason: " + error.toString());
                        Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    return parameters;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(declineRequest);

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The reset happens right after queuing, which does not change the request. The parameters
        // map already holds the string values captured above.
        declineReason = "";
        declineText = "";

    }

    /**
     * Asks for free text for the "Other" reason. Send stores the text and calls sendDecline again;
     * cancel drops the decline without clearing declineReason.
     */
    void showOtherDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String dialogTitle = getString(R.string.decline_reason);
        String dialogMessage = getString(R.string.decline_reason_message);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(params);
        builder.setView(input);
        builder.setPositiveButton(getString(R.string.action_send), (dialog, which) -> {
            declineText = input.getText().toString();
            dialog.dismiss();
            sendDecline();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
        Log.i(TAG, "Has shown dialog with title \"" + dialogTitle + "\" and message \"" + dialogMessage + "\".");
    }

    /**
     * Works like the "Other" dialog, but asks for a preferred rate and restricts the input to
     * numbers.
     */
    void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String dialogTitle = getString(R.string.rate_preferred);
        String dialogMessage = getString(R.string.rate_preferred_message);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(params);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        builder.setPositiveButton(R.string.action_send, (dialog, which) -> {
            declineText = input.getText().toString();
            dialog.dismiss();
            sendDecline();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
        Log.i(TAG, "Has shown dialog with title \"" + dialogTitle + "\" and message \"" + dialogMessage + "\".");
    }


    public void onFragmentInteraction(Uri uri) {
    }
}
