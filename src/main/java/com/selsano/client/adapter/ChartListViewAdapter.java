/*
 * Binds timeline feed items to rows of a sticky-header list, grouping rows under a date header
 * derived from each item's header string. getView fills a recycled row with the title, the actor,
 * the time converted into the item's time zone, the details, an optional photo grid and a
 * type-specific icon. getHeaderView and getHeaderId turn the same header string into the label and
 * the grouping key. setFeedItems swaps the whole list and refreshes the view.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selsano.client.R;
import com.selsano.client.util.DateTimeUtils;
import com.selsano.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChartListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter{
    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * Holds the caller's list by reference, so getCount and every row reflect later changes to it
     * once the list is redrawn.
     */
    private List<FeedItem> feedItems = null;
    private static final String TAG = "ChartListViewAdapter";


    public ChartListViewAdapter(Context c, List<FeedItem> data) {
        mContext = c;
        feedItems = data;
        inflater = LayoutInflater.from(c);
    }

    /**
     * Replaces the list reference and tells the list to rebind its rows.
     */
    public void setFeedItems(List<FeedItem> feedItems){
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

    /**
     * IDs are positions, so they change whenever the list is replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // Inflates and caches child views only for a new row; a recycled row keeps its ViewHolder
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_chart, null);
            holder.header = (TextView) v.findViewById(R.id.feed_item_title);
            holder.date = (TextView) v.findViewById(R.id.feed_item_time);
            holder.text = (TextView) v.findViewById(R.id.feed_item_details);
            holder.icon = (ImageView) v.findViewById(R.id.feed_icon);
            holder.actor = (TextView) v.findViewById(R.id.chart_actor);
            holder.photos = (GridView) v.findViewById(R.id.chart_photos);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (feedItems.get(position) == null) {
            return null;
        }

        // A fresh ImageGridAdapter is built on every bind, and each file path is added to both its
        // thumbnail and full-screen lists, so the grid gets the same path for both.
        if (!feedItems.get(position).getFiles().isEmpty()) {
            holder.photos.setVisibility(View.VISIBLE);

            ArrayList<String> files = feedItems.get(position).getFiles();
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(mContext);

            for(int i = 0; i < files.size(); i++){
                imageGridAdapter.getImageThumbs().add(files.get(i));
                imageGridAdapter.getFullScreenImages().add(files.get(i));
            }

            holder.photos.setAdapter(imageGridAdapter);
        } else {
            holder.photos.setVisibility(View.GONE);
        }

        // A zero in either coordinate counts as no location; for example, latitude 0.0 with
        // longitude 12.5 leaves the details not clickable. Clearing the listener matters because a
        // recycled row may still carry the previous item's one.
        if(feedItems.get(position).getLatitude() == 0.0 || feedItems.get(position).getLongitude() == 0.0){
            holder.text.setOnClickListener(null);
        }
        else {
            // Reads the coordinates again when tapped, passes them as decimal strings to
            // Utils.viewOnMap and starts the intent it returns.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(Utils.viewOnMap(Double.toString(feedItems.get(position).getLatitude()), Double.toString(feedItems.get(position).getLongitude())));
                }
            });
        }

        holder.header.setText(feedItems.get(position).getTitle());
        holder.actor.setText(feedItems.get(position).getActor());
        holder.date.setText(DateTimeUtils.getTimeFromGMTToOtherTz(feedItems.get(position).getDate(), feedItems.get(position).getTz()));
        holder.text.setText(feedItems.get(position).getDetails());
        // Clears any tint first, since only some types set one and a recycled row could otherwise
        // keep the red or green of an earlier item.
        holder.icon.setColorFilter(null);

        // Chooses the icon by the item's type string. Warning-style types also get a red tint,
        // summary gets gray, location gets green, and any unlisted type gets a green check mark.
        switch(feedItems.get(position).getType()) {
            case "careplan":
                holder.icon.setImageResource(R.drawable.careplan);
                break;
            case "medical":
                holder.icon.setImageResource(R.drawable.cp_client_medical);
                break;
            case "home":
                holder.icon.setImageResource(R.drawable.cp_home_summary);
                break;
            case "profile":
                holder.icon.setImageResource(R.drawable.cp_profile);
                break;
            case "taskUpdate":
                holder.icon.setImageResource(R.drawable.tasks);
                break;
            case "caregiverArrived":
                holder.icon.setImageResource(R.drawable.checkin);
                break;
            case "caregiverLate":
                holder.icon.setImageResource(R.drawable.runninglate);
                break;
            case "caregiverDeparted":
                holder.icon.setImageResource(R.drawable.checkout);
                break;
            case "caregiverCheckOutFailed":
                holder.icon.setImageResource(R.drawable.ic_warning_black_24dp);
                holder.icon.setColorFilter(Color.RED);
                break;
            case "caregiverCheckInFailed":
                holder.icon.setImageResource(R.drawable.ic_warning_black_24dp);
                holder.icon.setColorFilter(Color.RED);
                break;
            case "incidentReport":
                holder.icon.setImageResource(R.drawable.ic_warning_black_24dp);
                holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.red));
                break;
            case "summary":
                holder.icon.setImageResource(R.drawable.ic_subject_black_24dp);
                holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_gray));
                break;
            case "caregiverLocation":
                holder.icon.setImageResource(R.drawable.ic_location_on_black_24dp);
                holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.dark_green));
                break;
            case "photoUpdate":
                holder.icon.setImageResource(R.drawable.sendupdate);
                break;
            case "connectionAdded":
            case "connectionDeleted":
                holder.icon.setImageResource(R.drawable.cp_emergency_contacts);
                break;
            case "connectionUpdated":
                holder.icon.setImageResource(R.drawable.cp_emergency_contacts);
                break;
            default:
                holder.icon.setImageResource(R.drawable.ic_check_black_24dp);
                holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.dark_green));
                break;
        }

        return v;
    }

    /**
     * Header rows are recycled the same way as item rows, with their single TextView cached in a
     * HeaderViewHolder.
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
        String headerText = DateTimeUtils.getDateHeader(feedItems.get(position).getHeader());
        holder.text.setText(headerText);
        return convertView;
    }

    class HeaderViewHolder {
        TextView text;
    }

    /**
     * Builds the grouping key by deleting every dash from the header string and parsing the rest
     * as a long, so "12-34" gives 1234. Items with equal keys share one sticky header, and a
     * header with other non-digit characters throws NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        return Long.parseLong(feedItems.get(position).getHeader().replace("-",""));
    }

    public class ViewHolder {
        TextView header;
        TextView date;
        TextView text;
        ImageView icon;
        TextView actor;
        GridView photos;
    }
}
