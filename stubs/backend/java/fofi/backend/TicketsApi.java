/*
 * Part of the backend stand-in (see BackendServer): service tickets and feedback.
 * Seed (tickets.json): "ticket_maintenance" {operator id: message} for operators under maintenance,
 * "ticket_subjects" [{operator_id, id, subject}], "ticket_engineers" [{empid, empname, empmobile,
 * photo (base64 image)}], "tickets" (see addTicket), "feedback" (what users sent).
 * A ticket's state: available (raised, nobody took it), pending or transfered (an engineer has it),
 * jobdone (the engineer finished), resolved (the user closed it). Closing with "no" on a jobdone
 * ticket raises it back to pending.
 * Field names are ApiInterface's; what the app puts in each is noted where it differs.
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

final class TicketsApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private TicketsApi() {
    }

    static void register(BackendServer server, Store store) {
        // appversion = operator id, osname = customer id, userid = service key.
        server.route("app/maintenance", r -> {
            String operator = r.require("appversion");
            JsonObject reply;
            if (store.object("ticket_maintenance").has(operator)) {
                reply = Store.status(1, "Under maintenance");
                reply.add("message", store.object("ticket_maintenance").get(operator));
            } else {
                reply = Store.status(0, "No maintenance");
                reply.addProperty("message", "");
            }
            return reply;
        });
        // userid = customer id, appid = service key.
        server.route("tickets/pending", r -> {
            JsonArray open = new JsonArray();
            for (JsonElement e : mine(store, r.require("userid"), r.get("appid"))) {
                if (!"resolved".equals(Store.text(e.getAsJsonObject(), "status"))) {
                    open.add(row(server, store, e.getAsJsonObject()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("pingingstatus", Store.status(0, "Pinging Successfully").get("status"));
            reply.add("ticketstatus", Store.status(0, open.size() == 0
                    ? "Pending Tickets Unavailable" : "Pending Tickets Available").get("status"));
            reply.add("body", open);
            return reply;
        });
        // userid = operator id, serviceno = customer id, appid = service id.
        server.route("tickets/subjects", r -> {
            JsonArray body = new JsonArray();
            for (JsonElement e : store.where("ticket_subjects", "operator_id", r.require("userid"))) {
                JsonObject s = new JsonObject();
                s.add("id", e.getAsJsonObject().get("id"));
                s.add("subject", e.getAsJsonObject().get("subject"));
                body.add(s);
            }
            JsonObject reply = new JsonObject();
            reply.add("body", body);
            return reply;
        });
        // userid = customer id, serviceno = name, appid = subject, unusedservicetype = mobile,
        // usertype = comment, subjectid = address, remarks = operator id, emailid = service key.
        server.route("tickets/raise", r -> {
            String userId = r.require("userid");
            String serviceKey = r.get("emailid");
            String subject = r.require("appid");
            boolean known = false;
            for (JsonElement e : store.where("ticket_subjects", "operator_id", r.require("remarks"))) {
                known |= subject.equals(Store.text(e.getAsJsonObject(), "subject"));
            }
            if (!known) {
                return Store.fail("invalid subject");
            }
            if (r.get("usertype") == null || r.get("usertype").trim().isEmpty()) {
                return Store.fail("invalid comment");
            }
            for (JsonElement e : mine(store, userId, serviceKey)) {
                if (!"resolved".equals(Store.text(e.getAsJsonObject(), "status"))) {
                    return Store.fail("Tickets Are Pending, close them first");
                }
            }
            JsonObject t = addTicket(store, userId, r.get("unusedservicetype"), subject, "");
            t.addProperty("servicekey", serviceKey);
            t.addProperty("operator_id", r.get("remarks"));
            t.addProperty("name", r.get("serviceno"));
            t.addProperty("comment", r.get("usertype"));
            t.addProperty("address", r.get("subjectid"));
            return Store.ok("Ticket " + Store.text(t, "tid") + " Successfully Raised", null);
        });
        // userid = customer id, serviceno = mobile, appid = "registereduser", limit, baseapiurl = service key.
        server.route("tickets/list", r -> {
            JsonArray body = new JsonArray();
            for (JsonElement e : mine(store, r.require("userid"), r.get("baseapiurl"))) {
                if (body.size() < Integer.parseInt(r.get("limit") == null ? "300" : r.get("limit"))) {
                    body.add(row(server, store, e.getAsJsonObject()));
                }
            }
            return Store.ok(body.size() + " tickets", body);
        });
        // tickeid = the new-connection mobile number.
        server.route("newconnection/tickets", r -> {
            JsonArray body = new JsonArray();
            for (JsonElement e : store.where("tickets", "mobile", r.require("tickeid"))) {
                if ("new connection".equalsIgnoreCase(Store.text(e.getAsJsonObject(), "subject"))) {
                    body.add(row(server, store, e.getAsJsonObject()));
                }
            }
            return Store.ok(body.size() + " tickets", body);
        });
        // userid = ticket id, ticketno = service key. The body is the ticket's state.
        server.route("tickets/status", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("body", Store.text(ticket(store, r.require("userid")), "status"));
            return reply;
        });
        // userid = customer id, serviceno = ticket id, appid = rating, ticketno = "yes" (close) or
        // "no" (raise back), reason = service key.
        server.route("tickets/close", r -> {
            JsonObject t = ticket(store, r.require("serviceno"));
            String state = Store.text(t, "status");
            if (!r.require("userid").equals(Store.text(t, "userid")) || "resolved".equals(state)) {
                return Store.fail("Error while closing the ticket");
            }
            if ("no".equals(r.require("ticketno"))) {
                if (!"jobdone".equals(state)) {
                    return Store.fail("Error while closing the ticket: only a finished job can be raised back");
                }
                t.addProperty("status", "pending");
                return Store.status(0, "Ticket become pending Successfully");
            }
            t.addProperty("status", "resolved");
            t.addProperty("rating", Double.parseDouble(r.require("appid")));
            t.addProperty("solvedtime", LocalDateTime.now().format(TIME));
            return Store.status(0, "Ticket Closed Successfully");
        });
        server.route("tickets/engineer-photo.jpeg", r -> {
            JsonObject engineer = store.find("ticket_engineers", "empid", r.require("empid"));
            if (engineer == null) {
                throw new Store.Refusal("No such engineer");
            }
            return Base64.getDecoder().decode(Store.text(engineer, "photo"));
        });
        // appid = app user name, authkey = mobile, feedback = text, userid = rating.
        server.route("feedback/submit", r -> {
            JsonObject reply = new JsonObject();
            String text = r.get("feedback");
            double rating = r.get("userid") == null ? 0 : Double.parseDouble(r.get("userid"));
            if (store.find("users", "username", r.get("appid")) == null || text == null || text.trim().isEmpty()
                    || rating <= 0 || rating > 5) {
                reply.addProperty("success", 0);
                reply.addProperty("message", "Feedback not accepted");
                return reply;
            }
            JsonObject f = new JsonObject();
            f.addProperty("username", r.get("appid"));
            f.addProperty("mobile", r.get("authkey"));
            f.addProperty("feedback", text);
            f.addProperty("rating", rating);
            f.addProperty("time", LocalDateTime.now().format(TIME));
            store.add("feedback", f);
            reply.addProperty("success", 1);
            reply.addProperty("message", "Thank you for your feedback");
            return reply;
        });
    }

    /**
     * Records a new ticket, not yet taken by an engineer. New-connection requests are tickets
     * too: subject "new connection", the mobile they were made from, the services asked for.
     */
    static JsonObject addTicket(Store store, String userId, String mobile, String subject, String services) {
        JsonObject t = new JsonObject();
        t.addProperty("tid", store.nextId("TKT"));
        t.addProperty("userid", userId == null ? "" : userId);
        t.addProperty("mobile", mobile == null ? "" : mobile);
        t.addProperty("subject", subject);
        t.addProperty("status", "available");
        t.addProperty("risedtime", LocalDateTime.now().format(TIME));
        t.addProperty("solvedtime", "");
        t.addProperty("empid", "");
        t.addProperty("reqtdsrv", services == null ? "" : services);
        return store.add("tickets", t);
    }

    /** The user's tickets of one service (all the user's when no service key is sent). */
    private static JsonArray mine(Store store, String userId, String serviceKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("tickets", "userid", userId)) {
            String key = Store.text(e.getAsJsonObject(), "servicekey");
            if (serviceKey == null || serviceKey.isEmpty() || key == null || serviceKey.equals(key)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject ticket(Store store, String tid) {
        JsonObject t = store.find("tickets", "tid", tid);
        if (t == null) {
            throw new Store.Refusal("No such ticket");
        }
        return t;
    }

    /** A ticket as the app lists it, with its engineer's name, mobile and photo ("" when none). */
    private static JsonObject row(BackendServer server, Store store, JsonObject t) {
        JsonObject engineer = store.find("ticket_engineers", "empid", Store.text(t, "empid"));
        String state = Store.text(t, "status");
        JsonObject row = new JsonObject();
        row.addProperty("tid", Store.text(t, "tid"));
        row.addProperty("status", "pending".equals(state) ? "PENDING" : state);
        row.addProperty("subject", Store.text(t, "subject"));
        row.addProperty("assigned", engineer == null ? "" : Store.text(engineer, "empname"));
        row.addProperty("risedtime", Store.text(t, "risedtime"));
        row.addProperty("solvedtime", Store.text(t, "solvedtime"));
        row.addProperty("empname", engineer == null ? "" : Store.text(engineer, "empname"));
        row.addProperty("empmobile", engineer == null ? "" : Store.text(engineer, "empmobile"));
        row.addProperty("empimg", engineer == null ? ""
                : server.baseUrl() + "tickets/engineer-photo.jpeg?empid=" + Store.text(engineer, "empid"));
        row.addProperty("reqtdsrv", Store.text(t, "reqtdsrv"));
        return row;
    }
}
