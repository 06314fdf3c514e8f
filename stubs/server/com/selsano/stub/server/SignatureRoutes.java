// Stand-in for the agency server's visit signatures: the signatures a
// caregiver still owes (visits checked out or ended that need one), signing with a PNG (kept in the
// organization's S3 bucket, and the booking marked signed), and "sign later" skips, which are
// recorded but leave the signature owed.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class SignatureRoutes {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private SignatureRoutes() {
    }

    static void register(Routes routes) {
        // What is owed by this caregiver, and by this booking's client
        routes.get("api/mobile/caregiver/signatures/v3/for/booking/{bid}", c -> {
            Store.Booking booking = BookingRoutes.caregiverBooking(c, c.param("bid"));
            return owed(c, s -> s.get("signatureType").equals("CAREGIVER") || s.get("cid").equals(booking.client));
        });

        // The caregiver's own signatures still owed (the landing notification)
        routes.get("api/mobile/caregiver/signatures/v3/for/caregiver",
                c -> owed(c, s -> s.get("signatureType").equals("CAREGIVER")));

        // Every signature owed on the caregiver's visits (the app's offline copy)
        routes.get("api/mobile/caregiver/signatures/v3", c -> owed(c, s -> true));

        // Multipart; a file part named CAREGIVER or CLIENT (the PNG), signatureText,
        // signatureStartTime and signatureEndTime (ISO-8601 with an offset)
        routes.post("api/mobile/caregiver/signatures/v3/sign/{bid}", c -> {
            Store.Booking b = BookingRoutes.caregiverBooking(c, c.param("bid"));
            List<Call.Part> parts = c.multipart();
            Call.Part image = parts.stream().filter(p -> p.fileName() != null).findFirst()
                    .orElseThrow(() -> Reply.refuse(400, "No signature image"));
            String type = signatureType(b, image.name());
            if (!startsWith(image.bytes(), PNG_SIGNATURE)) throw Reply.refuse(400, "The signature is not a PNG image");
            Store.Signed signed = new Store.Signed();
            signed.key = "bookings/" + b.id + "/signatures/" + type.toLowerCase(Locale.ROOT) + ".png";
            signed.text = text(parts, "signatureText");
            signed.startTime = text(parts, "signatureStartTime");
            signed.endTime = text(parts, "signatureEndTime");
            Store.parseDate(signed.startTime, "signatureStartTime");
            Store.parseDate(signed.endTime, "signatureEndTime");
            signed.signedAt = Instant.now();
            S3Routes.put(c.org, signed.key, "image/png", image.bytes());
            b.signatures.put(type, signed);
            if (type.equals("CAREGIVER")) b.hasCaregiverSignature = true;
            else b.hasClientSignature = true;
            return Reply.json(obj("status", "signed"));
        });

        // SignatureSkipBody {signatureType: "caregiver" | "client"}
        routes.post("api/bookings/caregiver/v3/sign/{bid}/skip", c -> {
            Store.Booking b = BookingRoutes.caregiverBooking(c, c.param("bid"));
            Store.Skip skip = new Store.Skip();
            skip.signatureType = signatureType(b, c.required("signatureType"));
            skip.skippedAt = Instant.now();
            b.skips.add(skip);
            return Reply.json(obj("status", "skipped"));
        });
    }

    /** SignatureResponse {signatures: [Signature]} with the owed signatures that pass the test. */
    private static Reply owed(Call c, Predicate<Map<String, Object>> test) {
        Store.User caregiver = c.caregiver();
        Instant now = Instant.now();
        List<Map<String, Object>> owed = new ArrayList<>();
        for (Store.Booking b : c.org.bookingsOf(caregiver)) {
            if (b.checkOutTime == null && b.endTime.isAfter(now)) continue;
            if (b.requiresCaregiverSignature && !b.hasCaregiverSignature) owed.add(signature(c.org, caregiver, b, "CAREGIVER"));
            if (b.requiresClientSignature && !b.hasClientSignature) owed.add(signature(c.org, caregiver, b, "CLIENT"));
        }
        return Reply.json(obj("signatures", owed.stream().filter(test).toList()));
    }

    /** Signature; its dates are the visit's (as checked in and out) with an offset, for the app's OffsetDateTime. */
    private static Map<String, Object> signature(Store.Org org, Store.User caregiver, Store.Booking b, String type) {
        return obj(
                "_id", b.id,
                "signatureType", type,
                "cgid", b.caregiver,
                "cid", b.client,
                "startDate", Store.isoDate(b.approvedStart()),
                "endDate", Store.isoDate(b.approvedEnd()),
                "clientDisplayName", org.client(b.client).fullName(),
                "caregiverDisplayName", caregiver.fullName());
    }

    /** CAREGIVER or CLIENT, in either case; refused unless the booking needs it and it is not signed yet. */
    private static String signatureType(Store.Booking b, String name) {
        String type = name == null ? "" : name.toUpperCase(Locale.ROOT);
        if (!type.equals("CAREGIVER") && !type.equals("CLIENT")) throw Reply.refuse(400, "No signature type " + name);
        boolean caregiverType = type.equals("CAREGIVER");
        if (!(caregiverType ? b.requiresCaregiverSignature : b.requiresClientSignature)) {
            throw Reply.refuse(409, "This booking needs no " + type + " signature");
        }
        if (caregiverType ? b.hasCaregiverSignature : b.hasClientSignature) throw Reply.refuse(409, "Signed already");
        return type;
    }

    private static String text(List<Call.Part> parts, String name) {
        return parts.stream().filter(p -> name.equals(p.name()) && p.fileName() == null).findFirst()
                .map(Call.Part::text).orElseThrow(() -> Reply.refuse(400, "Missing " + name));
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) if (data[i] != prefix[i]) return false;
        return true;
    }
}
