// Stand-in for the agency server's live chat: socket.io through the served socket.io-server
// library (protocol v4 on Engine.IO 4, as the app's socket.io-client 2.x speaks), over Jetty's WebSocket at
// /socket.io/. Jetty also serves the stand-in's HTTP routes, through its com.sun.net.httpserver bridge, so
// both share the one port. Each organization is a namespace (the path of its base URL); a socket says who
// it is with "auth" and a login token, joins and leaves rooms it is in, types, and sends messages, which
// the store keeps and every socket in the room receives.
package com.selsano.stub.server;

import com.sun.net.httpserver.HttpServer;
import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.http.spi.JettyHttpServer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatSocket {

    private final StubServer server;
    private final EngineIoServer engine = new EngineIoServer();
    /** The signed-in sockets. */
    private final List<Member> members = new ArrayList<>();

    private ChatSocket(StubServer server) {
        this.server = server;
        SocketIoServer io = new SocketIoServer(engine);
        io.namespace(name -> server.store().org(orgKey(name)) != null)
                .on("connection", args -> connected((SocketIoSocket) args[0]));
    }

    /**
     * The stand-in's HTTP server on the address: socket.io at /socket.io/, every other path to the
     * contexts the stand-in creates. Everything the sockets do runs under the stand-in's lock, as its
     * routes do.
     */
    static HttpServer create(StubServer server, InetSocketAddress address) throws IOException {
        ChatSocket chat = new ChatSocket(server);
        Server jetty = new Server();
        HttpConfiguration http = new HttpConfiguration();
        // The app's Volley and socket URLs are the organization's base URL + "/" + path, with an empty segment.
        http.setUriCompliance(UriCompliance.LEGACY);
        ServerConnector connector = new ServerConnector(jetty, new HttpConnectionFactory(http));
        connector.setHost(address.getHostString());
        connector.setPort(address.getPort());
        jetty.addConnector(connector);
        WebSocketUpgradeHandler sockets = WebSocketUpgradeHandler.from(jetty, container ->
                container.addMapping("/socket.io/*", (request, response, callback) -> chat.new Connection()));
        sockets.setHandler(new ContextHandlerCollection());
        jetty.setHandler(sockets);
        JettyHttpServer result = new JettyHttpServer(jetty, false);
        result.bind(address, 0);
        return result;
    }

    /** An organization's key from a namespace, e.g. "/sunrise//". */
    private static String orgKey(String namespace) {
        return namespace.replace("/", "");
    }

    private void connected(SocketIoSocket socket) {
        Member member = new Member(socket);
        socket.on("auth", args -> member.auth(String.valueOf(args[0])));
        socket.on("joinRoom", args -> member.join(String.valueOf(args[0])));
        socket.on("leaveRoom", args -> member.leave(String.valueOf(args[0])));
        socket.on("startTyping", args -> member.typing("startTyping", String.valueOf(args[0])));
        socket.on("stopTyping", args -> member.typing("stopTyping", String.valueOf(args[0])));
        socket.on("message", args -> member.message(args[0]));
        socket.on("disconnect", args -> member.disconnected());
    }

    /** One socket of the app and the user it signed in as. */
    private final class Member {
        final SocketIoSocket socket;
        final Set<String> rooms = new HashSet<>();
        Store.Org org;
        Store.User user;

        Member(SocketIoSocket socket) {
            this.socket = socket;
        }

        void auth(String token) {
            Store.Session session = server.store().session(token);
            Store.Org namespaceOrg = server.store().org(orgKey(socket.getNamespace().getName()));
            if (session == null || !session.orgKey.equals(namespaceOrg.key)) {
                socket.send("unauthorized", "Not signed in");
                return;
            }
            org = namespaceOrg;
            user = org.user(session.userId);
            members.add(this);
            socket.send("authenticated");
        }

        /** A room this socket's user is in, or null. */
        Store.ChatRoom room(String id) {
            if (user == null) return null;
            return org.chatRooms.stream().filter(r -> r.id.equals(id) && r.members.contains(user.id)).findFirst().orElse(null);
        }

        void join(String id) {
            Store.ChatRoom room = room(id);
            if (room == null) return;
            socket.joinRoom(key(id));
            rooms.add(id);
            room.read.put(user.id, Instant.now());
        }

        void leave(String id) {
            Store.ChatRoom room = room(id);
            if (room == null || !rooms.remove(id)) return;
            socket.leaveRoom(key(id));
            room.left.put(user.id, Instant.now());
        }

        void typing(String event, String id) {
            if (!rooms.contains(id)) return;
            socket.broadcast(key(id), event, json("room", id, "ufn", user.firstName, "uln", user.lastName));
        }

        /** {roomId, message}, as a JSON object or its text; a blank message is not sent. */
        void message(Object body) {
            JSONObject sent;
            try {
                sent = body instanceof JSONObject ? (JSONObject) body : new JSONObject(String.valueOf(body));
            } catch (JSONException e) {
                return;
            }
            String id = sent.optString("roomId");
            String text = sent.optString("message").trim();
            Store.ChatRoom room = room(id);
            if (room == null || text.isEmpty()) return;
            Store.ChatMessage m = new Store.ChatMessage();
            m.uid = user.id;
            m.ufn = user.firstName;
            m.uln = user.lastName;
            m.message = text;
            m.date = Instant.now();
            room.messages.add(m);
            // Whoever has the room open has read it.
            members.stream().filter(other -> other.org == org && other.rooms.contains(id))
                    .forEach(other -> room.read.put(other.user.id, m.date));
            socket.getNamespace().broadcast(key(id), "message", json("rid", id, "uid", m.uid, "message", m.message,
                    "d", Store.wireDate(m.date), "ufn", m.ufn, "uln", m.uln));
        }

        void disconnected() {
            if (user == null) return;
            members.remove(this);
            for (String id : rooms) {
                Store.ChatRoom room = room(id);
                if (room != null) room.disconnected.put(user.id, Instant.now());
            }
        }

        /** The socket.io room of a chat room; room ids are kept apart by organization. */
        String key(String id) {
            return org.key + ":" + id;
        }
    }

    private static JSONObject json(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return new JSONObject(map);
    }

    /** One WebSocket connection, handed to the Engine.IO server. */
    public final class Connection extends EngineIoWebSocket implements Session.Listener.AutoDemanding {
        private Session session;
        private final Map<String, String> query = new HashMap<>();
        private Map<String, List<String>> headers;

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            session.getUpgradeRequest().getParameterMap().forEach((k, v) -> query.put(k, v.isEmpty() ? "" : v.get(0)));
            headers = session.getUpgradeRequest().getHeaders();
            synchronized (server) {
                engine.handleWebSocket(this);
            }
        }

        @Override
        public void onWebSocketText(String text) {
            synchronized (server) {
                emit("message", text);
            }
        }

        @Override
        public void onWebSocketBinary(ByteBuffer payload, Callback callback) {
            byte[] bytes = new byte[payload.remaining()];
            payload.get(bytes);
            synchronized (server) {
                emit("message", (Object) bytes);
            }
            callback.succeed();
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            synchronized (server) {
                emit("close");
            }
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            synchronized (server) {
                emit("error", "write error", String.valueOf(cause.getMessage()));
            }
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return headers;
        }

        @Override
        public void write(String message) {
            session.sendText(message, Callback.NOOP);
        }

        @Override
        public void write(byte[] message) {
            session.sendBinary(ByteBuffer.wrap(message), Callback.NOOP);
        }

        @Override
        public void close() {
            session.close();
        }
    }
}
