// Stand-in for the agency server's auth, organization and device routes
// and the family user's connections.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonObject;

import java.util.List;

final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(Routes routes) {
        // UserOrganization
        routes.open("GET", "api/mobile/organization", c -> Reply.json(obj(
                "companyName", c.org.companyName,
                "brandName", c.org.brandName,
                "envName", c.org.envName,
                "squareLogo", c.org.squareLogo,
                "url", c.server.url(c.org),
                "phoneNumber", c.org.phoneNumber,
                "disableEditingAvailability", c.org.disableEditingAvailability)));

        // UserCredentials in, ApplicationConfiguration out; a wrong email or password is a 401
        routes.open("POST", "api/mobile/auth/login/v2", c -> {
            Store.User user = c.org.userByEmail(c.required("email"));
            if (user == null || !user.password.equals(c.required("password"))) {
                throw Reply.refuse(401, "Wrong email or password");
            }
            return Reply.json(configuration(c, user, c.store.signIn(c.org, user)));
        });

        // A known email gets the mail (text reply), an unknown one is refused
        routes.open("POST", "api/users/email/sendforgetpassemail", c -> {
            Store.User user = c.org.userByEmail(c.required("email"));
            if (user == null) throw Reply.refuse(404, "No user with this email");
            c.org.passwordMailsSentTo.add(user.email);
            return Reply.text("An email to reset the password was sent to " + user.email);
        });

        // ResetPasswordForm in, ResetPasswordResponse out (errors are answered with 200)
        routes.post("api/mobile/auth/changepassword", c -> {
            String current = c.required("currentPassword");
            String next = c.required("newPassword");
            if (!current.equals(c.user.password)) return Reply.json(obj("errorCode", "CURRENT_PASSWORD_INVALID"));
            if (next.length() < 8) return Reply.json(obj("errorCode", "PASSWORD_STRENGTH_ERROR"));
            c.user.password = next;
            c.user.hasResetPassword = false;
            return Reply.ok();
        });

        // DeviceInfo, under either set of keys
        routes.post("api/users/{id}/device", c -> {
            if (!c.param("id").equals(c.user.id)) throw Reply.refuse(403, "Not this user's device");
            JsonObject device = c.json();
            if (device.size() == 0) throw Reply.refuse(400, "Missing device info");
            c.user.device = device;
            return Reply.ok();
        });

        // FirebaseTokenBody
        routes.put("api/mobile/caregiver/add-device-token", c -> {
            c.user.deviceTokens.add(c.required("deviceToken"));
            return Reply.ok();
        });
        routes.put("api/mobile/caregiver/remove-device-token", c -> {
            c.user.deviceTokens.remove(c.required("deviceToken"));
            return Reply.ok();
        });

        // The family user's clients, read as cid, cfn, cln
        routes.get("api/connections/self", c -> {
            List<Object> connections = c.user.clients.stream().map(c.org::client).map(client -> (Object) obj(
                    "cid", client.id,
                    "cfn", client.firstName,
                    "cln", client.lastName)).toList();
            return Reply.json(connections);
        });
    }

    /** ApplicationConfiguration: the caregiver block only for a caregiver, the client connection only for a family user. */
    private static Object configuration(Call c, Store.User user, Store.Session session) {
        Store.Client firstClient = user.clients.isEmpty() ? null : c.org.client(user.clients.get(0));
        return obj(
                "authenticationToken", obj(
                        "token", session.token,
                        "expirationDate", Store.wireDate(session.expires)),
                "userConfiguration", obj(
                        "userId", user.id,
                        "hasResetPassword", user.hasResetPassword,
                        "phoneNumber", user.phoneNumber,
                        "firstName", user.firstName,
                        "lastName", user.lastName,
                        "email", user.email,
                        "enabledNotifications", obj(
                                "email", user.emailNotifications,
                                "phone", user.phoneNotifications),
                        "fullName", user.fullName()),
                "awsConfiguration", obj(
                        "accessKeyId", S3Routes.ACCESS_KEY,
                        "secretAccessKey", S3Routes.SECRET_KEY,
                        "bucket", c.org.key + "-media"),
                "caregiverConfiguration", !user.isCaregiver() ? null : obj(
                        "caregiverId", user.caregiverId,
                        "caregiverNumber", user.caregiverNumber,
                        "isClinicalManager", user.isClinicalManager),
                "clientConnection", firstClient == null ? null : obj(
                        "clientId", firstClient.id,
                        "accountNumber", firstClient.number));
    }
}
