/*
 * Part of the backend stand-in (see BackendServer): new-connection requests, guest logins, nearby operators.
 * Seed (newconn.json): "newconn_services" {list_type ("yes": several may be picked), list [{id, title,
 * description, keyword}]}, "newconn_registrations" (who registered for a new connection, by mobile;
 * see newconnection/register), "newconn_logins" (guest logins), "newconn_operators" [{latitude,
 * longitude, opr_name, opt_id, cnum, optrAddr}].
 * A request for a new connection is a ticket (TicketsApi.addTicket, subject "new connection") made
 * from a mobile, with the services asked for and the map point; a mobile has at most one open
 * request and REQUEST_LIMIT in all.
 * Field names are ApiInterface's.
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class NewConnectionApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String NO_PENDING = "no pending ticket for new connection";
    static final int REQUEST_LIMIT = 3;
    private static final double NEARBY_METRES = 500;

    private NewConnectionApi() {
    }

    static void register(BackendServer server, Store store) {
        server.route("newconnection/services", r -> Store.ok("Available services", store.object("newconn_services")));

        // An optional app login ("signup" = "yes") is made with the same fields as app/register.
        server.route("newconnection/register", r -> {
            String mobile = mobile(r.require("mobileno"));
            if (store.find("newconn_registrations", "mobileno", mobile) != null) {
                return Store.fail("This mobile number is already registered for a new connection, please log in");
            }
            if (!r.require("pincode").matches("\\d{6}")) {
                return Store.fail("Invalid pin code");
            }
            JsonObject reg = new JsonObject();
            for (String field : new String[]{"firstname", "lastname", "emailid", "address", "pincode"}) {
                reg.addProperty(field, r.require(field));
            }
            reg.addProperty("mobileno", mobile);
            if ("yes".equals(r.get("signup"))) {
                String username = r.require("username");
                if (store.find("users", "username", username) != null) {
                    return Store.fail("Username already taken");
                }
                JsonObject user = new JsonObject();
                user.addProperty("username", username);
                user.addProperty("password", r.require("password"));
                user.addProperty("firstname", Store.text(reg, "firstname"));
                user.addProperty("lastname", Store.text(reg, "lastname"));
                user.addProperty("emailid", Store.text(reg, "emailid"));
                user.addProperty("mobileno", mobile);
                user.addProperty("address", Store.text(reg, "address"));
                user.addProperty("pin", Store.text(reg, "pincode"));
                user.addProperty("otplogin", "no");
                user.addProperty("photo", "");
                store.add("users", user);
                reg.addProperty("username", username);
            }
            reg.addProperty("time", LocalDateTime.now().format(TIME));
            store.add("newconn_registrations", reg);
            return Store.ok("Registered for a new connection", null);
        });

        server.route("newconnection/login", r -> {
            String mobile = mobile(r.require("phoneno"));
            if (store.find("newconn_registrations", "mobileno", mobile) == null) {
                return Store.fail("This mobile number is not registered for a new connection, please register");
            }
            JsonObject login = new JsonObject();
            login.addProperty("mobileno", mobile);
            login.addProperty("time", LocalDateTime.now().format(TIME));
            store.add("newconn_logins", login);
            return Store.ok("Login successful", null);
        });

        // latitude, longitude: the map centre. No status block: {result: [...]}.
        server.route("newconnection/operators-nearby", r -> {
            double lat = number(r.require("latitude"));
            double lon = number(r.require("longitude"));
            JsonArray result = new JsonArray();
            for (JsonElement e : store.list("newconn_operators")) {
                JsonObject o = e.getAsJsonObject();
                if (metres(lat, lon, number(Store.text(o, "latitude")), number(Store.text(o, "longitude"))) <= NEARBY_METRES) {
                    result.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply;
        });

        // The app reads only err_msg: NO_PENDING lets the user ask for a connection.
        server.route("newconnection/request-count", r -> {
            String mobile = r.get("mobileno");
            if (mobile == null || mobile.trim().isEmpty()) {
                return Store.fail("please enter required fields");
            }
            String refusal = refusal(store, mobile.trim());
            return refusal == null ? Store.ok(NO_PENDING, null) : Store.fail(refusal);
        });

        // servicesidarray: service ids, comma separated ("3,7" or "3, 7").
        server.route("newconnection/request", r -> {
            String mobile = mobile(r.require("mobileno"));
            String refusal = refusal(store, mobile);
            if (refusal != null) {
                return Store.fail(refusal);
            }
            List<String> titles = new ArrayList<>();
            for (String id : r.require("servicesidarray").split(",")) {
                JsonObject service = null;
                for (JsonElement e : store.object("newconn_services").getAsJsonArray("list")) {
                    if (id.trim().equals(Store.text(e.getAsJsonObject(), "id"))) {
                        service = e.getAsJsonObject();
                    }
                }
                if (service == null) {
                    return Store.fail("Unknown service " + id.trim());
                }
                titles.add(Store.text(service, "title"));
            }
            double lat = number(r.require("latitude"));
            double lon = number(r.require("longitude"));
            JsonObject ticket = TicketsApi.addTicket(store, null, mobile, "new connection", String.join(", ", titles));
            ticket.addProperty("latitude", String.valueOf(lat));
            ticket.addProperty("longitude", String.valueOf(lon));
            return Store.ok("Your request for a new connection is raised, ticket " + Store.text(ticket, "tid"), null);
        });
    }

    /** Why the mobile may not ask for another connection now, or null. */
    private static String refusal(Store store, String mobile) {
        int made = 0;
        for (JsonElement e : store.where("tickets", "mobile", mobile)) {
            JsonObject t = e.getAsJsonObject();
            if ("new connection".equalsIgnoreCase(Store.text(t, "subject"))) {
                made++;
                if (!"resolved".equals(Store.text(t, "status"))) {
                    return "Request already made";
                }
            }
        }
        return made >= REQUEST_LIMIT ? "limit exceeded" : null;
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("\\d{10,15}")) {
            throw new Store.Refusal("Invalid mobile number");
        }
        return mobile;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Store.Refusal("Invalid location " + text);
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
