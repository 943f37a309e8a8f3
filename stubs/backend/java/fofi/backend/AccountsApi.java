/*
 * Part of the backend stand-in (see BackendServer): app accounts: sign-in, OTPs, password,
 * registration, profile.
 */
package fofi.backend;

import com.google.gson.JsonObject;

final class AccountsApi {
    private static final int OTP_LENGTH = 4;

    private AccountsApi() {
    }

    static void register(BackendServer server, Store store) {
        server.route("app/login", r -> {
            JsonObject user = store.find("users", "username", r.require("username"));
            if (user == null || !r.require("pass").equals(Store.text(user, "password"))) {
                return Store.fail("Invalid username or password");
            }
            JsonObject body = profile(user);
            body.addProperty("otpstatus", Store.text(user, "otplogin"));
            if ("yes".equals(Store.text(user, "otplogin"))) {
                body.addProperty("otprefid", sendOtp(store, user));
                body.addProperty("otp_datatype", "numeric");
                body.addProperty("otp_totchars", String.valueOf(OTP_LENGTH));
            }
            return Store.ok("Login successful", body);
        });
        server.route("app/otp/resend", r -> store.find("users", "username", r.require("userid")) == null
                ? ServicesApi.resendLinkOtp(store, r.require("userid")) : resend(store, user(store, r)));
        server.route("app/otp/verify", r -> {
            JsonObject user = user(store, r);
            checkOtp(user, r.require("otp"));
            return Store.ok("OTP verified", null);
        });
        server.route("app/password/forgot", r -> {
            JsonObject user = user(store, r);
            JsonObject body = new JsonObject();
            body.addProperty("otprefid", sendOtp(store, user));
            body.addProperty("username", Store.text(user, "username"));
            return Store.ok("OTP sent to your registered mobile number", body);
        });
        server.route("app/password/forgot/otp/resend", r -> resend(store, user(store, r)));
        server.route("app/password/forgot/otp/verify", r -> {
            JsonObject user = user(store, r);
            checkOtp(user, r.require("otp"));
            String password = "Fofi" + store.randomDigits(6);
            user.addProperty("password", password);
            store.send(Store.text(user, "mobileno"), "Your new password is " + password);
            return Store.ok("A new password has been sent to your mobile", null);
        });
        server.route("app/register", r -> {
            String username = r.require("username");
            if (store.find("users", "username", username) != null) {
                return Store.fail("Username already taken");
            }
            JsonObject user = new JsonObject();
            user.addProperty("username", username);
            user.addProperty("password", r.require("password"));
            user.addProperty("firstname", r.require("firstname"));
            user.addProperty("lastname", r.require("lastname"));
            user.addProperty("emailid", r.require("emailid"));
            user.addProperty("mobileno", r.require("mobileno"));
            user.addProperty("address", r.require("address"));
            user.addProperty("pin", r.require("pin"));
            user.addProperty("otplogin", "no");
            user.addProperty("photo", "");
            store.add("users", user);
            return Store.ok("Registered successfully, please login", null);
        });
        server.route("profile/info", r -> Store.ok("Profile", profile(user(store, r))));
        server.route("profile/edit", r -> {
            JsonObject user = user(store, r);
            for (String field : new String[]{"mobileno", "emailid", "firstname", "lastname"}) {
                user.addProperty(field, r.require(field));
            }
            return Store.ok("Profile updated", null);
        });
        server.route("profile/image", r -> {
            JsonObject user = user(store, r);
            Request.Part photo = r.files.values().stream().findFirst()
                    .orElseThrow(() -> new Store.Refusal("photo is required"));
            String path = "files/profile/" + Store.text(user, "username") + "/" + store.nextId("") + "-" + photo.filename;
            byte[] data = photo.data;
            server.route(path, file -> data);
            user.addProperty("photo", server.baseUrl() + path);
            JsonObject body = new JsonObject();
            body.add("photo", user.get("photo"));
            return Store.ok("Photo updated", body);
        });
    }

    private static JsonObject user(Store store, Request r) {
        JsonObject user = store.find("users", "username", r.require("userid"));
        if (user == null) {
            throw new Store.Refusal("No such user");
        }
        return user;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject body = new JsonObject();
        for (String field : new String[]{"username", "firstname", "lastname", "emailid", "mobileno", "photo"}) {
            body.add(field, user.get(field));
        }
        return body;
    }

    private static String sendOtp(Store store, JsonObject user) {
        user.addProperty("otp", store.sendOtp(Store.text(user, "mobileno"), OTP_LENGTH));
        String ref = store.nextId("OTPREF");
        user.addProperty("otprefid", ref);
        return ref;
    }

    private static JsonObject resend(Store store, JsonObject user) {
        JsonObject body = new JsonObject();
        body.addProperty("otprefid", sendOtp(store, user));
        body.addProperty("username", Store.text(user, "username"));
        return Store.ok("OTP sent again", body);
    }

    /** The OTP last sent to the user, once: a used OTP is gone. */
    private static void checkOtp(JsonObject user, String otp) {
        if (!otp.equals(Store.text(user, "otp"))) {
            throw new Store.Refusal("Invalid OTP");
        }
        user.remove("otp");
    }
}
