/*
 * Binds a JSON array of tasks to rows showing a description, a time and a check icon. The
 * description is the "cth" text unless it is blank or null, in which case "th" is used. The time
 * comes from the first usable value among the caregiver override time, the completed time and the
 * scheduled "nTaskTime.tt", and otherwise reads "Anytime". One flag fixed at construction decides
 * for every row whether the check shows and the time is green.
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.util.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListViewAdapter extends BaseAdapter {
	public static final String TAG = TaskListViewAdapter.class.getSimpleName();

	// the context
	private final Context mContext;

	private final LayoutInflater inflater;

	// list of tasks
	private JSONArray taskList = new JSONArray();
	/**
	 * Final, so every row of one adapter takes the same branch at the end of getView, and the
	 * green text color never needs resetting.
	 */
	private final boolean isComplete;

	public class ViewHolder {
		TextView desc;
		TextView completedTime;
		ImageView check;
	}

	public TaskListViewAdapter(Context context, JSONArray list, boolean complete) {
		this.mContext = context;
		this.taskList = list;
		inflater = LayoutInflater.from(mContext);
		isComplete = complete;
	}

	public void setTasks(JSONArray tasks) {
		this.taskList = tasks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return taskList.length();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item = taskList.get(position);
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

			convertView = inflater.inflate(R.layout.client_task_list_item, parent, false);

			holder.desc = (TextView) convertView.findViewById(R.id.task_desc);
			holder.completedTime = (TextView) convertView.findViewById(R.id.task_completeTime);
			holder.check = (ImageView) convertView.findViewById(R.id.task_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String completedTimestamp = null;
		try {
			JSONObject task = taskList.getJSONObject(position);

			// isNull also catches a JSON null, which optString would turn into the text "null".
			// For example, a cth of "  " shows th instead.
			if (task.optString("cth", "").trim().isEmpty() || task.isNull("cth")) {
				holder.desc.setText(task.getString("th"));
			} else {
				holder.desc.setText(task.getString("cth"));
			}

			completedTimestamp = "Anytime";
			// A JSON null read with getString comes back as the text "null", so that text counts
			// as absent. For example, with cgOverrideTime null and completedTime set, the
			// completed time is shown.
			if (task.has("marked") && task.getJSONObject("marked").has("cgOverrideTime") && !task.getJSONObject("marked").getString("cgOverrideTime").trim().equals("null")) {
				completedTimestamp = DateTimeUtils.getTimeString(task.getJSONObject("marked").getString("cgOverrideTime"));
			} else if (task.has("marked") && task.getJSONObject("marked").has("completedTime") && !task.getJSONObject("marked").getString("completedTime").trim().equals("null")) {
				completedTimestamp = DateTimeUtils.getTimeString(task.getJSONObject("marked").getString("completedTime"));
			} else if (task.has("nTaskTime") && task.getJSONObject("nTaskTime").has("tt")) {
				completedTimestamp = DateTimeUtils.getTimeString(task.getJSONObject("nTaskTime").getString("tt"));
			}

			holder.completedTime.setText(completedTimestamp);
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		if(isComplete) {
			holder.check.setVisibility(View.VISIBLE);
			holder.completedTime.setTextColor(ContextCompat.getColor(mContext, R.color.dark_green));
		} else {
			holder.check.setVisibility(View.GONE);
		}

		return convertView;
	}
}
