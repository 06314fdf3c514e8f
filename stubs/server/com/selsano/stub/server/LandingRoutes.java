// Stand-in for the agency server's caregiver home routes: notifications,
// job offers and self-schedule settings, and the bookings whose visit ended with tasks undone.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LandingRoutes {

    private static final DateTimeFormatter SECTION_TITLE =
            DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.ENGLISH).withZone(ZoneId.systemDefault());

    /** How far ahead a caregiver may self-schedule. */
    private static final int SELF_SCHEDULE_DAYS = 30;

    private LandingRoutes() {
    }

    static void register(Routes routes) {
        // LandingPageContent (the fixed query excludebooking=true: bookings come from their own routes)
        routes.get("api/mobile/caregiver/landing/v3", c -> {
            Store.User caregiver = c.caregiver();
            return Reply.json(obj(
                    "notificationSection", obj("notifications", notifications(c.org, caregiver)),
                    "jobOfferSection", obj("jobOffers", jobOffers(c.org, caregiver)),
                    "clientConfigurations", selfScheduleConfigurations(c.org, caregiver)));
        });

        // IncompleteTaskSectionsResponse, one section a day, latest day first
        routes.get("api/mobile/caregiver/landing/incomplete-tasks", c -> {
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            List<Store.Booking> latestFirst = new ArrayList<>(incompleteBookings(c.org, c.caregiver()));
            Collections.reverse(latestFirst);
            for (Store.Booking b : latestFirst) {
                byDay.computeIfAbsent(SECTION_TITLE.format(b.startTime), day -> new ArrayList<>()).add(card(c.org, b));
            }
            List<Object> sections = new ArrayList<>();
            byDay.forEach((title, cards) -> sections.add(obj("sectionDateTitle", title, "bookingsForDay", cards)));
            return Reply.json(obj("incompleteTaskSections", sections));
        });
    }

    /** Checked-out visits with tasks left undone, earliest first. */
    private static List<Store.Booking> incompleteBookings(Store.Org org, Store.User caregiver) {
        return org.bookingsOf(caregiver).stream()
                .filter(b -> b.checkOutTime != null && b.completedTasks() < b.tasks.size()).toList();
    }

    private static List<Object> notifications(Store.Org org, Store.User caregiver) {
        List<Object> notifications = new ArrayList<>();
        int incomplete = incompleteBookings(org, caregiver).size();
        if (incomplete > 0) {
            notifications.add(obj("message", "You have <b>" + incomplete + "</b> " + plural(incomplete)
                    + " with incomplete tasks.", "notificationType", "TASKS"));
        }
        long unsigned = org.bookingsOf(caregiver).stream()
                .filter(b -> b.checkOutTime != null && b.isMissingSignatures()).count();
        if (unsigned > 0) {
            notifications.add(obj("message", "You have <b>" + unsigned + "</b> " + plural(unsigned)
                    + " missing signatures.", "notificationType", "SIGNATURES"));
        }
        return notifications;
    }

    private static String plural(long count) {
        return count == 1 ? "booking" : "bookings";
    }

    /** JobCard: jobs from today on that this caregiver has not answered. */
    private static List<Object> jobOffers(Store.Org org, Store.User caregiver) {
        return org.jobs.stream()
                .filter(j -> j.day >= 0 && !j.responses.containsKey(caregiver.caregiverId))
                .map(j -> (Object) obj(
                        "jobId", j.id,
                        "jobNumber", j.number,
                        "intersection", j.intersection,
                        "distance", j.distance,
                        "rate", j.rate,
                        "startDate", Store.wireDate(j.startDate),
                        "endDate", Store.wireDate(j.endDate)))
                .toList();
    }

    /** ClientConfiguration: the caregiver's clients that allow self-scheduling, from today for 30 days. */
    private static List<Object> selfScheduleConfigurations(Store.Org org, Store.User caregiver) {
        String from = Store.wireDate(Store.startOfDay(0));
        String to = Store.wireDate(Store.startOfDay(SELF_SCHEDULE_DAYS));
        return org.clientsOf(caregiver).stream()
                .filter(client -> !client.selfSchedule.isEmpty())
                .map(client -> (Object) obj(
                        "clientId", client.id,
                        "clientName", client.fullName(),
                        "bookingTypes", client.selfSchedule.stream().map(type -> obj(
                                "bookingType", type.bookingType,
                                "serviceType", type.serviceType,
                                "serviceDateRangeStart", from,
                                "serviceDateRangeEnd", to)).toList()))
                .toList();
    }

    /** BookingCard, as the app's BookingCard(booking) builds it. */
    static Object card(Store.Org org, Store.Booking b) {
        Store.Client client = org.client(b.client);
        return obj(
                "bookingId", b.id,
                "clientInformation", List.of(obj(
                        "name", client.fullName(),
                        "address", client.address,
                        "bookingType", b.bookingType)),
                "state", b.state(),
                "missingSignatures", b.isMissingSignatures(),
                "completedTasks", b.completedTasks(),
                "totalTasks", b.tasks.size(),
                "startDate", Store.wireDate(b.startTime),
                "endDate", Store.wireDate(b.endTime),
                "bookingType", b.bookingType);
    }
}
