/*
 * Feeds a list of TwoLineListData rows to an adapter view, writing each row's title into text1 and
 * its detail into text2, and reuses a recycled row view when one is passed in.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsano.client.R;
import com.selsano.client.data.TwoLineListData;

import java.util.List;

/**
 * List whose rows show a title line and a detail line.
 */
public class TwoLineListAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<TwoLineListData> listItems;

    /**
     * Keeps the caller's list itself, so later edits to it appear once the adapter is notified of
     * a change.
     */
    public TwoLineListAdapter(Context context, List<TwoLineListData> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay with an item when rows move.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.two_list_list_item, viewGroup, false);
        }
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        text1.setText(listItems.get(i).getTitle());
        text2.setText(listItems.get(i).getDetail());
        return convertView;
    }
}
