// Stand-in for PFFLockScreenConfiguration (com.beautycoder.pflockscreen): what the PIN screen shows
// (title, code length, left button) and whether it creates a new PIN or checks the saved one.
package com.beautycoder.pflockscreen;

import android.content.Context;
import android.view.View;

public class PFFLockScreenConfiguration {

    /** The PIN screen takes a new code and hands it out encoded. */
    public static final int MODE_CREATE = 0;
    /** The PIN screen checks the entered code against the encoded one. */
    public static final int MODE_AUTH = 1;

    private final String title;
    private final int codeLength;
    private final String leftButton;
    private final View.OnClickListener onLeftButtonClickListener;
    private final int mode;

    private PFFLockScreenConfiguration(Builder builder) {
        title = builder.title;
        codeLength = builder.codeLength;
        leftButton = builder.leftButton;
        onLeftButtonClickListener = builder.onLeftButtonClickListener;
        mode = builder.mode;
    }

    public String getTitle() {
        return title;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public View.OnClickListener getOnLeftButtonClickListener() {
        return onLeftButtonClickListener;
    }

    public int getMode() {
        return mode;
    }

    public static class Builder {

        private String title = "";
        private int codeLength = 4;
        private String leftButton;
        private View.OnClickListener onLeftButtonClickListener;
        private int mode = MODE_AUTH;

        /** The context is taken for the library's signature; nothing here needs it. */
        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCodeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public Builder setLeftButton(String leftButton, View.OnClickListener onClickListener) {
            this.leftButton = leftButton;
            this.onLeftButtonClickListener = onClickListener;
            return this;
        }

        /** Accepted and ignored: this device has no fingerprint sensor. */
        public Builder setUseFingerprint(boolean useFingerprint) {
            return this;
        }

        /** Accepted and ignored: this device has no fingerprint sensor. */
        public Builder setUseFingerprintDefault(boolean useFingerprintDefault) {
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public PFFLockScreenConfiguration build() {
            return new PFFLockScreenConfiguration(this);
        }
    }
}
