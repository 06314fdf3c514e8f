// Stand-in for PFFingerprintPinCodeHelper (com.beautycoder.pflockscreen.security): keeps the PIN
// code's AES key in the app's private SharedPreferences, encodes a new PIN and checks an entered one.
// This device has no fingerprint sensor, so nothing here offers a fingerprint.
package com.beautycoder.pflockscreen.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PFFingerprintPinCodeHelper {

    private static final String PREFERENCES_NAME = "pf_lock_screen";
    private static final String KEY_ENCRYPTION_KEY = "pin_code_encryption_key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final PFFingerprintPinCodeHelper INSTANCE = new PFFingerprintPinCodeHelper();

    public static PFFingerprintPinCodeHelper getInstance() {
        return INSTANCE;
    }

    private PFFingerprintPinCodeHelper() {
    }

    /** Removes the encryption key, which makes every encoded PIN unreadable. */
    public void delete(Context context) throws PFSecurityException {
        if (!preferences(context).edit().remove(KEY_ENCRYPTION_KEY).commit()) {
            throw new PFSecurityException("Could not remove the PIN code encryption key");
        }
    }

    public boolean isPinCodeEncryptionKeyExist(Context context) throws PFSecurityException {
        return preferences(context).contains(KEY_ENCRYPTION_KEY);
    }

    /** Encrypts pin with the encryption key, making the key first if there is none. */
    public String encodePin(Context context, String pin) throws PFSecurityException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context, true), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8));
            byte[] encoded = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, encoded, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, encoded, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(encoded, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new PFSecurityException("Could not encode the PIN code", e);
        }
    }

    /** Whether pin is the PIN that encodedPin was made from. */
    public boolean checkPin(Context context, String encodedPin, String pin) throws PFSecurityException {
        try {
            byte[] encoded = Base64.decode(encodedPin, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(context, false), new IvParameterSpec(encoded, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(encoded, IV_LENGTH, encoded.length - IV_LENGTH);
            return MessageDigest.isEqual(decrypted, pin.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new PFSecurityException("Could not decode the PIN code", e);
        }
    }

    /**
     * The AES key is kept as Base64 text in the app's SharedPreferences, whereas the library keeps
     * its key in the Android Keystore.
     */
    private SecretKeySpec key(Context context, boolean create) throws PFSecurityException, GeneralSecurityException {
        SharedPreferences preferences = preferences(context);
        String stored = preferences.getString(KEY_ENCRYPTION_KEY, null);
        if (stored == null) {
            if (!create) {
                throw new PFSecurityException("No PIN code encryption key");
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            if (!preferences.edit().putString(KEY_ENCRYPTION_KEY, stored).commit()) {
                throw new PFSecurityException("Could not save the PIN code encryption key");
            }
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
