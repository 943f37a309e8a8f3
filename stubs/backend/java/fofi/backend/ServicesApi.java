/*
 * Part of the backend stand-in (see BackendServer): services: service lists, linking accounts, service homes, internet tools.
 * Seed (seed/services.json): "services" (the catalogue), "service_accounts" (the operator's customer accounts, each
 * with its connections, plans, subscription and internet data), "service_links" (which app user linked which account),
 * "ads" and "service_terms".
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import javax.imageio.ImageIO;

final class ServicesApi {
    private static final int OTP_LENGTH = 4;
    private static final DateTimeFormatter USAGE_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    private ServicesApi() {
    }

    static void register(BackendServer server, Store store) {
        for (JsonElement e : store.list("services")) {
            image(server, Store.text(e.getAsJsonObject(), "img"));
        }
        for (JsonElement e : store.list("ads")) {
            image(server, Store.text(e.getAsJsonObject(), "img"));
        }

        // The catalogue of a section ("prim"): ServerManager sends the section as "userid".
        server.route("services/list", r -> {
            String section = r.require("userid");
            JsonArray body = new JsonArray();
            for (JsonElement e : store.where("services", "section", section)) {
                JsonObject service = e.getAsJsonObject().deepCopy();
                service.remove("section");
                body.add(service);
            }
            return body.size() == 0 ? Store.fail("No services in " + section) : Store.ok("Services", body);
        });

        // Link an account: userid = app user, servicetype = service keyword, serviceid = the id typed in.
        server.route("services/otp", r -> {
            String appUser = appUser(store, r.require("userid"));
            String key = r.require("servicetype");
            JsonObject account = account(store, r.require("serviceid").trim());
            if (!key.equals(Store.text(account, "servicekey"))) {
                return Store.fail("This id is not a " + key + " account");
            }
            JsonObject service = store.find("services", "keyword", key);
            if (link(store, appUser, Store.text(account, "userid"), Store.text(service, "id")) != null) {
                return Store.fail("This id is already linked to your account");
            }
            JsonObject body = new JsonObject();
            body.addProperty("otpstatus", Store.text(account, "otplink"));
            body.add("is_ott_subscribed", account.get("is_ott_subscribed"));
            body.add("userdata", custDetails(account));
            if ("yes".equals(Store.text(account, "otplink"))) {
                JsonObject pending = new JsonObject();
                pending.addProperty("appuser", appUser);
                pending.addProperty("serviceid", Store.text(service, "id"));
                pending.add("userid", account.get("userid"));
                store.add("service_link_otps", pending);
                body.addProperty("otprefid", sendOtp(store, pending, account));
                body.addProperty("otp_datatype", "numeric");
                body.addProperty("otp_totchars", String.valueOf(OTP_LENGTH));
                return Store.ok("OTP sent to the mobile number of the account", body);
            }
            addLink(store, appUser, account, Store.text(service, "id"));
            return Store.ok("Account linked", body);
        });

        // userid = app user, serviceid = OTP reference, otp, add_desc = service keyword, deviceid = account id.
        server.route("services/otp/verify", r -> {
            JsonObject pending = store.find("service_link_otps", "otprefid", r.require("serviceid"));
            if (pending == null || !r.require("userid").equals(Store.text(pending, "appuser"))
                    || !r.require("deviceid").equals(Store.text(pending, "userid"))) {
                return Store.fail("OTP request not found, please request a new OTP");
            }
            if (!r.require("otp").equals(Store.text(pending, "otp"))) {
                return Store.fail("Invalid OTP");
            }
            store.list("service_link_otps").remove(pending);
            JsonObject account = account(store, Store.text(pending, "userid"));
            addLink(store, Store.text(pending, "appuser"), account, Store.text(pending, "serviceid"));
            return Store.ok("Account linked", custDetails(account));
        });

        // servicetype = app user, userid = service id (as LinkCableAccounts_Fragment and CableHomeFragement send them).
        server.route("services/linked", r -> {
            String appUser = r.require("servicetype");
            String serviceId = r.require("userid");
            JsonArray body = new JsonArray();
            for (JsonElement e : store.where("service_links", "appuser", appUser)) {
                JsonObject link = e.getAsJsonObject();
                if (serviceId.equals(Store.text(link, "serviceid"))) {
                    JsonObject account = account(store, Store.text(link, "userid"));
                    JsonObject row = custDetails(account);
                    for (String field : new String[]{"loginid", "logo", "compname", "is_ott_subscribed"}) {
                        row.add(field, account.get(field));
                    }
                    row.add("servid", link.get("serviceid"));
                    row.add("castregid", link.get("castregid"));
                    body.add(row);
                }
            }
            return Store.ok(body.size() == 0 ? "No linked accounts" : "Linked accounts", body);
        });

        server.route("services/linked/delete", r -> {
            JsonObject link = store.find("service_links", "castregid", r.require("usermacid"));
            if (link == null) {
                return Store.fail("No such linked account");
            }
            store.list("service_links").remove(link);
            return Store.ok("Account removed", null);
        });

        // The connections (FOFI boxes, VOIP numbers, internet lines) of an account.
        server.route("services/connections", r -> {
            JsonObject connections = account(store, r.require("userid")).getAsJsonObject("connections");
            JsonObject body = new JsonObject();
            for (String kind : new String[]{"fofi", "voip", "internet"}) {
                JsonArray list = new JsonArray();
                if (connections.has(kind)) {
                    for (JsonElement c : connections.getAsJsonArray(kind)) {
                        JsonObject item = new JsonObject();
                        item.add("product_name", c);
                        list.add(item);
                    }
                }
                body.add(kind, list);
            }
            return Store.ok("Connections", body);
        });

        // The plans of the chosen FOFI box / VOIP number, and every internet plan, of an account.
        server.route("plans/details", r -> {
            JsonObject account = account(store, r.require("userid"));
            String box = r.get("fofiboxid");
            String voip = r.get("voipnumber");
            JsonObject body = new JsonObject();
            JsonArray subscribed = new JsonArray();
            for (JsonElement e : account.getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                String connection = Store.text(plan, "connection");
                if ("internet".equals(Store.text(plan, "servicekey")) || connection.equals(box) || connection.equals(voip)) {
                    if (!body.has("planid")) {
                        body.add("planid", plan.get("planid"));
                        body.add("priceid", plan.get("priceid"));
                    }
                    JsonObject service = new JsonObject();
                    for (String field : new String[]{"servicekey", "title", "planname", "expirydate"}) {
                        service.add(field, plan.get(field));
                    }
                    service.addProperty("imgurl", server.baseUrl() + Store.text(store.find("services", "keyword",
                            Store.text(plan, "servicekey")), "img"));
                    subscribed.add(service);
                }
            }
            body.add("chnls_pkgs_selection", button(Store.text(account, "pkg_selection")));
            body.add("other_service_renewal", button(Store.text(account, "renewal")));
            body.add("multi_service_renewal", button(Store.text(account, "renewal")));
            body.add("subscribed_services", subscribed);
            return Store.ok("Plan details", body);
        });

        // Carousel ads of an app: absolute image URLs, no status.
        server.route("ads/slider", r -> {
            JsonArray imglist = new JsonArray();
            for (JsonElement e : store.where("ads", "app", r.require("appid"))) {
                JsonObject ad = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("content", server.baseUrl() + Store.text(ad, "img"));
                item.add("desc", ad.get("desc"));
                item.add("descId", ad.get("descId"));
                item.add("id", ad.get("id"));
                imglist.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("count", imglist.size());
            reply.add("imglist", imglist);
            return reply;
        });

        // The cable home's slider: image paths relative to the base URL.
        server.route("ads/list", r -> {
            JsonArray body = new JsonArray();
            for (JsonElement e : store.where("ads", "app", "cable")) {
                body.add(e.getAsJsonObject().get("img"));
            }
            return Store.ok("Ads", body);
        });

        server.route("services/geninfo", r -> Store.ok("Terms", store.list("service_terms")));

        // What a cable/OTT account has subscribed to: userid = account, username = app user, servid = service id.
        server.route("channels/subscribed", r -> {
            JsonObject account = linkedAccount(store, r.require("username"), r.require("userid"), r.require("servid"));
            JsonObject body = account.getAsJsonObject("subscription").deepCopy();
            body.add("issubscribed", account.get("issubscribed"));
            return Store.ok("Subscribed channels", body);
        });

        // The last subscription of a box: validity_status "active" asks for what is running now.
        server.route("channels/last-subscription", r -> {
            JsonObject account = account(store, r.require("userid"));
            JsonObject subscription = account.getAsJsonObject("subscription");
            JsonObject body = new JsonObject();
            body.addProperty("directpay", String.valueOf("yes".equals(Store.text(account, "issubscribed"))));
            body.add("channelid", subscription.get("channelid"));
            body.add("packageid", subscription.get("packageid"));
            return Store.ok("Last subscription", body);
        });

        server.route("internet/mac-reset", r -> {
            JsonObject account = internetAccount(store, r.require("userid"));
            account.addProperty("mac", "");
            account.addProperty("macuserauth", "no");
            JsonObject body = new JsonObject();
            body.addProperty("mac", "");
            body.addProperty("macuserauth", "no");
            return Store.ok("MAC reset done", body);
        });

        server.route("internet/dialin-password/auto", r -> {
            JsonObject account = internetAccount(store, r.require("userid"));
            String password = "Fn" + store.randomDigits(6);
            account.addProperty("dialin_password", password);
            store.send(Store.text(account, "mobileno"), "Your new dial-in password is " + password);
            JsonObject reply = Store.status(0, "A new dial-in password has been sent to your registered mobile number");
            reply.addProperty("password", password);
            return reply;
        });

        server.route("internet/dialin-password/manual", r -> {
            JsonObject account = internetAccount(store, r.require("userid"));
            String password = r.require("newpass");
            if (password.length() < 6) {
                return Store.fail("The password needs at least 6 characters");
            }
            account.addProperty("dialin_password", password);
            return Store.status(0, "Your dial-in password has been changed");
        });

        // cafid = operator id, serviceid = account, userid / usertype = from / to dates (d-M-yyyy). No status: error 0 = ok.
        server.route("internet/data-usage", r -> {
            JsonObject reply = new JsonObject();
            JsonObject account = store.find("service_accounts", "userid", r.get("serviceid"));
            LocalDate from;
            LocalDate to;
            try {
                from = LocalDate.parse(r.require("userid"), USAGE_DATE);
                to = LocalDate.parse(r.require("usertype"), USAGE_DATE);
            } catch (DateTimeParseException e) {
                from = null;
                to = null;
            }
            if (account == null || !account.has("usage") || from == null || to.isBefore(from)
                    || !Store.text(account, "opid").equals(r.get("cafid"))) {
                reply.addProperty("error", 1);
                return reply;
            }
            JsonObject usage = account.getAsJsonObject("usage");
            LocalDate since = LocalDate.parse(Store.text(usage, "since"));
            LocalDate start = from.isBefore(since) ? since : from;
            long days = to.isBefore(start) ? 0 : ChronoUnit.DAYS.between(start, to) + 1;
            double upload = days * usage.get("daily_upload_gb").getAsDouble();
            double download = days * usage.get("daily_download_gb").getAsDouble();
            String quota = Store.text(usage, "quota_gb");
            JsonObject result = new JsonObject();
            result.addProperty("upload", gb(upload));
            result.addProperty("download", gb(download));
            result.addProperty("total", days == 0 ? "0" : gb(upload + download));
            result.addProperty("balance", "Unlimited".equals(quota) ? quota
                    : gb(Math.max(0, Double.parseDouble(quota) - upload - download)));
            reply.addProperty("error", 0);
            reply.add("result", result);
            return reply;
        });

        // OTT mobile verification: cid = account, ottnumber = the mobile the OTT subscription uses.
        server.route("ott/otp", r -> {
            JsonObject account = account(store, r.require("cid"));
            String number = mobile(r.require("ottnumber"));
            JsonObject pending = new JsonObject();
            pending.add("userid", account.get("userid"));
            pending.addProperty("mobileno", number);
            store.add("ott_otps", pending);
            String ref = store.nextId("OTTREF");
            pending.addProperty("otprefid", ref);
            pending.addProperty("otp", store.sendOtp(number, OTP_LENGTH));
            JsonObject body = new JsonObject();
            body.addProperty("otprefid", ref);
            body.addProperty("otp_datatype", "numeric");
            body.addProperty("otp_totchars", String.valueOf(OTP_LENGTH));
            return Store.ok("OTP sent to " + number, body);
        });

        server.route("ott/otp/verify", r -> {
            JsonObject account = account(store, r.require("cid"));
            String number = mobile(r.require("ottnumber"));
            if ("yes".equals(r.get("existing_mob"))) {
                if (!number.equals(Store.text(account, "mobileno"))) {
                    return Store.fail("This is not the registered mobile number of the account");
                }
            } else {
                JsonObject pending = store.find("ott_otps", "otprefid", r.require("ottotprefid"));
                if (pending == null || !number.equals(Store.text(pending, "mobileno"))
                        || !Store.text(account, "userid").equals(Store.text(pending, "userid"))) {
                    return Store.fail("OTP request not found, please request a new OTP");
                }
                if (!r.require("ottotpcode").equals(Store.text(pending, "otp"))) {
                    return Store.fail("Invalid OTP");
                }
                store.list("ott_otps").remove(pending);
            }
            account.addProperty("ott_mobile", number);
            account.addProperty("is_ott_subscribed", "yes");
            return Store.ok("Mobile number verified for OTT", null);
        });
    }

    /** A new OTP for a pending link of the account (the service OTP screen's resend goes through "app/otp/resend"). */
    static JsonObject resendLinkOtp(Store store, String accountId) {
        JsonArray pendings = store.where("service_link_otps", "userid", accountId);
        if (pendings.size() == 0) {
            return Store.fail("No OTP request for " + accountId);
        }
        JsonObject pending = pendings.get(pendings.size() - 1).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.addProperty("otprefid", sendOtp(store, pending, account(store, accountId)));
        body.addProperty("username", accountId);
        return Store.ok("OTP sent again", body);
    }

    private static String sendOtp(Store store, JsonObject pending, JsonObject account) {
        String ref = store.nextId("SRVREF");
        pending.addProperty("otprefid", ref);
        pending.addProperty("otp", store.sendOtp(Store.text(account, "mobileno"), OTP_LENGTH));
        return ref;
    }

    private static String appUser(Store store, String username) {
        if (store.find("users", "username", username) == null) {
            throw new Store.Refusal("No such user");
        }
        return username;
    }

    private static JsonObject account(Store store, String userId) {
        JsonObject account = store.find("service_accounts", "userid", userId);
        if (account == null) {
            throw new Store.Refusal("No account found with the id " + userId);
        }
        return account;
    }

    private static JsonObject internetAccount(Store store, String userId) {
        JsonObject account = account(store, userId);
        if (!account.getAsJsonObject("connections").has("internet")) {
            throw new Store.Refusal("This is not an internet account");
        }
        return account;
    }

    private static JsonObject linkedAccount(Store store, String appUser, String userId, String serviceId) {
        JsonObject link = link(store, appUser, userId, serviceId);
        if (link == null) {
            throw new Store.Refusal("The account " + userId + " is not linked to you");
        }
        return account(store, userId);
    }

    private static JsonObject link(Store store, String appUser, String userId, String serviceId) {
        for (JsonElement e : store.where("service_links", "appuser", appUser)) {
            JsonObject link = e.getAsJsonObject();
            if (userId.equals(Store.text(link, "userid")) && serviceId.equals(Store.text(link, "serviceid"))) {
                return link;
            }
        }
        return null;
    }

    private static void addLink(Store store, String appUser, JsonObject account, String serviceId) {
        JsonObject link = new JsonObject();
        link.addProperty("castregid", store.nextId("REG"));
        link.addProperty("appuser", appUser);
        link.addProperty("serviceid", serviceId);
        link.add("userid", account.get("userid"));
        store.add("service_links", link);
    }

    /** The customer fields of an account as ServiceCustDetails reads them. */
    private static JsonObject custDetails(JsonObject account) {
        JsonObject details = new JsonObject();
        for (String field : new String[]{"userid", "name", "mobileno", "emailid", "issubscribed", "opid", "page", "address"}) {
            details.add(field, account.get(field));
        }
        return details;
    }

    private static JsonObject button(String status) {
        JsonObject button = new JsonObject();
        button.addProperty("btn_status", status);
        button.addProperty("message", "");
        return button;
    }

    private static String mobile(String number) {
        if (!number.matches("\\d{10}")) {
            throw new Store.Refusal("Please enter a valid 10 digit mobile number");
        }
        return number;
    }

    private static String gb(double value) {
        return String.format(Locale.ROOT, "%.2f GB", value);
    }

    /** Serves a picture at the path: a small PNG of one colour, picked from the path. */
    private static void image(BackendServer server, String path) {
        if (path == null) {
            return;
        }
        server.route(path, r -> {
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int colour = 0x404040 | (path.hashCode() & 0xBFBFBF);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    picture.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
