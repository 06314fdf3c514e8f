/*
 * Gates the app behind a four-digit PIN, with optional fingerprint, shown through
 * PFLockScreenFragment. With no PIN encryption key it runs a create flow: the new code is saved,
 * then a second fragment asks for it again to verify it. Otherwise it authenticates against the
 * code saved under "code". The flags resetPin, verifyPin and oldPIN are shared by onCreate and the
 * listeners, and decide whether a success closes the screen or clears the PIN and restarts
 * creation, and whether a failure discards a new code.
 */
package com.selsano.client.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.beautycoder.pflockscreen.PFFLockScreenConfiguration
import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment
import com.beautycoder.pflockscreen.security.PFFingerprintPinCodeHelper
import com.beautycoder.pflockscreen.security.PFSecurityException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.interactor.auth.LoginInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.util.PrefUtils

/**
 * Show the user a PIN before allowing them to interact with the app.
 */
class PinActivity : BaseActivity() {

    private var appPrefs: SharedPreferences? = null

    /**
     * This field is replaced with a new instance in mCodeCreateListener for the verification step.
     */
    private var fragment: PFLockScreenFragment = PFLockScreenFragment()

    /* Log tag. */
    companion object {
        val TAG = PinActivity::class.java.simpleName
        // This is the preference key of the legacy PIN format; the code only checks whether it is
        // present and never reads its value.
        private const val KEY_PINPUT_PIN_HASH = "com.venmo.pin.pinputview_pin"
    }

    /**
     * Whether to destroy the activity once finished.
     *
     * When the user chooses to reset the PIN, this activity will show up.
     */
    private var resetPin = false

    /* Whether the user is trying to verify the ability to create a PIN. */
    private var verifyPin = false

    /* Whether the user has an old type of PIN, and as such needs her to be removed. */
    private var oldPIN = false

    /**
     * The remote configuration is checked first. The resetPin extra is read before the legacy-PIN
     * check because that check may force it to true. showPinEntry needs the content view that
     * holds flMain, so setContentView runs just before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        /* Load remote configurations. */
        ServiceConsolidator.checkApplicationConfiguration()

        /* Close activity if already showing. */
        if (SelsanoApplication.lockScreenShowing) {
            finish()
        }

        // Callers set this extra to change the PIN: the current PIN must be entered successfully
        // before creation of a new one starts.
        resetPin = intent.getBooleanExtra(
            "resetPin",
            false
        )

        supportActionBar

        supportActionBar?.hide()

        /* Check if there's an old type of PIN saved. */
        oldPIN = hasOldPINSaved()
        // A legacy PIN forces reset mode. The legacy key itself is removed only in
        // onCodeInputSuccessful, once a later entry succeeds outside reset mode while oldPIN is
        // still true.
        if (oldPIN) {

            /* Show dialog. */
            MaterialDialog(this).title(
                text = getString(R.string.pin_expired_title)
            ).message(
                text = getString(R.string.pin_expired_message)
            ).positiveButton(
                R.string.ok
            ).show()

            /* Require the PIN to be reset. */
            resetPin = true
        }

        appPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        setContentView(R.layout.activity_pin)

