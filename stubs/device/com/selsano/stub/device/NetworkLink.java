/*
 * Stands in for the phone's network link: while it is installed, the app's HTTP and web-socket connections (OkHttp,
 * HttpURLConnection: whatever asks the default ProxySelector about an http(s) or ws(s) address) go through a small
 * SOCKS5 relay on 127.0.0.1, which connects them to their loopback address. Taking the link down closes every
 * connection it carries and answers new ones "network unreachable", as a phone without network does; bringing it up
 * lets them through again. Only loopback addresses are relayed.
 */
package com.selsano.stub.device;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public final class NetworkLink {
    private static final byte SUCCEEDED = 0, NOT_ALLOWED = 2, NETWORK_UNREACHABLE = 3;

    private static ServerSocket relay;
    private static volatile boolean up = true;
    private static final Set<Socket> carried = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private NetworkLink() { }

    /** Routes the JVM's HTTP connections through the link (once). */
    public static synchronized void install() throws IOException {
        if (relay != null) return;
        relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Proxy socks = new Proxy(Proxy.Type.SOCKS, relay.getLocalSocketAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
                boolean web = scheme.equals("http") || scheme.equals("https") || scheme.equals("ws") || scheme.equals("wss");
                return List.of(web ? socks : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        Thread accept = new Thread(NetworkLink::accept, "network link");
        accept.setDaemon(true);
        accept.start();
    }

    public static boolean isUp() {
        return up;
    }

    public static void set(boolean on) {
        up = on;
        if (on) return;
        Socket[] open;
        synchronized (carried) {
            open = carried.toArray(new Socket[0]);
        }
        for (Socket socket : open) close(socket);
    }

    private static void accept() {
        while (true) {
            try {
                Socket app = relay.accept();
                Thread connection = new Thread(() -> relay(app), "network link connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One SOCKS5 connection: no authentication, CONNECT to a loopback address and port, then bytes both ways. */
    private static void relay(Socket app) {
        Socket server = null;
        try {
            DataInputStream in = new DataInputStream(app.getInputStream());
            OutputStream out = app.getOutputStream();
            in.readByte();
            in.skipNBytes(in.readUnsignedByte());
            out.write(new byte[] {5, 0});
            in.readByte();
            in.readByte();
            in.readByte();
            InetAddress address;
            int type = in.readUnsignedByte();
            if (type == 3) {
                // Names are not looked up (that would leave this machine): only "localhost" and address literals.
                String name = new String(in.readNBytes(in.readUnsignedByte()), "US-ASCII");
                address = name.equals("localhost") || name.matches("[0-9.]+|\\[?[0-9a-fA-F:]+]?")
                        ? InetAddress.getByName(name) : InetAddress.getByAddress(name, new byte[] {0, 0, 0, 0});
            } else {
                address = InetAddress.getByAddress(in.readNBytes(type == 4 ? 16 : 4));
            }
            int port = in.readUnsignedShort();
            if (!address.isLoopbackAddress()) {
                reply(out, NOT_ALLOWED);
                return;
            }
            if (!up) {
                reply(out, NETWORK_UNREACHABLE);
                return;
            }
            server = new Socket();
            server.connect(new InetSocketAddress(address, port));
            carried.add(app);
            carried.add(server);
            reply(out, SUCCEEDED);
            Socket to = server;
            Thread back = new Thread(() -> pump(to, app), "network link connection");
            back.setDaemon(true);
            back.start();
            pump(app, server);
        } catch (IOException e) {
            // the app or the server closed the connection, or the link went down
        } finally {
            close(app);
            if (server != null) close(server);
        }
    }

    private static void reply(OutputStream out, byte code) throws IOException {
        out.write(new byte[] {5, code, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }

    private static void pump(Socket from, Socket to) {
        byte[] buffer = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        carried.remove(socket);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
