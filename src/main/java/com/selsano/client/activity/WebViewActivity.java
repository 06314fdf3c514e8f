/*
 * Shows the page named by the Intent's "url" extra in a WebView under the "title" extra, inside a
 * lockable screen. A progress dialog stays up until a page finishes loading. Each finished page
 * gets a script that adds the class "hidden" to elements matching .navbar. Links open inside the
 * same WebView.
 */
package com.selsano.client.activity;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsano.client.R;

public class WebViewActivity extends LockableActivity {
    private ProgressDialog pd = null;

    WebView webView;

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        webView = new WebView(this);
        setContentView(webView);

        pd = new ProgressDialog(WebViewActivity.this);
        pd.setMessage(getString(R.string.progress_loading));
        pd.show();

        // JavaScript must be on for the injected navbar script to run. DOM storage serves pages
        // that use localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                String js = "javascript:" +
                        "$(\".navbar\").addClass(\"hidden\");\n";
                // Loading a javascript: URL runs the code in the current page. It uses the page's
                // own $ function.
                view.loadUrl(js);
                pd.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });

        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
