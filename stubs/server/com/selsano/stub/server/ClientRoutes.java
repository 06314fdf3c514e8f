// Stand-in for the agency server's client records as a caregiver reads them:
// the caregiver's clients with visits in a date window, a client's care plan (the client's record
// with its care-plan details, the changes the reader has not seen yet, and the read recorded), and
// the agency's medical-condition schema.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class ClientRoutes {

    /** The app's ClientSearchForm dates. */
    private static final DateTimeFormatter FORM_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** The diff sections the app shows, in its order. */
    private static final List<String> SECTIONS = List.of("careplan", "profile", "home", "med", "other");

    private ClientRoutes() {
    }

    static void register(Routes routes) {
        // {startDate, endDate} (MM/dd/yyyy): the clients the caregiver visits in those days
        routes.post("api/mobile/caregiver/client", c -> {
            Store.User caregiver = c.caregiver();
            ZoneId zone = ZoneId.systemDefault();
            Instant from = formDate(c.required("startDate"), "startDate").atStartOfDay(zone).toInstant();
            Instant to = formDate(c.required("endDate"), "endDate").plusDays(1).atStartOfDay(zone).toInstant();
            if (!from.isBefore(to)) throw Reply.refuse(400, "startDate is after endDate");
            Set<String> ids = c.org.bookingsOf(caregiver).stream()
                    .filter(b -> !b.startTime.isBefore(from) && b.startTime.isBefore(to))
                    .map(b -> b.client).collect(Collectors.toSet());
            return Reply.json(c.org.clients.stream().filter(cl -> ids.contains(cl.id)).map(cl -> obj(
                    "clientId", cl.id,
                    "clientNumber", cl.number,
                    "clientFirstName", cl.firstName,
                    "clientLastName", cl.lastName)).toList());
        });

        // {careplan, diff{careplan[], profile[], home[], med[], other[]} (HTML), lastViewed, lastestViewed};
        // with viewed=1 the read is recorded, so the changes count as seen from then on
        routes.get("api/careplans/mobile/client/{clientId}", c -> {
            Store.Client client = c.readableClient(c.param("clientId"));
            Store.Careplan plan = c.org.careplans.stream().filter(p -> p.client.equals(client.id)).findFirst().orElse(null);
            if (plan == null) throw Reply.refuse(404, "No care plan for this client");
            Store.CareplanView view = plan.views.stream().filter(v -> v.user.equals(c.user.id)).findFirst().orElse(null);
            Instant lastViewed = view == null ? null : view.date;
            Map<String, List<String>> diff = new LinkedHashMap<>();
            SECTIONS.forEach(s -> diff.put(s, new ArrayList<>()));
            plan.changes.stream()
                    .filter(ch -> lastViewed == null || ch.date.isAfter(lastViewed))
                    .sorted((a, b) -> a.date.compareTo(b.date))
                    .forEach(ch -> diff.get(SECTIONS.contains(ch.section) ? ch.section : "other").add(
                            "<p>" + FORM_DATE.format(ch.date.atZone(ZoneId.systemDefault())) + ": " + ch.text + "</p>"));
            boolean seenAll = diff.values().stream().allMatch(List::isEmpty);
            Map<String, Object> reply = obj(
                    "careplan", careplan(client, plan),
                    "diff", diff,
                    "lastViewed", Store.wireDate(lastViewed),
                    "lastestViewed", seenAll);
            if ("1".equals(c.query("viewed"))) {
                if (view == null) {
                    view = new Store.CareplanView();
                    view.user = c.user.id;
                    plan.views.add(view);
                }
                view.date = Instant.now();
            }
            return Reply.json(reply);
        });

        // The agency's medical-condition schema
        routes.get("api/clients/medicalConditionMaps", c -> Reply.json(c.org.medicalConditionMaps));
    }

    /** The care plan as the app reads it: the client's record with the plan's own details. */
    private static JsonObject careplan(Store.Client client, Store.Careplan plan) {
        JsonObject profile = plan.profile.deepCopy();
        profile.addProperty("fn", client.firstName);
        profile.addProperty("ln", client.lastName);
        profile.add("address", Reply.GSON.toJsonTree(obj("formatted", client.address)));
        JsonObject info = plan.info.deepCopy();
        info.addProperty("summary", client.careplanSummary);
        JsonObject home = plan.home.deepCopy();
        home.addProperty("entryCode", client.entryInfo);
        JsonObject careplan = new JsonObject();
        careplan.add("profile", profile);
        careplan.addProperty("clientnum", client.number);
        careplan.add("careplan", Reply.GSON.toJsonTree(obj("info", info)));
        careplan.add("home", home);
        careplan.add("medical", plan.medical.deepCopy());
        careplan.add("emergency", Reply.GSON.toJsonTree(client.emergencyContacts.stream().map(e -> obj(
                "fn", e.fn, "ln", e.ln, "pn", e.pn, "email", e.email, "rel", e.relation)).toList()));
        return careplan;
    }

    private static LocalDate formDate(String text, String name) {
        try {
            return LocalDate.parse(text, FORM_DATE);
        } catch (DateTimeParseException e) {
            throw Reply.refuse(400, name + " is not MM/dd/yyyy: " + text);
        }
    }
}
