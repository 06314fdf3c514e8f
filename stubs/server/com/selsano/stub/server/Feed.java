// Stand-in for the agency server's care-update log: the feed items the server writes when a
// caregiver checks in or out (or fails to), runs late, completes a task, or sends a text or photo
// update; FeedRoutes reads them back. Each item carries both views of it: cdata (caregiver chart,
// booking timeline) and data (the family's feed and its detail screen).
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Feed {

    private Feed() {
    }

    /** The items a seed visit implies: its check-in, its done tasks and its check-out. */
    static void ofSeedVisit(Store.Org org, Store.Booking b) {
        Store.User caregiver = org.caregiver(b.caregiver);
        if (b.checkInTime != null) arrived(org, b, caregiver);
        for (Store.Task t : b.tasks) if (t.done) taskUpdate(org, b, caregiver, t);
        if (b.checkOutTime != null) departed(org, b, caregiver);
    }

    static void arrived(Store.Org org, Store.Booking b, Store.User caregiver) {
        visit(org, b, caregiver, "caregiverArrived", "in", b.checkInTime, b.checkInCoords, b.checkInReason);
    }

    static void departed(Store.Org org, Store.Booking b, Store.User caregiver) {
        visit(org, b, caregiver, "caregiverDeparted", "out", b.checkOutTime, b.checkOutCoords, b.checkOutReason);
    }

    private static void visit(Store.Org org, Store.Booking b, Store.User caregiver, String st, String inOrOut,
                              Instant time, List<Double> lngLat, String reason) {
        Store.Client client = org.client(b.client);
        JsonObject cdata = tree(obj(
                "caregiver", name(caregiver),
                "facilityType", "home",
                "address", obj("formatted", client.address, "coords", lngLat),
                "reason", reason));
        JsonObject data = family(st, caregiver, caregiver.firstName + " checked " + inOrOut,
                reason == null ? client.address : "Reason: " + reason);
        data.addProperty("address", client.address);
        data.add("coords", Reply.GSON.toJsonTree(latLng(client, lngLat)));
        add(org, "f-" + b.id + "-" + inOrOut, b, caregiver, st, null, time, cdata, data);
    }

    /** A check-in or check-out the app sent without passing its checks; the booking is left as it was. */
    static void failed(Store.Org org, Store.Booking b, Store.User caregiver, boolean checkIn, Instant time, String codes) {
        String st = checkIn ? "caregiverCheckInFailed" : "caregiverCheckOutFailed";
        JsonObject cdata = tree(obj("caregiver", name(caregiver), "error", codes));
        JsonObject data = family(st, caregiver, caregiver.firstName + " could not check " + (checkIn ? "in" : "out"), codes);
        add(org, newId(), b, caregiver, st, null, time, cdata, data);
    }

    static void late(Store.Org org, Store.Booking b, Store.User caregiver, int minsAway, String reason, List<Double> lngLat) {
        JsonObject cdata = tree(obj(
                "caregiver", name(caregiver),
                "minsAway", minsAway,
                "reason", reason,
                "address", lngLat == null ? null : obj("coords", lngLat)));
        JsonObject data = family("caregiverLate", caregiver, caregiver.firstName + " is running late",
                "About " + minsAway + " minutes away." + (reason == null ? "" : " Reason: " + reason));
        add(org, newId(), b, caregiver, "caregiverLate", null, Instant.now(), cdata, data);
    }

    /** A completed task or submitted report; it replaces the task's earlier item. */
    static void taskUpdate(Store.Org org, Store.Booking b, Store.User caregiver, Store.Task t) {
        org.feed.removeIf(f -> t.id.equals(f.task));
        JsonObject cdata = tree(obj("caregiver", name(caregiver), "selectedTask", TaskRoutes.selectedTask(t)));
        JsonObject data;
        if (t.isReport()) {
            data = family("taskUpdate", caregiver, t.customerHeader, caregiver.firstName + " completed the report");
            data.addProperty("subtextType", "report");
            data.add("subtext", Reply.GSON.toJsonTree(t.subTasks.stream().filter(q -> q.completedValue != null)
                    .map(q -> obj("header", q.header, "ctrlValue", TaskRoutes.markedValue(q.questionType, q.optionIds(),
                            q.options, q.units, q.completedValue, q.completedUnitId))).toList()));
        } else {
            data = family("taskUpdate", caregiver, t.customerHeader, TaskRoutes.markedValue(t));
            data.add("subtext", Reply.GSON.toJsonTree(TaskRoutes.chosenOptions(t).stream().map(text -> obj("b", true, "t", text)).toList()));
        }
        add(org, "f-" + t.id, b, caregiver, "taskUpdate", t.id, t.markedTime, cdata, data);
    }

    /** A text update (summary), or a photo update when the text comes with an S3 key. */
    static void update(Store.Org org, Store.Booking b, Store.User caregiver, String text, String photoKey) {
        Map<String, Object> cdata = obj("caregiver", name(caregiver), "notes", text);
        JsonObject data;
        if (photoKey == null) {
            data = family("summary", caregiver, caregiver.firstName + " added an update", text);
        } else {
            List<Object> files = List.of(obj("_200", obj("k", photoKey), "_800", obj("k", photoKey)));
            cdata.put("files", files);
            data = family("photoUpdate", caregiver, caregiver.firstName + " added a photo update", text);
            data.add("files", Reply.GSON.toJsonTree(files));
        }
        add(org, newId(), b, caregiver, photoKey == null ? "summary" : "photoUpdate", null, Instant.now(), tree(cdata), data);
    }

    private static void add(Store.Org org, String id, Store.Booking b, Store.User actor, String st, String taskId,
                            Instant date, JsonObject cdata, JsonObject data) {
        Store.FeedItem item = new Store.FeedItem();
        item.id = id;
        item.client = b.client;
        item.booking = b.id;
        item.st = st;
        item.actor = actor.id;
        item.task = taskId;
        item.date = date;
        item.cdata = cdata;
        item.data = data;
        org.feed.add(item);
    }

    /** The family feed's data: st, header, text and the caregiver's names. */
    private static JsonObject family(String st, Store.User caregiver, String header, String text) {
        return tree(obj("st", st, "header", header, "text", text, "cgfn", caregiver.firstName, "cgln", caregiver.lastName));
    }

    private static Map<String, Object> name(Store.User caregiver) {
        return obj("fn", caregiver.firstName, "ln", caregiver.lastName);
    }

    /** The family's detail map reads [lat, lng]: the caregiver's position turned round, else the client's. */
    private static List<Double> latLng(Store.Client client, List<Double> lngLat) {
        return lngLat == null ? List.of(client.lat, client.lng) : List.of(lngLat.get(1), lngLat.get(0));
    }

    private static JsonObject tree(Map<String, Object> map) {
        return Reply.GSON.toJsonTree(map).getAsJsonObject();
    }

    private static String newId() {
        return "f-" + UUID.randomUUID().toString().substring(0, 8);
    }
}
