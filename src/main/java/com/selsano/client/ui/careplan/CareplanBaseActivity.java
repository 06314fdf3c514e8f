/*
 * Base class for the care plan detail screens, building their content in code inside one vertical
 * container. Subclasses call super.onCreate first, which inflates the scrollable layout and finds
 * the container. They then read the shared care plan JSON and call the add methods, each of which
 * appends a view to the end of the container. Screen order therefore follows call order. JSON
 * errors in the helpers are reported to Crashlytics and not rethrown.
 */
package com.selsano.client.ui.careplan;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.activity.LockableActivity;
import com.selsano.client.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareplanBaseActivity extends LockableActivity {
    /**
     * Set in onCreate; every add method appends to it, so none may run before super.onCreate.
     */
    private LinearLayout layout;
    /**
     * Read from CareplanActivity's companion when this instance is constructed, so the data must
     * be loaded there before any subclass screen starts.
     */
    JSONObject careplan = CareplanActivity.Companion.getCareplan();
    JSONObject medicalConditionsSchema = CareplanActivity.Companion.getMedicalConditionsSchema();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careplan_scrollable);
        layout = findViewById(R.id.careplan_layout);
    }

    /**
     * Adds a bold label followed by the value of profile[key]. Nothing is added when there is no
     * profile or the key is absent, and an empty value shows only the label.
     */
    protected void addLeftLabelAndTextToLayout(String label, String key) {
        try {
            JSONObject parsedSelf = careplan.optJSONObject("profile");

            if (parsedSelf != null) {
                if (parsedSelf.has(key)) {
                    addTextViewToLayout(label, true);
                    addTextViewToLayout(parsedSelf.getString(key), false);
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Shows the text of every profile.attrs entry whose lowercased type equals the type argument,
     * with the header added once before the first match. Example: with entries of type "Diet",
     * "Mobility" and "diet", a call with "diet" adds the header and two texts. A call with "Diet"
     * matches nothing, because the argument is not lowercased.
     */
    protected void addAttributesToLayout(String type, String header) {
        try {

            if (careplan.has("profile")) {
                if (careplan.getJSONObject("profile").has("attrs")) {
                    JSONArray attrsArray = careplan.getJSONObject("profile").getJSONArray("attrs");

                    // The header is added only when at least one entry matches, so an empty
                    // section leaves no heading behind.
                    boolean firstRun = true;

                    for (int i = 0; i < attrsArray.length(); i++) {
                        // An entry without a type or text throws, which stops the loop; rows
                        // already added remain.
                        JSONObject attr = attrsArray.getJSONObject(i);

                        if (attr.getString("type").toLowerCase().equals(type)) {
                            if (firstRun) {
                                addTextViewToLayout(header, true);
                                firstRun = false;
                            }

                            addTextViewToLayout(attr.getString("text"), false);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Adds a bold section heading with a 35dp icon on its left, scaled from the drawable resource.
     */
    void addImageAndTextToLayout(int imageId, String text) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), imageId);

        // The icon is square, with the dp size converted to pixels for the current screen density.
        int imageSize = Math.round(Utils.convertDpToPixel(CareplanBaseActivity.this, 35));

        BitmapDrawable imageDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(imageBitmap, imageSize, imageSize, true));

        TextView textView = new TextView(CareplanBaseActivity.this);

        textView.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));

        textView.setAutoLinkMask(Linkify.WEB_URLS
                | Linkify.EMAIL_ADDRESSES
                | Linkify.MAP_ADDRESSES
                | Linkify.PHONE_NUMBERS);

        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is given in raw pixels; the larger top padding, 50 against 20 for plain text,
        // sets headings apart from the row above.
        textView.setPadding(50, 50, 50, 20);
        textView.setTextAppearance(CareplanBaseActivity.this, android.R.style.TextAppearance_Medium);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(CareplanBaseActivity.this, R.color.very_dark_gray)));

        layout.addView(textView);
    }

    /**
     * Null or empty text adds nothing, so callers can pass optString results directly without
     * checking them.
     */
    void addTextViewToLayout(String text, boolean isBold) {
        if (text != null && !text.isEmpty()) {
            TextView textView = new TextView(CareplanBaseActivity.this);
            // Web addresses, emails, map addresses and phone numbers in the text become tappable
            // links.
            textView.setAutoLinkMask(Linkify.WEB_URLS
                    | Linkify.EMAIL_ADDRESSES
                    | Linkify.MAP_ADDRESSES
                    | Linkify.PHONE_NUMBERS);
            textView.setText(text);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(50, 20, 50, 20);
            textView.setTextAppearance(CareplanBaseActivity.this, android.R.style.TextAppearance_Medium);
            if (isBold)
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(ContextCompat.getColor(CareplanBaseActivity.this, R.color.very_dark_gray));

            layout.addView(textView);
        }
    }

    void addLeftAndRightLabels(String leftText, String rightText) {
        addLeftAndRightLabels(0, leftText, rightText);
    }

    /**
     * Adds a divider and then a row with the label on the left and a bold value on the right. An
     * imageId of 0 means no icon.
     */
    void addLeftAndRightLabels(int imageId, String leftText, String rightText) {

        // An empty value skips both the divider and the row, which is how rows with missing
        // optString values disappear.
        if (rightText.isEmpty())
            return;

        addLineToLayout();

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView leftTextView = new TextView(this);
        TextView rightTextView = new TextView(this);

        if(imageId != 0) {
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), imageId);

            int imageSize = Math.round(Utils.convertDpToPixel(CareplanBaseActivity.this, 35));

            BitmapDrawable imageDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(imageBitmap, imageSize, imageSize, true));

            leftTextView.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
            leftTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        }


        leftTextView.setAutoLinkMask(Linkify.WEB_URLS
                | Linkify.EMAIL_ADDRESSES
                | Linkify.MAP_ADDRESSES
                | Linkify.PHONE_NUMBERS);
        rightTextView.setAutoLinkMask(Linkify.WEB_URLS
                | Linkify.EMAIL_ADDRESSES
                | Linkify.MAP_ADDRESSES
                | Linkify.PHONE_NUMBERS);

        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
        leftTextView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        rightTextView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        rightTextView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.very_dark_gray)));
        leftTextView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.very_dark_gray)));
        rightTextView.setTypeface(Typeface.DEFAULT_BOLD);
        rightTextView.setGravity(Gravity.RIGHT);

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(20, 0, 0, 0);
        // The right view fills the remaining width and is right-aligned, which pushes the value to
        // the far edge.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(0, 0, 20, 0);

        linearLayout.addView(leftTextView, leftParams);
        linearLayout.addView(rightTextView, rightParams);

        layout.addView(linearLayout);
    }

    /**
     * A one-pixel grey divider, inset 10px from each side.
     */
    void addLineToLayout() {
        //new line
        View line = new View(this);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        lineParams.setMargins(10, 0, 10, 0);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(ContextCompat.getColor(this, android.R.color.darker_gray));

        layout.addView(line);
    }

}
