package com.selsano.client.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.UserConfiguration;
import com.selsano.client.view.ResetPasswordDialog;

/**
 * Encapsulate common functionality (and locking) for all activities that should be locked using the application's PIN when the activity resumes after
 * it was stopped.
 */
public abstract class LockableActivity extends BaseActivity {

    // //////////////////////////////////////////////////////////////////
    // Constants
    // //////////////////////////////////////////////////////////////////

    private static final String TAG = LockableActivity.class.getSimpleName();
    /**
     * onActivityResult matches on this code, so request codes used by subclasses must stay
     * different from it.
     */
    private final int PIN_ACTIVITY_REQUEST = 15000;

    // //////////////////////////////////////////////////////////////////
    // Member variables
    // //////////////////////////////////////////////////////////////////

    private LockableCallbacks lockableCallbacks;

    // //////////////////////////////////////////////////////////////////
    // LifeCycle
    // //////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Back button
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The landscape request is a one-shot flag. The first lockable activity created after it
        // is set uses it and clears it, and later activities fall back to no-sensor.
        if (SelsanoApplication.getInstance().getRequestLandscape()) {
            // this activity requested landscape mode, so we enable it and switch the flag back
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            SelsanoApplication.getInstance().setRequestLandscape(false);
        } else {
            // ignore the orientation sensor
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        // If this activity was created then it's naturally un-locked
        SelsanoApplication.getInstance().setLocked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (SelsanoApplication.getInstance().isLocked()) {
            // If the application is locked than it'll have been so because
            // the application was pushed into the background. It may have been
            // stopped for other reasons, such as when another activity was
            // created, but it would not have been locked. When this occurs,
            // the activity state (or whatever the activity is doing in
            // onResume) should continue as normal.

            // We unlock the application so the PIN screen doesn't activate in a loop
            SelsanoApplication.getInstance().setLocked(false);

            // Because we were locked, the previous activity was stopped, and
            // as we're now resuming, we've been through an "unlock" event
            final Intent intent = new Intent(LockableActivity.this, PinActivity.class);
            startActivityForResult(intent, PIN_ACTIVITY_REQUEST);
        } else {
            // The reset-password dialog is checked only on an unlocked resume, so it never opens
            // alongside the PIN screen.
            UserConfiguration userConfiguration = ServiceConsolidator.INSTANCE.getUserConfiguration();
            if (userConfiguration != null && userConfiguration.getShouldResetPassword())
                new ResetPasswordDialog(this, false).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Set the applications status to locked, when we started up again we
        // can test for this and show our locked screen.
        SelsanoApplication.getInstance().setLocked(true);
    }

    @Override
    public void onBackPressed() {
        // The activity returned to resumes before this one stops. Clearing the flag here keeps it
        // from showing the PIN screen, and this activity's later onStop sets the flag again.
        SelsanoApplication.getInstance().setLocked(false);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // A screen in front that closes itself clears the flag the same way Back does, so the
        // screen returned to shows no PIN screen.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            SelsanoApplication.getInstance().setLocked(false);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covering this activity with the PIN screen ran onStop and set the flag again. Clearing
        // it here, which runs before onResume, stops the PIN screen from reopening.
        if (requestCode == PIN_ACTIVITY_REQUEST) {
            // We're unlocking, so fire a callback.
            SelsanoApplication.getInstance().setLocked(false);
            if (lockableCallbacks != null)
                lockableCallbacks.OnUnlockCallback();
        }
    }

    // //////////////////////////////////////////////////////////////////
    // Custom callbacks for unlock events
    // //////////////////////////////////////////////////////////////////

    // When our activity unlocks (i.e. we load back up from a stopped state)
    // we call this method on whatever callback has been registered.
    //
    public void registerLockableCallbacks(LockableCallbacks newCallback) {
        // There is a single slot: a new registration replaces the old one, and null removes it.
        lockableCallbacks = newCallback;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation goes through onBackPressed, so it clears the lock flag the same way Back
        // does.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
