/*
 * Shows a caregiver's feed item in one of two modes chosen by intent extras. When "imageUrl" is
 * present, it reports when photos were added and loads the image from S3 in the background.
 * Otherwise it parses the "task" JSON extra, fills the header and completion text, and passes
 * control to report or task rendering. An undo button, when the layout has one, sends a DELETE for
 * the item named by the "id" extra and leaves the screen on success.
 */
package com.selsano.client.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.LegacyListMaker;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task detail screen for a caregiver's completed task or added photos, with an undo option.
 */
public class CaregiverTaskDetailActivity extends ClientTaskDetailActivity {
	/**
	 * Bound optionally, so it is null when the layout lacks the view; setupTaskData checks for
	 * that before wiring the click.
	 */
	@BindView(R.id.submit_undo) Button undo;
	@BindView(R.id.task_image) ImageView taskImage;

	/**
	 * The "time" extra is inserted into the HTML exactly as the caller passed it, so its format is
	 * decided by the caller.
	 */
	@Override
	protected void setupTaskData() {
		if (undo != null) {
			undo.setVisibility(View.VISIBLE);
			undo.setOnClickListener(v -> undoTask());
		}

		// The photo mode does no JSON parsing, so currentTask is not assigned on this path.
		if (getIntent().hasExtra("imageUrl")) {
			// Show when photos were added
			CharSequence taskData = Html.fromHtml("You added photos at <font color='#ffa600'>"
					+ getIntent().getStringExtra("time") + "</font>");
			taskDetails.setText(taskData);
			taskImage.setVisibility(View.VISIBLE);
			// The task receives the S3 key and the target view as one Object array, in that order;
			// doInBackground casts them back by position.
			new DownloadImageTask().execute(getIntent().getStringExtra("imageUrl"), taskImage);
		} else {

			try {
				// A malformed "task" extra throws JSONException, which is recorded and leaves the
				// header and details unfilled.
				currentTask = new JSONObject(getIntent().getStringExtra("task"));
				// Set header text
				if (currentTask.optString("cth", "").trim().isEmpty()) {
					// Reached when "cth" is absent or only whitespace, e.g. "  "; "th" must then
					// exist or getString throws.
					taskHeader.setText(currentTask.getString("th"));
				} else {
					taskHeader.setText(currentTask.getString("cth"));
				}
				// The screen title mirrors whichever header was chosen.
				setTitle(taskHeader.getText());

				// Set details text
				CharSequence taskData = Html.fromHtml("You completed this task at <font color='#ffa600'>"
						+ getIntent().getStringExtra("time") + "</font>");
				taskDetails.setText(taskData);

				// Only type "Report" goes to the report view; any other or missing "t" goes to
				// getTaskData, since optString returns an empty string for an absent key.
				if (currentTask.optString("t").equals("Report")) {
					getReportData();
				} else {
					getTaskData();
				}

			} catch (JSONException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}


	/**
	 * Deletes the feed item named by the "id" extra. On success, super.onBackPressed closes this
	 * screen through the parent's back handling; on failure only a toast is shown and the screen
	 * stays.
	 */
	private void undoTask() {
		RequestHandler.INSTANCE.add(new StringRequest(Request.Method.DELETE,
				OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/clientFeeds/item/" + getIntent().getStringExtra("id"),
				response -> {
					Log.i(TAG, "Successfully undid task");
					Toast.makeText(this, "Activity Removed Successfully", Toast.LENGTH_SHORT).show();
					super.onBackPressed();
				},
				error -> {
					Log.e(TAG, "Error undoing task: " + error.toString());
					Toast.makeText(this, "Something went wrong, please try again shortly.", Toast.LENGTH_SHORT).show();
				}) {
			// Each request carries the shared headers from RequestHandler.
			@Override
			public Map<String, String> getHeaders() {
				return RequestHandler.INSTANCE.getHeaders();
			}
		});
	}

	/**
	 * Renders the saved control value by its "topt" type. Nothing is added when "ctrlValue" is
	 * absent, and "topt" must exist whenever "ctrlValue" does or getString throws.
	 */
	@Override
	protected void getTaskData() throws JSONException {
		// Set data from text fields
		if (currentTask.has("ctrlValue")) {
			if (currentTask.getString("topt").equals("checkbox")) {
				// A checkbox answer stores its ticked choices comma-joined, so "Bath,Meal" yields
				// two checked rows; split keeps any spaces around each choice.
				String[] checkboxes = currentTask.getString("ctrlValue").split(",");
				for (String checkbox : checkboxes)
					taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(checkbox, this),
							new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
				additionalDetails.setVisibility(View.VISIBLE);
			} else if (currentTask.getString("topt").equals("radio")) {
				// A radio answer is a single choice, so the whole value becomes one checked row.
				taskCompletionLayout.addView(LegacyListMaker.getCheckedTableRow(currentTask.getString("ctrlValue"), this),
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				additionalDetails.setVisibility(View.VISIBLE);
			} else if (!currentTask.getString("ctrlValue").trim().isEmpty()
					&& !currentTask.getString("ctrlValue").trim().equals("null")) {
				// Show the text value
				taskText.setText(currentTask.getString("ctrlValue"));
				// Reached only for non-blank text other than the literal "null"; those two cases
				// leave the details section's visibility unchanged.
				additionalDetails.setVisibility(View.VISIBLE);
			}
		}
	}

	//This class is for downloading the task image from S3
	private class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * Set in doInBackground from the second parameter and read in onPostExecute; it stays null
		 * if the S3 fetch throws, which skips the view update.
		 */
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(Object... urls) {
			// Credentials and bucket come from the shared AWS configuration; without one, the
			// empty defaults are passed on unchanged.
			AwsConfiguration awsConfiguration = ServiceConsolidator.INSTANCE.getAwsConfiguration();
			String awsAccessKey = "";
			String awsSecretKey = "";
			String bucket = "";
			if (awsConfiguration != null) {
				awsAccessKey = awsConfiguration.getAccessKeyId();
				awsSecretKey = awsConfiguration.getSecretAccessKey();
				bucket = awsConfiguration.getBucket();
			}


			BasicAWSCredentials awsCredentials = new BasicAWSCredentials(awsAccessKey, awsSecretKey);

			// Create an S3 client
			AmazonS3Client s3 = new AmazonS3Client(awsCredentials);

			Bitmap bitmap = null;
			try {
				// urls[0] is the object key within the configured bucket.
				S3Object object = s3.getObject(bucket, urls[0].toString());
				imageView = (ImageView)urls[1];
				// The stream is closed once its bytes are read; decodeByteArray returns null for
				// data it cannot decode.
				try (InputStream content = object.getObjectContent()) {
					byte[] data = IOUtils.toByteArray(content);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			return bitmap;
		}

		/**
		 * Runs with a null bitmap after any failure; a null imageView means the fetch threw before
		 * the view was taken.
		 */
		protected void onPostExecute(final Bitmap bitmap) {
			if (imageView != null) {
				runOnUiThread(() -> imageView.setImageBitmap(bitmap));
			}
		}
	}



}
