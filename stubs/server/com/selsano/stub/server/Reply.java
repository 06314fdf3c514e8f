// Stand-in for the agency server's responses: what a route of the server stand-in answers (a
// status and a JSON, text or raw body, with any extra headers), and the refusal a route throws to
// answer with an error status.
package com.selsano.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    /** Null values are left out, which the app's Moshi models read as absent optional fields. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    /** Headers besides Content-Type (the S3 stand-in's ETag). */
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body));
    }

    /** An empty JSON object: Retrofit's Void calls ignore it, Volley's JSON requests can parse it. */
    public static Reply ok() {
        return json(Map.of());
    }

    public static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

    /** 204 and no body: Retrofit then hands the caller null data and no error. */
    public static Reply none() {
        return new Reply(204, "text/plain; charset=utf-8", new byte[0]);
    }

    /** Raw bytes, e.g. a stored S3 object, or an S3 error document with its status. */
    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Refusal refuse(int status, String message) {
        return new Refusal(new Reply(status, "application/json; charset=utf-8", GSON.toJson(Map.of("message", message))));
    }

    /** A JSON object of key, value pairs in order; pairs with a null value are left out. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Refusal(Reply reply) {
            super(new String(reply.body, StandardCharsets.UTF_8), null, false, false);
            this.reply = reply;
        }
    }
}
