/*
 * Lists recent activity entries, each with a header, a time and a check icon. The entries come
 * from a list the caller passes in, which this adapter changes in place. Tapping an entry with
 * neither a task nor image URLs opens a confirm dialog whose positive button calls
 * sendUndoRequest. Tapping any other entry opens CaregiverTaskDetailActivity with the task or the
 * first image URL. A successful undo removes the entry from the shared list and redraws. It then
 * lowers the task fragment's completed-task count by one and calls that fragment's onResume.
 */
package com.selsano.client.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.activity.CaregiverTaskDetailActivity;
import com.selsano.client.bookings.BookingDetailsFragment;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.data.RecentActivityListViewData;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.UserConfiguration;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.ui.main.booking.tasks.TaskFragment;

import java.util.List;
import java.util.Map;

public class RecentActivityListViewAdapter extends BaseAdapter {
	private static final String TAG = RecentActivityListViewAdapter.class.getSimpleName();

	// the context
	private final Context mContext;

	private LayoutInflater inflater;

	// list of recent activities
	private List<RecentActivityListViewData> recentActivityList = null;
	/**
	 * Used only by sendUndoRequest. The booking fragment supplies the activity that opens the
	 * dialer, and the task fragment is updated after a successful delete.
	 */
	private BookingDetailsFragment bookingDetailsFragment;
	private TaskFragment taskFragment;

	public class ViewHolder {
		TextView header;
		TextView time;
		ImageView check;
	}

	public RecentActivityListViewAdapter(Context context, List<RecentActivityListViewData> recentActivityList, TaskFragment taskFragment, BookingDetailsFragment bookingDetailsFragment) {
		this.mContext = context;
		this.recentActivityList = recentActivityList;

		// With a null context the constructor stops here, leaving the inflater and both fragments
		// null.
		if(context == null) {
			return;
		}

		inflater = LayoutInflater.from(mContext);
		this.taskFragment = taskFragment;
		this.bookingDetailsFragment = bookingDetailsFragment;
	}

	@Override
	public int getCount() {
		return recentActivityList.size();
	}

	@Override
	public Object getItem(int position) {
		return recentActivityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.client_task_list_item, null);

			holder.header = (TextView) convertView.findViewById(R.id.task_desc);
			holder.time = (TextView) convertView.findViewById(R.id.task_completeTime);
			holder.check = (ImageView) convertView.findViewById(R.id.task_check);
			// Set once at inflation, so the check icon shows on every row, recycled or not.
			holder.check.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.header.setText(recentActivityList.get(position).getHeader());

		holder.time.setText(recentActivityList.get(position).getTime());

		// The branch is decided on every bind, so a recycled view gets the listener that matches
		// its current item.
		if (recentActivityList.get(position).getTask() == null && recentActivityList.get(position).getUrls().isEmpty()) {
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle(R.string.undo_action_title);
						String message;
						String buttonLabel;
						// This test is repeated in sendUndoRequest. The two must stay the same so
						// the dialog's call or send wording matches what the positive button does.
						if (recentActivityList.get(position).getType().equals("text")
						|| recentActivityList.get(position).getType().equals("report")
						|| recentActivityList.get(position).getHeader().equals("Checked Out")){
							message = mContext.getString(R.string.undo_action_checked_out);
							buttonLabel = mContext.getString(R.string.call_button_label);
						} else {
							message = mContext.getString(R.string.undo_action_question);
							buttonLabel = mContext.getString(R.string.send_button_label);
						}
						builder.setMessage(message);

						builder.setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the position captured at bind time, so the action applies
								// to the item shown when the row was last bound.
								sendUndoRequest(position);
							}
						});

						builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.show();
						Log.i(TAG, "Has shown dialog with title \"Confirm Undo\" and message \"" + message + "\".");
					}

				});
		} else {
				convertView.setOnClickListener(view -> {

					// Without a user configuration both names stay empty, and the name extra is a
					// single space.
					String caregiverFirstName = "";
					String caregiverLastName = "";

					UserConfiguration userConfiguration = ServiceConsolidator.INSTANCE.getUserConfiguration();
					if (userConfiguration != null) {
						caregiverFirstName = userConfiguration.getFirstName();
						caregiverLastName = userConfiguration.getLastName();
					}

					Intent intent = new Intent(mContext, CaregiverTaskDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {
						intent.putExtra("caregiverName", caregiverFirstName + " " + caregiverLastName);

						// A task is sent as its JSON text and takes precedence over URLs.
						// Otherwise only the first URL is passed, and the click branch guarantees
						// one exists because that list was non-empty.
						if (recentActivityList.get(position).getTask() != null) {
							intent.putExtra("task", recentActivityList.get(position).getTask().toString());
						} else {
							intent.putExtra("imageUrl", recentActivityList.get(position).getUrls().get(0));
						}
						intent.putExtra("id", recentActivityList.get(position).getId());
						intent.putExtra("time", recentActivityList.get(position).getTime());
						mContext.startActivity(intent);
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				});
		}

		return convertView;
	}

	/**
	 * The items whose dialog offers the call (text and report items and "Checked Out") open the
	 * dialer with the organization's number through the booking details fragment's activity. All
	 * other items send a DELETE for the feed item by its id.
	 */
	private void sendUndoRequest(final int position) {
		if (recentActivityList.get(position).getType().equals("text")
				|| recentActivityList.get(position).getType().equals("report")
				|| recentActivityList.get(position).getHeader().equals("Checked Out")) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + OrganizationHelpers.generateOrganizationPhoneNumber()));
			bookingDetailsFragment.getActivity().startActivity(intent);
		} else {
			// The item object is held so the later response removes this entry by identity, even
			// if positions have shifted while the request was pending.
			final RecentActivityListViewData undoItem = recentActivityList.get(position);
			StringRequest deleteActivityRequest = new StringRequest(Request.Method.DELETE,
					OrganizationHelpers.generateOrganizationBaseUrl(mContext) + "api/clientFeeds/item/" + recentActivityList.get(position).getId(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i(TAG, "Successfully removed activity");
							Toast.makeText(mContext, R.string.undo_action_success, Toast.LENGTH_SHORT).show();

							boolean checkedIn = false;
							boolean checkedOut = false;

							if (undoItem.getHeader().equals("Checked In")) {
								checkedIn = true;
							}
							else if (undoItem.getHeader().equals("Checked Out")) {
								checkedOut = true;
							}

							// Removes the item captured when the request was sent, then
							// notifies so the list redraws without the item.
							recentActivityList.remove(undoItem);
							notifyDataSetChanged();

							// The completed count is lowered by exactly one per removed entry,
							// then the fragment's onResume is called directly.
							taskFragment.setCompletedTasksCompat(taskFragment.getCompletedTasksCompat() - 1);
							taskFragment.onResume();

						}
					},
					(error) -> {
						// On failure the list and count are left unchanged, and only a toast is
						// shown.
						Log.e(TAG, "Error removing activity: " + error.toString());
						Toast.makeText(mContext, R.string.undo_action_error, Toast.LENGTH_SHORT).show();
					}
			) {
				@Override
				public Map<String, String> getHeaders() {
					// Headers come from the shared RequestHandler.
					return RequestHandler.INSTANCE.getHeaders();
				}
			};

			RequestHandler.INSTANCE.add(deleteActivityRequest);
		}
	}

}
