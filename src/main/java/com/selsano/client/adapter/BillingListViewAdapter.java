/*
 * Lists invoices, one row per entry of the list passed in, and opens a billing web view for the
 * row that is tapped. Each row shows the invoice number, paid amount and date, read from the entry
 * as a JSON object and formatted through string resources. The tapped entry's string form travels
 * to the activity as the "invoice" extra.
 */
package com.selsano.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.activity.BillingWebViewActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingListViewAdapter extends BaseAdapter {
    protected int count;
    private final Context mContext;
    private List<Object> invoicelist = null;

    public BillingListViewAdapter(Context c, List<Object> data) {
        mContext = c;
        invoicelist = data;
    }

    @Override
    public int getCount() {
        return invoicelist.size();
    }

    @Override
    public Object getItem(int position) {
        return invoicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // Inflates the row and caches its three TextViews in a ViewHolder tag only when no
        // recycled view is offered; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            v = View.inflate(mContext, R.layout.billing_listview_item, null);
            holder.num = (TextView) v.findViewById(R.id.invoicenum_view);
            holder.amount = v.findViewById(R.id.invoice_amount_view);
            holder.date = v.findViewById(R.id.invoice_dae_view);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < invoicelist.size(); i++) {
            jsonArray.put(invoicelist.get(position));
        }
        // If a key among "invoicenum", "totalamount" or "invoicedate" is missing, the
        // JSONException is reported to Crashlytics, and any field not yet set keeps whatever text
        // the recycled view had.
        try {
            holder.num.setText(mContext.getString(R.string.invoice_number, jsonArray.getJSONObject(position).getString("invoicenum")));
            holder.amount.setText(mContext.getString(R.string.paid_amount, jsonArray.getJSONObject(position).getString("totalamount")));
            holder.date.setText(jsonArray.getJSONObject(position).getString("invoicedate"));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        v.setOnClickListener(v1 -> {
            Intent intent = new Intent(mContext, BillingWebViewActivity.class);
            intent.putExtra("invoice", invoicelist.get(position).toString());
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing billing web view in the task, closing any
            // activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        });
        return v;

    }

    public class ViewHolder {
        TextView amount;
        TextView num;
        TextView date;
    }
}
