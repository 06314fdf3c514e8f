/*
 * Wraps a Volley request whose response body is decoded to a String and passed to a success
 * listener. When the response arrives, parseNetworkResponse decodes the bytes with the chosen
 * charset, or UTF-8 if none was set, and falls back to the platform default if the name is not
 * recognised. The result is cached according to the response headers, and Volley then hands it to
 * deliverResponse.
 */
package com.selsano.client.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {


    private final Response.Listener<String> mListener;

    /**
     * A null value means the body is decoded as UTF-8.
     */
    private String charset = null;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * GET request decoded with the given charset name; a null name behaves like the two-argument
     * constructor.
     */
    public StringRequest(String url, String charset, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
        this.charset = charset;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed ;
        try {
            // The charset is read at parse time, so a setCharset call made after construction
            // still takes effect.
            if (charset != null)
                parsed = new String(response.data, charset);
            else
                parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            // Reached only when the charset name is not recognised; the decode uses the platform
            // default charset instead of failing the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
