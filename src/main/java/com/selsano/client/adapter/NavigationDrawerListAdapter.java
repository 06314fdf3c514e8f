/*
 * Feeds a navigation drawer list from an array of titles, and each row shows its title and an icon
 * chosen by comparing the title with localized strings. When the row whose title equals the jobs
 * string is bound, its badge circle, count text and title view are kept in fields. getJobCounts
 * later uses them to fill the badge from a GET count request. A count above 99 shows as "99+".
 * Zero hides the badge and sets the label to normal weight, and any other count shows the badge
 * with a bold label. setTabs swaps the titles and redraws.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;

import java.util.Map;

public class NavigationDrawerListAdapter extends BaseAdapter {

    private static final String TAG = NavigationDrawerListAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Titles double as row identity: getView picks the icon and the jobs badge by comparing each
     * title with string resources.
     */
    private String[] listItems;
    /**
     * These three views are set only in getView when the jobs row is bound and stay null before
     * that, which is why the count callback checks jobCount and jobLabel before using them.
     */
    private TextView jobLabel;
    /**
     * Last count text received, already capped to "99+".
     */
    private String jobs;
    private TextView jobCount;
    private RelativeLayout jobCircle;

    public NavigationDrawerListAdapter(Context context, String[] imageNavDrawerItems) {
        this.context = context;
        listItems = imageNavDrawerItems;
    }

    public void setTabs(String[] imageNavDrawerItems) {
        listItems = imageNavDrawerItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItems.length;
    }

    @Override
    public Object getItem(int position) {
        return listItems[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listItems == null) {
            return null;
        }

        if (listItems[position] == null) {
            return null;
        }

        // A recycled row view is reused as is, and its child views are looked up again below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fragment_navigation_drawer_list_item, null);
        }

        TextView txtTitle = convertView.findViewById(R.id.navDrawerTitle);
        txtTitle.setText(listItems[position]);

        if (listItems[position].equals((context.getString(R.string.jobs)))) {
            jobCircle = convertView.findViewById(R.id.nav_drawer_count);
            jobCount = convertView.findViewById(R.id.nav_count_circle);
            jobLabel = txtTitle;
        }


        ImageView imgIcon = convertView.findViewById(R.id.navListImage);

        // A title that matches none of these strings leaves the ImageView unchanged.
        if (listItems[position].equals(context.getString(R.string.booking_list))) {
            imgIcon.setImageResource(R.drawable.ic_event_available_black_24dp);
        } else if (listItems[position].equals(context.getString(R.string.chat))) {
            imgIcon.setImageResource(R.drawable.ic_chat_black_24dp);
        } else if (listItems[position].equals(context.getString(R.string.care_updates))) {
            imgIcon.setImageResource(R.drawable.ic_library_books_black_24dp);
        } else if (listItems[position].equals(context.getString(R.string.billing))) {
            imgIcon.setImageResource(R.drawable.ic_attach_money_black_24dp);
        } else if (listItems[position].equals(context.getString(R.string.forms))) {
            imgIcon.setImageResource(R.drawable.ic_content_paste_black_24dp);
        } else if (listItems[position].equals(context.getString(R.string.settings))) {
            imgIcon.setImageResource(R.drawable.ic_settings_black_24dp);
        }

        return convertView;
    }

    /**
     * Sends the request and returns at once. The listener runs later when Volley delivers the
     * response, so the badge updates only if the jobs row was bound before then.
     */
    private void getJobCounts() {
        StringRequest jobCountRequest = new StringRequest(Request.Method.GET,
                OrganizationHelpers.generateOrganizationBaseUrl(context) + "api/jobs/app/jobs/new/count",
                (jobs) -> {
                    // The body is parsed as an integer only to cap it: "150" becomes "99+", while
                    // "42" is kept as the received text.
                    if (Integer.parseInt(jobs) > 99) {
                        this.jobs = "99+";
                    } else {
                        this.jobs = jobs;
                    }
                    if (jobCount != null) {
                        jobCount.setText(this.jobs);
                        // Zero hides the circle, and any other value, including "99+", shows it.
                        if (this.jobs.trim().equals("0")) {
                            jobCircle.setVisibility(View.GONE);
                            if (jobLabel != null) {
                                jobLabel.setTypeface(null, Typeface.NORMAL);
                            }
                        } else {
                            jobCircle.setVisibility(View.VISIBLE);
                            if (jobLabel != null) {
                                // Passing the current typeface keeps its family and only adds
                                // bold, while the zero branch passes null and so falls back to the
                                // default family.
                                jobLabel.setTypeface(jobLabel.getTypeface(), Typeface.BOLD);
                            }
                        }
                    }
                },
                (error) -> {
                    Log.e(TAG, "Error from api/jobs/app/jobs/new/count: " + error.toString());
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Each request takes its headers from the shared RequestHandler.
                return RequestHandler.INSTANCE.getHeaders();
            }
        };

        RequestHandler.INSTANCE.add(jobCountRequest);
    }

}
