// Stand-in for PFLockScreenFragment (com.beautycoder.pflockscreen.fragments): a PIN pad built in
// code (title, entered-digit dots, digits 0-9, Delete, and the optional left button, shown only in
// MODE_AUTH). In MODE_CREATE it hands the new code out encoded; in MODE_AUTH it checks the entered code
// against the encoded one. A configuration set while the pad is shown applies to it at once.
// This device has no fingerprint sensor, so a fingerprint is never offered.
package com.beautycoder.pflockscreen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beautycoder.pflockscreen.PFFLockScreenConfiguration;
import com.beautycoder.pflockscreen.security.PFFingerprintPinCodeHelper;
import com.beautycoder.pflockscreen.security.PFSecurityException;

/**
 * Builds its views in code, whereas the library's fragment inflates them from an XML layout.
 */
public class PFLockScreenFragment extends Fragment {

    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {null, "0", null},
    };

    private PFFLockScreenConfiguration configuration;
    private String encodedPinCode;
    private OnPFLockScreenLoginListener loginListener;
    private OnPFLockScreenCodeCreateListener codeCreateListener;

    private final StringBuilder code = new StringBuilder();
    private TextView codeView;
    private TextView titleView;
    private Button leftButton;

    public void setConfiguration(PFFLockScreenConfiguration configuration) {
        this.configuration = configuration;
        if (titleView != null) {
            applyConfiguration();
        }
    }

    public void setEncodedPinCode(String encodedPinCode) {
        this.encodedPinCode = encodedPinCode;
    }

    public void setLoginListener(OnPFLockScreenLoginListener listener) {
        this.loginListener = listener;
    }

    public void setCodeCreateListener(OnPFLockScreenCodeCreateListener listener) {
        this.codeCreateListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        if (configuration == null) {
            // Recreated by the system without the caller's setup: show the plain default screen.
            configuration = new PFFLockScreenConfiguration.Builder(context).build();
        }

        // Scrolls when the screen is too short for the whole pad.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        scrollView.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTag("pf_title");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        codeView = new TextView(context);
        codeView.setId(View.generateViewId());
        codeView.setTag("pf_code");
        codeView.setGravity(Gravity.CENTER);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeParams.setMargins(0, dp(16), 0, dp(16));
        root.addView(codeView, codeParams);

        for (String[] row : KEYS) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < row.length; column++) {
                View key;
                if (row[column] != null) {
                    String digit = row[column];
                    Button button = button(context, digit, "pf_digit_" + digit);
                    button.setContentDescription("Digit " + digit);
                    button.setOnClickListener(v -> onDigit(digit));
                    key = button;
                } else if (column == row.length - 1) {
                    Button button = button(context, "Delete", "pf_delete");
                    button.setContentDescription("Delete");
                    button.setOnClickListener(v -> onDelete());
                    key = button;
                } else {
                    key = new View(context);
                }
                rowView.addView(key, new LinearLayout.LayoutParams(0, dp(56), 1f));
            }
            root.addView(rowView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        leftButton = button(context, null, "pf_left_button");
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(0, dp(16), 0, 0);
        root.addView(leftButton, leftParams);

        applyConfiguration();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        codeView = null;
        titleView = null;
        leftButton = null;
    }

    /** Shows the configuration's title and code length, and its left button unless a new PIN is being created. */
    private void applyConfiguration() {
        titleView.setText(configuration.getTitle());
        boolean showLeft = configuration.getLeftButton() != null
                && configuration.getMode() != PFFLockScreenConfiguration.MODE_CREATE;
        leftButton.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        leftButton.setText(configuration.getLeftButton());
        leftButton.setContentDescription(configuration.getLeftButton());
        leftButton.setOnClickListener(configuration.getOnLeftButtonClickListener());
        showCode();
    }

    private void onDigit(String digit) {
        if (code.length() >= configuration.getCodeLength()) {
            return;
        }
        code.append(digit);
        showCode();
        if (code.length() == configuration.getCodeLength()) {
            onCodeComplete();
        }
    }

    private void onDelete() {
        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            showCode();
        }
    }

    private void onCodeComplete() {
        String entered = code.toString();
        code.setLength(0);
        showCode();

        PFFingerprintPinCodeHelper helper = PFFingerprintPinCodeHelper.getInstance();
        if (configuration.getMode() == PFFLockScreenConfiguration.MODE_CREATE) {
            String encoded;
            try {
                encoded = helper.encodePin(requireContext(), entered);
            } catch (PFSecurityException e) {
                throw new IllegalStateException(e);
            }
            if (codeCreateListener != null) {
                codeCreateListener.onCodeCreated(encoded);
            }
            return;
        }

        boolean correct;
        try {
            correct = encodedPinCode != null && helper.checkPin(requireContext(), encodedPinCode, entered);
        } catch (PFSecurityException e) {
            correct = false;
        }
        if (loginListener == null) {
            return;
        }
        if (correct) {
            loginListener.onCodeInputSuccessful();
        } else {
            loginListener.onPinLoginFailed();
        }
    }

    /** One filled dot per entered digit, then an empty dot for each still to come. */
    private void showCode() {
        if (codeView == null) {
            return;
        }
        int length = configuration.getCodeLength();
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < length; i++) {
            dots.append(i < code.length() ? '●' : '○');
        }
        codeView.setText(dots);
        codeView.setContentDescription(code.length() + " of " + length + " digits entered");
    }

    private Button button(Context context, String text, String tag) {
        Button button = new Button(context);
        button.setId(View.generateViewId());
        button.setTag(tag);
        button.setAllCaps(false);
        button.setText(text);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnPFLockScreenCodeCreateListener {
        void onCodeCreated(String encodedCode);
    }

    public interface OnPFLockScreenLoginListener {
        void onCodeInputSuccessful();

        /**
         * This stub never calls this method, because it offers no fingerprint; the library calls
         * it after a fingerprint is accepted.
         */
        void onFingerprintSuccessful(boolean usedDefaultPinCode);

        void onPinLoginFailed();

        /**
         * This stub never calls this method either; the library calls it when a scanned
         * fingerprint is rejected.
         */
        void onFingerprintLoginFailed();
    }
}
