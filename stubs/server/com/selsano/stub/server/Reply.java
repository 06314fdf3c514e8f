// Stand-in for the agency server's responses: what a route of the server stand-in answers (a
// status and a JSON or text body), and the refusal a route throws to answer with an error status.
package com.selsano.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    /** Null values are left out, which the app's Moshi models read as absent optional fields. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final String body;

    private Reply(int status, String contentType, String body) {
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
            super(reply.body, null, false, false);
            this.reply = reply;
        }
    }
}
