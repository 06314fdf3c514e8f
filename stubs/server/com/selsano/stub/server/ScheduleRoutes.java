// Stand-in for the agency server's self-scheduling, authorised hours, time-off requests and caregiver
// availability: a self-scheduled shift becomes a booking
// unless it overlaps another of the caregiver's bookings or goes past the client's authorised hours;
// availability is kept per caregiver, and refused when the organization disables editing it.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ScheduleRoutes {

    private static final DateTimeFormatter FORM_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    /** Self-schedule times ("01:05 PM"); availability and time-off times ("01:05PM"). */
    private static final DateTimeFormatter SHIFT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter RANGE_TIME = DateTimeFormatter.ofPattern("hh:mma", Locale.US);
    /** The authorised-hours form's date, in the phone's language ("May 01, 2024"). */
    private static final String AUTH_DATE = "MMMM dd, yyyy";
    private static final DateTimeFormatter PERIOD_DAY = DateTimeFormatter.ofPattern("MMM d", Locale.US);
    private static final DateTimeFormatter PERIOD_MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);

    private ScheduleRoutes() {
    }

    static void register(Routes routes) {
        // SelfScheduleBookingForm {cid, bookingType, date, startTime, endTime}; SelfScheduleBookingResponse
        // with the new booking, or the authorised hours it goes past, or an error
        routes.post("api/mobile/caregiver/bookings/v4", c -> {
            Store.User caregiver = c.caregiver();
            Store.Client client = selfSchedulable(c);
            String bookingType = c.required("bookingType");
            LocalDate day = parseDay(c.required("date"), "date");
            Instant start = at(day, parseTime(c.required("startTime"), SHIFT_TIME, "startTime"));
            Instant end = at(day, parseTime(c.required("endTime"), SHIFT_TIME, "endTime"));
            if (end.equals(start)) return error("The shift starts and ends at the same time.");
            if (end.isBefore(start)) end = end.plus(Duration.ofDays(1));
            if (start.isBefore(Instant.now())) return error("The shift starts in the past.");
            Instant s = start, e = end;
            if (c.org.bookingsOf(caregiver).stream().anyMatch(b -> b.startTime.isBefore(e) && s.isBefore(b.endTime))) {
                return error("You already have a booking at this time.");
            }
            double hours = Duration.between(start, end).toMinutes() / 60.0;
            List<Object> constraints = new ArrayList<>();
            boolean violated = false;
            for (Store.Authorization a : authorizations(c.org, client, bookingType)) {
                double left = a.hours - scheduledHours(c.org, a, start);
                violated |= hours > left;
                constraints.add(hours > left ? constraint(a, start, null, hours - left) : constraint(a, start, left - hours, null));
            }
            if (violated) {
                return Reply.json(obj("authorizationReport", obj("constraints", constraints, "phoneNumber", c.org.phoneNumber)));
            }
            Store.Booking b = new Store.Booking();
            b.id = "b-" + c.org.key + "-s" + (c.org.bookings.size() + 1);
            b.client = client.id;
            b.caregiver = caregiver.caregiverId;
            b.bookingType = bookingType;
            b.category = bookingType;
            b.day = (int) ChronoUnit.DAYS.between(LocalDate.now(), day);
            b.start = c.required("startTime");
            b.end = c.required("endTime");
            b.startTime = start;
            b.endTime = end;
            c.org.bookings.add(b);
            return Reply.json(obj("booking", BookingRoutes.booking(c.org, b)));
        });

        // AuthHoursReportForm {cid, date, bookingType}; the hours left of each authorisation on that day
        routes.post("api/mobile/caregiver/bookings/authorization/report/usage", c -> {
            c.caregiver();
            Store.Client client = selfSchedulable(c);
            Instant day = at(authDate(c.required("date")), LocalTime.NOON);
            List<Object> constraints = new ArrayList<>();
            for (Store.Authorization a : authorizations(c.org, client, c.required("bookingType"))) {
                double left = a.hours - scheduledHours(c.org, a, day);
                constraints.add(left < 0 ? constraint(a, day, null, -left) : constraint(a, day, left, null));
            }
            return Reply.json(obj("authorizationReport", obj("constraints", constraints, "phoneNumber", c.org.phoneNumber)));
        });

        // Form reason, startDate, endDate (MM/dd/yyyy), startTime, endTime (hh:mma); errors as plain text,
        // which the app shows as they are
        routes.post("api/vacationRequests/app", c -> {
            Store.User caregiver = c.caregiver();
            Map<String, String> form = c.form();
            String reason = form.get("reason");
            if (reason == null || reason.isBlank()) return text(400, "Please give a reason for the time off.");
            Store.VacationRequest request = new Store.VacationRequest();
            try {
                request.start = at(LocalDate.parse(form.get("startDate"), FORM_DATE), LocalTime.parse(form.get("startTime"), RANGE_TIME));
                request.end = at(LocalDate.parse(form.get("endDate"), FORM_DATE), LocalTime.parse(form.get("endTime"), RANGE_TIME));
            } catch (DateTimeParseException | NullPointerException e) {
                return text(400, "The dates must be MM/dd/yyyy and the times hh:mma.");
            }
            if (!request.end.isAfter(request.start)) return text(400, "The time off must end after it starts.");
            request.userId = caregiver.id;
            request.reason = reason;
            c.org.vacationRequests.add(request);
            return Reply.text("Time off requested");
        });

        // CaregiverAvailability {availability[{dayOfWeek, startTime, endTime, _id}], hoursPerWeek, notes}
        routes.get("api/mobile/caregiver/availability", c -> Reply.json(availability(availabilityOf(c.org, c.caregiver()))));

        // AvailabilityRequest {availability: CaregiverAvailability}; ranges keep their ids, new ones get one
        routes.put("api/mobile/caregiver/availability", c -> {
            Store.Availability stored = availabilityOf(c.org, c.caregiver());
            if (Boolean.TRUE.equals(c.org.disableEditingAvailability)) throw Reply.refuse(403, "Editing availability is disabled");
            JsonElement body = c.json().get("availability");
            if (body == null || !body.isJsonObject()) throw Reply.refuse(400, "Missing availability");
            JsonObject sent = body.getAsJsonObject();
            List<Store.TimeRange> ranges = new ArrayList<>();
            JsonArray items = sent.has("availability") && sent.get("availability").isJsonArray() ? sent.getAsJsonArray("availability") : new JsonArray();
            for (JsonElement item : items) {
                JsonObject o = item.getAsJsonObject();
                Store.TimeRange range = new Store.TimeRange();
                range.dayOfWeek = o.has("dayOfWeek") ? o.get("dayOfWeek").getAsInt() : -1;
                if (range.dayOfWeek < 0 || range.dayOfWeek > 6) throw Reply.refuse(400, "dayOfWeek is 0 (Sunday) to 6");
                range.startTime = TaskRoutes.string(o.get("startTime"));
                range.endTime = TaskRoutes.string(o.get("endTime"));
                LocalTime from = parseTime(range.startTime, RANGE_TIME, "startTime");
                LocalTime to = parseTime(range.endTime, RANGE_TIME, "endTime");
                if (!from.isBefore(to)) throw Reply.refuse(400, "A time range must end after it starts");
                for (Store.TimeRange other : ranges) {
                    if (other.dayOfWeek == range.dayOfWeek && from.isBefore(LocalTime.parse(other.endTime, RANGE_TIME))
                            && LocalTime.parse(other.startTime, RANGE_TIME).isBefore(to)) {
                        throw Reply.refuse(400, "Time ranges of a day must not overlap");
                    }
                }
                String id = TaskRoutes.string(o.get("_id"));
                range.id = stored.availability.stream().anyMatch(r -> r.id.equals(id)) ? id : "av-" + UUID.randomUUID();
                ranges.add(range);
            }
            Double hours = sent.has("hoursPerWeek") && !sent.get("hoursPerWeek").isJsonNull() ? sent.get("hoursPerWeek").getAsDouble() : null;
            if (hours != null && (hours < 0 || hours > 168)) throw Reply.refuse(400, "hoursPerWeek is 0 to 168");
            stored.availability = ranges;
            stored.hoursPerWeek = hours;
            stored.notes = TaskRoutes.string(sent.get("notes"));
            return Reply.json(availability(stored));
        });
    }

    /** The client of the form, refused unless the caregiver may self-schedule for them. */
    private static Store.Client selfSchedulable(Call c) {
        Store.Client client = c.readableClient(c.required("cid"));
        if (client.selfSchedule.isEmpty()) throw Reply.refuse(403, "No self-scheduling for this client");
        return client;
    }

    private static List<Store.Authorization> authorizations(Store.Org org, Store.Client client, String bookingType) {
        return org.authorizations.stream().filter(a -> a.client.equals(client.id) && a.bookingType.equals(bookingType)).toList();
    }

    /** The first and the day after the last day of the authorisation's period that holds the instant. */
    private static LocalDate[] period(Store.Authorization a, Instant at) {
        LocalDate day = at.atZone(ZoneId.systemDefault()).toLocalDate();
        if ("month".equals(a.period)) {
            LocalDate first = day.withDayOfMonth(1);
            return new LocalDate[] {first, first.plusMonths(1)};
        }
        LocalDate sunday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        return new LocalDate[] {sunday, sunday.plusWeeks(1)};
    }

    /** Hours of the client's bookings of the authorised type that start in the period holding the instant. */
    private static double scheduledHours(Store.Org org, Store.Authorization a, Instant at) {
        LocalDate[] p = period(a, at);
        Instant from = at(p[0], LocalTime.MIDNIGHT);
        Instant to = at(p[1], LocalTime.MIDNIGHT);
        return org.bookings.stream()
                .filter(b -> b.client.equals(a.client) && a.bookingType.equals(b.bookingType)
                        && !b.startTime.isBefore(from) && b.startTime.isBefore(to))
                .mapToLong(b -> Duration.between(b.startTime, b.endTime).toMinutes()).sum() / 60.0;
    }

    /** AuthHoursConstraint: the hours left, or the hours past the authorisation, in its period. */
    private static Map<String, Object> constraint(Store.Authorization a, Instant at, Double left, Double over) {
        LocalDate[] p = period(a, at);
        String name = "month".equals(a.period) ? PERIOD_MONTH.format(p[0])
                : "Week of " + PERIOD_DAY.format(p[0]) + " - " + PERIOD_DAY.format(p[1].minusDays(1));
        return obj("unscheduledAmount", left == null ? null : hours(left),
                "violatedAmount", over == null ? null : hours(over),
                "localizedUnit", "hours",
                "localizedPeriod", name);
    }

    private static String hours(double h) {
        return h == Math.rint(h) ? String.valueOf((long) h) : String.format(Locale.US, "%.2f", h).replaceAll("0$", "");
    }

    private static Store.Availability availabilityOf(Store.Org org, Store.User caregiver) {
        return org.availabilities.stream().filter(a -> a.user.equals(caregiver.id)).findFirst().orElseGet(() -> {
            Store.Availability a = new Store.Availability();
            a.user = caregiver.id;
            org.availabilities.add(a);
            return a;
        });
    }

    private static Map<String, Object> availability(Store.Availability a) {
        return obj("availability", a.availability.stream().map(r -> obj(
                        "dayOfWeek", r.dayOfWeek, "startTime", r.startTime, "endTime", r.endTime, "_id", r.id)).toList(),
                "hoursPerWeek", a.hoursPerWeek,
                "notes", a.notes);
    }

    /** The auth-hours date in the phone's language, or in English. */
    private static LocalDate authDate(String text) {
        for (Locale locale : List.of(Locale.getDefault(), Locale.US, Locale.forLanguageTag("es"))) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(AUTH_DATE, locale));
            } catch (DateTimeParseException ignored) {
                // the next language
            }
        }
        throw Reply.refuse(400, "date must be " + AUTH_DATE + ": " + text);
    }

    private static LocalDate parseDay(String text, String name) {
        try {
            return LocalDate.parse(text, FORM_DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            throw Reply.refuse(400, name + " must be MM/dd/yyyy: " + text);
        }
    }

    private static LocalTime parseTime(String text, DateTimeFormatter format, String name) {
        try {
            return LocalTime.parse(text, format);
        } catch (DateTimeParseException | NullPointerException e) {
            throw Reply.refuse(400, name + " is not a time of the expected form: " + text);
        }
    }

    private static Instant at(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant();
    }

    /** A self-schedule answer with only an error, which the app shows as a failed creation. */
    private static Reply error(String message) {
        return Reply.json(obj("error", obj("localizedErrorCode", message)));
    }

    private static Reply text(int status, String message) {
        return Reply.bytes(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }
}
