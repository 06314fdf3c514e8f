/*
 * Draws rows of the inherited two-line list with an extra icon whose tint cycles through five
 * colors by position. It uses the context and items held by TwoLineListAdapter.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selsano.client.R;
import com.selsano.client.data.TwoLineListData;

import java.util.ArrayList;

public class TwoLineListAdapterWithIcon extends TwoLineListAdapter {

    public TwoLineListAdapterWithIcon(Context context, ArrayList<TwoLineListData> listDataFromSubmissions) {
        super(context, listDataFromSubmissions);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Recycled views are reused, and all three child views are looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.two_list_list_item_icon, viewGroup, false);
        }
        TextView text1 = (TextView) convertView.findViewById(R.id.two_line_list_text1);
        TextView text2 = (TextView) convertView.findViewById(R.id.two_line_list_text2);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.two_line_list_image);
        text1.setText(listItems.get(i).getTitle());
        // An empty detail clears the second line.
        if (!listItems.get(i).getDetail().isEmpty()) {
            text2.setText(listItems.get(i).getDetail() + "");
        } else {
            text2.setText("");
        }
        // The switch overwrites this default for any non-negative position. For example, row 7
        // gives 7 % 5 = 2 and a yellow icon.
        int color = ContextCompat.getColor(context, R.color.brown);
        switch (i % 5) {
            case 0: color = ContextCompat.getColor(context, R.color.maven_blue); break;
            case 1: color = ContextCompat.getColor(context, R.color.brown); break;
            case 2: color = ContextCompat.getColor(context, R.color.yellow); break;
            case 3: color = ContextCompat.getColor(context, R.color.cream); break;
            case 4: color = ContextCompat.getColor(context, R.color.teal); break;
        }
        // The tint is applied on every bind, so a recycled icon never keeps the color of its old
        // row.
        iconView.setColorFilter(color);
        return convertView;
    }
}
