/*
 * Array adapter for dialog lists that draws a drawable resource to the left of each item's text.
 * The drawable comes from a parallel list of resource IDs at the same position.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class ArrayAdapterWithIcon extends ArrayAdapter<CharSequence> {
    private final List<Integer> images;

    public ArrayAdapterWithIcon(Context context, List<CharSequence> items, List<Integer> images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
    }

    /**
     * Both constructors expect images to hold at least as many entries as items; a shorter list
     * makes getView throw IndexOutOfBoundsException.
     */
    public ArrayAdapterWithIcon(Context context, CharSequence[] items, Integer[] images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = Arrays.asList(images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);
        // Converts 12 dp to whole pixels for the current screen, for example 24 px at density 2.0.
        textView.setCompoundDrawablePadding((int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
        return view;
    }
}
