/*
 * Shows a caregiver's profile, with name, bio text, rating and an optional photo, all taken from
 * the launching intent, and lets the user send a rating. Views are bound by ButterKnife as
 * optional, so each one is null-checked before use. The photo's S3 key is downloaded on a
 * background task with credentials from ServiceConsolidator and then shown in the circular image
 * view. The rating dialog posts cgid, bid, rating and comment as JSON; on success the screen's bar
 * takes the new value, and pressing back returns that value to the caller.
 */
package com.selsano.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;
import com.selsano.client.rest.RequestHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaregiverBioActivity extends LockableActivity {

    private static final String TAG = "CaregiverBioActivity";

    /**
     * These fields are filled by the generated view binding as optional views, so any of them
     * stays null if the layout lacks its id.
     */
    @BindView(R.id.caregiver_bio_pic)
    CircleImageView caregiverPic;
    @BindView(R.id.caregiver_bio_name)
    TextView caregiverName;
    @BindView(R.id.caregiver_bio_details)
    TextView caregiverBioDetails;
    @BindView(R.id.caregiver_bio_rating)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.ratingButton)
    FloatingActionButton ratingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caregiver_bio);
        ButterKnife.bind(this);
        setTitle(R.string.activity_profile);

        if (null != caregiverName)
            caregiverName.setText(getIntent().getStringExtra("caregiverName"));

        if (null != caregiverBioDetails)
            caregiverBioDetails.setText(getIntent().getStringExtra("caregiverBioDetails"));

        // Falls back to five stars when the caller passes no "rating" extra.
        if (null != ratingBar)
            ratingBar.setRating(getIntent().getFloatExtra("rating", 5.f));

        if (null != ratingButton) {
            ratingButton.setOnClickListener((v) -> {
                showRatingDialog();
            });
        }

        // hasExtra is checked first so that isEmpty is only reached when the extra is present; an
        // empty key skips the download and leaves the image view as inflated.
        if (getIntent().hasExtra("caregiverImage") && !getIntent().getStringExtra("caregiverImage").isEmpty()) {
            // The task takes an untyped array: index 0 is the S3 object key and index 1 the target
            // view, matching the casts in doInBackground.
            Object[] params = new Object[]{getIntent().getStringExtra("caregiverImage") , caregiverPic};
            new DownloadImageTask().execute(params);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK; it carries a "rating" extra only when the rating bar was
        // bound.
        Intent returnIntent = new Intent();
        if (null != ratingBar)
            returnIntent.putExtra("rating", ratingBar.getRating());
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    /**
     * The local ratingBar shadows the field, so here ratingBar means the dialog's bar and
     * this.ratingBar the screen's bar.
     */
    private void showRatingDialog() {
        AlertDialog.Builder ratingDialog = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.rank_dialog, null);
        AppCompatRatingBar ratingBar = dialogView.findViewById(R.id.dialog_ratingbar);
        EditText ratingComment = dialogView.findViewById(R.id.rating_comments);
        ratingDialog.setView(dialogView);

        ratingDialog.setCancelable(true);
        // The real submit handler is attached after show(), because builder-supplied button
        // listeners dismiss the dialog on click; this keeps it open until the request succeeds.
        ratingDialog.setPositiveButton(R.string.submit, null);
        ratingDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog dialog = ratingDialog.create();
        dialog.show();

        Log.i(TAG, "Has shown dialog with title \"Rate this booking\".");

        // getButton returns the buttons only once show() has created them, so this must come after
        // dialog.show().
        Button ratingSubmitButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ratingSubmitButton.setOnClickListener((v) -> {
            JSONObject ratingParams = new JSONObject();
            try {
                ratingParams.put("cgid", getIntent().getStringExtra("cgid"));
                ratingParams.put("bid", getIntent().getStringExtra("bid"));
                ratingParams.put("rating", ratingBar.getRating());
                ratingParams.put("comment", ratingComment.getText());
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // On success a toast confirms, the dialog's rating is copied to the screen's bar and
            // the dialog closes; on error it is only logged and the dialog stays open for retry or
            // cancel.
            JsonObjectRequest ratingRequest = new JsonObjectRequest(Request.Method.POST, OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/caregiverRatings/", ratingParams, response -> {
                Log.i(TAG, "Successfully sent caregiver rating");
                Toast.makeText(this, "Rating received. Thanks for your feedback.", Toast.LENGTH_SHORT).show();
                if (null != this.ratingBar)
                    this.ratingBar.setRating(ratingBar.getRating());
                dialog.dismiss();
            }, error -> {
                Log.e(TAG, "Error sending caregiver rating: " + error.toString());
            }) {
                // Volley calls this hook when sending, so the request carries the shared
                // RequestHandler headers.
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            // Queued through the shared RequestHandler, and Volley delivers both callbacks on the
            // main thread.
            RequestHandler.INSTANCE.add(ratingRequest);
        });

        Button ratingCancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Both dialog buttons get the same color, read from resources.
        int color = ContextCompat.getColor(getApplicationContext(), R.color.maven_blue);
        ratingSubmitButton.setTextColor(color);
        ratingCancelButton.setTextColor(color);
    }

    /**
     * Fetches an S3 object, decodes it into a Bitmap off the main thread and returns null when any
     * step throws.
     */
    private class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {

        /**
         * Assigned only after the download and decode have run without throwing, so onPostExecute
         * leaves the view untouched on failure.
         */
        CircleImageView imageView;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String accessKey = "";
            String secret = "";
            String bucket = "";

            // Access key, secret and bucket all come from the configuration held by
            // ServiceConsolidator when one exists.
            AwsConfiguration awsConfig = ServiceConsolidator.INSTANCE.getAwsConfiguration();
            if (awsConfig != null) {
                accessKey = awsConfig.getAccessKeyId();
                secret = awsConfig.getSecretAccessKey();
                bucket = awsConfig.getBucket();
            }
            try {
                BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secret);
                AmazonS3Client s3Client = new AmazonS3Client(credentials);
                // params[0] is the object key taken from the "caregiverImage" extra.
                S3Object s3Object = s3Client.getObject(bucket, params[0].toString());
                byte[] imgByteArray;
                // try-with-resources closes the S3 stream once the whole object has been read into
                // memory.
                try (S3ObjectInputStream content = s3Object.getObjectContent()) {
                    imgByteArray = IOUtils.toByteArray(content);
                }
                // decodeByteArray returns null for bytes it cannot decode, and that null is passed
                // on to the view.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgByteArray, 0, imgByteArray.length);
                this.imageView = (CircleImageView) params[1];

                return bitmap;
            } catch (Exception e) {
                // Network, credential, missing-key and stream errors all end here: recorded, then
                // null is returned.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute already runs on the main thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(() -> {
                // imageView stays unset when the download failed
                if (imageView != null)
                    imageView.setImageBitmap(result);
            });
        }
    }
}
