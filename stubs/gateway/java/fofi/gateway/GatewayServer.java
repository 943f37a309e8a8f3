/*
 * Stand-in for the payment kit's gateway (a billing service that can't be had here): a small HTTP
 * server that answers the calls of clientRequestsApi.RetroAPI from what it is sent and what it
 * holds, seeded from stubs/gateway/seed/*.json (merchants with their salts, fees, discount codes,
 * coupons, EMI banks). It checks the host's hash, keeps each transaction, reads card details with
 * its own RSA key, runs the Luhn, expiry, UPI address, EMI plan and Ola checks. Every payment it is
 * asked to make ends unpaid, unless a test calls setPaying(true) on this object.
 * Tests start it in-process on 127.0.0.1; `main` starts it standalone.
 */
package fofi.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fofi.backend.Store;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Unlike the real billing service, nothing here reaches a bank or a UPI app: complete() settles
 * every payment by the paying flag alone, and a UPI request is settled the same way on its second
 * status poll, whatever the payer does. Transactions live only in the in-memory Store. A new RSA
 * key pair is made for each instance, so card fields encrypted with the public_key that initiate
 * hands out can be read only by that same object.
 */
public class GatewayServer {
    /** One call: takes the form fields, returns the JSON reply. */
    interface Route {
        JsonObject handle(Map<String, String> form) throws Exception;
    }

    private static final Pattern VPA = Pattern.compile("^[A-Za-z0-9._-]{2,256}@[A-Za-z][A-Za-z0-9.]{1,64}$");
    private static final Pattern MOBILE = Pattern.compile("^[6-9][0-9]{9}$");
    private static final String[] MODES = {"upi", "netbanking", "cashcard", "ola", "debitcard", "debitatm", "emi"};

    private final Store store;
    private final KeyPair keys;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile boolean paying;
    private HttpServer server;

    public GatewayServer(Store store) throws GeneralSecurityException {
        this.store = store;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        routes.put("initiate", this::initiate);
        routes.put("process", this::process);
        routes.put("apply_discount", this::applyDiscount);
        routes.put("initiate_upi", this::initiateUpi);
        routes.put("check_upi_status", this::upiStatus);
        routes.put("cancel_upi", this::cancelUpi);
        routes.put("user_cancel", this::userCancel);
        routes.put("ola_eligibility", this::olaEligibility);
        routes.put("emi_options", this::emiOptions);
    }

    /** For a test's own use: from now on the payments asked for are paid (true) or end unpaid (false, as at start). */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public Store store() {
        return store;
    }

