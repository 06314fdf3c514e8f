// Stand-in for the agency server's database: the in-memory store of the server stand-in, seeded
// from stubs/server/seed.json. Seed dates are day offsets from today plus local times of day; they
// become real instants (the JVM's time zone) when the seed is loaded.
package com.selsano.stub.server;

import com.google.gson.Gson;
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
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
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

    public static String wireDate(Instant instant) {
        return instant == null ? null : WIRE_DATE.format(instant);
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
        /** Written by the server: forgot-password mails sent, NPS scores and client ratings received. */
        public List<String> passwordMailsSentTo = new ArrayList<>();
        public List<NpsScore> npsScores = new ArrayList<>();
        public List<Rating> ratings = new ArrayList<>();

        void prepare() {
            bookings.forEach(Booking::prepare);
            jobs.forEach(Job::prepare);
            broadcasts.forEach(Broadcast::prepare);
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
        /** Seed only: the visit already happened (checked in at its start, out at its end). */
        public boolean checkedIn;
        public boolean checkedOut;
        public List<Task> tasks = new ArrayList<>();
        public transient Instant startTime;
        public transient Instant endTime;
        public transient Instant checkInTime;
        public transient Instant checkOutTime;
        /** Written by the server: the caregiver's rating of the day. */
        public String dayRating;
        public String dayRatingComment;

        void prepare() {
            startTime = at(day, start);
            Instant e = at(day, end);
            endTime = e.isAfter(startTime) ? e : e.plus(Duration.ofDays(1));
            if (checkedIn) checkInTime = startTime;
            if (checkedOut) checkOutTime = endTime;
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).id == null) tasks.get(i).id = id + "-t" + (i + 1);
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
    }

    public static final class Task {
        public String id;
        public String header;
        public String category;
        /** The app's TaskType names: TASK, ASSESSMENT or REPORT. */
        public String taskType = "TASK";
        public boolean done;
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
}
