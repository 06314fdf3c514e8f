// Stand-in for the agency server's routing: the route table of the server stand-in. A route is a
// method, a path under an organization ("api/users/{id}/device") and one handler; "open" routes
// need no login, all others need the Bearer token of a login to the same organization.
package com.selsano.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Routes {

    public interface Handler {
        Reply handle(Call call);
    }

    record Route(String method, String[] parts, boolean open, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();

    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, split(path), true, handler));
    }

    public void get(String path, Handler handler) {
        routes.add(new Route("GET", split(path), false, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", split(path), false, handler));
    }

    public void put(String path, Handler handler) {
        routes.add(new Route("PUT", split(path), false, handler));
    }

    public void delete(String path, Handler handler) {
        routes.add(new Route("DELETE", split(path), false, handler));
    }

    /** The route for a method and path, filling params from its {name} parts; null when none matches. */
    Route find(String method, List<String> parts, Map<String, String> params) {
        for (Route route : routes) {
            if (route.method.equals(method) && matches(route.parts, parts, params)) return route;
        }
        return null;
    }

    /** Parts are compared without regard to case: the app spells e.g. knowledgecenter both ways. */
    private static boolean matches(String[] pattern, List<String> parts, Map<String, String> params) {
        if (pattern.length != parts.size()) return false;
        params.clear();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), parts.get(i));
            else if (!p.equalsIgnoreCase(parts.get(i))) return false;
        }
        return true;
    }

    /** Path parts without empty ones, so "a//b/" and "a/b" are the same path. */
    static String[] split(String path) {
        return List.of(path.split("/")).stream().filter(s -> !s.isEmpty()).toArray(String[]::new);
    }
}
