// Stand-in for the agency server's database: the in-memory store of the server stand-in, seeded
// from stubs/server/seed.json. Seed dates are day offsets from today plus local times of day; they
// become real instants (the JVM's time zone) when the seed is loaded.
package com.selsano.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    /** How long a login token is accepted. */
    public static final Duration TOKEN_LIFETIME = Duration.ofHours(24);

    /** The one date format the app reads everywhere (Moshi's RFC 3339 adapter and its org.json screens). */
    private static final DateTimeFormatter WIRE_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    public List<Org> organizations = new ArrayList<>();
    public final transient Map<String, Session> sessions = new HashMap<>();

    public static Store load(Path seed) {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(reader, Store.class);
            store.organizations.forEach(Org::prepare);
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + seed.toAbsolutePath(), e);
        }
    }

    /** Organization keys are matched without regard to case: the app keeps the case the user typed. */
    public Org org(String key) {
        return organizations.stream().filter(o -> o.key.equalsIgnoreCase(key)).findFirst().orElse(null);
    }

    public Session signIn(Org org, User user) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString();
        session.orgKey = org.key;
        session.userId = user.id;
        session.expires = Instant.now().plus(TOKEN_LIFETIME);
        sessions.put(session.token, session);
        return session;
    }

    /** The live session of a token, or null when the token is unknown or expired. */
    public Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session == null || session.expires.isBefore(Instant.now()) ? null : session;
    }

    /** The offset form the family's booking screen parses (yyyy-MM-dd'T'HH:mm:ssZ, e.g. +0000). */
    private static final DateTimeFormatter OFFSET_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZoneOffset.UTC);

    public static String wireDate(Instant instant) {
        return instant == null ? null : WIRE_DATE.format(instant);
    }

    public static String offsetDate(Instant instant) {
        return instant == null ? null : OFFSET_DATE.format(instant);
    }

    /** ISO-8601 with an offset, for the app's OffsetDateTime fields (signatures). */
    public static String isoDate(Instant instant) {
        return instant == null ? null : DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(instant.atOffset(ZoneOffset.UTC));
    }

    /** A date the app sent (RFC 3339 / ISO-8601 with Z or an offset), refused with 400 when unreadable. */
    public static Instant parseDate(String text, String name) {
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            throw Reply.refuse(400, name + " is not an ISO-8601 date: " + text);
        }
    }

    static Instant at(int dayOffset, String timeOfDay) {
        return LocalDate.now().plusDays(dayOffset).atTime(LocalTime.parse(timeOfDay))
                .atZone(ZoneId.systemDefault()).toInstant();
    }

    static Instant startOfDay(int dayOffset) {
        return LocalDate.now().plusDays(dayOffset).atStartOfDay(ZoneId.systemDefault()).toInstant();
    }

    public static final class Org {
        public String key;
        public String companyName;
        public String brandName;
        public String envName;
        public String squareLogo;
        public String phoneNumber;
        public Boolean disableEditingAvailability;
        public List<User> users = new ArrayList<>();
        public List<Client> clients = new ArrayList<>();
        public List<Booking> bookings = new ArrayList<>();
        public List<Job> jobs = new ArrayList<>();
        public List<Broadcast> broadcasts = new ArrayList<>();
        /** Care updates (feed and booking timeline); the seed's own plus those its visits imply. */
        public List<FeedItem> feed = new ArrayList<>();
        /** The S3 stand-in's bucket "{key}-media": object key to object. */
        public final transient Map<String, MediaObject> media = new LinkedHashMap<>();
        /** Written by the server: forgot-password mails sent, NPS scores and client ratings received. */
        public List<String> passwordMailsSentTo = new ArrayList<>();
        public List<NpsScore> npsScores = new ArrayList<>();
        public List<Rating> ratings = new ArrayList<>();
        // tracking during a booking (jobs 54, 55): caregivers (ids) who declined location tracking, and what
        // the server received: the tracked locations and the geofence events
        public List<String> trackingDeclinedBy = new ArrayList<>();
        public List<TrackedLocation> trackedLocations = new ArrayList<>();
        public List<GeofenceEvent> geofenceEvents = new ArrayList<>();

        void prepare() {
            bookings.forEach(b -> b.prepare(client(b.client)));
            jobs.forEach(Job::prepare);
            broadcasts.forEach(Broadcast::prepare);
            feed.forEach(FeedItem::prepare);
            for (Booking b : bookings) Feed.ofSeedVisit(this, b);
        }

        public String bucket() {
            return key + "-media";
        }

        public Task task(String id) {
            return bookings.stream().flatMap(b -> b.tasks.stream()).filter(t -> t.id.equals(id)).findFirst().orElse(null);
        }

        public FeedItem feedItem(String id) {
            return feed.stream().filter(f -> f.id.equals(id)).findFirst().orElse(null);
        }

        public User userByEmail(String email) {
            return users.stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
        }

        public User user(String id) {
            return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
        }

        public User caregiver(String caregiverId) {
            return users.stream().filter(u -> caregiverId.equals(u.caregiverId)).findFirst().orElse(null);
        }

        public Client client(String id) {
            return clients.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
        }

        public Booking booking(String id) {
            return bookings.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
        }

        /** The booking a task belongs to. */
        public Booking bookingOf(Task task) {
            return bookings.stream().filter(b -> b.tasks.contains(task)).findFirst().orElse(null);
        }

        public Broadcast broadcast(String id) {
            return broadcasts.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
        }

        /** A caregiver's bookings, earliest first. */
        public List<Booking> bookingsOf(User caregiver) {
            return bookings.stream().filter(b -> b.caregiver.equals(caregiver.caregiverId))
                    .sorted((a, b) -> a.startTime.compareTo(b.startTime)).toList();
        }

        /** The clients a caregiver has bookings with, in the order of the client list. */
        public List<Client> clientsOf(User caregiver) {
            Set<String> ids = new LinkedHashSet<>();
            bookingsOf(caregiver).forEach(b -> ids.add(b.client));
            return clients.stream().filter(c -> ids.contains(c.id)).toList();
        }
    }

    public static final class User {
        public String id;
        /** "caregiver" or "family" (a carelead: the family of one or more clients). */
        public String role;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String phoneNumber;
        public boolean hasResetPassword;
        public boolean emailNotifications = true;
        public boolean phoneNotifications = true;
        // caregiver only
        public String caregiverId;
        public String caregiverNumber;
        public boolean isClinicalManager;
        public String bio;
        // family only: the clients this user is connected to
        public List<String> clients = new ArrayList<>();
        /** Written by the server. */
        public Set<String> deviceTokens = new LinkedHashSet<>();
        public JsonObject device;
        public List<Double> lastKnownLocation;

        public boolean isCaregiver() {
            return "caregiver".equals(role);
        }

        public String fullName() {
            return firstName + " " + lastName;
        }
    }

    public static final class Client {
        public String id;
        public String number;
        public String firstName;
        public String lastName;
        public String address;
        public double lat;
        public double lng;
        public String entryInfo;
        public String careplanSummary;
        public List<Contact> contacts = new ArrayList<>();
        public List<EmergencyContact> emergencyContacts = new ArrayList<>();
        /** Booking types a caregiver may book for this client by self-scheduling. */
        public List<SelfSchedule> selfSchedule = new ArrayList<>();

        public String fullName() {
            return firstName + " " + lastName;
        }
    }

    public static final class Contact {
        public String name;
        public String phone;
    }

    public static final class EmergencyContact {
        public String fn;
        public String ln;
        public String pn;
        public String email;
        public String relation;
    }

    public static final class SelfSchedule {
        public String bookingType;
        public String serviceType;
    }

    public static final class Booking {
        public String id;
        public String client;
        /** The caregiverId of the booked caregiver. */
        public String caregiver;
        public int day;
        public String start;
        public String end;
        public String bookingType;
        public String category;
        public boolean requiresClientSignature;
        public boolean requiresCaregiverSignature;
        public boolean hasClientSignature;
        public boolean hasCaregiverSignature;
        /** Check-in is allowed from this many minutes before the start; check-out until this many after the end. */
        public int checkInBuffer = 60;
        public int checkOutBuffer = 120;
        /** The geofence radius, in kilometres. */
        public float checkInOutRadius = 0.5f;
        public boolean disableGPSTracking;
        public boolean requireCompletedTasksOnCheckout;
        public boolean requireLocationOnCheckin;
        public boolean requireLocationOnCheckout;
        /** Seed only: the visit already happened (checked in at its start, out at its end). */
        public boolean checkedIn;
        public boolean checkedOut;
        public List<Task> tasks = new ArrayList<>();
        public transient Instant startTime;
        public transient Instant endTime;
        public transient Instant checkInTime;
        public transient Instant checkOutTime;
        /** Written by the server: where and why the caregiver checked in and out ([lng, lat]). */
        public List<Double> checkInCoords;
        public List<Double> checkOutCoords;
        public String checkInReason;
        public String checkOutReason;
        /** Written by the server: signatures by type (CAREGIVER, CLIENT) and the skips ("sign later"). */
        public final transient Map<String, Signed> signatures = new LinkedHashMap<>();
        public final transient List<Skip> skips = new ArrayList<>();
        /** Written by the server: the caregiver's rating of the day. */
        public String dayRating;
        public String dayRatingComment;

        void prepare(Client c) {
            startTime = at(day, start);
            Instant e = at(day, end);
            endTime = e.isAfter(startTime) ? e : e.plus(Duration.ofDays(1));
            if (checkedIn) {
                checkInTime = startTime;
                checkInCoords = List.of(c.lng, c.lat);
            }
            if (checkedOut) {
                checkOutTime = endTime;
                checkOutCoords = List.of(c.lng, c.lat);
            }
            Duration step = Duration.between(startTime, endTime).dividedBy(tasks.size() + 1);
            for (int i = 0; i < tasks.size(); i++) {
                Task t = tasks.get(i);
                if (t.id == null) t.id = id + "-t" + (i + 1);
                t.prepare(startTime.plus(step.multipliedBy(i + 1)));
            }
        }

        public int completedTasks() {
            return (int) tasks.stream().filter(t -> t.done).count();
        }

        public boolean isMissingSignatures() {
            return (requiresCaregiverSignature && !hasCaregiverSignature)
                    || (requiresClientSignature && !hasClientSignature);
        }

        /** The app's BookingState names. */
        public String state() {
            return checkOutTime != null ? "CHECKED_OUT" : checkInTime != null ? "CHECKED_IN" : "NOT_STARTED";
        }

        /** The times the visit counts from: the check-in and check-out when there are, else the booked ones. */
        public Instant approvedStart() {
            return checkInTime != null ? checkInTime : startTime;
        }

        public Instant approvedEnd() {
            return checkOutTime != null ? checkOutTime : endTime;
        }
    }

    public static final class Signed {
        /** The PNG's key in the organization's media bucket. */
        public String key;
        public String text;
        public String startTime;
        public String endTime;
        public Instant signedAt;
    }

    public static final class Skip {
        /** CAREGIVER or CLIENT. */
        public String signatureType;
        public Instant skippedAt;
    }

    public static final class Task {
        public String id;
        public String header;
        /** The header the client's family sees; the header when absent. */
        public String customerHeader;
        public String category;
        /** The app's TaskType names: TASK, ASSESSMENT or REPORT. */
        public String taskType = "TASK";
        /** The app's TaskViewType names: CHECKBOX, NUMBER, RADIO or TEXT (none for a REPORT). */
        public String questionType;
        public String placeholder;
        /** Option texts; each gets the id "{task id}-o{n}". */
        public List<String> options;
        public List<Unit> units = new ArrayList<>();
        /** The time of day the task is due ("HH:mm"), if any. */
        public String time;
        public boolean allowNAValue;
        public boolean showDuration;
        public boolean hideOverrideTime;
        /** Hidden from the client's family. */
        public boolean internal;
        public List<String> instructions = new ArrayList<>();
        /** A REPORT's questions. */
        public List<SubTask> subTasks = new ArrayList<>();
        public boolean done;
        /** Written by the server: the answer (an option id, option ids, a number or a text) and how it was given. */
        public transient JsonElement completedValue;
        public String completedUnitId;
        public String completedNotes;
        public Double completedDuration;
        public List<Double> gpsCoords;
        /** The time the caregiver gave, and the time the server received the answer. */
        public transient Instant completedTime;
        public transient Instant markedTime;

        void prepare(Instant doneAt) {
            if (customerHeader == null) customerHeader = header;
            for (int i = 0; i < units.size(); i++) units.get(i).id = id + "-u" + (i + 1);
            for (int i = 0; i < subTasks.size(); i++) subTasks.get(i).prepare(this, i);
            if (done) {
                completedValue = TaskRoutes.seedAnswer(questionType, optionIds(), units);
                if ("NUMBER".equals(questionType) && !units.isEmpty()) completedUnitId = units.get(0).id;
                completedTime = doneAt;
                markedTime = doneAt;
            }
        }

        public List<String> optionIds() {
            List<String> ids = new ArrayList<>();
            for (int i = 0; options != null && i < options.size(); i++) ids.add(id + "-o" + (i + 1));
            return ids;
        }

        public boolean isReport() {
            return "REPORT".equals(taskType);
        }
    }

    public static final class SubTask {
        /** In the seed a short name ("q1"); the server makes it "{task id}-q1". */
        public String id;
        public String header;
        public String questionType;
        public String placeholder;
        public List<String> options = new ArrayList<>();
        public List<Unit> units = new ArrayList<>();
        public boolean allowNAValue;
        public List<Condition> conditions;
        /** Written by the server: the saved answer. */
        public transient JsonElement completedValue;
        public String completedUnitId;
        public Integer completedDuration;

        void prepare(Task task, int index) {
            id = task.id + "-" + (id == null ? "q" + (index + 1) : id);
            for (int i = 0; i < units.size(); i++) units.get(i).id = id + "-u" + (i + 1);
            if (conditions != null) {
                for (Condition condition : conditions) {
                    if (condition.conditionalValue != null) condition.conditionalValue = id + "-" + condition.conditionalValue;
                    condition.questionIdsToShow.replaceAll(q -> task.id + "-" + q);
                }
            }
        }

        public List<String> optionIds() {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) ids.add(id + "-o" + (i + 1));
            return ids;
        }
    }

    public static final class Unit {
        public String id;
        public String unit;
        public Double minimum;
        public Double maximum;
    }

    /** A report question shown only when another's answer meets it (the app's QuestionConditional). */
    public static final class Condition {
        /** In the seed an option's short name ("o2"); the server makes it the option's id. */
        public String conditionalValue;
        /** The app's ConditionalOperation name, e.g. IS. */
        public String operation;
        /** In the seed short question names; the server makes them ids. */
        public List<String> questionIdsToShow = new ArrayList<>();
    }

    /** One care update: a check-in or out, a late notice, a task, a photo or text, or a change to the client. */
    public static final class FeedItem {
        public String id;
        public String client;
        /** The booking it belongs to; none for changes to the client. */
        public String booking;
        /** The app's feed status type (st), e.g. caregiverArrived, taskUpdate, medical. */
        public String st;
        /** The user who did it. */
        public String actor;
        /** The task a taskUpdate reports. */
        public String task;
        /** Seed only: when it happened. */
        public int day;
        public String time;
        public transient Instant date;
        /** What the caregiver chart and the timeline read (cdata) and what the family feed reads (data). */
        public JsonObject cdata = new JsonObject();
        public JsonObject data = new JsonObject();

        void prepare() {
            date = at(day, time);
        }
    }

    /** An object of the S3 stand-in. */
    public static final class MediaObject {
        public byte[] bytes;
        public String contentType;
        /** Hex MD5 of the bytes, as S3 gives it and the S3 client checks it. */
        public String etag;
        public Instant lastModified;
    }

    public static final class Job {
        public String id;
        public int number;
        public String intersection;
        public String city;
        public Float distance;
        public Float rate;
        public String careType;
        public String summary;
        public int day;
        public Integer endDay;
        public String startTime;
        public String endTime;
        public transient Instant startDate;
        public transient Instant endDate;
        /** Written by the server: caregiverId to "apply" or "decline". */
        public Map<String, String> responses = new HashMap<>();

        void prepare() {
            startDate = at(day, startTime);
            endDate = endDay == null ? null : at(endDay, endTime);
        }
    }

    public static final class Broadcast {
        public String id;
        public String title;
        public String sender;
        public String text;
        public String acknowledgementText;
        public String okBtnText;
        public String ignoreBtnText;
        public boolean urgent;
        public boolean mustAcknowledge;
        public int startDay;
        public int endDay;
        public transient Instant startDate;
        public transient Instant endDate;
        /** Written by the server: each user's answer, by user id. */
        public final transient Map<String, Answer> answers = new HashMap<>();

        void prepare() {
            startDate = startOfDay(startDay);
            endDate = startOfDay(endDay);
        }
    }

    public static final class Answer {
        public Instant viewedDate;
        public Instant completedDate;
        public Instant sendTime;
        /** "COMPLETED" or "DISMISSED". */
        public String notes;
    }

    public static final class NpsScore {
        public String userId;
        public int score;
        public transient Instant date;
    }

    public static final class Rating {
        public String userId;
        public String caregiverId;
        public String bookingId;
        public double rating;
        public String comment;
    }

    public static final class Session {
        public String token;
        public String orgKey;
        public String userId;
        public Instant expires;
    }

    // tracking during a booking (jobs 54, 55)
    public static final class TrackedLocation {
        public String caregiverId;
        public double lat;
        public double lng;
        public transient Instant timestamp;
        public Double accuracy;
    }

    public static final class GeofenceEvent {
        public String bookingId;
        public String caregiverId;
        public String gfid;
        /** "ZONE_ENTER" or "ZONE_LEAVE". */
        public String incidentType;
        public double lat;
        public double lng;
        public transient Instant incidentTimestamp;
        public boolean historical;
        /** How many of the caregiver's last locations came with the event. */
        public int lastLocations;
    }
}
