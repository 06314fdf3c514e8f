/*
 * Binds a JSON array of job offers to list rows. Each row shows the first line of the offer's
 * services, its start date and time, its end date and the last two characters of its job number in
 * a circle. Tapping a row opens JobOfferViewActivity with the whole offer as JSON text when the
 * adapter's type is "accepted" in any letter case. Otherwise it opens JobOfferWebviewActivity with
 * the offer's jid and hash plus the caregiver id. A ViewHolder keeps each row's views and the
 * circle's original margins, so recycled rows are rebound without new lookups.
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
import com.selsano.client.activity.JobOfferViewActivity;
import com.selsano.client.activity.JobOfferWebviewActivity;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.CaregiverConfiguration;

import org.json.JSONArray;
import org.json.JSONException;

public class OfferListViewAdapter extends BaseAdapter {
	public static final String TAG = "OfferListViewAdapter";

	// the context
	private final Context mContext;

	private final LayoutInflater inflater;

	// list of offers
	private JSONArray offerList = null;

	protected int count;

	/**
	 * Checked only on tap, case-insensitively, against "accepted" to pick which activity opens.
	 */
	private String type = "";

	/**
	 * Holds the row's views plus the circle's margins as inflated. A row given the smaller
	 * no-end-date margins can then get its original spacing back when reused for an offer with an
	 * end date.
	 */
	public class ViewHolder {
		RelativeLayout circle;
		TextView priceIntersection;
		TextView startDate;
		TextView endDate;
		TextView number;
		int circleLeft, circleTop, circleRight, circleBottom;
	}

	public OfferListViewAdapter(Context context, JSONArray offers, String type) {
		this.mContext = context;
		this.offerList = offers;
		this.type = type;
		inflater = LayoutInflater.from(mContext);
	}


	public void setOffers(JSONArray offers) {
		this.offerList = offers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return offerList.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the index is not in the array, after the exception is recorded.
		Object item = null;
		try {
			item = offerList.get(position);
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return item;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.job_list_item, parent, false);

			holder.priceIntersection = (TextView) convertView.findViewById(R.id.job_price_intersection);
			
			holder.startDate = (TextView) convertView.findViewById(R.id.job_list_start_date);
			holder.endDate = (TextView) convertView.findViewById(R.id.job_list_end_date);
			holder.number = (TextView) convertView.findViewById(R.id.job_number_circle);
			holder.circle = (RelativeLayout) convertView.findViewById(R.id.circle_job_bg);
			// Read once at inflation, before getView ever changes the margins.
			RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) holder.circle.getLayoutParams();
			holder.circleLeft = circleParams.leftMargin;
			holder.circleTop = circleParams.topMargin;
			holder.circleRight = circleParams.rightMargin;
			holder.circleBottom = circleParams.bottomMargin;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Only the text before the first newline is shown, so "Bathing\nMeals" shows
			// "Bathing". A missing key throws here, and the rest of this row's binding is skipped.
			String services = offerList.getJSONObject(position).getString("services");
			int newline = services.indexOf("\n");
			if (newline >= 0) {
				services = services.substring(0, newline);
			}

			holder.priceIntersection.setText(services);

			// The end date is only read when a non-empty start date exists, so an offer without a
			// start date shows neither line.
			String endDate = "";
			if (offerList.getJSONObject(position).has("startDate") && !offerList.getJSONObject(position).getString("startDate").isEmpty()) {
				holder.startDate.setVisibility(View.VISIBLE);
				// optString gives an empty string when startTime is absent, leaving only a
				// trailing space after the date.
				holder.startDate.setText(mContext.getString(R.string.offer_start) + " " + offerList.getJSONObject(position).getString("startDate").toUpperCase() +" " + offerList.getJSONObject(position).optString("startTime").toUpperCase());
				if(offerList.getJSONObject(position).has("endDate")){
					endDate = offerList.getJSONObject(position).getString("endDate");
				}
			} else {
				holder.startDate.setVisibility(View.GONE);
			}

			if (!endDate.isEmpty()) {
				holder.endDate.setVisibility(View.VISIBLE);
				holder.endDate.setText(mContext.getString(R.string.offer_end) + " " + endDate);
				// Restores the saved margins, because this recycled view may carry the ones set in
				// the branch below.
				RelativeLayout.LayoutParams shownParams = (RelativeLayout.LayoutParams) holder.circle.getLayoutParams();
				shownParams.setMargins(holder.circleLeft, holder.circleTop, holder.circleRight, holder.circleBottom);
				holder.circle.setLayoutParams(shownParams);
			} else {
				holder.endDate.setVisibility(View.GONE);

				// Update top spacing to below price if end date hidden
				RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.circle.getLayoutParams();
				// These margins are in pixels, not density-independent units.
				imgParams.setMargins(0, 10, 20, 0);
				holder.circle.setLayoutParams(imgParams);
			}
			// The circle shows the last two characters of jobnum, so "J10457" shows "57". A jobnum
			// shorter than two characters is shown whole.
			int index = offerList.getJSONObject(position).getString("jobnum").length();
			holder.number.setText(offerList.getJSONObject(position).getString("jobnum").substring(Math.max(0, index - 2), index));
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		holder.circle.setBackgroundResource(R.drawable.circle4);

		// A new listener is set on every bind, so it captures this row's position instead of one
		// left from a recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (type.toLowerCase().equals("accepted")) {
					Intent intent = new Intent(mContext, JobOfferViewActivity.class);
					try {
						intent.putExtra("offer", offerList.get(position).toString());
					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, JobOfferWebviewActivity.class);

					// With no caregiver configuration the cgId extra is an empty string.
					CaregiverConfiguration caregiverConfiguration = ServiceConsolidator.INSTANCE.getCaregiverConfiguration();
                    String caregiverId = "";
                    if (caregiverConfiguration != null) {
                    	caregiverId = caregiverConfiguration.getCaregiverId();
                    }

					try {
						// If jid or hash is missing, the remaining extras are skipped, but the
						// activity still starts.
						intent.putExtra("jobId", offerList.getJSONObject(position).getString("jid"));
						intent.putExtra("hash", offerList.getJSONObject(position).getString("hash"));
						intent.putExtra("cgId", caregiverId);
					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}

			}
		});

		return convertView;
	}
}
