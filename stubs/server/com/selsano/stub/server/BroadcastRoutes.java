// Stand-in for the agency server's announcements: the broadcasts a
// caregiver is sent, each with that caregiver's own viewed/completed state, and their answers.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.Map;

final class BroadcastRoutes {

    private BroadcastRoutes() {
    }

    static void register(Routes routes) {
        // BroadcastResponse with every broadcast already sent (the app filters ended and answered ones)
        routes.get("api/mobile/caregiver/broadcasts", c -> {
            Store.User caregiver = c.caregiver();
            List<Object> broadcasts = c.org.broadcasts.stream()
                    .filter(b -> !b.startDate.isAfter(Instant.now()))
                    .map(b -> broadcast(b, b.answers.get(caregiver.id))).toList();
            return Reply.json(obj("broadcasts", broadcasts, "count", broadcasts.size()));
        });

        // BroadcastAcknowledgement "COMPLETED" (acknowledged) or "DISMISSED" ("show me in 12 hours")
        routes.put("api/caregiverBroadcasts/{id}/respond", c -> {
            Store.User caregiver = c.caregiver();
            Store.Broadcast broadcast = c.org.broadcast(c.param("id"));
            if (broadcast == null) throw Reply.refuse(404, "No such broadcast");
            String notes = notes(c.json());
            Store.Answer answer = broadcast.answers.computeIfAbsent(caregiver.id, id -> new Store.Answer());
            Instant now = Instant.now();
            if (answer.viewedDate == null) answer.viewedDate = now;
            if ("COMPLETED".equals(notes)) answer.completedDate = now;
            else if ("DISMISSED".equals(notes)) answer.sendTime = now;
            else throw Reply.refuse(400, "The answer is COMPLETED or DISMISSED");
            answer.notes = notes;
            return Reply.ok();
        });
    }

    /** The answer's value: under "notes", or under whichever single key the app's missing body class uses. */
    private static String notes(JsonObject body) {
        if (body.has("notes")) return body.get("notes").getAsString();
        for (Map.Entry<String, JsonElement> member : body.entrySet()) {
            if (member.getValue().isJsonPrimitive()) return member.getValue().getAsString();
        }
        return null;
    }

    /** Broadcast; the dates are the org.json format the app parses (yyyy-MM-dd'T'HH:mm:ss.SSS'Z'). */
    private static Object broadcast(Store.Broadcast b, Store.Answer answer) {
        return obj(
                "_id", b.id,
                "title", b.title,
                "sender", b.sender,
                "broadcastText", b.text,
                "acknowledgementText", b.acknowledgementText,
                "okBtnText", b.okBtnText,
                "ignoreBtnText", b.ignoreBtnText,
                "startDate", Store.wireDate(b.startDate),
                "endDate", Store.wireDate(b.endDate),
                "urgent", b.urgent,
                "mustAcknowledge", b.mustAcknowledge,
                "caregivers", obj(
                        "viewedDate", answer == null ? null : Store.wireDate(answer.viewedDate),
                        "completedDate", answer == null ? null : Store.wireDate(answer.completedDate),
                        "sendTime", Store.wireDate(answer == null || answer.sendTime == null ? b.startDate : answer.sendTime)));
    }
}
