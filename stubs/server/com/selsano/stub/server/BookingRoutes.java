// Stand-in for the agency server's bookings: the caregiver's
// bookings (all of them, a range, one, the current one), check-in and check-out with the app's
// validation results and reasons, running late, text and photo updates, and the bookings of the
// family's clients for their calendar.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

final class BookingRoutes {

    /** BookingRange dates, as the app formats them. */
    private static final DateTimeFormatter RANGE_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private BookingRoutes() {
    }

    static void register(Routes routes) {
        // The booking that matters now, as the app's offline store picks it: in progress, else
        // starting within 3 hours, else ended within the last hour, else the next one; 204 when none
        routes.get("api/mobile/caregiver/bookings/v4/current", c -> {
            List<Store.Booking> open = c.org.bookingsOf(c.caregiver()).stream().filter(b -> b.checkOutTime == null).toList();
            Instant now = Instant.now();
            Store.Booking current = first(open, b -> !b.startTime.isAfter(now) && !b.endTime.isBefore(now));
            if (current == null) current = first(open, b -> !b.startTime.isBefore(now) && !b.startTime.isAfter(now.plus(Duration.ofHours(3))));
            if (current == null) {
                current = open.stream().filter(b -> !b.endTime.isAfter(now) && !b.endTime.isBefore(now.minus(Duration.ofHours(1))))
                        .max(Comparator.comparing((Store.Booking b) -> b.endTime)).orElse(null);
            }
            if (current == null) current = first(open, b -> !b.startTime.isBefore(now));
            return current == null ? Reply.none() : Reply.json(booking(c.org, current));
        });

        // BookingRange {startDate, endDate} (MM/dd/yyyy); the family's clients' bookings as ClientBooking
        routes.post("api/bookings/customer", c -> {
            Store.User family = c.family();
            return Reply.json(inRange(c, c.org.bookings.stream().filter(b -> family.clients.contains(b.client)))
                    .map(b -> clientBooking(c.org, b)).toList());
        });

        // BookingRange; the caregiver's bookings starting in it
        routes.post("api/mobile/caregiver/bookings/v4/search", c -> Reply.json(
                inRange(c, c.org.bookingsOf(c.caregiver()).stream()).map(b -> booking(c.org, b)).toList()));

        // All the caregiver's bookings (the app replaces its offline store with them)
        routes.get("api/mobile/caregiver/bookings/v4/sync", c -> Reply.json(
                c.org.bookingsOf(c.caregiver()).stream().map(b -> booking(c.org, b)).toList()));

        // CheckInOutData
        routes.post("api/mobile/caregiver/bookings/v4/{bid}/checkin", c -> checkInOut(c, true));
        routes.post("api/mobile/caregiver/bookings/v4/{bid}/checkout", c -> checkInOut(c, false));

        // RunningLateData {cgfn, cgln, minsAway, coords? [lng, lat], reason?}, before check-in only
        routes.post("api/mobile/caregiver/bookings/v4/{bid}/runLate", c -> {
            Store.Booking b = caregiverBooking(c, c.param("bid"));
            JsonObject body = c.json();
            JsonElement mins = body.get("minsAway");
            if (mins == null || !mins.isJsonPrimitive() || !mins.getAsJsonPrimitive().isNumber() || mins.getAsInt() <= 0) {
                throw Reply.refuse(400, "minsAway is a number of minutes");
            }
            if (b.checkInTime != null) throw Reply.refuse(409, "Checked in already");
            Feed.late(c.org, b, c.user, mins.getAsInt(), TaskRoutes.string(body.get("reason")),
                    TaskRoutes.coordinates(body.get("coords")));
            return Reply.ok();
        });

        // One of the caregiver's bookings
        routes.get("api/mobile/caregiver/bookings/v4/{bid}", c -> Reply.json(booking(c.org, caregiverBooking(c, c.param("bid")))));

        // {text, image?{e, b, k, l, n, t}}; the photo must be in the organization's bucket
        routes.post("api/bookings/freeTextUpdate/{bid}", c -> {
            Store.Booking b = caregiverBooking(c, c.param("bid"));
            JsonObject body = c.json();
            String text = TaskRoutes.string(body.get("text"));
            if (text == null || text.isBlank()) throw Reply.refuse(400, "An update needs a description");
            String key = null;
            if (body.has("image")) {
                if (!body.get("image").isJsonObject()) throw Reply.refuse(400, "image is {e, b, k, l, n, t}");
                JsonObject image = body.getAsJsonObject("image");
                key = TaskRoutes.string(image.get("k"));
                if (!c.org.bucket().equals(TaskRoutes.string(image.get("b"))) || key == null || !c.org.media.containsKey(key)) {
                    throw Reply.refuse(400, "The photo is not in the bucket " + c.org.bucket());
                }
            }
            Feed.update(c.org, b, c.user, text, key);
            return Reply.ok();
        });
    }