    public GatewayServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes by the path's last segment, so the base URL's paths ("/webservice/", "/upi/") come through. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path.substring(path.lastIndexOf('/') + 1));
        int status = 200;
        JsonObject reply;
        if (route == null) {
            status = 404;
            reply = failure("No such path: " + path);
        } else {
            Map<String, String> form = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), form);
            decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            try {
                synchronized (store) {
                    reply = route.handle(form);
                }
            } catch (Store.Refusal refusal) {
                reply = failure(refusal.getMessage());
            } catch (Exception e) {
                status = 500;
                reply = failure(String.valueOf(e));
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void decode(String text, Map<String, String> form) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The host's payment request: checks the merchant's hash and opens the transaction. */
    private JsonObject initiate(Map<String, String> f) throws Exception {
        JsonObject merchant = store.find("merchants", "key", f.get("key"));
        if (merchant == null) {
            throw new Store.Refusal("Unknown merchant key");
        }
        for (String field : new String[]{"txnid", "amount", "productinfo", "firstname", "email", "phone", "hash"}) {
            if (value(f, field).trim().isEmpty()) {
                throw new Store.Refusal(field + " is required");
            }
        }
        double amount = amount(f.get("amount"));
        String sequence = String.join("|", f.get("key"), f.get("txnid"), f.get("amount"), f.get("productinfo"),
                f.get("firstname"), f.get("email"), value(f, "udf1"), value(f, "udf2"), value(f, "udf3"), value(f, "udf4"),
                value(f, "udf5"), "", "", "", "", "", Store.text(merchant, "salt"), f.get("key"));
        if (!sha512(sequence).equalsIgnoreCase(f.get("hash"))) {
            throw new Store.Refusal("Hash mismatch: the request is not signed with the merchant's salt");
        }
        JsonObject txn = new JsonObject();
        txn.addProperty("access_key", UUID.randomUUID().toString().replace("-", ""));
        for (String field : new String[]{"txnid", "key", "amount", "firstname", "email", "phone", "productinfo", "udf1", "udf2", "udf3", "udf4", "udf5"}) {
            txn.addProperty(field, value(f, field));
        }
        txn.addProperty("amount_value", amount);
        txn.addProperty("status", "initiated");
        store.add("transactions", txn);

        JsonObject settings = store.object("settings");
        JsonObject data = new JsonObject();
        data.addProperty("access_key", Store.text(txn, "access_key"));
        data.addProperty("txnid", f.get("txnid"));
        data.addProperty("merchant_name", Store.text(merchant, "name"));
        data.addProperty("amount", amount);
        data.addProperty("public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        JsonArray reasons = settings.has("cancel_reasons") ? settings.getAsJsonArray("cancel_reasons") : new JsonArray();
        data.add("cancel_reasons", reasons);
        data.addProperty("cancel_reason_enabled", reasons.size() > 0 ? 1 : 0);
        data.addProperty("discount_enabled", settings.has("discount_enabled") && settings.get("discount_enabled").getAsBoolean());
        JsonArray codes = new JsonArray();
        for (JsonElement e : store.list("discount_codes")) {
            JsonObject code = new JsonObject();
            code.addProperty("discount_code", Store.text(e.getAsJsonObject(), "discount_code"));
            code.addProperty("discount_description", Store.text(e.getAsJsonObject(), "discount_description"));
            code.add("modes", e.getAsJsonObject().get("modes"));
            codes.add(code);
        }
        data.add("discount_codes", codes);
        JsonObject amounts = new JsonObject();
        for (String mode : MODES) {
            JsonObject forMode = new JsonObject();
            forMode.addProperty("amount", round(amount + fee(mode, amount)));
            forMode.addProperty("fee", fee(mode, amount));
            amounts.add(mode, forMode);
        }
        data.add("amounts", amounts);
        data.add("coupons", store.list("coupons"));
        data.add("coupon_allowed_worth", settings.get("coupon_allowed_worth"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("data", data);
        return reply;
    }

    /** One way of paying: checks what was sent for it, then makes the payment (unpaid unless set to pay). */
    private JsonObject process(Map<String, String> f) {
        JsonObject txn;
        try {
            txn = openTransaction(f);
        } catch (Store.Refusal refusal) {
            return processReply("trxn_not_allowed", error(refusal.getMessage()));
        }
        txn.addProperty("coupons", value(f, "selectedCouponIdList"));
        if (txn.has("discount") && !value(f, "discount_code").equalsIgnoreCase(Store.text(txn.getAsJsonObject("discount"), "code"))) {
            txn.remove("discount"); // the app has since dropped the code it applied
        }
        String mode = value(f, "paymentoption").replaceFirst("view$", "");
        String bank;
        try {
            bank = checkPayment(txn, mode, f);
        } catch (Store.Refusal refusal) {
            return processReply("invalid_input_data", error(refusal.getMessage()));
        }
        JsonObject response = complete(txn, mode, bank);
        return processReply(paying ? "payment_successfull" : "payment_failed", response);
    }

    /** Returns the bank (or source) paid from; refuses what is not fit to pay with. */
    private String checkPayment(JsonObject txn, String mode, Map<String, String> f) {
        String bank = value(f, "bankname");
        switch (mode) {
            case "netbanking":
                bank = "otherbank".equals(bank) ? value(f, "otherbankname") : bank;
                // falls through: the bank is checked as for the others
            case "cashcard":
            case "debitatm":
                if (bank.isEmpty()) {
                    throw new Store.Refusal("Choose a bank");
                }
                return bank;
            case "ola":
                if (!olaEligible(txn)) {
                    throw new Store.Refusal("Ola Money is not available for this mobile number or amount");
                }
                return "Ola Money";
            case "debitcard":
            case "emi":
                if (!luhn(decrypt(f.get("card_num")))) {
                    throw new Store.Refusal("Invalid card number");
                }
                if (decrypt(f.get("name_on_card")).trim().isEmpty()) {
                    throw new Store.Refusal("Enter the name on the card");
                }
                if (!"on".equals(f.get("iscvv"))) {
                    checkExpiry(decrypt(f.get("exp_date")));
                    if (!decrypt(f.get("cvv")).matches("\\d{3,4}")) {
                        throw new Store.Refusal("Invalid CVV");
                    }
                }
                if (mode.equals("emi")) {
                    JsonObject emiBank = store.find("emi_banks", "bank_code", f.get("emi_bank"));
                    String plan = value(f, "emi_id");
                    if (emiBank == null || !plan.startsWith(f.get("emi_bank") + "_")
                            || !emiBank.getAsJsonObject("rates").has(plan.substring(plan.lastIndexOf('_') + 1))) {
                        throw new Store.Refusal("Choose an EMI plan of the bank");
                    }
                    return Store.text(emiBank, "display_name");
                }
                return value(f, "cardType");
            default:
                throw new Store.Refusal("Unknown payment option " + f.get("paymentoption"));
        }
    }

    private JsonObject applyDiscount(Map<String, String> f) {
        JsonObject txn = openTransaction(f);
        JsonObject code = store.find("discount_codes", "discount_code", value(f, "discount_code").toUpperCase(Locale.ROOT));
        if (code == null) {
            throw new Store.Refusal("Invalid discount code");
        }
        String modeView = value(f, "mode");
        if (!code.getAsJsonArray("modes").toString().contains("\"" + modeView + "\"")) {
            throw new Store.Refusal("This code is not for this way of paying");
        }
        double amount = txn.get("amount_value").getAsDouble();
        if (amount < code.get("min_amount").getAsDouble()) {
            throw new Store.Refusal("This code needs an amount of " + code.get("min_amount").getAsString() + " or more");
        }
        if (!value(f, "bin_number").isEmpty() && !luhn(decrypt(f.get("bin_number")))) {
            throw new Store.Refusal("Invalid card number");
        }
        double value = code.get("value").getAsDouble();
        double discount = "flat".equals(Store.text(code, "type")) ? value : amount * value / 100;
        if (code.has("max_discount")) {
            discount = Math.min(discount, code.get("max_discount").getAsDouble());
        }
        discount = round(Math.min(discount, amount));
        double payable = round(amount - discount);
        double fee = fee(modeView.replaceFirst("view$", ""), payable);
        JsonObject applied = new JsonObject();
        applied.addProperty("code", Store.text(code, "discount_code"));
        applied.addProperty("mode", modeView);
        applied.addProperty("payable", payable);
        txn.add("discount", applied);
        JsonObject data = new JsonObject();
        data.addProperty("discount_amount", discount);
        data.addProperty("discounted_amount_payable", payable);
        data.addProperty("discounted_convenience_fee", fee);
        data.addProperty("discounted_payment_amount", round(payable + fee));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("discount_type", Store.text(code, "type"));
        reply.add("data", data);
        return reply;
    }

    private JsonObject initiateUpi(Map<String, String> f) {
        JsonObject txn = openTransaction(f);
        String vpa = value(f, "upi_va");
        JsonObject reply = new JsonObject();
        if (!VPA.matcher(vpa).matches()) {
            reply.addProperty("status", "false");
            reply.addProperty("error", "Invalid UPI address");
            return reply;
        }
        txn.addProperty("upi_va", vpa);
        txn.addProperty("upi_polls", 0);
        reply.addProperty("status", "true");
        reply.addProperty("message", "A payment request was sent to " + vpa + ". Approve it in your UPI app.");
        return reply;
    }

    /** Pending ("false") on the first poll; the customer's answer (paid or not) comes on the next. */
    private JsonObject upiStatus(Map<String, String> f) {
        JsonObject txn = transaction(f);
        JsonObject reply = new JsonObject();
        if (!txn.has("payment_response")) {
            if (!txn.has("upi_va")) {
                throw new Store.Refusal("No UPI request for this transaction");
            }
            int polls = txn.get("upi_polls").getAsInt() + 1;
            txn.addProperty("upi_polls", polls);
            if (polls < 2) {
                reply.addProperty("status", "false");
                return reply;
            }
            complete(txn, "upi", Store.text(txn, "upi_va"));
        }
        reply.addProperty("status", "true");
        reply.add("payment_response", txn.get("payment_response"));
        return reply;
    }

    private JsonObject cancelUpi(Map<String, String> f) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.add("payment_response", cancel(openTransaction(f), "UPI request cancelled"));
        return reply;
    }

    /** The user's cancel (with a reason when the merchant asks for one); a finished payment keeps its answer. */
    private JsonObject userCancel(Map<String, String> f) {
        JsonObject txn = transaction(f);
        JsonElement response = txn.has("payment_response") ? txn.get("payment_response")
                : cancel(txn, value(f, "cancellation_reason"));
        JsonObject reply = new JsonObject();
        reply.addProperty("final_response", response.toString());
        return reply;
    }

    private JsonObject olaEligibility(Map<String, String> f) {
        boolean eligible = olaEligible(openTransaction(f));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", eligible);
        reply.addProperty("message", eligible ? "You can pay with Ola Money"
                : "Ola Money is not available for this mobile number or amount");
        return reply;
    }

    /** Ola Money takes a valid Indian mobile number and amounts up to the settings' ola_limit. */
    private boolean olaEligible(JsonObject txn) {
        return MOBILE.matcher(Store.text(txn, "phone")).matches()
                && txn.get("amount_value").getAsDouble() <= store.object("settings").get("ola_limit").getAsDouble();
    }

    /** Each bank's plans for the amount: emi = P r (1+r)^n / ((1+r)^n - 1), r the monthly rate. */
    private JsonObject emiOptions(Map<String, String> f) {
        openTransaction(f);
        double amount = amount(f.get("amount"));
        double min = store.object("settings").get("emi_min_amount").getAsDouble();
        JsonObject reply = new JsonObject();
        if (amount < min) {
            reply.addProperty("status", false);
            reply.addProperty("msg_desc", "EMI is available on amounts of " + min + " or more");
            return reply;
        }
        JsonArray banks = new JsonArray();
        for (JsonElement e : store.list("emi_banks")) {
            JsonObject bank = e.getAsJsonObject();
            JsonArray plans = new JsonArray();
            for (Map.Entry<String, JsonElement> rate : bank.getAsJsonObject("rates").entrySet()) {
                int months = Integer.parseInt(rate.getKey());
                double roi = rate.getValue().getAsDouble();
                double r = roi / 1200, growth = Math.pow(1 + r, months);
                double emi = round(amount * r * growth / (growth - 1));
                JsonObject plan = new JsonObject();
                plan.addProperty("emi_id", Store.text(bank, "bank_code") + "_" + months);
                plan.addProperty("description", months + " months at " + roi + "% a year");
                plan.addProperty("emi_amount", emi);
                plan.addProperty("principal_amount", amount);
                plan.addProperty("emi_tenure", months);
                plan.addProperty("rate_of_interest", roi);
                plan.addProperty("is_flat_rate", 0);
                plan.addProperty("discount", 0);
                plan.addProperty("total_interest", round(emi * months - amount));
                plans.add(plan);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("bank_code", Store.text(bank, "bank_code"));
            entry.addProperty("bank_logo", "");
            entry.addProperty("display_name", Store.text(bank, "display_name"));
            entry.add("emis", plans);
            banks.add(entry);
        }
        reply.addProperty("status", true);
        reply.add("data", banks);
        return reply;
    }

    /** Ends the transaction as paid or unpaid and keeps the answer the host reads. */
    private JsonObject complete(JsonObject txn, String mode, String bank) {
        JsonObject discount = txn.has("discount") ? txn.getAsJsonObject("discount") : null;
        double charged = discount != null && (mode + "view").equals(Store.text(discount, "mode"))
                ? discount.get("payable").getAsDouble() : txn.get("amount_value").getAsDouble();
        JsonObject response = answer(txn, paying ? "success" : "failure", mode.toUpperCase(Locale.ROOT));
        response.addProperty("amount", String.format(Locale.US, "%.2f", charged));
        response.addProperty("net_amount_debit", String.format(Locale.US, "%.2f", charged + fee(mode, charged)));
        response.addProperty("easepayid", store.nextId("E"));
        response.addProperty("bank_ref_num", paying ? store.nextId("BRN") : "");
        response.addProperty("issuing_bank", bank);
        if (!paying) {
            response.addProperty("error", "The payment was not completed");
        }
        txn.add("payment_response", response);
        return response;
    }

    private JsonObject cancel(JsonObject txn, String reason) {
        JsonObject response = answer(txn, "userCancelled", "");
        response.addProperty("error", "Cancelled by the user");
        response.addProperty("cancellation_reason", reason);
        txn.add("payment_response", response);
        return response;
    }

    private JsonObject answer(JsonObject txn, String status, String mode) {
        txn.addProperty("status", status);
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("txnid", Store.text(txn, "txnid"));
        response.addProperty("amount", Store.text(txn, "amount"));
        response.addProperty("easepayid", "");
        response.addProperty("bank_ref_num", "");
        response.addProperty("issuing_bank", "");
        response.addProperty("payment_source", "Mellalix");
        response.addProperty("mode", mode);
        response.addProperty("net_amount_debit", "0");
        return response;
    }

    private JsonObject transaction(Map<String, String> f) {
        JsonObject txn = store.find("transactions", "access_key", f.get("access_key"));
        if (txn == null) {
            throw new Store.Refusal("Unknown access key");
        }
        return txn;
    }

    /** A transaction that can still be paid or cancelled. */
    private JsonObject openTransaction(Map<String, String> f) {
        JsonObject txn = transaction(f);
        if (!"initiated".equals(Store.text(txn, "status"))) {
            throw new Store.Refusal("This transaction has ended: " + Store.text(txn, "status"));
        }
        return txn;
    }

    private double fee(String mode, double amount) {
        JsonObject percent = store.object("settings").getAsJsonObject("fee_percent");
        return percent != null && percent.has(mode) ? round(amount * percent.get(mode).getAsDouble() / 100) : 0;
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new Store.Refusal("Card details could not be read");
        }
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** "MM/YYYY", this month or later. */
    private static void checkExpiry(String expiry) {
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{4}")) {
            throw new Store.Refusal("Invalid expiry date");
        }
        YearMonth month = YearMonth.of(Integer.parseInt(expiry.substring(3)), Integer.parseInt(expiry.substring(0, 2)));
        if (month.isBefore(YearMonth.now())) {
            throw new Store.Refusal("The card has expired");
        }
    }

    private static double amount(String text) {
        try {
            double amount = Double.parseDouble(text);
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException | NullPointerException e) {
            // refused below
        }
        throw new Store.Refusal("Invalid amount");
    }

    private static String sha512(String text) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String value(Map<String, String> f, String field) {
        return f.getOrDefault(field, "");
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", "failure");
        error.addProperty("error", message);
        return error;
    }

    private static JsonObject processReply(String result, JsonObject response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.add("payment_response", response);
        return reply;
    }

    /** A refusal in the forms the kit's screens read: status false with error / message / msg_desc. */
    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("error", message);
        reply.addProperty("message", message);
        reply.addProperty("msg_desc", message);
        return reply;
    }

    /** Standalone: `GatewayServer [port]` (0 or none: a free port); prints the base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        GatewayServer gateway = new GatewayServer(Store.seeded(Path.of("stubs/gateway/seed"))).start(port);
        System.out.println(gateway.baseUrl());
    }
}
