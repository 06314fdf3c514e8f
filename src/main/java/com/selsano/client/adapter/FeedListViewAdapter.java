/*
 * Feeds a sticky-header list with FeedItem rows. getView binds each row's title, a time converted
 * by DateTimeUtils into the item's time zone, the details text and a status icon chosen from the
 * item's task JSON. getHeaderView and getHeaderId group rows by each item's header string. Rows
 * and headers reuse recycled views through holder objects kept in the view tag. The list is held
 * by reference and swapped with setFeedItems; every lookup indexes it directly, so positions must
 * be in range of the current list.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selsano.client.R;
import com.selsano.client.util.DateTimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FeedListViewAdapter  extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Held by reference, not copied, and read by every count and lookup, so it must be non-null
     * before the list asks for its count.
     */
    private List<FeedItem> feedItems = null;

    private final Context context;
    private final LayoutInflater inflater;

    private static final String TAG = "FeedListViewAdapter";

    public FeedListViewAdapter(Context context, List<FeedItem> feedItems) {
        this.context = context;
        this.feedItems = feedItems;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the list re-queries counts,
     * rows and headers from the new list.
     */
    public void setFeedItems(List<FeedItem> feedItems) {
        this.feedItems = feedItems;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public FeedItem getItem(int position) {
        return feedItems.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a feed item and can
        // point at a different item after setFeedItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // With no recycled row, one is inflated and its four child views are kept in a ViewHolder
        // on the tag, so later reuse skips the lookups.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_feed, parent, false);

            holder.header = (TextView) convertView.findViewById(R.id.feed_item_title);
            holder.date = (TextView) convertView.findViewById(R.id.feed_item_time);

            holder.text = (TextView) convertView.findViewById(R.id.feed_item_details);
            holder.icon = (ImageView) convertView.findViewById(R.id.feed_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (feedItems.get(position) == null) return null;
        holder.header.setText(feedItems.get(position).getTitle());
        holder.date.setText(DateTimeUtils.getTimeFromGMTToOtherTz(feedItems.get(position).getDate(), feedItems.get(position).getTz()));
        holder.text.setText(feedItems.get(position).getDetails());


        try {
            // getTaskJson must hold the text of a JSON object; when parsing throws, the exception
            // is swallowed and the icon keeps whatever image and tint the recycled row last had.
            JSONObject taskJson = new JSONObject(feedItems.get(position).getTaskJson());

            // Clears a tint left by a recycled row. caregiverArrived, caregiverDeparted,
            // caregiverLate, taskUpdate and photoUpdate set no filter, so without this they would
            // inherit one.
            holder.icon.setColorFilter(null);

            // Pick the icon from the feed item's status type
            switch (taskJson.optString("st")) {
                case "caregiverArrived":
                    holder.icon.setImageResource(R.drawable.checkin);
                    break;
                case "caregiverDeparted":
                    holder.icon.setImageResource(R.drawable.checkout);
                    break;
                case "caregiverLate":
                    holder.icon.setImageResource(R.drawable.runninglate);
                    break;
                case "taskUpdate":
                    holder.icon.setImageResource(R.drawable.tasks);
                    break;
                case "photoUpdate":
                    holder.icon.setImageResource(R.drawable.sendupdate);
                    break;
                case "caregiverLocation":
                    holder.icon.setImageResource(R.drawable.ic_location_on_black_24dp);
                    holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.dark_green));
                    break;
                case "incidentReport":
                    holder.icon.setImageResource(R.drawable.ic_warning_black_24dp);
                    holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    break;
                case "summary":
                    holder.icon.setImageResource(R.drawable.ic_subject_black_24dp);
                    holder.icon.setColorFilter(ContextCompat.getColor(context,R.color.icon_tint_gray));
                    break;
                // Any status not listed above, including a missing st key, shows a green check.
                default:
                    holder.icon.setImageResource(R.drawable.ic_check_black_24dp);
                    holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.dark_green));
                    break;
            }

        } catch (JSONException ignored) {}


        return convertView;

    }

    /**
     * Fills the header for a row with the row's header string as formatted by
     * DateTimeUtils.getDateHeader, reusing a recycled header view through HeaderViewHolder.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.date_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.date_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String headerText = feedItems.get(position).getHeader();
        holder.text.setText(DateTimeUtils.getDateHeader(headerText));
        return convertView;
    }

    /**
     * Removes dashes and parses the remaining digits as a long, e.g. "12-34" gives 1234. A header
     * with any other non-digit character throws NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        // header is a date; the same dates have the same id
        return Long.parseLong(feedItems.get(position).getHeader().replace("-", ""));
    }

    /**
     * Caches a row's title, time, details and icon views, so a recycled row is rebound without
     * findViewById.
     */
    public class ViewHolder {
        TextView header;
        TextView date;
        TextView text;
        ImageView icon;
    }

    class HeaderViewHolder {
        TextView text;
    }

}
