// Stand-in for the agency's server (the Selsano back end): a small HTTP server on 127.0.0.1 that
// answers the app's routes from an in-memory store seeded by stubs/server/seed.json. Each
// organization lives under its own path, http://127.0.0.1:{port}/{orgKey}/, so a request is
// /{orgKey}/api/...; paths that start at /api/ (the app's TasksApi) take the organization of
// their token. Paths under /s3/ are the S3 stand-in (S3Routes); /pages/{name} are the app's terms,
// privacy and licenses pages, the files stubs/server/pages/{name}.html. Settings: system properties
// stub.server.port (18080) and stub.server.seed.
package com.selsano.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final Routes routes = new Routes();
    private Store store;
    private boolean verbose;

    private StubServer(int port) throws IOException {
        store = Store.load(seedPath());
        AuthRoutes.register(routes);
        LandingRoutes.register(routes);
        BroadcastRoutes.register(routes);
        LocationRoutes.register(routes);
        RatingRoutes.register(routes);
        BookingRoutes.register(routes);
        TaskRoutes.register(routes);
        SignatureRoutes.register(routes);
        FeedRoutes.register(routes);
        EmergencyContactRoutes.register(routes);
        JobRoutes.register(routes);
        FamilyRoutes.register(routes);
        ClientRoutes.register(routes);
        KnowledgeCenterRoutes.register(routes);
        TimesheetRoutes.register(routes);
        ScheduleRoutes.register(routes);
        SettingsRoutes.register(routes);
        FormRoutes.register(routes);
        ChatRoutes.register(routes);
        TrackingRoutes.register(routes);
        http = ChatSocket.create(this, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        http.createContext("/", this::handle);
    }

    public static StubServer start() {
        return start(Integer.getInteger("stub.server.port", DEFAULT_PORT));
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stub server on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed, forgetting every change and every login. */
    public synchronized void reset() {
        store = Store.load(seedPath());
    }

    public synchronized Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app stores for an organization (UserOrganization.url). */
    public String url(Store.Org org) {
        return "http://127.0.0.1:" + port() + "/" + org.key + "/";
    }

    private static Path seedPath() {
        return Path.of(System.getProperty("stub.server.seed", "stubs/server/seed.json"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = dispatch(exchange, body);
            }
        } catch (Reply.Refusal refusal) {
            reply = refusal.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.refuse(500, String.valueOf(e)).reply;
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        boolean noBody = reply.body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange, byte[] body) {
        List<String> parts = new ArrayList<>(List.of(Routes.split(exchange.getRequestURI().getPath())));
        if (!parts.isEmpty() && parts.get(0).equalsIgnoreCase("s3")) {
            Call call = new Call(this, store, null, null, Map.of(), exchange, body);
            return S3Routes.handle(call, exchange.getRequestMethod(), parts.subList(1, parts.size()));
        }
        if (parts.size() == 2 && parts.get(0).equalsIgnoreCase("pages")) return page(parts.get(1));
        Store.Session session = store.session(bearerToken(exchange));

        Store.Org org;
        if (!parts.isEmpty() && !parts.get(0).equalsIgnoreCase("api")) {
            org = store.org(parts.remove(0));
            if (org == null) throw Reply.refuse(404, "Unknown organization");
        } else {
            org = session == null ? null : store.org(session.orgKey);
        }

        Map<String, String> params = new HashMap<>();
        Routes.Route route = routes.find(exchange.getRequestMethod(), parts, params);
        if (route == null) throw Reply.refuse(404, "No route " + exchange.getRequestMethod() + " " + String.join("/", parts));

        Store.User user = null;
        if (!route.open()) {
            if (session == null || org == null || !session.orgKey.equals(org.key)) throw Reply.refuse(401, "Not signed in");
            user = org.user(session.userId);
        } else if (org == null) {
            throw Reply.refuse(404, "Unknown organization");
        }
        Call call = new Call(this, store, org, user, params, exchange, body);
        return route.handler().handle(call);
    }

    /** An info page, open to all: stubs/server/pages/{name}.html. */
    private static Reply page(String name) {
        Path file = Path.of("stubs/server/pages", name + ".html");
        if (!name.matches("[a-z]+") || !Files.isRegularFile(file)) throw Reply.refuse(404, "No page " + name);
        try {
            return Reply.bytes(200, "text/html; charset=utf-8", Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The token of "Authorization: Bearer <token>"; null when there is none. */
    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return header.substring(7).trim();
    }

    public static void main(String[] args) {
        StubServer server = start();
        server.verbose = true;
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/");
        for (Store.Org org : server.store().organizations) {
            System.out.println("  organization \"" + org.key + "\": " + server.url(org));
        }
    }
}
