// Stand-in for the phone's web engine (what draws a WebView's pages): each page load the app starts in a
// WebView (a URL, with the headers the app gives, or HTML it hands over) is fetched, over the network link,
// from the loopback server, and finished as a phone's WebView finishes it, calling the app's WebViewClient
// (onPageStarted, then onPageFinished) and WebChromeClient (progress 100). A `javascript:` URL runs script on
// the page shown and loads nothing. The text of the page fetched is what Screen shows for the WebView.
package com.selsano.stub.device;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

final class WebEngine {

    /** The page load each WebView last finished: its URL, HTML handed over, or HTML with a base URL. */
    private static final class Load {
        final String url;
        final Object data;
        final Object dataWithBaseUrl;
        String text;

        Load(String url, Object data, Object dataWithBaseUrl) {
            this.url = url;
            this.data = data;
            this.dataWithBaseUrl = dataWithBaseUrl;
        }
    }

    private static final Map<WebView, Load> finished = new WeakHashMap<>();

    private WebEngine() {
    }

    /** Finishes the page loads the app started in the WebViews on the screen since the last call; true when any finished. */
    static boolean finishLoads(List<Screen.Window> windows) {
        boolean any = false;
        for (View view : Screen.visibleViews(windows)) {
            if (view instanceof WebView && finishLoad((WebView) view)) any = true;
        }
        return any;
    }

    private static boolean finishLoad(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        Load last = finished.get(view);
        String url = shadow.getLastLoadedUrl();
        // A javascript: URL runs on the page shown: the page loaded stays the one before it.
        if (url != null && url.startsWith("javascript:")) url = last == null ? null : last.url;
        Object data = shadow.getLastLoadData();
        Object withBase = shadow.getLastLoadDataWithBaseURL();
        if (url == null && data == null && withBase == null) return false;
        if (last != null && java.util.Objects.equals(last.url, url) && last.data == data && last.dataWithBaseUrl == withBase) return false;
        Load load = new Load(url, data, withBase);
        boolean byUrl = last == null ? data == null && withBase == null : !java.util.Objects.equals(last.url, url);
        String address = byUrl ? url : withBase != null && shadow.getLastLoadDataWithBaseURL().baseUrl != null
                ? shadow.getLastLoadDataWithBaseURL().baseUrl : "about:blank";
        if (byUrl) load.text = fetch(url, shadow.getLastAdditionalHttpHeaders());
        finished.put(view, load);
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        if (client != null) client.onPageStarted(view, address, null);
        if (chrome != null) chrome.onProgressChanged(view, 100);
        if (client != null) client.onPageFinished(view, address);
        return true;
    }

    /** The text of the page the WebView shows when it loaded a URL (null when it shows HTML it was given). */
    static String pageText(WebView view) {
        Load load = finished.get(view);
        return load == null ? null : load.text;
    }

    /**
     * The page at a loopback URL, asked for with the headers the app gave (its sign-in), as text without its tags;
     * a page elsewhere or one that fails says so.
     */
    private static String fetch(String url, Map<String, String> headers) {
        try {
            URL address = new URL(url);
            String host = address.getHost();
            if (!address.getProtocol().startsWith("http") || !(host.equals("127.0.0.1") || host.equals("localhost"))) {
                return "(a page off this machine: " + url + ")";
            }
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (headers != null) headers.forEach(connection::setRequestProperty);
            int status = connection.getResponseCode();
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String html = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            connection.disconnect();
            String text = Screen.htmlText(html);
            return status >= 400 ? "(HTTP " + status + ") " + text : text;
        } catch (IOException e) {
            return "(the page did not load: " + e + ")";
        }
    }
}
