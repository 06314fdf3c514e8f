// Stand-in for the agency server's chat rooms: a user's chat contacts,
// recent rooms and a client's rooms, a room's history page by page and its participants, from the rooms of
// the store. Live messages go through ChatSocket.
package com.selsano.stub.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Routes routes) {
        // [{rid, title, description?, cid?}]: the user's rooms with the office, then one entry per client
        routes.get("api/chats/rooms/v2", ChatRoutes::contacts);
        // [{rid, title, lastMessage{ufn, message, d}, read}], latest first
        routes.get("api/chats/rooms/personal/v2", ChatRoutes::recent);
        // [{title, rid, section, description, unread, rel?, designation?}]
        routes.get("api/chats/roomsByClient/{cid}/v3", ChatRoutes::roomsByClient);
        // {users:[{role, fn, ln, uid, d?{left, disconnected}}]}
        routes.get("api/chats/rooms/{roomId}", ChatRoutes::participants);
        // [{message, d, ufn, uln, uid}], oldest first; ?limit=&skip= pages back from the newest
        routes.get("api/chats/{roomId}", ChatRoutes::history);
    }

    private static Reply contacts(Call c) {
        List<Object> contacts = new ArrayList<>();
        Set<String> clients = new LinkedHashSet<>();
        for (Store.ChatRoom room : roomsOf(c)) {
            if (room.client != null) clients.add(room.client);
            else contacts.add(Reply.obj("rid", room.id, "title", title(c, room)));
        }
        for (String id : clients) {
            Store.Client client = c.org.client(id);
            contacts.add(Reply.obj("rid", "client-" + id, "title", client.fullName(), "description", client.address, "cid", id));
        }
        return Reply.json(contacts);
    }

    private static Reply recent(Call c) {
        return Reply.json(roomsOf(c).stream().filter(r -> r.lastMessage() != null)
                .sorted(Comparator.comparing((Store.ChatRoom r) -> r.lastMessage().date).reversed())
                .map(r -> {
                    Store.ChatMessage last = r.lastMessage();
                    return Reply.obj("rid", r.id, "title", title(c, r), "read", r.isReadBy(c.user.id),
                            "lastMessage", Reply.obj("ufn", last.ufn, "message", last.message, "d", Store.wireDate(last.date)));
                }).toList());
    }

    private static Reply roomsByClient(Call c) {
        Store.Client client = c.readableClient(c.param("cid"));
        List<Object> rooms = new ArrayList<>();
        for (Store.ChatRoom room : roomsOf(c)) {
            if (!client.id.equals(room.client)) continue;
            Map<String, Object> row = Reply.obj("title", title(c, room), "rid", room.id, "unread", !room.isReadBy(c.user.id));
            Store.User other = room.title == null ? other(c, room) : null;
            if (other == null) {
                row.put("section", "group");
                row.put("description", String.join(", ", room.members.stream().map(m -> person(c.org, m).firstName).toList()));
            } else if (other.isCaregiver() || c.org.chatStaff.contains(other)) {
                row.put("section", "staff");
                row.put("designation", other.isCaregiver() ? "Caregiver" : capitalized(other.role));
            } else {
                row.put("section", "family");
                row.put("rel", client.emergencyContacts.stream().filter(e -> other.email.equalsIgnoreCase(e.email))
                        .map(e -> e.relation).findFirst().orElse("Family"));
            }
            rooms.add(row);
        }
        return Reply.json(rooms);
    }

    private static Reply participants(Call c) {
        Store.ChatRoom room = room(c, c.param("roomId"));
        List<Object> users = new ArrayList<>();
        for (String id : room.members) {
            Store.User p = person(c.org, id);
            Instant left = room.left.get(id);
            Instant gone = room.disconnected.getOrDefault(id, left);
            users.add(Reply.obj("role", p.role, "fn", p.firstName, "ln", p.lastName, "uid", p.id,
                    "d", left == null ? null : Reply.obj("left", Store.wireDate(left), "disconnected", Store.wireDate(gone))));
        }
        return Reply.json(Reply.obj("users", users));
    }

    private static Reply history(Call c) {
        Store.ChatRoom room = room(c, c.param("roomId"));
        List<Store.ChatMessage> page = room.messages;
        if (c.query("limit") != null) {
            int end = Math.max(0, page.size() - number(c, "skip"));
            page = page.subList(Math.max(0, end - number(c, "limit")), end);
        }
        room.read.put(c.user.id, Instant.now());
        return Reply.json(page.stream().map(m -> Reply.obj("message", m.message, "d", Store.wireDate(m.date),
                "ufn", m.ufn, "uln", m.uln, "uid", m.uid)).toList());
    }

    /** The rooms the signed-in user is in. */
    private static List<Store.ChatRoom> roomsOf(Call c) {
        return c.org.chatRooms.stream().filter(r -> r.members.contains(c.user.id)).toList();
    }

    /** A room of the signed-in user: 404 when there is none, 403 when the user is not in it. */
    private static Store.ChatRoom room(Call c, String id) {
        Store.ChatRoom room = c.org.chatRooms.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
        if (room == null) throw Reply.refuse(404, "No such room");
        if (!room.members.contains(c.user.id)) throw Reply.refuse(403, "Not in this room");
        return room;
    }

    /** An app user or one of the office's chat staff. */
    private static Store.User person(Store.Org org, String id) {
        Store.User user = org.user(id);
        return user != null ? user : org.chatStaff.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    private static Store.User other(Call c, Store.ChatRoom room) {
        return room.members.stream().filter(m -> !m.equals(c.user.id)).map(m -> person(c.org, m)).findFirst().orElse(null);
    }

    private static String title(Call c, Store.ChatRoom room) {
        return room.title != null ? room.title : other(c, room).fullName();
    }

    private static String capitalized(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }

    private static int number(Call c, String name) {
        try {
            return c.query(name) == null ? 0 : Math.max(0, Integer.parseInt(c.query(name)));
        } catch (NumberFormatException e) {
            throw Reply.refuse(400, name + " is not a number");
        }
    }
}
