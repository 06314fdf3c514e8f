// Stand-in for the agency server's job board: the caregiver's new,
// applied and declined jobs, one job posting, applying (with the chosen shifts) or declining it and
// the reason; the offers made to the caregiver by state, one offer, and the offer page (reached
// without a login, by the offer's secret) where the caregiver signs or declines it.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class JobRoutes {

    /** Job and offer dates as the app reads them (DateTimeUtils.getDateFromStringWithNoTime). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH).withZone(ZoneId.systemDefault());

    private JobRoutes() {
    }

    static void register(Routes routes) {
        // New (open, not answered by this caregiver), applied or declined jobs, earliest first
        routes.get("api/jobs/app/jobs/{type}", c -> {
            Store.User caregiver = c.caregiver();
            return Reply.json(jobsOfType(c.org, caregiver, c.param("type")).stream().map(j -> (Object) obj(
                    "_id", j.id,
                    "jobnum", String.valueOf(j.number),
                    "location", obj("intersection", j.intersection),
                    "startDate", DAY.format(j.startDate),
                    "startTime", time(j.startDate),
                    "endDate", j.endDate == null ? null : DAY.format(j.endDate),
                    "endTime", j.endDate == null ? null : time(j.endDate))).toList());
        });

        // The number of new jobs, as plain text
        routes.get("api/jobs/app/jobs/new/count", c -> Reply.text(String.valueOf(jobsOfType(c.org, c.caregiver(), "new").size())));

        // One posting
        routes.get("api/jobs/app/{jobId}", c -> Reply.json(posting(c.org, c.caregiver(), job(c.org, c.param("jobId")))));

        // The caregiver opened the posting
        routes.get("api/jobs/app/{jobId}/viewed", c -> {
            job(c.org, c.param("jobId")).viewedBy.add(c.caregiver().caregiverId);
            return Reply.ok();
        });

        // {id, value: "apply", shifts?} or {id, value: "decline"}
        routes.post("api/jobs/app/respond", c -> {
            Store.User caregiver = c.caregiver();
            Store.Job job = job(c.org, c.required("id"));
            if (!job.status.equals("active")) throw Reply.refuse(409, "The job is no longer open");
            switch (c.required("value")) {
                case "apply" -> {
                    List<String> chosen = new ArrayList<>();
                    JsonElement shifts = c.json().get("shifts");
                    if (shifts != null && shifts.isJsonArray()) shifts.getAsJsonArray().forEach(s -> chosen.add(s.getAsString()));
                    List<String> ids = job.shifts.stream().map(s -> s.id).toList();
                    if (!ids.containsAll(chosen)) throw Reply.refuse(400, "Not a shift of this job");
                    if (!ids.isEmpty() && chosen.isEmpty()) throw Reply.refuse(400, "No shift chosen");
                    if (job.noPartial && chosen.size() < ids.size()) throw Reply.refuse(400, "This job is taken with all its shifts");
                    job.responses.put(caregiver.caregiverId, "apply");
                    job.shiftsChosen.put(caregiver.caregiverId, chosen);
                }
                case "decline" -> {
                    job.responses.put(caregiver.caregiverId, "decline");
                    job.shiftsChosen.remove(caregiver.caregiverId);
                }
                default -> throw Reply.refuse(400, "value is apply or decline");
            }
            return Reply.ok();
        });

        // Form reason, text, id
        routes.post("api/mobile/caregiver/jobs/declineReason", c -> {
            Store.User caregiver = c.caregiver();
            Map<String, String> form = c.form();
            Store.Job job = job(c.org, form.getOrDefault("id", ""));
            Store.DeclineReason reason = new Store.DeclineReason();
            reason.caregiver = caregiver.caregiverId;
            reason.job = job.id;
            reason.reason = form.getOrDefault("reason", "");
            reason.text = form.getOrDefault("text", "");
            c.org.declineReasons.add(reason);
            return Reply.ok();
        });

        // The offer list of the Offers, Accepted and Declined tabs: the caregiver's offers in that state, newest first
        routes.get("api/joboffers/app/{type}", c -> {
            Store.User caregiver = c.caregiver();
            String status = switch (c.param("type").toLowerCase()) {
                case "offers" -> "offered";
                case "accepted", "declined" -> c.param("type").toLowerCase();
                default -> throw Reply.refuse(404, "No such offer list");
            };
            return Reply.json(c.org.jobOffers.stream()
                    .filter(o -> o.caregiver.equals(caregiver.caregiverId) && o.status.equals(status))
                    .sorted(Comparator.comparing((Store.JobOffer o) -> o.offeredAt).reversed())
                    .map(o -> offer(c.org, o)).toList());
        });

        // This caregiver's offer for a job
        routes.get("api/joboffers/{jobId}", c -> {
            Store.User caregiver = c.caregiver();
            return Reply.json(offer(c.org, c.org.jobOffers.stream()
                    .filter(o -> o.job.equals(c.param("jobId")) && o.caregiver.equals(caregiver.caregiverId))
                    .findFirst().orElseThrow(() -> Reply.refuse(404, "No offer for this job"))));
        });

        // The offer page (no login: the address holds the offer's secret), and its answer (form answer=accept|decline)
        routes.open("GET", "job/{jobId}/apply/{cgId}/{hash}", c -> page(c.org, offerOfPage(c)));
        routes.open("POST", "job/{jobId}/apply/{cgId}/{hash}", c -> {
            Store.JobOffer offer = offerOfPage(c);
            if (!offer.status.equals("offered")) throw Reply.refuse(409, "This offer was answered already");
            String answer = c.form().getOrDefault("answer", "");
            if (!answer.equals("accept") && !answer.equals("decline")) throw Reply.refuse(400, "answer is accept or decline");
            offer.status = answer.equals("accept") ? "accepted" : "declined";
            offer.answeredAt = Instant.now();
            if (offer.status.equals("accepted")) job(c.org, offer.job).status = "filled";
            return page(c.org, offer);
        });
    }

    static Store.Job job(Store.Org org, String id) {
        return org.jobs.stream().filter(j -> j.id.equals(id)).findFirst()
                .orElseThrow(() -> Reply.refuse(404, "No such job"));
    }

    private static List<Store.Job> jobsOfType(Store.Org org, Store.User caregiver, String type) {
        return org.jobs.stream().filter(j -> {
            String response = j.responses.get(caregiver.caregiverId);
            return switch (type.toLowerCase()) {
                case "new" -> response == null && j.status.equals("active") && j.day >= 0;
                case "applied" -> "apply".equals(response);
                case "declined" -> "decline".equals(response);
                default -> throw Reply.refuse(404, "No such job list");
            };
        }).sorted(Comparator.comparing((Store.Job j) -> j.startDate)).toList();
    }

    private static String time(Instant instant) {
        return TIME.format(instant).toLowerCase(Locale.ENGLISH);
    }

    /** The posting as JobActivity reads it. */
    private static Object posting(Store.Org org, Store.User caregiver, Store.Job j) {
        String address = j.intersection + ", " + j.city;
        List<Object> repeat = j.shifts.stream().map(s -> (Object) obj(
                "id", s.id,
                "date", Store.wireDate(s.startTime),
                "startTime", time(s.startTime),
                "endTime", time(s.endTime),
                "nextDay", !s.startTime.atZone(ZoneId.systemDefault()).toLocalDate()
                        .equals(s.endTime.atZone(ZoneId.systemDefault()).toLocalDate()))).toList();
        return obj(
                "_id", j.id,
                "st", j.status,
                "jobnum", String.valueOf(j.number),
                "d", obj("c", Store.wireDate(j.posted)),
                "careType", j.careType,
                "summary", j.summary,
                "startDate", DAY.format(j.startDate),
                "startTime", time(j.startDate),
                "endDate", j.endDate == null ? null : DAY.format(j.endDate),
                "endTime", j.endTime == null ? null : time(j.endDate == null ? Store.at(j.day, j.endTime) : j.endDate),
                "repeat", repeat,
                "noPartial", j.noPartial,
                "price", j.rate == null ? null : obj("caregiver", String.valueOf(j.rate), "shiftRate", j.shiftRate),
                "location", obj("city", j.city, "intersection", j.intersection, "google", obj("formatted_address", address)),
                "attrs", j.attrs,
                "drive", j.drive,
                "vehicle", j.vehicle,
                "aInfo", j.aInfo,
                "lastBooking", lastVisit(org, caregiver, j));
    }

    /** The caregiver's latest finished visit to the job's client, if any. */
    private static Object lastVisit(Store.Org org, Store.User caregiver, Store.Job j) {
        if (j.client == null) return null;
        Store.Client client = org.client(j.client);
        return org.bookingsOf(caregiver).stream()
                .filter(b -> b.client.equals(j.client) && b.checkOutTime != null)
                .reduce((first, second) -> second)
                .map(b -> (Object) obj(
                        "nTime", obj("s", Store.wireDate(b.approvedStart()), "e", Store.wireDate(b.approvedEnd())),
                        "cfn", client.firstName,
                        "cln", client.lastName,
                        "address", obj("formatted", client.address)))
                .orElse(null);
    }

    /** An offer as the offer list and the accepted-offer screen read it. */
    private static Object offer(Store.Org org, Store.JobOffer o) {
        Store.Job j = job(org, o.job);
        return obj(
                "_id", o.id,
                "jid", j.id,
                "hash", o.hash,
                "jobnum", String.valueOf(j.number),
                "services", o.services,
                "startDate", DAY.format(j.startDate),
                "startTime", time(j.startDate),
                "endDate", j.endDate == null ? null : DAY.format(j.endDate),
                "d", obj("c", Store.wireDate(o.offeredAt), "s", Store.wireDate(o.answeredAt)),
                "schedule", o.schedule,
                "rate", o.rate);
    }

    private static Store.JobOffer offerOfPage(Call c) {
        return c.org.jobOffers.stream()
                .filter(o -> o.job.equals(c.param("jobId")) && o.caregiver.equals(c.param("cgId")) && o.hash.equals(c.param("hash")))
                .findFirst().orElseThrow(() -> Reply.refuse(404, "No such offer"));
    }

    /** The offer page: what is offered, and the sign and decline buttons while it is open. */
    private static Reply page(Store.Org org, Store.JobOffer o) {
        Store.Job j = job(org, o.job);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Job #")
                .append(j.number).append(" offer</title></head><body><h1>").append(escape(org.brandName))
                .append("</h1><h2>Job #").append(j.number).append(" offer</h2><p>").append(escape(o.services).replace("\n", "<br>"))
                .append("</p><p>Starts ").append(DAY.format(j.startDate)).append(' ').append(time(j.startDate)).append("</p><ul>");
        o.schedule.forEach(d -> html.append("<li>").append(escape(d.get("day").getAsString())).append(' ')
                .append(escape(d.get("startTime").getAsString())).append(" - ").append(escape(d.get("endTime").getAsString())).append("</li>"));
        html.append("</ul>");
        switch (o.status) {
            case "offered" -> html.append("<form method=\"post\"><button name=\"answer\" value=\"accept\">Sign and accept</button>")
                    .append("<button name=\"answer\" value=\"decline\">Decline</button></form>");
            case "accepted" -> html.append("<p>You accepted this offer.</p>");
            default -> html.append("<p>You declined this offer.</p>");
        }
        html.append("</body></html>");
        return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
