// Stand-in for the agency server's request context: one request to the server stand-in as a route
// sees it (its organization, the signed-in user, path parameters, query and body).
package com.selsano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {

    public final StubServer server;
    public final Store store;
    public final Store.Org org;
    /** The signed-in user; null on open routes. */
    public final Store.User user;
    private final Map<String, String> params;
    private final String query;
    private final String body;

    Call(StubServer server, Store store, Store.Org org, Store.User user, Map<String, String> params,
         String query, String body) {
        this.server = server;
        this.store = store;
        this.org = org;
        this.user = user;
        this.params = params;
        this.query = query;
        this.body = body;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return decodeForm(query).get(name);
    }

    /** The body as a JSON object; an empty body is an empty object, anything else is refused with 400. */
    public JsonObject json() {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw Reply.refuse(400, "The body is not a JSON object");
    }

    /** A string member of the JSON body, refused with 400 when it is missing or blank. */
    public String required(String key) {
        JsonElement value = json().get(key);
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isBlank()) {
            throw Reply.refuse(400, "Missing " + key);
        }
        return value.getAsString();
    }

    /** The body as an application/x-www-form-urlencoded form. */
    public Map<String, String> form() {
        return decodeForm(body);
    }

    public Store.User caregiver() {
        if (!user.isCaregiver()) throw Reply.refuse(403, "Only for caregivers");
        return user;
    }

    public Store.User family() {
        if (user.isCaregiver()) throw Reply.refuse(403, "Only for family users");
        return user;
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
