/*
 * Displays one invoice as HTML in a WebView, loaded from the organization's server with the shared
 * RequestHandler headers. The invoice id comes either straight from the "invoiceId" extra or from
 * the "_id" field of a JSON "invoice" extra. JavaScript, DOM storage and cookies are enabled
 * before the page is requested.
 */
package com.selsano.client.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.SelsanoApplication;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.rest.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingWebViewActivity extends LockableActivity {

    private static final String TAG = "BillingWebViewActivity";
    private String invoice_Id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_webview);
        setTitle(R.string.title_activity_billing_webview);

        Intent intent = getIntent();
		if (intent.hasExtra("invoiceId")) {
			invoice_Id = intent.getStringExtra("invoiceId");
        } else {
		    // Parse errors are recorded to Crashlytics and invoice_Id keeps its earlier value.
		    try {
                JSONObject invoiceObj = new JSONObject(intent.getStringExtra("invoice"));
                invoice_Id = invoiceObj.getString("_id");
            } catch (JSONException ex) {
		        FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

		WebView webView = findViewById(R.id.invoicev2_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Third-party cookie acceptance is set per WebView and exists only from Lollipop on, so
		// older versions use the global accept-cookie switch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
		// The URL is the organization base URL followed by "api/invoices/invoice/", the id and
		// "/html"; no slash is inserted, so the base URL must end with one.
		webView.loadUrl(OrganizationHelpers.generateOrganizationBaseUrl(this) + "api/invoices/invoice/" + invoice_Id + "/html",  RequestHandler.INSTANCE.getHeaders());
    }

    @Override
    public void onBackPressed() {
        // Clears the application-wide locked flag before the default back handling finishes the
        // activity.
        SelsanoApplication.getInstance().setLocked(false);
        super.onBackPressed();
    }
}
