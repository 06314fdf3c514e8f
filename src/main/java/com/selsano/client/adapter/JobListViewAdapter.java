/*
 * Lists jobs from a JSONArray of job objects, one row per element. Each row shows the location
 * intersection, start and end date lines, and the last characters of the job number in a circle
 * whose background follows the type set by setType. Tapping a row opens JobActivity with that
 * job's _id. Rows reuse recycled views through a ViewHolder kept in the view tag. Date lines come
 * first from the plain startDate, startTime, endDate and endTime fields and are then replaced by
 * the nTime object when it is present. mType must be set before rows are drawn, since the switch
 * in getView reads it.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.activity.JobActivity;
import com.selsano.client.util.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JobListViewAdapter  extends BaseAdapter {

    /**
     * Matched against "New", "Applied" and "Declined" to pick the circle background.
     */
    private String mType;

    private JSONArray jobList;

    public static final String TAG = "JobListViewAdapter";
    protected int count;

    private final Context context;
    private final LayoutInflater inflater;

    public JobListViewAdapter(Context context, JSONArray jobList) {
        this.context = context;
        this.jobList = jobList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the array and asks the list to redraw from it.
     */
    public void setJobs(JSONArray jobList) {
        this.jobList = jobList;
        notifyDataSetChanged();
    }

    /**
     * Requests no redraw; the new type takes effect as rows are next bound.
     */
    public void setType(String type) {
        this.mType = type;

    }


    @Override
    public int getCount() {
        return jobList.length();
    }

    /**
     * Returns the raw element, normally a JSONObject. An out-of-range position throws
     * JSONException, which is logged to Crashlytics and gives null.
     */
    @Override
    public Object getItem(int position) {
        Object item;
        try {
            item =  jobList.get(position);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            item =  null;
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.job_list_item, parent, false);

            holder.priceIntersection = (TextView) convertView.findViewById(R.id.job_price_intersection);
            holder.startDate = (TextView) convertView.findViewById(R.id.job_list_start_date);
            holder.endDate = (TextView) convertView.findViewById(R.id.job_list_end_date);

            holder.number = (TextView) convertView.findViewById(R.id.job_number_circle);
            holder.circle = (RelativeLayout) convertView.findViewById(R.id.circle_job_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both date lines are made visible first because a recycled row may have hidden them for
        // an earlier job.
        holder.startDate.setVisibility(View.VISIBLE);
        holder.endDate.setVisibility(View.VISIBLE);
        // A missing location, intersection or jobnum throws, which skips the rest of this block,
        // so the remaining fields keep the recycled row's text.
        try {
            holder.priceIntersection.setText(jobList.getJSONObject(position).getJSONObject("location").getString("intersection"));
            // Collects endDate and endTime only when startDate exists, e.g. "x" and "y" give "x
            // y". If the text stays empty, the end line is hidden.
            String endDate = "";
            if (jobList.getJSONObject(position).has("startDate")) {
                holder.startDate.setText(String.format("Start: %s %s", jobList.getJSONObject(position).getString("startDate").toUpperCase(), jobList.getJSONObject(position).optString("startTime").toUpperCase()));
                if (jobList.getJSONObject(position).has("endDate")) endDate += jobList.getJSONObject(position).getString("endDate");
                if (jobList.getJSONObject(position).has("endTime"))  endDate += (" " + jobList.getJSONObject(position).getString("endTime"));
            } else {
                holder.startDate.setVisibility(View.GONE);
            }
            if (!endDate.isEmpty()) {
                holder.endDate.setText(String.format("End: %s", endDate));
            } else {
                holder.endDate.setVisibility(View.GONE);
            }
            // nTime, when present, overrides the lines above: both lines are shown again with its
            // s and e values formatted by DateTimeUtils.getDateString. The start line is hidden
            // when s is missing or empty, and the end line when e is.
            if (jobList.getJSONObject(position).has("nTime")) {
                holder.startDate.setVisibility(View.VISIBLE);
                holder.endDate.setVisibility(View.VISIBLE);
                holder.startDate.setText(context.getString(R.string.start_date_at, DateTimeUtils.getDateString(jobList.getJSONObject(position).getJSONObject("nTime").optString("s"))));
                if (jobList.getJSONObject(position).getJSONObject("nTime").optString("s").isEmpty()) holder.startDate.setVisibility(View.GONE);
                if (jobList.getJSONObject(position).getJSONObject("nTime").optString("e").isEmpty()) {
                    holder.endDate.setVisibility(View.GONE);
                } else {
                    holder.endDate.setText(context.getString(R.string.end_date_at, DateTimeUtils.getDateString(jobList.getJSONObject(position).getJSONObject("nTime").optString("e"))));
                }
            }
            // Show the last two digits of the job number in the circle
            int len = jobList.getJSONObject(position).getString("jobnum").length();
            // A jobnum shorter than two characters is shown whole. Only JSONException is caught
            // here. For example, "10457" shows "57".
            holder.number.setText(jobList.getJSONObject(position).getString("jobnum").substring(Math.max(0, len-2), len));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        // Sits outside the try, so the circle background is set even when a JSON field is missing.
        // Declined and any unlisted type share circle0.
        switch (mType) {
            case "New":
                holder.circle.setBackgroundResource(R.drawable.circle5);
                break;
            case "Applied":
                holder.circle.setBackgroundResource(R.drawable.circle1);
                break;
            case "Declined":
                holder.circle.setBackgroundResource(R.drawable.circle0);
                break;
            default:
                holder.circle.setBackgroundResource(R.drawable.circle0);
                break;
        }

        // The job is read at click time from the current jobList by the captured position. A
        // missing _id is logged and JobActivity starts without jobId. FLAG_ACTIVITY_CLEAR_TOP
        // brings an existing JobActivity in the task forward and closes the activities above it.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, JobActivity.class);
            try {
                intent.putExtra("jobId", jobList.getJSONObject(position).getString("_id"));
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        });

        return convertView;
    }



    /**
     * Caches a row's three text lines, number and circle, so a recycled row is rebound without
     * findViewById.
     */
    public class ViewHolder {
        TextView priceIntersection;
        TextView startDate;
        TextView endDate;
        TextView number;
        RelativeLayout circle;
    }

}