        showPinEntry()

    }

    /**
     * Removes the saved code and the fingerprint preference, and calls the helper's delete, before
     * a new PIN is set up.
     */
    private fun clearPIN() {

        PrefUtils.clearValue(
            this,
            "code"
        )

        PrefUtils.clearValue(
            this,
            "fingerprint_auth"
        )

        PFFingerprintPinCodeHelper.getInstance().delete(
            this
        )
    }

    /**
     * In create mode, chosen when no encryption key exists, the create title is used. Otherwise
     * auth mode is used with the enter title and the saved code. The title set at the start of the
     * builder is overwritten in both branches.
     */
    private fun showPinEntry() {

        val configurationBuilder = PFFLockScreenConfiguration.Builder(
            this
        ).setTitle(
            getString(R.string.pin_entry_title)
        ).setCodeLength(
            4
        ).setLeftButton(
            getString(R.string.pin_entry_action_forget),
            View.OnClickListener {
                /* Title of dialog. */
                val title = getString(R.string.pin_entry_logout)

                /* Message of dialog. */
                val message = getString(R.string.pin_entry_logout_message)

                // Forgetting the PIN is only possible by logging out: confirming clears the PIN,
                // logs out with navigation to login, and finishes this activity.
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(title).setMessage(
                    message
                ).setPositiveButton(
                    R.string.pin_entry_logout
                ) { _, _ ->
                    clearPIN()
                    LoginInteractor().logout(
                        userInitiated = true,
                        navigateToLogin = true
                    )
                    finish()
                }.setNegativeButton(
                    R.string.cancel,
                    null
                ).show()

                Log.i(
                    TAG,
                    "Has shown dialog with title \"${title}\" and message \"${message}\"."
                )
            }
        ).setUseFingerprint(
            true
        )

        // A PFSecurityException from the key check returns before the fragment is configured or
        // attached, so only the toast appears and no lock fragment is shown.
        try {
            val isPinCodeEncryptionKeyExists = PFFingerprintPinCodeHelper.getInstance()
                .isPinCodeEncryptionKeyExist(this)

            configurationBuilder.setMode(
                if (!isPinCodeEncryptionKeyExists) {
                    PFFLockScreenConfiguration.MODE_CREATE
                } else {
                    PFFLockScreenConfiguration.MODE_AUTH
                }
            )

            if (isPinCodeEncryptionKeyExists) {
                configurationBuilder.setTitle(getString(R.string.enter_n_digit_pin))
            } else {
                configurationBuilder.setTitle(getString(R.string.create_n_digit_pin))
            }

            // Reads the flag that onFingerprintSuccessful saves when the default PIN code was
            // used.
            configurationBuilder.setUseFingerprintDefault(
                PrefUtils.getBoolean(
                    this,
                    "fingerprint_auth"
                )
            )

            fragment.setEncodedPinCode(
                PrefUtils.getString(
                    this,
                    "code"
                )
            )

            /* Handle the result of the PIN entry. */
            fragment.setLoginListener(mLoginListener)

        } catch (throwable: PFSecurityException) {

            FirebaseCrashlytics.getInstance().recordException(
                throwable
            )

            Toast.makeText(
                this,
                getString(R.string.pin_entry_error_thrown),
                Toast.LENGTH_SHORT
            ).show()

            /* Return, as an error was thrown. */
            return

        }

        fragment.setConfiguration(
            configurationBuilder.build()
        )

        fragment.setCodeCreateListener(
            mCodeCreateListener
        )

        supportFragmentManager.beginTransaction().replace(
            R.id.flMain,
            fragment
        ).commit()

    }

    /**
     * In reset mode, leaving the screen counts as done: RESULT_OK is set and the activity
     * finishes. Once a new code is being created, resetPin is false, so this no longer fires.
     */
    override fun onStop() {
        super.onStop()

        if (resetPin) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing the lock screen and
     * revealing the activity beneath it.
     */
    override fun onBackPressed() { moveTaskToBack(true) }

    /**
     * Receives the newly created code and saves it under "code". A new fragment in auth mode, with
     * the verify title, then asks for the code again. Setting verifyPin to true makes a mismatch
     * in onPinLoginFailed discard the new code.
     */
    private val mCodeCreateListener = PFLockScreenFragment.OnPFLockScreenCodeCreateListener {
        // Save code to preferences
        PrefUtils.saveToPref(
            this@PinActivity,
            "code",
            it
        )

        fragment = PFLockScreenFragment()

        val builder = PFFLockScreenConfiguration.Builder(
            this@PinActivity
        ).setTitle(
            getString(R.string.verify_n_digit_pin)
        ).setCodeLength(
            4
        ).setMode(
            PFFLockScreenConfiguration.MODE_AUTH
        )

        fragment.setEncodedPinCode(
            PrefUtils.getString(
                this@PinActivity,
                "code"
            )
        )

        // Handle the result of the PIN verification.
        fragment.setLoginListener(
            mLoginListener
        )

        fragment.setConfiguration(
            builder.build()
        )

        supportFragmentManager.beginTransaction().replace(
            R.id.flMain,
            fragment
        ).commit()

        verifyPin = true
        resetPin = false
    }

    /**
     * Shared by the first auth screen and the verification screen; which case applies is decided
     * by resetPin and verifyPin at the time of the callback.
     */
    private val mLoginListener = object : PFLockScreenFragment.OnPFLockScreenLoginListener {
        override fun onCodeInputSuccessful() {

            // Reset mode: the current PIN was correct, so it is cleared and showPinEntry starts
            // creating a replacement.
            if (resetPin) {

                clearPIN()

                showPinEntry()

                verifyPin = true
                resetPin = false

            } else {

                /* Delete old preference value. */
                if (oldPIN) {

                    /* Remove old preference value. */
                    removeOldPIN()

                    oldPIN = false
                }

                // Normal unlock or successful verification: device info is sent and the lock
                // screen closes.
                verifyPin = false

                ServiceConsolidator.loginGateway?.sendDeviceInfo()

                finish()
            }
        }

        override fun onFingerprintSuccessful(usedDefaultPinCode: Boolean) {
            if (resetPin) {
                clearPIN()
                PrefUtils.clearValue(
                    this@PinActivity,
                    "fingerprint_auth"
                )
                showPinEntry()
            } else {
                // When usedDefaultPinCode is true, fingerprint is stored as the default for later
                // launches via "fingerprint_auth".
                if (usedDefaultPinCode) {
                    PrefUtils.saveToPref(
                        this@PinActivity,
                        "fingerprint_auth",
                        true
                    )
                }
                ServiceConsolidator.loginGateway?.sendDeviceInfo()
                finish()
            }
        }

        override fun onPinLoginFailed() {
            // A wrong entry during verification removes the just-saved code, calls the helper's
            // delete, and runs showPinEntry again from the start, instead of letting the user
            // retry the verification.
            if (verifyPin) {
                val snackbar = Snackbar.make(
                    findViewById<RelativeLayout>(R.id.root)!!,
                    R.string.pin_verify_failed,
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()

                PrefUtils.clearValue(
                    this@PinActivity,
                    "code"
                )

                PFFingerprintPinCodeHelper.getInstance().delete(this@PinActivity)

                verifyPin = false

                showPinEntry()

            } else {
                // Ordinary wrong PIN: the entry screen is rebuilt against the same saved code.
                val snackbar = Snackbar.make(
                    findViewById<RelativeLayout>(R.id.root)!!,
                    R.string.pin_invalid,
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()

                showPinEntry()

            }
        }

        /* Show a snack bar */
        override fun onFingerprintLoginFailed() {
            // A fingerprint failure only shows a message; the current fragment stays in place.
            val snackbar = Snackbar.make(
                findViewById<RelativeLayout>(R.id.root)!!,
                R.string.pin_fingerprint_failed,
                Snackbar.LENGTH_SHORT
            )
            snackbar.show()
        }
    }

    /**
     * Return whether the user has an old type of PIN saved on her device.
     *
     * Old PINs are saved in the shared prefs with the key [KEY_PINPUT_PIN_HASH].
     *
     * @return [Boolean] True, if there's an old type of PIN saved. False, otherwise.
     */
    private fun hasOldPINSaved(): Boolean {

        /* Get PIN. */
        val pin = androidx.preference.PreferenceManager.getDefaultSharedPreferences(
            this
        ).getString(
            KEY_PINPUT_PIN_HASH,
            null
        )

        /* Return whether the PIN exists. */
        return pin != null
    }

    /**
     * Remove old preference property.
     */
    fun removeOldPIN() {

        // Checked first, so the preferences are only edited when the legacy key is present.
        if (hasOldPINSaved()) {

            /* Remove old PIN. */
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                this
            ).edit().remove(
                KEY_PINPUT_PIN_HASH
            ).apply()
        }
    }
}
