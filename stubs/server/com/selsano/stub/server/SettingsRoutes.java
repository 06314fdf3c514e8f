// Stand-in for the agency server's settings routes: a user's contact details and
// notification preferences, and the support messages sent from "Contact us".
package com.selsano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(Routes routes) {
        // PartialUser {email, pn, notifications{email, phone}}
        routes.put("api/users/{id}", c -> {
            if (!c.param("id").equals(c.user.id)) throw Reply.refuse(403, "Not this user");
            JsonObject body = c.json();
            String email = TaskRoutes.string(body.get("email"));
            if (email != null && !email.isBlank()) {
                Store.User other = c.org.userByEmail(email);
                if (other != null && other != c.user) throw Reply.refuse(409, "The email is taken");
                c.user.email = email.trim();
            }
            String phone = TaskRoutes.string(body.get("pn"));
            if (phone != null) c.user.phoneNumber = phone;
            JsonElement notifications = body.get("notifications");
            if (notifications != null && notifications.isJsonObject()) {
                JsonObject n = notifications.getAsJsonObject();
                if (n.has("email")) c.user.emailNotifications = n.get("email").getAsBoolean();
                if (n.has("phone")) c.user.phoneNotifications = n.get("phone").getAsBoolean();
            }
            return Reply.ok();
        });

        // ContactForm {email, subject, text, name}
        routes.post("api/support", c -> {
            Store.SupportMessage message = new Store.SupportMessage();
            message.text = c.required("text");
            message.userId = c.user.id;
            message.email = TaskRoutes.string(c.json().get("email"));
            message.subject = TaskRoutes.string(c.json().get("subject"));
            message.name = TaskRoutes.string(c.json().get("name"));
            c.org.supportMessages.add(message);
            return Reply.ok();
        });
    }
}