    /** A booking of the signed-in caregiver, refused with 404 for any other. */
    static Store.Booking caregiverBooking(Call c, String id) {
        Store.User caregiver = c.caregiver();
        Store.Booking b = c.org.booking(id);
        if (b == null || !b.caregiver.equals(caregiver.caregiverId)) throw Reply.refuse(404, "No such booking");
        return b;
    }

    /**
     * A check-in or check-out. The app sends it whether or not its checks (time, location, tasks) passed;
     * one that did not pass, and got no reason, is only recorded in the feed as failed.
     */
    private static Reply checkInOut(Call c, boolean checkIn) {
        Store.Booking b = caregiverBooking(c, c.param("bid"));
        JsonObject body = c.json();
        String type = checkIn ? "CHECK_IN" : "CHECK_OUT";
        if (!type.equals(TaskRoutes.string(body.get("type")))) throw Reply.refuse(400, "type must be " + type);
        String bookingId = TaskRoutes.string(body.get("bookingId"));
        if (bookingId != null && !bookingId.equals(b.id)) throw Reply.refuse(400, "The body is for booking " + bookingId);
        String timeText = TaskRoutes.string(body.get("time"));
        Instant time = timeText == null ? Instant.now() : Store.parseDate(timeText, "time");
        List<Double> coords = TaskRoutes.coordinates(body.get("coords"));

        List<String> validations = checkIn ? List.of("timeValidation", "locationValidation")
                : List.of("timeValidation", "taskValidation", "locationValidation");
        List<String> codes = new ArrayList<>();
        boolean passed = true;
        for (String name : validations) {
            JsonObject validation = body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : null;
            if (validation == null || !"success".equals(TaskRoutes.string(validation.get("status")))) passed = false;
            String code = validation == null ? null : TaskRoutes.string(validation.get("code"));
            if (code != null) codes.add(code);
        }
        if (!passed) {
            Feed.failed(c.org, b, c.user, checkIn, time, codes.isEmpty() ? "not validated" : String.join(", ", codes));
            return Reply.ok();
        }

        String reason = Stream.of(body.get("earlyLateReason"), body.get("outOfFenceReason"))
                .map(TaskRoutes::string).filter(Objects::nonNull).reduce((a, r) -> a + "; " + r).orElse(null);
        if (checkIn) {
            if (b.checkOutTime != null) throw Reply.refuse(409, "Checked out already");
            if (b.checkInTime == null) {
                b.checkInTime = time;
                b.checkInCoords = coords;
                b.checkInReason = reason;
                Feed.arrived(c.org, b, c.user);
            }
        } else {
            if (b.checkInTime == null) throw Reply.refuse(409, "Not checked in");
            if (b.checkOutTime == null) {
                b.checkOutTime = time;
                b.checkOutCoords = coords;
                b.checkOutReason = reason;
                Feed.departed(c.org, b, c.user);
            }
        }
        return Reply.ok();
    }

    /** The bookings starting within a BookingRange body: from its first day's start to its last day's end. */
    private static Stream<Store.Booking> inRange(Call c, Stream<Store.Booking> bookings) {
        Instant from = rangeDay(c, "startDate").atStartOfDay(ZoneId.systemDefault()).toInstant();
        Instant to = rangeDay(c, "endDate").plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant();
        return bookings.filter(b -> !b.startTime.isBefore(from) && b.startTime.isBefore(to))
                .sorted(Comparator.comparing((Store.Booking b) -> b.startTime));
    }

    private static LocalDate rangeDay(Call c, String key) {
        String text = c.required(key);
        try {
            return LocalDate.parse(text, RANGE_DATE);
        } catch (DateTimeParseException e) {
            throw Reply.refuse(400, key + " must be MM/dd/yyyy");
        }
    }

    private static Store.Booking first(List<Store.Booking> bookings, Predicate<Store.Booking> test) {
        return bookings.stream().filter(test).findFirst().orElse(null);
    }

