/*
 * Shows one booking from a ClientBooking passed in the intent: caregiver, client, address, date,
 * time span, check-in and check-out, plus a tabbed task pager keyed by the booking id. onCreate
 * fills these views, then starts two Volley requests. One fetches the caregiver's rating for this
 * booking; the other fetches the bio and the profile picture key, and DownloadImageTask then
 * downloads that picture from S3. The bio and picture key are kept in fields and passed on when
 * the profile button opens CaregiverBioActivity for a result. The rating it returns, or a rating
 * posted through the dialog, updates the on-screen bar.
 */
package com.selsano.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.adapter.ClientBookingTasksPagerAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.fragment.TaskListFragment;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;
import com.selsano.client.model.network.responses.booking.CheckIn;
import com.selsano.client.model.network.responses.booking.CheckOut;
import com.selsano.client.model.network.responses.booking.ClientBooking;
import com.selsano.client.rest.RequestHandler;
import com.selsano.client.util.DateTimeUtils;
import com.selsano.client.view.WrapContentHeightViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity showing booking details
 */

public class ClientCalendarBookingActivity extends LockableActivity implements TaskListFragment.OnFragmentInteractionListener {

    private static final String TAG = "ClientCalendarBookingActivity";
    /**
     * Request code for the caregiver bio screen; onActivityResult reacts to no other code.
     */
    private static final int CAREGIVER_BIO = 10003;

