// Stand-in for the agency server's care updates: a client's feed by day (the
// family's feed and the caregiver's chart of a client), one update, a booking's timeline, and
// undoing an update, which also undoes what it recorded (a check-in, a check-out, a task).
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register(Routes routes) {
        // No body: {timeZoneId, items: [{_id: {year, month, day}, i: [entry]}]}, newest first,
        // paged over entries by skip and lim; the family does not see failed check-ins or -outs
        routes.post("api/clientFeeds/daily/client/{cid}", c -> {
            Store.Client client = c.readableClient(c.param("cid"));
            int skip = c.count("skip", 0);
            int lim = c.count("lim", 10);
            Map<LocalDate, List<Object>> byDay = new LinkedHashMap<>();
            newestFirst(c.org.feed.stream().filter(f -> f.client.equals(client.id))
                    .filter(f -> c.user.isCaregiver() || !f.st.endsWith("Failed")))
                    .skip(skip).limit(lim)
                    .forEach(f -> byDay.computeIfAbsent(f.date.atZone(ZoneId.systemDefault()).toLocalDate(),
                            day -> new ArrayList<>()).add(entry(c.org, f)));
            List<Object> items = new ArrayList<>();
            byDay.forEach((day, entries) -> items.add(obj(
                    "_id", obj("year", day.getYear(), "month", day.getMonthValue(), "day", day.getDayOfMonth()),
                    "i", entries)));
            return Reply.json(obj("timeZoneId", ZoneId.systemDefault().getId(), "items", items));
        });

        // {d, timeZoneId, data}
        routes.get("api/clientFeeds/story/{id}", c -> {
            Store.FeedItem item = c.org.feedItem(c.param("id"));
            if (item == null) throw Reply.refuse(404, "No such update");
            c.readableClient(item.client);
            return Reply.json(obj("d", Store.wireDate(item.date), "timeZoneId", ZoneId.systemDefault().getId(), "data", item.data));
        });

        // The booking's entries, newest first
        routes.get("api/clientFeeds/booking/{bid}", c -> {
            Store.Booking b = c.org.booking(c.param("bid"));
            if (b == null) throw Reply.refuse(404, "No such booking");
            if (c.user.isCaregiver() ? !b.caregiver.equals(c.user.caregiverId) : !c.user.clients.contains(b.client)) {
                throw Reply.refuse(403, "Not this user's booking");
            }
            return Reply.json(newestFirst(c.org.feed.stream().filter(f -> b.id.equals(f.booking))).map(f -> entry(c.org, f)).toList());
        });

        // The caregiver takes back one of their own updates
        routes.delete("api/clientFeeds/item/{id}", c -> {
            Store.User caregiver = c.caregiver();
            Store.FeedItem item = c.org.feedItem(c.param("id"));
            if (item == null) throw Reply.refuse(404, "No such update");
            if (!caregiver.id.equals(item.actor)) throw Reply.refuse(403, "Not this caregiver's update");
            undo(c.org, item);
            c.org.feed.remove(item);
            return Reply.ok();
        });
    }

    /** What an update recorded, taken back: a check-in (unless checked out since), a check-out, a task's answer. */
    private static void undo(Store.Org org, Store.FeedItem item) {
        Store.Booking b = item.booking == null ? null : org.booking(item.booking);
        switch (item.st) {
            case "caregiverArrived" -> {
                if (b.checkOutTime != null) throw Reply.refuse(409, "Checked out already: undo the check-out first");
                b.checkInTime = null;
                b.checkInCoords = null;
                b.checkInReason = null;
            }
            case "caregiverDeparted" -> {
                b.checkOutTime = null;
                b.checkOutCoords = null;
                b.checkOutReason = null;
            }
            case "taskUpdate" -> {
                Store.Task task = org.task(item.task);
                task.done = false;
                task.completedValue = null;
                task.completedUnitId = null;
                task.completedNotes = null;
                task.completedDuration = null;
                task.completedTime = null;
                task.markedTime = null;
                task.gpsCoords = null;
            }
            default -> {
                // late notices, text and photo updates record nothing else
            }
        }
    }

    /** One entry, as the family feed (data), the chart (st, afn, aln, cdata) and the timeline read it. */
    private static Map<String, Object> entry(Store.Org org, Store.FeedItem f) {
        Store.User actor = org.user(f.actor);
        return obj(
                "_id", f.id,
                "d", Store.wireDate(f.date),
                "st", f.st,
                "afn", actor == null ? null : actor.firstName,
                "aln", actor == null ? null : actor.lastName,
                "bid", f.booking,
                "cdata", f.cdata,
                "data", f.data);
    }

    private static Stream<Store.FeedItem> newestFirst(Stream<Store.FeedItem> items) {
        return items.sorted(Comparator.comparing((Store.FeedItem f) -> f.date).reversed());
    }
}
