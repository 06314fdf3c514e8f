// Stand-in for the agency server's billing of family users: their invoices
// by page, the amount due, one invoice's page (loaded with the login) and paying it from that page
// (its pay address holds the invoice's secret, as a browser form sends no login); and the plain
// pictures the seed puts in the S3 stand-in (caregivers' pictures, photo updates).
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class FamilyRoutes {

    private static final DateTimeFormatter INVOICE_DATE =
            DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH).withZone(ZoneId.systemDefault());

    private FamilyRoutes() {
    }

    static void register(Routes routes) {
        // The family user's invoices, newest first, paged by skip and lim
        routes.get("api/invoices/me", c -> {
            List<Store.Invoice> mine = invoicesOf(c);
            int skip = c.count("skip", 0);
            int lim = c.count("lim", 10);
            return Reply.json(mine.stream().skip(skip).limit(lim).map(i -> (Object) obj(
                    "_id", i.id,
                    "invoicenum", String.valueOf(i.number),
                    "totalamount", money(i.total),
                    "invoicedate", INVOICE_DATE.format(i.date))).toList());
        });

        // {amountDue, currency, stripePk}; a user who is never billed has no payment account
        routes.get("api/charge/user/payment/me", c -> {
            List<Store.Invoice> mine = invoicesOf(c);
            if (mine.isEmpty()) throw Reply.refuse(404, "There is no billing account for this user.");
            double due = mine.stream().filter(i -> !i.paid).mapToDouble(i -> i.total).sum();
            return Reply.json(obj("amountDue", due, "currency", "CAD", "stripePk", "pk_stand_in_" + c.org.key));
        });

        // One invoice's page, with a pay button while it is unpaid
        routes.get("api/invoices/invoice/{id}/html", c -> page(c.org, invoiceOf(c, c.param("id"))));

        // The invoice page's pay button (form, no login: the address holds the invoice's secret)
        routes.open("POST", "invoice/{id}/pay/{hash}", c -> {
            Store.Invoice invoice = c.org.invoices.stream()
                    .filter(i -> i.id.equals(c.param("id")) && i.hash.equals(c.param("hash"))).findFirst()
                    .orElseThrow(() -> Reply.refuse(404, "No such invoice"));
            if (invoice.paid) throw Reply.refuse(409, "This invoice is paid already");
            invoice.paid = true;
            return page(c.org, invoice);
        });
    }

    private static List<Store.Invoice> invoicesOf(Call c) {
        Store.User family = c.family();
        return c.org.invoices.stream().filter(i -> i.user.equals(family.id))
                .sorted(Comparator.comparing((Store.Invoice i) -> i.date).reversed()).toList();
    }

    private static Store.Invoice invoiceOf(Call c, String id) {
        return invoicesOf(c).stream().filter(i -> i.id.equals(id)).findFirst()
                .orElseThrow(() -> Reply.refuse(404, "No such invoice"));
    }

    private static Reply page(Store.Org org, Store.Invoice i) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Invoice #")
                .append(i.number).append("</title></head><body><h1>").append(org.brandName).append("</h1><h2>Invoice #")
                .append(i.number).append("</h2><p>").append(INVOICE_DATE.format(i.date)).append("</p><p>Total: $")
                .append(money(i.total)).append(" CAD</p>");
        if (i.paid) {
            html.append("<p>Paid. Thank you.</p>");
        } else {
            html.append("<form method=\"post\" action=\"/").append(org.key).append("/invoice/").append(i.id).append("/pay/").append(i.hash)
                    .append("\"><button>Pay $").append(money(i.total)).append("</button></form>");
        }
        html.append("</body></html>");
        return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }
}