    /** Booking, as the app's Moshi model reads it (required keys always present; coords [lng, lat]). */
    static Map<String, Object> booking(Store.Org org, Store.Booking b) {
        Store.Client client = org.client(b.client);
        Store.Signed clientSignature = b.signatures.get("CLIENT");
        Store.Signed caregiverSignature = b.signatures.get("CAREGIVER");
        boolean visiting = b.checkInTime != null && b.checkOutTime == null;
        Instant suggestedCheckout = !visiting ? null
                : b.checkInTime.truncatedTo(ChronoUnit.MINUTES).plus(Duration.between(b.startTime, b.endTime));
        return obj(
                "_id", b.id,
                "address", obj("coords", List.of(client.lng, client.lat), "formatted", client.address),
                "careplanSummary", client.careplanSummary,
                "entryInfo", client.entryInfo,
                "cid", client.id,
                "cfn", client.firstName,
                "cln", client.lastName,
                "checkIn", b.checkInTime == null ? null : obj(
                        "success", true,
                        "t", Store.wireDate(b.checkInTime),
                        "coords", b.checkInCoords),
                "checkOut", b.checkOutTime == null && b.signatures.isEmpty() ? null : obj(
                        "success", b.checkOutTime != null,
                        "t", Store.wireDate(b.checkOutTime),
                        "signature", signatureField(org, clientSignature),
                        "caregiverSignature", signatureField(org, caregiverSignature),
                        "coords", b.checkOutCoords),
                "clientDisplayName", client.fullName(),
                "clientContacts", client.contacts,
                "nTime", obj(
                        "s", Store.wireDate(b.startTime),
                        "e", Store.wireDate(b.endTime),
                        "timezone", obj("timeZoneId", ZoneId.systemDefault().getId())),
                "mobileDisplayName", b.category,
                "requiresSignature", b.requiresClientSignature,
                "requiresCaregiverSignature", b.requiresCaregiverSignature,
                "hasClientSignature", b.hasClientSignature,
                "hasCaregiverSignature", b.hasCaregiverSignature,
                "completedBookingTasks", b.completedTasks(),
                "totalBookingTasks", b.tasks.size(),
                "bookingType", b.bookingType,
                "checkInBuffer", b.checkInBuffer,
                "checkOutBuffer", b.checkOutBuffer,
                "approvedStartTime", Store.wireDate(b.checkInTime),
                "suggestedCheckoutTime", Store.wireDate(suggestedCheckout),
                "approvedEndTime", Store.wireDate(b.checkOutTime),
                "checkOutRequirements", obj(
                        "requireCompletedTasksOnCheckout", b.requireCompletedTasksOnCheckout,
                        "requireLocationOnCheckin", b.requireLocationOnCheckin,
                        "requireLocationOnCheckout", b.requireLocationOnCheckout),
                "disableGPSTracking", b.disableGPSTracking,
                "checkInOutRadius", b.checkInOutRadius);
    }

    /** SignatureField {file{Bucket, Key}}: where the signature's PNG is kept. */
    private static Object signatureField(Store.Org org, Store.Signed signed) {
        return signed == null ? null : obj("file", obj("Bucket", org.bucket(), "Key", signed.key));
    }

    /** ClientBooking, for the family's calendar; check-in and -out times with an offset (yyyy-MM-dd'T'HH:mm:ssZ). */
    private static Map<String, Object> clientBooking(Store.Org org, Store.Booking b) {
        Store.Client client = org.client(b.client);
        Store.User caregiver = org.caregiver(b.caregiver);
        return obj(
                "_id", b.id,
                "address", obj("coords", List.of(client.lng, client.lat), "formatted", client.address),
                "nTime", obj("s", Store.wireDate(b.startTime), "e", Store.wireDate(b.endTime)),
                "cgid", b.caregiver,
                "cgfn", caregiver.firstName,
                "cgln", caregiver.lastName,
                "cfn", client.firstName,
                "cln", client.lastName,
                "checkIn", b.checkInTime == null ? null : obj(
                        "success", true, "t", Store.offsetDate(b.checkInTime), "coords", b.checkInCoords),
                "checkOut", b.checkOutTime == null ? null : obj(
                        "success", true, "t", Store.offsetDate(b.checkOutTime), "coords", b.checkOutCoords));
    }
}
