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
        // My clients, care plans, timesheets and knowledge centre
        public List<Careplan> careplans = new ArrayList<>();
        /** The agency's medical-condition schema, as the app reads it. */
        public JsonObject medicalConditionMaps = new JsonObject();
        public List<Paystub> paystubs = new ArrayList<>();
        public List<KcCategory> kcCategories = new ArrayList<>();
        public List<KcArticle> kcArticles = new ArrayList<>();
        // Schedule, self-scheduling, availability and settings: the authorised hours per client and booking type,
        // each caregiver's weekly availability; written by the server: time-off requests and support messages.
        public List<Authorization> authorizations = new ArrayList<>();
        public List<Availability> availabilities = new ArrayList<>();
        public List<VacationRequest> vacationRequests = new ArrayList<>();
        public List<SupportMessage> supportMessages = new ArrayList<>();
        // Forms: the templates, the forms sent to users, and what the five searches look in
        /** The office (geo) the organization's forms belong to; the person search is limited to it. */
        public String formGeoId;
        public List<FormTemplate> formTemplates = new ArrayList<>();
        public List<Form> forms = new ArrayList<>();
        public List<Place> addresses = new ArrayList<>();
        public List<StaffMember> staff = new ArrayList<>();
        public List<CatalogTask> taskCatalog = new ArrayList<>();
        public List<Drug> drugs = new ArrayList<>();
        public List<Icd10> icd10Codes = new ArrayList<>();
        // chat: the office staff who chat with users (not app users), and the chat rooms with their messages
        public List<User> chatStaff = new ArrayList<>();
        public List<ChatRoom> chatRooms = new ArrayList<>();
        // tracking during a booking: caregivers (ids) who declined location tracking, and what
        // the server received: the tracked locations and the geofence events
        public List<String> trackingDeclinedBy = new ArrayList<>();
        public final transient List<TrackedLocation> trackedLocations = new ArrayList<>();
        public final transient List<GeofenceEvent> geofenceEvents = new ArrayList<>();
        // jobs and offers: the offers made to caregivers; written by the server: the reasons given for declining jobs
        public List<JobOffer> jobOffers = new ArrayList<>();
        public List<DeclineReason> declineReasons = new ArrayList<>();
        // family role: each family user's invoices; pictures put in the S3 stand-in's bucket when the seed loads
        public List<Invoice> invoices = new ArrayList<>();
        public List<Picture> pictures = new ArrayList<>();

        void prepare() {
            bookings.forEach(b -> b.prepare(client(b.client)));
            jobs.forEach(Job::prepare);
            jobOffers.forEach(JobOffer::prepare);
            broadcasts.forEach(Broadcast::prepare);
            feed.forEach(FeedItem::prepare);
            for (Booking b : bookings) Feed.ofSeedVisit(this, b);
            careplans.forEach(Careplan::prepare);
            kcArticles.forEach(a -> a.prepare(this));
            chatRooms.forEach(r -> r.prepare(this));
            invoices.forEach(Invoice::prepare);
            pictures.forEach(p -> S3Routes.put(this, p.key, "image/png", S3Routes.png(p.color, 200, 200)));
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
        // family role: the caregiver's picture, an object key of the organization's bucket
        public String picture;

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
        // jobs and offers (job posting)
        /** "active" while open to applications; "filled" once an offer for it is accepted. */
        public String status = "active";
        /** The client, whose last visit by the caregiver the posting mentions. */
        public String client;
        public int postedDay = -1;
        public boolean noPartial;
        public boolean shiftRate;
        public boolean drive;
        public boolean vehicle;
        public String aInfo;
        /** Required experience, language and certification ({type, text, required, publicNotes}). */
        public List<JsonObject> attrs = new ArrayList<>();
        /** The repeating shifts a caregiver may pick; each gets the id "{job id}-s{n}". */
        public List<Shift> shifts = new ArrayList<>();
        public transient Instant posted;
        /** Written by the server: caregiverId to the shift ids applied for. */
        public Map<String, List<String>> shiftsChosen = new HashMap<>();
        /** Written by the server: the caregivers who opened the posting. */
        public Set<String> viewedBy = new LinkedHashSet<>();

        void prepare() {
            startDate = at(day, startTime);
            endDate = endDay == null ? null : at(endDay, endTime);
            posted = at(postedDay, "09:00");
            for (int i = 0; i < shifts.size(); i++) shifts.get(i).prepare(id + "-s" + (i + 1));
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

    // jobs and offers (and the offer page)
    public static final class Shift {
        public String id;
        public int day;
        public String start;
        public String end;
        public transient Instant startTime;
        public transient Instant endTime;

        void prepare(String shiftId) {
            id = shiftId;
            startTime = at(day, start);
            Instant e = at(day, end);
            endTime = e.isAfter(startTime) ? e : e.plus(Duration.ofDays(1));
        }
    }

    /** A job offered to one caregiver, who signs (accepts) or declines it on the offer page. */
    public static final class JobOffer {
        public String id;
        public String job;
        /** The caregiverId it is offered to. */
        public String caregiver;
        /** The secret of the offer page's address. */
        public String hash;
        public String services;
        /** [{day: "Mo".."Su", startTime, endTime}] */
        public List<JsonObject> schedule = new ArrayList<>();
        /** {amount, currency, period} */
        public JsonObject rate = new JsonObject();
        /** "offered", "accepted" or "declined". */
        public String status = "offered";
        public int offeredDay = -1;
        public Integer answeredDay;
        public transient Instant offeredAt;
        public transient Instant answeredAt;

        void prepare() {
            offeredAt = at(offeredDay, "10:00");
            answeredAt = answeredDay == null ? null : at(answeredDay, "12:00");
        }
    }

    // family role (billing, pictures)
    public static final class Invoice {
        public String id;
        /** The family user billed. */
        public String user;
        public int number;
        public double total;
        public int day;
        public boolean paid;
        /** The secret of the invoice page's pay address. */
        public String hash;
        public transient Instant date;

        void prepare() {
            date = startOfDay(day);
        }
    }

    /** A plain picture of one colour ("#rrggbb"), stored under its key when the seed loads. */
    public static final class Picture {
        public String key;
        public String color;
    }

    public static final class DeclineReason {
        public String caregiver;
        public String job;
        public String reason;
        public String text;
    }

    public static final class Session {
        public String token;
        public String orgKey;
        public String userId;
        public Instant expires;
    }

    // My clients, care plans, timesheets and knowledge centre

    /** A client's care plan: what the client's record lacks, its changes since, and who read it when. */
    public static final class Careplan {
        public String client;
        /** Merged with the client's record (names, address, number, summary, entry, emergency contacts). */
        public JsonObject profile = new JsonObject();
        public JsonObject info = new JsonObject();
        public JsonObject home = new JsonObject();
        public JsonObject medical = new JsonObject();
        public List<CareplanChange> changes = new ArrayList<>();
        /** When each user last read it; written by the server on each read with viewed=1. */
        public List<CareplanView> views = new ArrayList<>();

        void prepare() {
            changes.forEach(ch -> ch.date = at(ch.day, ch.time));
            views.forEach(v -> v.date = at(v.day, v.time));
        }
    }

    public static final class CareplanChange {
        /** The app's diff section: careplan, profile, home, med or other. */
        public String section;
        public String text;
        public int day;
        public String time;
        public transient Instant date;
    }

    public static final class CareplanView {
        public String user;
        public int day;
        public String time;
        public transient Instant date;
    }

    /** A caregiver's pay for one period: its visits (hours) at one rate. */
    public static final class Paystub {
        public String id;
        /** The caregiverId it pays. */
        public String caregiver;
        public int number;
        /** Pay day and the period, as day offsets. */
        public int day;
        public int periodStartDay;
        public int periodEndDay;
        public double rate;
        public List<PaystubLine> lines = new ArrayList<>();

        public double hours() {
            return lines.stream().mapToDouble(l -> l.hours).sum();
        }
    }

    public static final class PaystubLine {
        public int day;
        public String client;
        public String service;
        public double hours;
    }

    public static final class KcCategory {
        public String name;
        public String description;
    }

    public static final class KcArticle {
        public String id;
        public String title;
        public String summary;
        public String category;
        /** The article's HTML. */
        public String body;
        public int day;
        public String time;
        /** The header image's key in the organization's media bucket, and the colour of its placeholder. */
        public String image;
        public String imageColor;
        public transient Instant date;

        void prepare(Org org) {
            date = at(day, time);
            if (image != null) S3Routes.put(org, image, "image/png", S3Routes.png(imageColor == null ? "#607d8b" : imageColor, 320, 160));
        }
    }

    // Schedule, self-scheduling, availability and settings

    /** Hours of a booking type a client is authorised for in each week or month ("week" or "month"). */
    public static final class Authorization {
        public String client;
        public String bookingType;
        public double hours;
        public String period;
    }

    /** A caregiver's weekly availability: time ranges per weekday, hours per week and notes. */
    public static final class Availability {
        public String user;
        public Double hoursPerWeek;
        public String notes;
        public List<TimeRange> availability = new ArrayList<>();
    }

    /** A time range of one weekday (0 = Sunday), times as the app writes them ("hh:mma", e.g. 09:00AM). */
    public static final class TimeRange {
        public String id;
        public int dayOfWeek;
        public String startTime;
        public String endTime;
    }

    public static final class VacationRequest {
        public String userId;
        public String reason;
        public transient Instant start;
        public transient Instant end;
    }

    public static final class SupportMessage {
        public String userId;
        public String email;
        public String subject;
        public String text;
        public String name;
    }

    // Forms

    /** A form as the agency designs it; forms are copies of it sent to a user about a client. */
    public static final class FormTemplate {
        public String formNum;
        public String title;
        public List<FormSection> sections = new ArrayList<>();
        public List<FormSignatureSpec> signatures = new ArrayList<>();
    }

    public static final class FormSection {
        public String title;
        public String description;
        public List<FormQuestion> questions = new ArrayList<>();
        public List<FormCategory> categories = new ArrayList<>();

        /** Its questions, those of its categories included. */
        public List<FormQuestion> allQuestions() {
            List<FormQuestion> all = new ArrayList<>(questions);
            categories.forEach(c -> all.addAll(c.questions));
            return all;
        }
    }

    public static final class FormCategory {
        public String title;
        public String description;
        public List<FormQuestion> questions = new ArrayList<>();
    }

    public static final class FormQuestion {
        /** Unique within its template. */
        public String id;
        /** The app's QuestionType names (TEXT, NUMBER, DATE, TIME, DAY, INSTRUCTION, ADDRESS, CHECKBOX, RADIO, MED_LIST, ICD10_LIST, CLIENT_TASK, OBJECT). */
        public String type;
        public String text;
        public boolean required;
        /** Option texts; each gets the id "{question id}-o{n}". */
        public List<String> options = new ArrayList<>();
        /** In the template an option's short name ("o2") as conditionalValue; a form's copy holds the option's id. */
        public List<Condition> conditions = new ArrayList<>();
        /** A form's answer: the value (a JSON text for the list types), the chosen option ids, an address's place id. */
        public String value;
        public Set<String> selected = new LinkedHashSet<>();
        public String placeId;
        /** Written by the server from the conditions of the form's questions. */
        public boolean hidden;

        public List<String> optionIds() {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) ids.add(id + "-o" + (i + 1));
            return ids;
        }
    }

    public static final class FormSignatureSpec {
        public String id;
        public String instruction;
    }

    /** A form sent to a user (assignee) about a client, maybe for one booking. */
    public static final class Form {
        public String id;
        /** The template's formNum. */
        public String template;
        public String client;
        /** The user id of the user who fills it in. */
        public String assignee;
        public String booking;
        /** Seed only: when it was sent (a day offset and a time of day), and the answers given so far (question id to value or option short name). */
        public int day;
        public String time;
        public Map<String, String> answers = new LinkedHashMap<>();
        public transient Instant date;
        public transient List<FormSection> sections;
        public String geoId;
        public String prefillConfiguration = "EMPTY";
        public transient Instant firstOpened;
        public transient Instant firstAnswered;
        /** Written by the server: OPEN until submitted, then COMPLETED with the signatures and the device. */
        public String status = "OPEN";
        public transient Instant submittedAt;
        public List<FormSigned> signed = new ArrayList<>();
        public String platform;
        public String platformVersion;
        public String deviceId;
    }

    public static final class FormSigned {
        public String signatureId;
        public String signerName;
        /** As the app sent it (Date.toString()). */
        public String signedDate;
        public String coords;
        /** The PNG's key in the organization's media bucket. */
        public String key;
    }

    /** An address the address search finds (a place of the maps service the real server asks). */
    public static final class Place {
        public String placeId;
        public String description;
    }

    /** A caregiver of the agency the person search finds. */
    public static final class StaffMember {
        public String id;
        public String name;
        public String number;
        public String geoId;
    }

    /** A task of the agency's task catalogue (the task search). */
    public static final class CatalogTask {
        public String id;
        public String category;
        public String header;
    }

    /** A drug of the drug database (the medication search), with its forms and strengths. */
    public static final class Drug {
        public String drugName;
        public List<DrugOption> drugOptions = new ArrayList<>();
    }

    public static final class DrugOption {
        public String route;
        public String strength;
        public String activeIngredient;
    }

    /** An ICD-10 code with its more precise codes (the ICD-10 search). */
    public static final class Icd10 {
        public String code;
        public String description;
        public List<Icd10> diagnosis;
    }

    // chat

    /** A chat room: a client's care team (section "group"), two people about a client ("dm-"), or a user and the office ("userv2-"). */
    public static final class ChatRoom {
        public String id;
        /** The title of a room for more than two people; a room of two is titled, for each, by the other. */
        public String title;
        public String client;
        /** User ids and chat staff ids. */
        public List<String> members = new ArrayList<>();
        public List<ChatMessage> messages = new ArrayList<>();
        /** Written by the server, by user id: when the user last read the room, left it, lost the connection. */
        public final transient Map<String, Instant> read = new HashMap<>();
        public final transient Map<String, Instant> left = new HashMap<>();
        public final transient Map<String, Instant> disconnected = new HashMap<>();

        void prepare(Org org) {
            for (ChatMessage m : messages) {
                User sender = org.users.stream().filter(u -> u.id.equals(m.uid)).findFirst()
                        .orElseGet(() -> org.chatStaff.stream().filter(u -> u.id.equals(m.uid)).findFirst().orElseThrow());
                m.ufn = sender.firstName;
                m.uln = sender.lastName;
                m.date = at(m.day, m.time);
            }
            // Seed messages were read by their senders and, up to the last one, by everyone.
            if (messages.size() > 1) {
                Instant before = messages.get(messages.size() - 2).date;
                members.forEach(m -> read.put(m, before));
            }
            messages.forEach(m -> read.merge(m.uid, m.date, (a, b) -> a.isAfter(b) ? a : b));
        }

        public ChatMessage lastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        public boolean isReadBy(String userId) {
            ChatMessage last = lastMessage();
            Instant at = read.get(userId);
            return last == null || last.uid.equals(userId) || (at != null && !at.isBefore(last.date));
        }
    }

    public static final class ChatMessage {
        public String uid;
        public String ufn;
        public String uln;
        public String message;
        /** Seed only: when it was sent. */
        public int day;
        public String time;
        public transient Instant date;
    }

    // tracking during a booking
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
