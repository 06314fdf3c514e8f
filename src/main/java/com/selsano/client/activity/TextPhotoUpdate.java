/*
 * Lets the user attach a camera shot or gallery picture and a text note to a booking, then posts
 * them as a free-text update. A picked or captured image comes back through onActivityResult,
 * which turns it into a Bitmap and passes it to setAndUploadImage. That method shows the image and
 * starts UploadImageTask, which writes a JPEG to an S3 bucket and records the link and a
 * descriptor in pictureLink and file. The submit handler reads those two fields later, so the
 * image goes with the text only if an upload finished and nothing cleared pictureLink since.
 * Permission results either start the camera or close the screen.
 */
package com.selsano.client.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;
import com.selsano.client.model.network.responses.auth.UserConfiguration;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.PhotoUtils;
import com.selsano.client.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class TextPhotoUpdate extends LockableActivity {

    private static final String TAG = TextPhotoUpdate.class.getSimpleName();
    // Request code when selecting a picture
    private static final int SELECT_PICTURE = 10003;
    // Request code when capturing an image with the device camera
    private static final int CAPTURE_PHOTO = 10002;
    // Request code when requesting the CAMERA permission
    private static final int REQUEST_CAMERA_CODE = 10101;
    // Request code when requesting the storage permission
    private static final int REQUEST_STORAGE_CODE = 10102;
    /**
     * Read from the launching Intent's "bookingId" extra and appended to the POST URL. A missing
     * extra therefore puts the text "null" into the path.
     */
    private String bookingId;
    // Result code expected from the camera or picker when an image was returned
    private int RESULT_CAMERA_SUCCESS = RESULT_OK;
    // Link of the picture as uploaded to an S3 bucket. This is submitted with the text description.
    private String pictureLink = "";
    /**
     * Shows the camera capture, and tapping it starts the camera flow.
     */
    private ImageView imageView;
    /**
     * Shows the picture chosen from the gallery, and tapping it opens the picker.
     */
    private ImageView galleryView;
    private EditText editText;
    private Button submit;
    /**
     * JSON descriptor of the last upload that completed. UploadImageTask sets it on its worker
     * thread, and the submit handler sends it under "image".
     */
    private JSONObject file;
    /**
     * A new dialog is created on each submit. hideProgressDialog dismisses whichever one is
     * current.
     */
    private ProgressDialog progressdialog;

    /**
     * Absolute path of the file given to the camera as EXTRA_OUTPUT. onActivityResult reads it
     * when the camera returns no data Uri, and may replace it with the newest MediaStore image
     * path.
     */
    private String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_text_photo_update);
        setContentView(R.layout.activity_photo_text_update);

        // Grab bookingId from the activity that launched this
        Intent intent = getIntent();
        bookingId = intent.getStringExtra("bookingId");

        imageView = (ImageView) findViewById(R.id.capture_photo_to_send);
        imageView.setOnClickListener(view -> {
            // Request the camera permission before launching the camera
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (ActivityCompat.checkSelfPermission(TextPhotoUpdate.this,
                        android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult under REQUEST_CAMERA_CODE.
                    // A grant there starts the camera, so the user does not need to tap again.
                    ActivityCompat.requestPermissions(TextPhotoUpdate.this,
                            new String[]{android.Manifest.permission.CAMERA},
                            REQUEST_CAMERA_CODE);
                } else {
                    launchCameraActivity();
                }
            } else {
                launchCameraActivity();
            }
        });

        // Request the storage permission up front.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked for once, when the screen is created. If the user refuses,
            // onRequestPermissionsResult shows a dialog that closes this activity.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
        }

        galleryView = (ImageView) findViewById(R.id.photo_to_send);
        galleryView.setOnClickListener(view -> {
            Intent intent1 = new Intent();
            intent1.setType("image/*");
            intent1.setAction(Intent.ACTION_PICK);
            // The result comes back under SELECT_PICTURE, so setAndUploadImage puts the bitmap
            // into galleryView rather than imageView.
            startActivityForResult(Intent.createChooser(intent1, getString(R.string.action_select_picture)), SELECT_PICTURE);
        });

        editText = (EditText) findViewById(R.id.text_update);
        submit = (Button) findViewById(R.id.submit_photo_text_button);

        editText.setOnEditorActionListener((textView, i, keyEvent) -> {
            boolean handled = false;
            // The keyboard's Send action, or Enter (IME_NULL), acts like tapping submit. Returning
            // false for other actions leaves them to the default handling.
            if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_NULL) {
                submit.callOnClick();
                handled = true;
            }
            return handled;
        });

        submit.setOnClickListener(view -> {

            // The text is captured here, so the error callback later checks the text as it was
            // sent, not what is in the field by then.
            String text = editText.getText().toString();

            JSONObject params = new JSONObject();
            try {
                params.put("text", text);
                // Example: if an upload succeeded, the body is {text, image: file}. If the upload
                // failed, onPostExecute has emptied pictureLink and only text is sent.
                if (!pictureLink.isEmpty()) params.put("image", file);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            progressdialog = new ProgressDialog(TextPhotoUpdate.this);
            progressdialog.setTitle(getString(R.string.text_photo_update));
            progressdialog.setMessage(getString(R.string.text_photo_update_send_dialog_message, OrganizationHelpers.generateOrganizationBrandName()));
            progressdialog.setIndeterminate(false);
            // Not cancelable, so the user cannot start a second submit while this request runs.
            // Both the success and error callbacks dismiss it.
            progressdialog.setCancelable(false);
            progressdialog.show();
            // The POST goes to the organization base URL + "api/bookings/freeTextUpdate/" +
            // bookingId. Volley runs the callbacks on the main thread after the queued request
            // completes.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                    OrganizationHelpers.generateOrganizationBaseUrl(TextPhotoUpdate.this) + "api/bookings/freeTextUpdate/" + this.bookingId,
                    params,
                    response -> {
                        hideProgressDialog();
                        Log.i(TAG, "Successfully sent text/photo update");
                        Toast.makeText(TextPhotoUpdate.this, getString(R.string.text_update_success), Toast.LENGTH_SHORT).show();
                        // A successful send closes the screen. The overridden finish also clears
                        // the lock flag.
                        finish();
                    }, error -> {
                hideProgressDialog();
                Log.e(TAG, "Error sending text/photo update: " + error.toString());
                // Empty text only triggers a hint, and pictureLink is kept so a retry still
                // includes the photo. With non-empty text, the photo link is cleared, so a retry
                // sends text only unless a new image is uploaded.
                if (text.isEmpty()) {
                    Toast.makeText(TextPhotoUpdate.this, getString(R.string.photo_description_needed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TextPhotoUpdate.this, getString(R.string.text_update_failure), Toast.LENGTH_SHORT).show();
                    resetPhotoDetails();
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    // Every request from this screen uses the shared headers from RequestHandler.
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };

            // Queued on the shared RequestHandler. The response is handled asynchronously in the
            // lambdas above.
            RequestHandler.INSTANCE.add(jsObjRequest);
        });
    }

    /**
     * Hides the progressDialog
     */
    private void hideProgressDialog() {
        // The null check covers a call made before the first submit has created the dialog.
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_CODE) {
            // Only an explicit denial shows the dialog. An empty result array, which Android gives
            // when the request is interrupted, leaves the screen open.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The storage permission was denied, so we won't be able to
                // save any photos we take. In this case we bow out early.

                String title = getString(R.string.error);
                String message = getString(R.string.permission_request_storage_message);
                // The dialog is not cancelable, so OK is the only way out, and OK finishes the
                // activity.
                new AlertDialog.Builder(TextPhotoUpdate.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Close the activity
                            finish();
                        })
                        .show();

                Log.i(TAG, "Has shown dialog with title \"" + title
                        + "\" and message \"" + message + "\".");
            }
        } else if (requestCode == REQUEST_CAMERA_CODE) {
            // Anything other than a grant, including an empty result array, shows the denied toast
            // and does not open the camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission granted, so we start camera activity
                launchCameraActivity();
            } else {
                Toast.makeText(this,
                        getString(R.string.camera_permission_denied),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Launches the device camera
     */
    private void launchCameraActivity() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = PhotoUtils.createImageFile();
        // The path is stored before launching so onActivityResult can find the file, because the
        // camera writes to it and returns no data Uri.
        currentPhotoPath = photoFile.getAbsolutePath();

        // The authority must match a FileProvider declared for this package. Otherwise
        // getUriForFile throws and the camera never starts.
        Uri uri = FileProvider.getUriForFile(
                TextPhotoUpdate.this,
                getApplicationContext().getPackageName() + ".provider",
                photoFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo to the content Uri and read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // startActivityForResult throws ActivityNotFoundException when no app handles
            // ACTION_IMAGE_CAPTURE. The user then sees a toast instead of a crash.
            startActivityForResult(intent, CAPTURE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(TextPhotoUpdate.this,
                    getString(R.string.camera_not_found),
                    Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Resets the photo details
     */
    private void resetPhotoDetails() {
        // Only pictureLink is cleared. file keeps its last value, but submit does not send it
        // while pictureLink is empty.
        pictureLink = "";
    }

    /*
      Setup the codes that correspond to an action on the image we store/have captured.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opening the camera or picker stopped this screen, and LockableActivity.onStop set the
        // lock flag. Clearing it here, before onResume, stops the PIN screen from appearing on
        // return.
        SelsanoApplication.getInstance().setLocked(false);

        if (requestCode == CAPTURE_PHOTO || requestCode == SELECT_PICTURE) {
            // RESULT_CAMERA_SUCCESS is RESULT_OK, so the same check covers the camera and the
            // picker.
            if (resultCode == RESULT_CAMERA_SUCCESS) {
                // Capture success
                if (data == null || data.getData() == null) {
                    // Filepath is invalid, the program looks to the last taken picture. Bit sketchy
                    // Note that we only overwrite the filepath if there's no valid image at our
                    // currentPhotoPath.
                    boolean pathFromGallery = false;
                    // The MediaStore lookup runs only when there is no usable file at
                    // currentPhotoPath, so a camera that wrote to EXTRA_OUTPUT never triggers it.
                    if (currentPhotoPath == null || !new File(currentPhotoPath).exists()) {
                        try {
                            String[] projection = new String[]{
                                    MediaStore.Images.ImageColumns._ID,
                                    MediaStore.Images.ImageColumns.DATA,
                                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                                    MediaStore.Images.ImageColumns.MIME_TYPE
                            };
                            // Sorting by DATE_TAKEN DESC makes the first row the newest image.
                            // Column 1 of the projection is DATA, that image's file path.
                            final Cursor cursor = getContentResolver()
                                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                                            null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

                            if (cursor.moveToFirst()) {
                                String imageLocation = cursor.getString(1);
                                currentPhotoPath = imageLocation;
                                pathFromGallery = true;
                            }
                            cursor.close();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    // Still null here only when the camera was never launched and the gallery
                    // query found nothing.
                    if (currentPhotoPath == null) {
                        Toast.makeText(TextPhotoUpdate.this, getString(R.string.camera_capture_failed),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // We're pretty sure a photo has been taken by the user now
                    Uri uri = Uri.fromFile(new File(currentPhotoPath));

                    try {
                        // Any I/O failure is only recorded, and no upload starts. The file cleanup
                        // below still runs.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        setAndUploadImage(bm, requestCode);
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // For privacy reasons get rid of the image we just took now that we've used it.
                    File fdelete = new File(Uri.parse(currentPhotoPath).getPath());
                    // Only the app's own capture file is deleted. A path found through MediaStore
                    // points to the user's gallery image and is kept.
                    if (!pathFromGallery && fdelete.exists()) {
                        fdelete.delete();
                    }
                } else if (data.hasExtra("data") && data.getExtras().get("data") != null) {
                    // Use the bitmap returned in the intent extras.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    setAndUploadImage(bm, requestCode);
                } else {
                    try {
                        // The picker's result Uri is decoded through the content resolver.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        setAndUploadImage(bm, requestCode);
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Backing out of the camera or picker lands here.
                Toast.makeText(TextPhotoUpdate.this, getString(R.string.camera_capture_cancelled),
                        Toast.LENGTH_LONG).show();
            } else {
                // Any result code other than OK or CANCELED is reported as a failed capture.
                Toast.makeText(TextPhotoUpdate.this, getString(R.string.camera_capture_failed),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
    Update the image to be displayed in the imageview, and then upload the new image.
     */
    private void setAndUploadImage(Bitmap bm, int requestCode) {
        // onActivityResult already runs on the main thread, so this Runnable runs at once, before
        // the upload task starts.
        runOnUiThread(() -> {
            if (requestCode == CAPTURE_PHOTO) {
                imageView.setImageBitmap(bm);
            } else if (requestCode == SELECT_PICTURE) {
                galleryView.setImageBitmap(bm);
            }
        });
        // Each image starts its own task. The last one to succeed overwrites pictureLink and file.
        new UploadImageTask().execute(bm);
    }

    @Override
    public void onBackPressed() {
        SelsanoApplication.getInstance().setLocked(false);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The flag is cleared after the parent's finish whatever the lifecycle state. Closing from
        // a network callback or dialog therefore also avoids a PIN prompt on the screen returned
        // to.
        super.finish();
        SelsanoApplication.getInstance().setLocked(false);
    }

    /**
     * This is the code for uploading to AWS in a non-blocking way.
     */
    private class UploadImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        /**
         * Created when the task is constructed in setAndUploadImage, on the main thread, as a
         * ProgressDialog needs.
         */
        private final ProgressDialog progress = new ProgressDialog(TextPhotoUpdate.this);

        @Override
        protected void onPreExecute() {
            progress.setMessage("Uploading Image");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Boolean doInBackground(Bitmap... args) {
            // Only the first bitmap is used. setAndUploadImage always passes exactly one.
            Bitmap image = args[0];

            try {
                UserConfiguration userConfiguration = ServiceConsolidator.INSTANCE.getUserConfiguration();
                // With no user configuration, the key's user segment is empty.
                String userId = userConfiguration != null ? userConfiguration.getUserId() : "";

                ObjectMetadata metadata = new ObjectMetadata();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The image is compressed to JPEG at quality 90 in memory. Setting the content
                // length from the buffer lets the S3 client send a known-size body.
                image.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                metadata.setContentLength(outputStream.size());
                // Asks S3 to encrypt the stored object with AES-256 on the server side.
                metadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
                String fileName = Utils.randomString(11) + ".jpg";
                // Example key: users/42/media/images/<20 random chars>/<11 random chars>.jpg. The
                // random folder keeps two uploads with the same file name apart.
                String keyName = "users/" + userId + "/media/images/" + Utils.randomString(20) + "/" + fileName;

                String awsAccessKey = "";
                String awsSecretKey = "";
                String bucketName = "";

                // The credentials and bucket come from the AwsConfiguration held by
                // ServiceConsolidator, when one is present.
                AwsConfiguration awsConfiguration = ServiceConsolidator.INSTANCE.getAwsConfiguration();
                if (awsConfiguration != null) {
                    awsAccessKey = awsConfiguration.getAccessKeyId();
                    awsSecretKey = awsConfiguration.getSecretAccessKey();
                    bucketName = awsConfiguration.getBucket();
                }

                BasicAWSCredentials credentials = new BasicAWSCredentials(awsAccessKey, awsSecretKey);
                AmazonS3Client conn = new AmazonS3Client(credentials);

                // putObject blocks this worker thread until S3 answers. The Private ACL keeps the
                // object from being publicly readable.
                PutObjectResult uploadResult = conn.putObject(new PutObjectRequest(bucketName, keyName, inputStream, metadata)
                        .withCannedAcl(CannedAccessControlList.Private));

                // These fields are set only after putObject returns. A failed upload leaves them
                // as they were, and onPostExecute then clears pictureLink.
                file = new JSONObject();

                pictureLink = "https://" + bucketName + ".s3.amazonaws.com/" + keyName;

                // Descriptor keys: e is the returned ETag, b the bucket, k the key, l the link, n
                // the file name and t the type "image".
                file.put("e", uploadResult.getETag());
                file.put("b", bucketName);
                file.put("k", keyName);
                file.put("l", pictureLink);
                file.put("n", fileName);
                file.put("t", "image");

            } catch (Exception e) {
                // Any exception, from compression, the S3 call or a JSON put, ends the task with
                // false.
                FirebaseCrashlytics.getInstance().recordException(e);
                // Any failure returns false, and onPostExecute tells the user and clears the
                // photo link.
                return false;
            }

            return true;

        }

        @Override
        protected void onPostExecute(Boolean args) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // On failure the photo link is cleared so submit sends text only, and the user is
            // told.
            if (!args) {
                resetPhotoDetails();
                Toast.makeText(TextPhotoUpdate.this, "Image upload failed", Toast.LENGTH_LONG).show();
            }
        }
    }

}