    @BindView(R.id.clientBookingTasksViewPager) WrapContentHeightViewPager viewPager;
    @BindView(R.id.bookingDetailCgName) public TextView caregiverNameTextView;
    @BindView(R.id.bookingDetailClientName) TextView clientNameTextView;
    @BindView(R.id.bookingDetailAddress) TextView bookingAddress;
    @BindView(R.id.bookingDetailTime) TextView bookingTime;
    @BindView(R.id.bookingDetailCheckin) TextView checkInDisplay;
    @BindView(R.id.bookingDetailCheckout) TextView checkOutDisplay;
    @BindView(R.id.bookingDate) TextView bookingDate;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.caregiver_pic) CircleImageView caregiverPic;
    @BindView(R.id.clientBookingSlidingTabLayout) TabLayout slider;
    @BindView(R.id.ratingButton) FloatingActionButton ratingButton;
    @BindView(R.id.ratingBar) AppCompatRatingBar ratingBar;
    @BindView(R.id.view_profile_button) Button viewProfile;
    @BindView(R.id.details_layout) LinearLayout detailsLayout;

    /**
     * Filled by getCgBioAndPic's response and read when the profile button is clicked; both stay
     * empty if that request fails or has not returned yet.
     */
    private String bio = "";
    private String profilePicString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window's slide transitions before the layout is inflated.
        initActivityTransitions();
        setContentView(R.layout.activity_client_booking);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Turn off shared transition animation for the app bar.
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), null);
        // Keep this activity in transition state until ready.
        supportPostponeEnterTransition();

        Toolbar toolbar = findViewById(R.id.ratingToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.maven_blue));
        }

        //toolbar colors
        applyPalette();

        final Intent intent = getIntent();
        String address = intent.getStringExtra("address");
        final String caregiverName = intent.getStringExtra("caregiverName");
        String clientName = intent.getStringExtra("clientName");
        // The "booking" extra is required. Its id keys the task pager, the rating fetch and the
        // rating post, and its caregiver id keys the rating and bio requests; a missing extra
        // fails at getId.
        final ClientBooking booking = (ClientBooking)intent.getSerializableExtra("booking");
        final String bookingId = booking.getId();
        final String caregiverId = booking.getCgid();
        // Written in the form DateTimeUtils reads back with includesTZ (ZZZZZ), in the device's default zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date startDate = booking.getBookingTimes().getStartDate();
        Date endDate = booking.getBookingTimes().getEndDate();
        // The dates are turned into strings because the DateTimeUtils helpers parse strings.
        String startTime = df.format(startDate);
        String endTime = df.format(endDate);

        // The pager adapter builds the task tabs for this booking id.
        ClientBookingTasksPagerAdapter adapter = new ClientBookingTasksPagerAdapter(getSupportFragmentManager(), bookingId, this);
        viewPager.setAdapter(adapter);

        slider.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs are created from the adapter's pages and fill the width.
        slider.setupWithViewPager(viewPager);

        // Both the rating bar and the floating button open the same rating dialog for this booking
        // and caregiver.
        ratingBar.setOnClickListener(v -> showRatingDialog(bookingId, caregiverId));
        ratingButton.setOnClickListener(v -> showRatingDialog(bookingId, caregiverId));

        caregiverNameTextView.setText(caregiverName);
        // The date text comes from the start time only, and the title and collapsing toolbar both
        // reuse it after the booking_details string and a dash.
        bookingDate.setText(DateTimeUtils.getDayStringNoTime(startTime, true));
        setTitle(getString(R.string.booking_details) + " - " + bookingDate.getText());
        collapsingToolbarLayout.setTitle(getString(R.string.booking_details) + " - " + bookingDate.getText());
        // The time span is the start and end clock times joined by " - ".
        String timeText = DateTimeUtils.getTimeString(startTime, true) + " - " + DateTimeUtils.getTimeString(endTime, true);
        bookingTime.setText(timeText);
        bookingAddress.setText(address);
        clientNameTextView.setText(clientName);

        CheckIn checkIn = booking.getCheckIn();
        // Check-in is shown only when a time was recorded; otherwise the view keeps its layout
        // visibility.
        if (checkIn != null && checkIn.getT() != null) {
            checkInDisplay.setVisibility(View.VISIBLE);
            String tempTimeText = DateTimeUtils.getTimeString(checkIn.getT(), true);
            checkInDisplay.setText(getString(R.string.checked_in, tempTimeText));
        }
        CheckOut checkOut = booking.getCheckOut();
        // Check-out follows the same rule as check-in.
        if (checkOut != null && checkOut.getT() != null) {
            checkOutDisplay.setVisibility(View.VISIBLE);
            String tempTimeText = DateTimeUtils.getTimeString(checkOut.getT(), true);
            checkOutDisplay.setText(getString(R.string.checked_out, tempTimeText));
        }

        // Both requests return asynchronously, so the rating bar and the bio fields may still hold
        // their defaults when the user first taps.
        getRating(bookingId, caregiverId);
        getCgBioAndPic(caregiverId);

        // Extras are read at click time, so the bio and picture key are whatever the bio request
        // has stored by then.
        viewProfile.setOnClickListener(v -> {

            Intent bioIntent = new Intent(this, CaregiverBioActivity.class);
            // If a CaregiverBioActivity is already running in this task, the activities above it
            // are closed and it receives this intent.
            bioIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                bioIntent.putExtra("caregiverName", caregiverName);
                bioIntent.putExtra("caregiverBioDetails", bio);
                bioIntent.putExtra("rating", ratingBar.getRating());
                bioIntent.putExtra("cgid", caregiverId);
                bioIntent.putExtra("bid", bookingId);
                bioIntent.putExtra("caregiverImage", profilePicString);

                // The result comes back through onActivityResult with CAREGIVER_BIO.
                startActivityForResult(bioIntent, CAREGIVER_BIO);

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        //disable rating and profile while no caregiver is assigned
        if (caregiverNameTextView.getText().toString().trim().toLowerCase().equals("searching for caregiver")) {
            // The name is trimmed and lower-cased before the comparison, so "  Searching For
            // Caregiver " also matches; INVISIBLE hides the views but keeps their space.
            ratingButton.setEnabled(false);
            ratingBar.setVisibility(View.INVISIBLE);
            viewProfile.setEnabled(false);
            viewProfile.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The rating is read as a double, so a stored 4.5 displays as 4.5 stars.
     */
    private void getRating(String bookingid, String cgid)  {
        // GETs the base URL plus api/caregiverRatings/<cgid>/<bookingid>. A response without a
        // numeric "rating" throws JSONException, which is recorded and leaves the bar unchanged;
        // request failures are only logged.
        RequestHandler.INSTANCE.add(new JsonObjectRequest(Request.Method.GET,
                OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/caregiverRatings/" + cgid + "/" + bookingid, null,
                response -> {
                    Log.i(TAG, "Successfully fetched caregiver rating");
                    runOnUiThread(() -> {
                        try {
                            ratingBar.setRating((float) response.getDouble("rating"));
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    });
                },
                error -> Log.e(TAG, "Error fetching caregiver rating: " + error.toString())) {
            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        });
    }

    private void getCgBioAndPic(String cgid) {
        // GETs the caregiver's bio and picture from api/caregivers/bioandpic/<cgid>; request
        // failures are only logged.
        RequestHandler.INSTANCE.add(new JsonObjectRequest(Request.Method.GET,
                OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/caregivers/" + "bioandpic" + "/" + cgid, null,
                response -> {
                    Log.i(TAG, "Successfully fetched caregiver bio and picture");
                    runOnUiThread(() -> {
                        //get caregiver's picture's url
                        try {
                            // The picture's S3 key sits at profilepic.m._200.k; if any level is
                            // missing, the exception is recorded and no download starts.
                            profilePicString = response.getJSONObject("profilepic").getJSONObject("m").getJSONObject("_200").getString("k");
                            new DownloadImageTask().execute(profilePicString, caregiverPic); //downloads the image in the background
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // Read after the picture block, so the bio is stored even when the picture
                        // lookup failed; a missing "bio" gives an empty string.
                        bio = response.optString("bio", "");
                    });
                },
                error -> Log.e(TAG, "Error fetching caregiver bio and picture: " + error.toString())) {
            // Each request carries the shared headers from RequestHandler.
            @Override
            public Map<String, String> getHeaders() {
                return RequestHandler.INSTANCE.getHeaders();
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow null pointer exceptions during touch dispatch
        try {
            return super.dispatchTouchEvent(ev);
        } catch(NullPointerException ex) {
            // Returning false reports the event as not handled.
            return false;
        }
    }

    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied only on API 21+; the same slide plays on entering and on returning.
            Slide transition = new Slide();
            // The status bar background is excluded so it does not slide with the content.
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    //apply custom colors to the collapsing toolbar
    private void applyPalette() {
        // The content scrim colors the collapsed toolbar and the status bar scrim colors the area
        // behind the status bar. This method also starts the enter transition postponed in
        // onCreate, so removing that call would leave the transition postponed.
        int primaryDark = ContextCompat.getColor(getApplicationContext(),R.color.maven_blue);
        int contentDark = ContextCompat.getColor(getApplicationContext(),R.color.off_maven_blue);
        collapsingToolbarLayout.setContentScrimColor(contentDark);
        collapsingToolbarLayout.setStatusBarScrimColor(primaryDark);

        //start the postponed enter transition
        supportStartPostponedEnterTransition();

    }

    private void showRatingDialog(final String bookingId, final String caregiverId) {
        AlertDialog.Builder rankDialog = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.rank_dialog, null);
        // This local ratingBar is the dialog's and shadows the field; this.ratingBar below refers
        // to the screen's bar.
        final AppCompatRatingBar ratingBar = dialogView.findViewById(R.id.dialog_ratingbar);
        final EditText comment = dialogView.findViewById(R.id.rating_comments);
        rankDialog.setView(dialogView);

        rankDialog.setCancelable(true);
        rankDialog.setPositiveButton(R.string.submit, null); // Set null. Listener is set after show.
        rankDialog.setNegativeButton(R.string.cancel,
                (dialog, id) -> dialog.dismiss());

        final AlertDialog dialog = rankDialog.create();
        // getButton returns null until the dialog is shown, so the button listener and colors are
        // set only after show.
        dialog.show();
        Log.i(TAG, "Has shown dialog with title \"Rate this booking\".");

        // Override positive listener to make it not close the dialog
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Submitting posts the rating but keeps the dialog open until the server answers; on error
        // it stays open for another try.
        positiveButton.setOnClickListener(v -> {
            JSONObject rating = new JSONObject();
            try {
                // A JSONException while filling the body is recorded, and the request is still
                // sent with whatever fields were put.
                rating.put("cgid", caregiverId);
                rating.put("bid", bookingId);
                rating.put("rating", ratingBar.getRating());
                rating.put("comment", comment.getText());
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // POSTs cgid, bid, the star value and the comment to api/caregiverRatings/.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/caregiverRatings/", rating,
                    response -> {
                        Log.i(TAG, "Successfully sent caregiver rating");
                        Toast.makeText(this, "Rating received. Thanks for your feedback.", Toast.LENGTH_SHORT).show();
                        //Set the current rating bar
                        this.ratingBar.setRating(ratingBar.getRating());
                        // On success the dialog's stars have just been copied to the screen's bar,
                        // and only then is the dialog dismissed.
                        dialog.dismiss();
                    },
                    error -> Log.e(TAG, "Error sending caregiver rating: " + error.toString())) {
                @Override
                public Map<String, String> getHeaders() {
                    return RequestHandler.INSTANCE.getHeaders();
                }
            };
            RequestHandler.INSTANCE.add(jsonObjectRequest);
        });
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        //Color the buttons
        int color = ContextCompat.getColor(getApplicationContext(), R.color.maven_blue);
        positiveButton.setTextColor(color);
        negativeButton.setTextColor(color);
    }

    //This class is for downloading the caregiver's profile picture from S3
    private class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Set in doInBackground only after the image bytes have been read and decoded without
         * exception; when it stays null, onPostExecute changes nothing.
         */
        CircleImageView imageView;

        /**
         * Parameters are the S3 key and then the target view. Credentials and bucket come from the
         * shared AWS configuration and stay as empty defaults when none is loaded.
         */
        protected Bitmap doInBackground(Object... urls) {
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
                S3Object object = s3.getObject(bucket, urls[0].toString());
                // The stream is closed once its bytes are read; data that cannot be decoded gives
                // a null bitmap, which still reaches the view.
                try (S3ObjectInputStream content = object.getObjectContent()) {
                    byte[] data = IOUtils.toByteArray(content);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                imageView = (CircleImageView) urls[1];
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return bitmap;
        }

        /**
         * Receives null after any failure; the view is updated only when imageView was set.
         */
        protected void onPostExecute(final Bitmap bitmap) {
            if (imageView != null) {
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAREGIVER_BIO) {
            //Set the current rating bar
            ratingBar.setRating(data.getFloatExtra("rating",5));
        }
    }
}
