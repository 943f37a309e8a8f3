/*
 * Part of the backend stand-in (see BackendServer): scan and pay: secret keys and a scanned customer's services.
 * Seed (scanpay.json): "scanpay_customers" [{userid, token, qr}]: the customer ids whose bills can be
 * paid by scanning their QR code, each with its secret key (16 characters: the AES key of the QR
 * payload) and the payload's contents {cid, paytype ("single": cable TV straight away), channelid[],
 * price, serialno}. A QR code reads <any URL>?q=Base64({"source": AES(key, payload), "id": userid}),
 * AES/ECB/PKCS5Padding over the key's UTF-8 bytes, Base64 as ScannedBarcodeActivity.encrypt writes it.
 * The customer's details and services come from the services area's "service_accounts" (read only):
 * one validity per service, from its first plan (or the account's own service when it has no
 * plan): the app pays a service for the customer's first box or number. Renewable when the
 * account's renewal is "enable".
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ScanAndPayApi {
    private ScanAndPayApi() {
    }

    static void register(BackendServer server, Store store) {
        server.route("scanpay/secret-key", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("token", Store.text(customer(store, r.require("userid")), "token"));
            return Store.ok("Secret key", body);
        });

        server.route("scanpay/customer", r -> {
            String userId = r.require("userid");
            customer(store, userId);
            JsonObject account = store.find("service_accounts", "userid", userId);
            if (account == null) {
                return Store.fail("No services for customer " + userId);
            }
            JsonObject body = new JsonObject();
            body.add("mobileno", account.get("mobileno"));
            body.add("email", account.get("emailid"));
            body.add("username", account.get("name"));
            body.add("client_id", account.get("opid"));
            body.addProperty("fofi_box_id", first(account, "fofi"));
            body.addProperty("voipno", first(account, "voip"));
            JsonArray validities = new JsonArray();
            JsonArray plans = account.has("plans") ? account.getAsJsonArray("plans") : new JsonArray();
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (JsonElement e : plans) {
                JsonObject plan = e.getAsJsonObject();
                if (listed.add(Store.text(plan, "servicekey"))) {
                    validities.add(validity(store, Store.text(plan, "servicekey"), Store.text(plan, "expirydate")));
                }
            }
            if (validities.size() == 0) {
                validities.add(validity(store, Store.text(account, "servicekey"), ""));
            }
            JsonArray renewals = new JsonArray();
            if ("enable".equals(Store.text(account, "renewal"))) {
                for (JsonElement e : validities) {
                    JsonObject renewal = e.getAsJsonObject().deepCopy();
                    renewal.addProperty("action", "renew");
                    renewals.add(renewal);
                }
            }
            body.add("validities", validities);
            body.add("servapp_renewals", renewals);
            body.add("renewal_services", renewals.deepCopy());
            return Store.ok("Customer services", body);
        });
    }

    private static JsonObject customer(Store store, String userId) {
        JsonObject customer = store.find("scanpay_customers", "userid", userId);
        if (customer == null) {
            throw new Store.Refusal("Invalid QR code: unknown customer " + userId);
        }
        return customer;
    }

    /** A service of the customer, named as the services list names the service key. */
    private static JsonObject validity(Store store, String serviceKey, String expiry) {
        JsonObject service = store.find("services", "keyword", serviceKey);
        JsonObject v = new JsonObject();
        v.addProperty("servid", service == null ? "" : Store.text(service, "id"));
        v.addProperty("servname", service == null ? serviceKey : Store.text(service, "title"));
        v.addProperty("expirydate", expiry == null ? "" : expiry);
        v.addProperty("icon", service == null ? "" : Store.text(service, "icon"));
        v.addProperty("servkey", serviceKey);
        return v;
    }

    /** The account's first connection of a kind ("fofi" box, "voip" number), or "". */
    private static String first(JsonObject account, String kind) {
        JsonObject connections = account.has("connections") ? account.getAsJsonObject("connections") : new JsonObject();
        JsonArray list = connections.has(kind) ? connections.getAsJsonArray(kind) : new JsonArray();
        return list.size() == 0 ? "" : list.get(0).getAsString();
    }
}
