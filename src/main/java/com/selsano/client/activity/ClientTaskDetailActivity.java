/*
 * Shows one care task passed in as JSON through the intent, together with how and when the named
 * caregiver completed it or is due to. onCreate binds the views and calls setupTaskData, which
 * sets the header, title and status line and then picks the report or task renderer. Both
 * renderers append rows to taskCompletionLayout and show additionalDetails only when there are
 * answers to list. Any JSONException stops the remaining setup and is recorded to Crashlytics,
 * leaving views already filled as they are.
 */
package com.selsano.client.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.util.DateTimeUtils;
import com.selsano.client.util.LegacyListMaker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientTaskDetailActivity extends LockableActivity {

    static final String TAG = ClientTaskDetailActivity.class.getSimpleName();

    @BindView(R.id.client_task_header)
    TextView taskHeader;

    @BindView(R.id.client_task_details)
    TextView taskDetails;

    @BindView(R.id.additional_details)
    TextView additionalDetails;

    @BindView(R.id.client_task_detail_layout)
    LinearLayout taskCompletionLayout;

    @BindView(R.id.client_task_text)
    TextView taskText;

    /**
     * Parsed task shared between setupTaskData, which sets it, and getTaskData and getReportData,
     * which read it.
     */
    JSONObject currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_task);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it writes to the bound views.
        setupTaskData();
    }

    void setupTaskData() {
        try {
            currentTask = new JSONObject(getIntent().getStringExtra("task"));

            String caregiverName = getIntent().getStringExtra("caregiverName");

            // A non-blank custom header "cth" wins; otherwise "th" must exist, or getString throws
            // and the rest of the setup is skipped.
            if (currentTask.optString("cth","").trim().isEmpty()) {
                taskHeader.setText(currentTask.getString("th"));
            } else {
                taskHeader.setText(currentTask.getString("cth"));
            }

            setTitle(taskHeader.getText());

            // Status precedence: caregiver override time, then completed time, then scheduled
            // "tt", then "anytime". A JSON null comes back from getString as the text "null", so
            // that text counts as absent; for example, cgOverrideTime "null" with a real
            // completedTime takes the second branch.
            if (currentTask.has("marked") &&
                    currentTask.getJSONObject("marked").has("cgOverrideTime") &&
                    !currentTask.getJSONObject("marked").getString("cgOverrideTime")
                            .trim().equals("null")) {
                String completedTimeString = DateTimeUtils
                        .getTimeString(currentTask.getJSONObject("marked")
                                .getString("cgOverrideTime"));
                // A missing caregiverName extra is concatenated as the word "null" in the
                // displayed sentence.
                taskDetails.setText(Html.fromHtml(caregiverName + " completed this task at <font" +
                                " color='#ffa600'>" + completedTimeString + "</font>"));
            } else if (currentTask.has("marked") &&
                    currentTask.getJSONObject("marked").has("completedTime")
                    && !currentTask.getJSONObject("marked").getString("completedTime")
                            .trim().equals("null")) {
                String completedTimeString = DateTimeUtils
                        .getTimeString(currentTask.getJSONObject("marked")
                        .getString("completedTime"));
                taskDetails.setText(Html.fromHtml(caregiverName + " completed this task at <font" +
                        " color='#ffa600'>" + completedTimeString + "</font>"));
            } else if (currentTask.has("nTaskTime") &&
                    currentTask.getJSONObject("nTaskTime").has("tt")){
                String scheduledTimeString = DateTimeUtils
                        .getTimeString(currentTask.getJSONObject("nTaskTime")
                                .getString("tt"));
                taskDetails.setText(Html.fromHtml(caregiverName + " is scheduled to complete this" +
                        " task at <font color='#ffa600'>" + scheduledTimeString + "</font>"));
            } else {
                taskDetails.setText(Html.fromHtml(caregiverName + " is scheduled to complete this" +
                        " task <font color='#ffa600'>anytime</font>"));
            }

            // optString gives "" for a missing type, so such tasks go to getTaskData.
            if (currentTask.optString("t").equals("Report")) {
                getReportData();
            } else {
                getTaskData();
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills the completion list from the task's "marked" answer according to the answer type in
     * "topt", which must exist whenever "marked" does.
     */
    void getTaskData() throws JSONException {
        // Hidden first and revealed only by a branch that renders an answer; unmarked tasks keep
        // it hidden.
        additionalDetails.setVisibility(View.GONE);
        if (currentTask.has("marked")) {
            // Checkbox answers are one comma-separated string; "Bathe,Dress" gives two checked
            // rows, and spaces after commas are kept.
            if (currentTask.getString("topt").equals("checkbox")) {
                // Show each marked task
                String[] markedTasks = currentTask.getJSONObject("marked").getString("markedValue")
                        .split(",");
                for (String s : markedTasks) {
                    taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(s, this), new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT));
                }
                additionalDetails.setVisibility(View.VISIBLE);
            } else if (currentTask.getString("topt").equals("radio")) {
                // Show marked value
                taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(currentTask
                        .getJSONObject("marked").getString("markedValue"), this),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                                .LayoutParams.WRAP_CONTENT));
                additionalDetails.setVisibility(View.VISIBLE);
            } else if (currentTask.has("marked") && !currentTask.getJSONObject("marked")
                    .optString("markedValue").trim().isEmpty() && !currentTask
                    .getJSONObject("marked").optString("markedValue").trim().equals("null")) {
                // typeText
                taskText.setText(currentTask.getJSONObject("marked").getString("markedValue"));
                additionalDetails.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lists each answered report question as a header row, followed by its answers when the answer
     * is marked "addedToFeed".
     */
    void getReportData() throws JSONException {
        additionalDetails.setVisibility(View.GONE);
        // "opt" is required; without it the JSONException ends setup before any row is added.
        JSONArray options = currentTask.getJSONArray("opt");
        for (int i = 0; i < options.length(); i++) {
            JSONObject nextOption = options.getJSONObject(i);

            if (nextOption.has("marked")) {
                // Show question option
                taskCompletionLayout.addView(LegacyListMaker.getTableRow(nextOption.getString
                        ("header"), this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // getBoolean throws when "addedToFeed" is missing, which stops processing of all
                // later options.
                if (nextOption.has("marked") && nextOption.getJSONObject("marked").getBoolean
                        ("addedToFeed")) {
                    // Revealed as soon as one option is added to the feed, even if its answer
                    // turns out empty and no answer row follows.
                    additionalDetails.setVisibility(View.VISIBLE);
                    if (nextOption.getString("t").equals("checkbox")) {
                        // Show each marked task
                        String[] markedValues = nextOption.getJSONObject("marked").getString
                                ("markedValue").split(",");
                        for (String s : markedValues) {
                            taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(s, this),
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                            .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else if (nextOption.getString("t").equals("radio")) {
                        // Show marked value
                        taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(nextOption
                                        .getJSONObject("marked").getString("markedValue"), this),
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                    } else if (nextOption.has("marked") && !nextOption.getJSONObject("marked").optString("markedValue").trim().isEmpty() && !nextOption.getJSONObject("marked").optString("markedValue").trim().equals("null")) {
                        // typeText
                        taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(nextOption
                                        .getJSONObject("marked").getString("markedValue"), this),
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }
    }
}
