// Stand-in for the agency server's ratings (and the caregiver's rating of the day): NPS scores,
// a family user's rating of a booking's caregiver, the caregiver's bio.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.time.Instant;

final class RatingRoutes {

    private RatingRoutes() {
    }

    static void register(Routes routes) {
        // {"score": "<0-10 as text>"}
        routes.post("api/netPromoterScore", c -> {
            int score = (int) number(c.required("score"), 0, 10, "score");
            Store.NpsScore nps = new Store.NpsScore();
            nps.userId = c.user.id;
            nps.score = score;
            nps.date = Instant.now();
            c.org.npsScores.add(nps);
            return Reply.ok();
        });

        // {cgid, bid, rating, comment} from a family user connected to the booking's client
        routes.post("api/caregiverRatings", c -> {
            Store.Booking booking = familyBooking(c, c.required("cgid"), c.required("bid"));
            double value = number(c.required("rating"), 0, 5, "rating");
            c.org.ratings.removeIf(r -> r.userId.equals(c.user.id) && r.bookingId.equals(booking.id));
            Store.Rating rating = new Store.Rating();
            rating.userId = c.user.id;
            rating.caregiverId = booking.caregiver;
            rating.bookingId = booking.id;
            rating.rating = value;
            rating.comment = c.json().has("comment") ? c.json().get("comment").getAsString() : "";
            c.org.ratings.add(rating);
            return Reply.ok();
        });

        // This user's rating of the booking, {rating}
        routes.get("api/caregiverRatings/{cgid}/{bid}", c -> {
            Store.Booking booking = familyBooking(c, c.param("cgid"), c.param("bid"));
            return c.org.ratings.stream()
                    .filter(r -> r.userId.equals(c.user.id) && r.bookingId.equals(booking.id))
                    .findFirst().map(r -> Reply.json(obj("rating", r.rating)))
                    .orElseThrow(() -> Reply.refuse(404, "Not rated yet"));
        });

        // {bio, profilepic?{m{_200{k}}}}, the picture's S3 key
        routes.get("api/caregivers/bioandpic/{cgid}", c -> {
            Store.User caregiver = c.org.caregiver(c.param("cgid"));
            if (caregiver == null) throw Reply.refuse(404, "No such caregiver");
            return Reply.json(obj("bio", caregiver.bio == null ? "" : caregiver.bio,
                    "profilepic", caregiver.picture == null ? null : obj("m", obj("_200", obj("k", caregiver.picture)))));
        });

        // Form value ("4.0"), comment: the caregiver rates their own booking
        routes.post("api/bookings/rating/caregiver/{bid}", c -> {
            Store.Booking booking = c.org.booking(c.param("bid"));
            if (booking == null || !booking.caregiver.equals(c.caregiver().caregiverId)) {
                throw Reply.refuse(404, "No such booking");
            }
            String value = c.form().get("value");
            number(value == null ? "" : value, 0, 5, "value");
            booking.dayRating = value;
            booking.dayRatingComment = c.form().getOrDefault("comment", "");
            return Reply.ok();
        });
    }

    /** The booking of a caregiver whose client the signed-in family user is connected to. */
    private static Store.Booking familyBooking(Call c, String caregiverId, String bookingId) {
        Store.Booking booking = c.org.booking(bookingId);
        if (booking == null || !booking.caregiver.equals(caregiverId)) throw Reply.refuse(404, "No such booking");
        if (!c.family().clients.contains(booking.client)) throw Reply.refuse(403, "Not this user's client");
        return booking;
    }

    /** A number within [min, max] given as text, refused with 400 otherwise. */
    private static double number(String text, double min, double max, String name) {
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw Reply.refuse(400, name + " is not a number");
        }
        if (value < min || value > max) throw Reply.refuse(400, name + " must be from " + min + " to " + max);
        return value;
    }
}
