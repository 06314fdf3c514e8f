/*
 * Shows one image full screen, downloaded from an S3 bucket. onCreate hands the "url" extra, used
 * as the object key, and the ImageView to a background task. The task takes the bucket and
 * credentials from ServiceConsolidator's AWS configuration, decodes the object's bytes into a
 * Bitmap and puts it in the view when it completes. Tapping anywhere on the layout goes back, and
 * going back clears the application's locked flag.
 */
package com.selsano.client.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.R;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;

public class FullScreenImageActivity extends LockableActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        findViewById(R.id.fs_image_layout).setOnClickListener(view -> onBackPressed());

        DownloadImageTask downloadImageTask = new DownloadImageTask();
        // The order matters: doInBackground reads the object key from index 0 and casts index 1 to
        // ImageView.
        Object[] params = {
                getIntent().getStringExtra("url"),
                findViewById(R.id.fs_image)
        };
        downloadImageTask.execute(params);
    }

    @Override
    public void onBackPressed() {
        // The locked flag is cleared before super.onBackPressed runs the parent's back handling.
        SelsanoApplication.getInstance().setLocked(false);
        super.onBackPressed();
    }

    private class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Assigned from params[1] only at the end of a doInBackground run that threw nothing, so
         * onPostExecute can read it as the success signal.
         */
        ImageView imageView;

        protected Bitmap doInBackground(Object... params) {
            Bitmap map = null;
            AwsConfiguration awsConfiguration = ServiceConsolidator.INSTANCE.getAwsConfiguration();
            // When the configuration is null, the client is still built and the fetch attempted
            // with these empty values.
            String user = "", pass = "", bucket = "";

            if (awsConfiguration != null) {
                user = awsConfiguration.getAccessKeyId();
                pass = awsConfiguration.getSecretAccessKey();
                bucket = awsConfiguration.getBucket();
            }

            BasicAWSCredentials credentials = new BasicAWSCredentials(user, pass);
            AmazonS3Client s3Client = new AmazonS3Client(credentials);
            try {
                S3Object object = s3Client.getObject(bucket, params[0].toString());
                byte[] imageBytes;
                // try-with-resources closes the S3 stream once the bytes are read, even when
                // reading throws.
                try (S3ObjectInputStream objectInputStream = object.getObjectContent()) {
                    imageBytes = IOUtils.toByteArray(objectInputStream);
                }
                map = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                imageView = (ImageView) params[1];
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return map;
        }

        protected void onPostExecute(final Bitmap result) {
            runOnUiThread(() -> {
                // Not set when the download failed
                if (imageView != null) {
                    imageView.setImageBitmap(result);
                }
            });
        }
    }
}
