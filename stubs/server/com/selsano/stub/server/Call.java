// Stand-in for the agency server's request context: one request to the server stand-in as a route
// sees it (its organization, the signed-in user, path parameters, query, headers and body).
package com.selsano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    public final StubServer server;
    public final Store store;
    public final Store.Org org;
    /** The signed-in user; null on open routes. */
    public final Store.User user;
    private final Map<String, String> params;
    private final HttpExchange exchange;
    private final String query;
    private final byte[] bytes;
    private final String body;

    Call(StubServer server, Store store, Store.Org org, Store.User user, Map<String, String> params,
         HttpExchange exchange, byte[] bytes) {
        this.server = server;
        this.store = store;
        this.org = org;
        this.user = user;
        this.params = params;
        this.exchange = exchange;
        this.query = exchange.getRequestURI().getRawQuery();
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return decodeForm(query).get(name);
    }

    /** A count in the query (skip, lim): the fallback when absent, 400 when it is not a number. */
    public int count(String name, int fallback) {
        String text = query(name);
        if (text == null || text.isEmpty()) return fallback;
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            throw Reply.refuse(400, text + " is not a count");
        }
    }

    /** A request header; null when it was not sent. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as sent. */
    public byte[] bytes() {
        return bytes;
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

    /** One part of a multipart/form-data body: its field name, file name (null for a text field) and bytes. */
    public record Part(String name, String fileName, String contentType, byte[] bytes) {
        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body, refused with 400 when the body is not one. */
    public List<Part> multipart() {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (type == null || !type.startsWith("multipart/form-data") || at < 0) {
            throw Reply.refuse(400, "The body is not multipart/form-data");
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 2 > bytes.length || (bytes[headersStart] == '-' && bytes[headersStart + 1] == '-')) break;
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(bytes, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) throw Reply.refuse(400, "A multipart part is not closed");
            String partHeaders = new String(bytes, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            parts.add(new Part(headerParam(partHeaders, "name"), headerParam(partHeaders, "filename"),
                    partHeader(partHeaders, "Content-Type"), content));
            start = next;
        }
        return parts;
    }

    public Store.User caregiver() {
        if (!user.isCaregiver()) throw Reply.refuse(403, "Only for caregivers");
        return user;
    }

    public Store.User family() {
        if (user.isCaregiver()) throw Reply.refuse(403, "Only for family users");
        return user;
    }

    /** A client the signed-in user may see: one a caregiver has bookings with, or one a family user is connected to. */
    public Store.Client readableClient(String id) {
        Store.Client client = org.client(id);
        if (client == null) throw Reply.refuse(404, "No such client");
        boolean allowed = user.isCaregiver() ? org.clientsOf(user).contains(client) : user.clients.contains(client.id);
        if (!allowed) throw Reply.refuse(403, "Not this user's client");
        return client;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A parameter of the part's Content-Disposition line, e.g. name="CAREGIVER"; null when absent. */
    private static String headerParam(String partHeaders, String name) {
        for (String piece : partHeader(partHeaders, "Content-Disposition").split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static String partHeader(String partHeaders, String name) {
        for (String line : partHeaders.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return "";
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
