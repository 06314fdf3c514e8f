// Stand-in for the agency server's payroll: a caregiver's paystubs, newest first,
// with their hours and total worked out from their visit lines, and one paystub as an HTML page.
// A caregiver sees only their own.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Locale;

final class TimesheetRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US);

    private TimesheetRoutes() {
    }

    static void register(Routes routes) {
        // ?minimal=true: {paystubs: [{_id, d{c}, timesheetnum, detailTotal, detailHours, detailRate}]}
        routes.get("api/caregiverPaystubs/{cgId}", c -> {
            Store.User caregiver = own(c, c.param("cgId"));
            return Reply.json(obj("paystubs", c.org.paystubs.stream()
                    .filter(p -> p.caregiver.equals(caregiver.caregiverId))
                    .sorted(Comparator.comparingInt((Store.Paystub p) -> p.day).reversed())
                    .map(p -> obj(
                            "_id", p.id,
                            "d", obj("c", Store.wireDate(Store.at(p.day, "12:00"))),
                            "timesheetnum", p.number,
                            "detailTotal", money(p.hours() * p.rate),
                            "detailHours", p.hours(),
                            "detailRate", p.rate)).toList()));
        });

        // The paystub's page
        routes.get("api/caregivers/paystub/html/{cgId}/{paystubId}", c -> {
            Store.User caregiver = own(c, c.param("cgId"));
            Store.Paystub p = c.org.paystubs.stream().filter(x -> x.id.equals(c.param("paystubId"))).findFirst().orElse(null);
            if (p == null || !p.caregiver.equals(caregiver.caregiverId)) throw Reply.refuse(404, "No such paystub");
            StringBuilder html = new StringBuilder("<html><body><h2>Paystub #").append(p.number).append("</h2><p>")
                    .append(caregiver.fullName()).append("<br>Period: ").append(day(p.periodStartDay)).append(" to ")
                    .append(day(p.periodEndDay)).append("<br>Paid on ").append(day(p.day)).append("</p><table>")
                    .append("<tr><th>Day</th><th>Client</th><th>Service</th><th>Hours</th></tr>");
            for (Store.PaystubLine line : p.lines) {
                Store.Client client = c.org.client(line.client);
                html.append("<tr><td>").append(day(line.day)).append("</td><td>")
                        .append(client == null ? "" : client.fullName()).append("</td><td>").append(line.service)
                        .append("</td><td>").append(line.hours).append("</td></tr>");
            }
            html.append("</table><p>Hours: ").append(p.hours()).append("<br>Rate: $").append(money(p.rate))
                    .append("<br><b>Total: $").append(money(p.hours() * p.rate)).append("</b></p></body></html>");
            return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The signed-in caregiver, when the path names them. */
    private static Store.User own(Call c, String caregiverId) {
        Store.User caregiver = c.caregiver();
        if (!caregiverId.equals(caregiver.caregiverId)) throw Reply.refuse(403, "Not this caregiver's paystubs");
        return caregiver;
    }

    private static String day(int offset) {
        return DAY.format(LocalDate.now().plusDays(offset));
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
