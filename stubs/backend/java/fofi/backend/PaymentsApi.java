/*
 * Part of the backend stand-in (see BackendServer): bill payments: bills worked out from the
 * customer's plan, packages, channels and taxes; transaction ids that it issues and can release;
 * orders and internet payments recorded from what the app posts; their histories, receipts and
 * invoices (PDF).
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PaymentsApi {
    /** Seeded: a service customer's billing record (userid, servid, servicekey, operatorid, ...). */
    static final String ACCOUNTS = "payments_accounts";
    /** Seeded: a plan's price for its months, by planid and priceid (FOFI box, OTT, voice, multi-service). */
    static final String PLANS = "payments_plans";
    /** The packages' and channels' lists of the packages area: monthly prices of cable items. */
    static final String PACKAGES = "pkg_packages", CHANNELS = "pkg_channels";
    static final String TRANSACTIONS = "payments_transactions", ORDERS = "payments_orders",
            INTERNET = "payments_internet";
    static final BigDecimal HUNDRED = new BigDecimal(100), MONTH_DAYS = new BigDecimal(30);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private PaymentsApi() {
    }

    static void register(BackendServer server, Store store) {
        server.route("plans/extension-periods", r -> {
            if (!"cabletv".equals(r.require("servkey"))) {
                throw new Store.Refusal("Extension periods are offered for cable TV only");
            }
            account(store, r.require("userid"), "cabletv");
            JsonObject settings = store.object("payments_settings");
            JsonObject range = new JsonObject();
            range.add("min", settings.get("extension_min_days"));
            range.add("max", settings.get("extension_max_days"));
            JsonObject body = new JsonObject();
            body.add("periods", settings.get("extension_periods"));
            body.add("days_range", range);
            return Store.ok("Extension periods", body);
        });
        server.route("payments/summary", r -> Store.ok("Payment info", bill(store, r)));
        server.route("payments/transaction/kill", r -> {
            JsonObject txn = transaction(store, r.require("transactionid"), r.require("userid"));
            txn.addProperty("status", "released");
            return Store.ok("Transaction id released", null);
        });
        server.route("orders/generate", r -> generateOrder(server, store, r));
        server.route("orders/list", r -> {
            JsonArray result = new JsonArray();
            String servid = r.get("servid"), number = r.get("ordernumber");
            for (JsonElement e : store.where(ORDERS, "userid", r.require("userid"))) {
                JsonObject order = e.getAsJsonObject();
                if ((blank(servid) || servid.equals(Store.text(order, "servid")))
                        && (blank(number) || number.equals(Store.text(order, "ordernumber")))) {
                    result.add(order);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = result.size() - 1; i >= 0; i--) {
                newestFirst.add(result.get(i));
            }
            JsonObject body = new JsonObject();
            body.addProperty("total_orders", newestFirst.size());
            body.addProperty("display_invoice", "yes");
            body.addProperty("display_receipt", "yes");
            body.add("result", newestFirst);
            return Store.ok("Orders", body);
        });
        server.route("internet/payment-info", r -> internetReply("message", () -> internetBill(store, r)));
        server.route("internet/payment-status", r -> internetReply("result", () -> internetPayment(server, store, r)));
        server.route("internet/payment-history", r -> {
            JsonArray result = new JsonArray();
            JsonArray payments = store.where(INTERNET, "userid", r.require("serviceno"));
            for (int i = payments.size() - 1; i >= 0; i--) {
                JsonObject payment = payments.get(i).getAsJsonObject().deepCopy();
                for (String link : new String[]{"receipt_link", "invoice_link"}) {
                    String url = Store.text(payment, link);
                    if (!blank(url) && !url.startsWith("http")) {
                        payment.addProperty(link, server.baseUrl() + url); // seeded links are relative to the server
                    }
                }
                result.add(payment);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("error", 0);
            reply.addProperty("resultcount", String.valueOf(result.size()));
            reply.add("result", result);
            return reply;
        });
        server.route("cable/receipt", r -> document(store, r.require("billnum"), "RECEIPT"));
        server.route("cable/invoice", r -> document(store, r.require("billnum"), "TAX INVOICE"));
    }

    /** The bill of a cable, OTT, voice or multi-service account (5030), with its transaction id. */
    private static JsonObject bill(Store store, Request r) {
        String serviceKey = r.require("baseapiurl");
        JsonObject account = account(store, r.require("userid"), serviceKey);
        if (!r.require("servid").equals(Store.text(account, "servid"))) {
            throw new Store.Refusal("This customer has no such service");
        }
        boolean cable = "cabletv".equals(serviceKey);
        BigDecimal days = cable && !blank(r.get("cblextenperiod")) ? new BigDecimal(r.get("cblextenperiod")) : MONTH_DAYS;
        JsonObject settings = store.object("payments_settings");
        if (cable && (days.compareTo(new BigDecimal(Store.text(settings, "extension_min_days"))) < 0
                || days.compareTo(new BigDecimal(Store.text(settings, "extension_max_days"))) > 0)) {
            throw new Store.Refusal("Choose between " + Store.text(settings, "extension_min_days") + " and "
                    + Store.text(settings, "extension_max_days") + " days");
        }
        // Cable TV (channels on a FOFI box) is paid for a number of days, the rest for the plan's months.
        String period = cable ? days.toPlainString() + " days" : "1 month";
        JsonArray contents = new JsonArray();
        BigDecimal rate = BigDecimal.ZERO;
        if (!blank(r.get("planid"))) {
            JsonObject plan = null;
            for (JsonElement e : store.where(PLANS, "planid", r.get("planid"))) {
                if (String.valueOf(r.get("priceid")).equals(Store.text(e.getAsJsonObject(), "priceid"))) {
                    plan = e.getAsJsonObject();
                }
            }
            BigDecimal price = new BigDecimal(Store.text(known(plan, "plan"), "rate"));
            if (!cable) {
                days = MONTH_DAYS.multiply(new BigDecimal(Store.text(plan, "months")));
                period = Store.text(plan, "months") + " month(s)";
            }
            rate = rate.add(item(contents, Store.text(plan, "title"), period, cable ? prorated(price, days) : price));
        }
        Set<String> channels = new LinkedHashSet<>();
        for (String id : strings(r.json, "packageid")) {
            JsonObject pkg = known(store.find(PACKAGES, "pkgid", id), "package " + id);
            rate = rate.add(item(contents, Store.text(pkg, "pkgname"), period, prorated(new BigDecimal(Store.text(pkg, "pkgprice")), days)));
            for (JsonElement c : pkg.getAsJsonArray("channels")) {
                channels.add(c.getAsString());
            }
        }
        for (String id : strings(r.json, "channelid")) {
            JsonObject channel = known(store.find(CHANNELS, "chid", id), "channel " + id);
            rate = rate.add(item(contents, Store.text(channel, "chtitle"), period, prorated(new BigDecimal(Store.text(channel, "chmrp")), days)));
            channels.add(id);
        }
        if (contents.size() == 0) {
            throw new Store.Refusal("Nothing to pay for: choose a plan, a package or a channel");
        }
        // NCF as the packages' bill rules give it for the channels' slots (an HD channel takes two).
        int slots = 0;
        for (String id : channels) {
            JsonObject channel = known(store.find(CHANNELS, "chid", id), "channel " + id);
            slots += "HD".equals(Store.text(channel, "stream")) ? 2 : 1;
        }
        BigDecimal ncf = prorated(BigDecimal.valueOf(PackagesApi.ncf(store.object("pkg_bill_rules"), slots)), days);
        BigDecimal other = money(Store.text(account, "other_amt")), discount = money(Store.text(account, "discount_amt"));
        BigDecimal taxable = rate.add(ncf).add(other).subtract(discount);
        BigDecimal cgst = tax(taxable, settings, "cgst_percent"), sgst = tax(taxable, settings, "sgst_percent");
        BigDecimal balance = money(Store.text(account, "balance"));
        BigDecimal total = taxable.add(cgst).add(sgst).add(balance);

        JsonObject txn = openTransaction(store, Store.text(account, "userid"), r.get("username"), Store.text(account, "servid"), "TXN");
        txn.addProperty("servicekey", serviceKey);
        txn.addProperty("amount", total.toPlainString());
        txn.addProperty("taxamount", cgst.add(sgst).toPlainString());
        txn.addProperty("discountamount", discount.toPlainString());
        txn.addProperty("othercharges", other.add(ncf).toPlainString());
        txn.addProperty("days", days.toPlainString());

        JsonObject body = new JsonObject();
        body.addProperty("planid", r.get("planid"));
        body.addProperty("planrate", rate.toPlainString());
        body.addProperty("other_amt", other.toPlainString());
        body.addProperty("discount_amt", discount.toPlainString());
        body.addProperty("ncf_display", slots > 0 ? "yes" : "no");
        body.addProperty("ncf", ncf.toPlainString());
        body.addProperty("balance_amt", balance.toPlainString());
        body.addProperty("total_amt", total.toPlainString());
        body.addProperty("transactionid", Store.text(txn, "transactionid"));
        body.addProperty("bussinessshare_json", split(account, total));
        JsonArray taxes = new JsonArray();
        taxes.add(taxRow("SGST", Store.text(settings, "sgst_percent"), sgst));
        taxes.add(taxRow("CGST", Store.text(settings, "cgst_percent"), cgst));
        body.add("tax_details", taxes);
        body.add("contents", contents);
        body.add("easebuzzpay_cred", store.object("payments_gateway_credentials"));
        return body;
    }

    /** Records an order from what the app posts after the kit's answer (5017). */
    private static JsonObject generateOrder(BackendServer server, Store store, Request r) {
        JsonObject txn = transaction(store, r.require("transactionid"), r.require("userid"));
        String status = r.require("txnstatus");
        if (!status.equals("success") && !status.equals("failed")) {
            throw new Store.Refusal("txnstatus must be success or failed");
        }
        boolean paid = status.equals("success");
        if (paid) {
            checkPaid(r.get("payresponse"), Store.text(txn, "transactionid"), Store.text(txn, "amount"), r.require("paidamount"));
        }
        String number = store.nextId("ORD");
        String today = LocalDate.now().format(DAY);
        JsonObject order = new JsonObject();
        order.addProperty("ordernumber", number);
        order.addProperty("orderdate", today);
        order.addProperty("txndate", today);
        order.addProperty("totalamount", Store.text(txn, "amount"));
        order.addProperty("paidamount", paid ? Store.text(txn, "amount") : "0.00");
        order.addProperty("balanceamount", paid ? "0.00" : Store.text(txn, "amount"));
        order.addProperty("taxamount", Store.text(txn, "taxamount"));
        order.addProperty("discountamount", Store.text(txn, "discountamount"));
        order.addProperty("othercharges", Store.text(txn, "othercharges"));
        order.addProperty("paymentmode", r.get("paymentmode"));
        order.addProperty("txnstatus", status);
        for (String field : new String[]{"userid", "username", "servid", "transactionid", "gateway", "gatewaytxnid",
                "banktxnid", "bankname", "cblextenperiod", "fofiboxid", "planid", "priceid", "voipnumber",
                "payrequest", "payresponse"}) {
            order.addProperty(field, r.get(field));
        }
        for (String field : new String[]{"channelid", "packageid", "pkgcode", "lcochid"}) {
            order.add(field, r.json == null || !r.json.has(field) ? new JsonArray() : r.json.get(field));
        }
        store.add(ORDERS, order);
        txn.addProperty("status", paid ? "paid" : "failed");
        JsonObject body = new JsonObject();
        if (paid) {
            JsonObject account = store.find(ACCOUNTS, "userid", r.get("userid"));
            account.addProperty("balance", "0.00");
            account.addProperty("expiry", from(Store.text(account, "expiry"))
                    .plusDays(new BigDecimal(Store.text(txn, "days")).longValue()).toString());
            body.addProperty("invoice_link", server.baseUrl() + "cable/invoice?billnum=" + number);
            body.addProperty("receipt_link", server.baseUrl() + "cable/receipt?billnum=" + number);
            return Store.ok("Payment successful. Your order number is " + number + ".", body);
        }
        return Store.ok("Payment failed. Order " + number + " is recorded as not paid.", body);
    }

    /** The internet bill (5031): the plan's rates for 1, 3, 6 and 12 months with their taxes. */
    private static JsonObject internetBill(Store store, Request r) {
        JsonObject account = internetAccount(store, r.require("userid"), r.get("serviceno"));
        JsonObject settings = store.object("payments_settings");
        boolean pending = openOf(store, Store.text(account, "userid"), Store.text(account, "servid")) != null;
        JsonObject txn = openTransaction(store, Store.text(account, "userid"), Store.text(account, "userid"),
                Store.text(account, "servid"), "NTXN");
        BigDecimal rate = new BigDecimal(Store.text(account, "planrate"));
        BigDecimal balance = money(Store.text(account, "prevbalance"));
        LocalDate from = from(Store.text(account, "expiry"));
        JsonArray rates = new JsonArray();
        JsonObject totals = new JsonObject();
        for (JsonElement m : settings.getAsJsonArray("internet_months")) {
            int months = m.getAsInt();
            BigDecimal amount = rate.multiply(new BigDecimal(months)).setScale(2, RoundingMode.HALF_UP);
            BigDecimal cgst = tax(amount, settings, "cgst_percent"), sgst = tax(amount, settings, "sgst_percent");
            BigDecimal total = amount.add(balance).add(cgst).add(sgst);
            JsonObject option = new JsonObject();
            option.addProperty("title", months + (months == 1 ? " month" : " months") + " - Rs " + total.toPlainString());
            option.addProperty("month", String.valueOf(months));
            option.addProperty("planamt", amount.toPlainString());
            option.addProperty("planrate", rate.setScale(2, RoundingMode.HALF_UP).toPlainString());
            option.addProperty("subtotal", amount.add(balance).toPlainString());
            option.addProperty("validity", from.plusMonths(months).toString());
            option.addProperty("total", total.toPlainString());
            option.addProperty("split", split(account, total));
            JsonObject subtaxes = new JsonObject();
            subtaxes.add("CGST", gst(Store.text(settings, "cgst_percent"), cgst));
            subtaxes.add("SGST", gst(Store.text(settings, "sgst_percent"), sgst));
            JsonObject taxdetails = new JsonObject();
            taxdetails.add("subtaxes", subtaxes);
            option.add("taxdetails", taxdetails);
            rates.add(option);
            totals.add(String.valueOf(months), option);
        }
        txn.add("options", totals);
        txn.addProperty("servicekey", "internet");
        JsonObject result = new JsonObject();
        result.addProperty("planname", Store.text(account, "planname"));
        result.addProperty("planrate", Store.text(account, "planrate"));
        result.addProperty("prevbalance", balance.toPlainString());
        result.addProperty("current_expiry", Store.text(account, "expiry"));
        result.addProperty("merchanttxnid", Store.text(txn, "transactionid"));
        result.addProperty("ispending", pending ? "yes" : "no");
        result.add("planrates_android", rates);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.add("result", result);
        return reply;
    }

    /** Records an internet payment (5032), with the values PaymentStatusFragment sends. */
    private static JsonObject internetPayment(BackendServer server, Store store, Request r) {
        String customer = r.require("userid"), status = r.require("txnstatus");
        JsonObject account = internetAccount(store, customer, r.get("operatorid"));
        if (!status.equals("success") && !status.equals("failed")) {
            throw new Store.Refusal("The payment's status must be success or failed");
        }
        JsonObject txn = openOf(store, customer, Store.text(account, "servid"));
        String txnid = field(r.get("payresponse"), "txnid");
        if (txn == null || (txnid != null && !txnid.equals(Store.text(txn, "transactionid")))) {
            throw new Store.Refusal("No open transaction for this payment");
        }
        JsonObject option = txn.getAsJsonObject("options").getAsJsonObject(r.require("number_of_months"));
        if (option == null) {
            throw new Store.Refusal("No such period to pay for");
        }
        boolean paid = status.equals("success");
        if (paid) {
            checkPaid(r.get("payresponse"), Store.text(txn, "transactionid"), Store.text(option, "total"),
                    r.require("paidamount"));
        }
        String bill = store.nextId("NB");
        String today = LocalDate.now().format(DAY);
        JsonObject payment = new JsonObject();
        payment.addProperty("id", bill.substring(2));
        payment.addProperty("userid", customer);
        payment.addProperty("operatorid", Store.text(account, "operatorid"));
        payment.addProperty("trans_id", Store.text(txn, "transactionid"));
        payment.addProperty("gatewaytransid", r.get("gatewaytxnid"));
        payment.addProperty("banktransid", r.get("banktransid"));
        payment.addProperty("bankname", r.get("bankname"));
        payment.addProperty("planname", Store.text(account, "planname"));
        payment.addProperty("plan_rate", Store.text(option, "planamt"));
        payment.addProperty("paid_amt", paid ? Store.text(option, "total") : "0.00");
        payment.addProperty("discount_amt", "0.00");
        payment.addProperty("other_charges", money(r.get("gatewaycharges")).toPlainString()); // the gateway's fee
        payment.addProperty("pymt_mode", blank(r.get("onl_pymt_typ")) ? r.get("pymtmode") : r.get("onl_pymt_typ"));
        payment.addProperty("trans_status", status);
        payment.addProperty("payment_date", today);
        payment.addProperty("renewdate", paid ? today : "");
        payment.addProperty("renew_status", paid ? "renewed" : "not renewed");
        payment.addProperty("expirydate", paid ? Store.text(option, "validity") : Store.text(account, "expiry"));
        payment.addProperty("bill_num", bill);
        payment.addProperty("billnumber", bill);
        payment.addProperty("remark", "data used up: " + r.get("usagecompleted"));
        payment.addProperty("receipt_link", paid ? server.baseUrl() + "cable/receipt?billnum=" + bill : "");
        payment.addProperty("invoice_link", paid ? server.baseUrl() + "cable/invoice?billnum=" + bill : "");
        payment.addProperty("payresponse", r.get("payresponse"));
        store.add(INTERNET, payment);
        txn.addProperty("status", paid ? "paid" : "failed");
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        if (paid) {
            account.addProperty("expiry", Store.text(option, "validity") + " 23:59:59");
            account.addProperty("prevbalance", "0.00");
            reply.addProperty("result", "Payment successful. Your plan is renewed till " + Store.text(option, "validity") + ".");
        } else {
            reply.addProperty("result", "Payment failed. Bill " + bill + " is recorded as not paid.");
        }
        reply.add("invoice_link", payment.get("invoice_link"));
        reply.add("receipt_link", payment.get("receipt_link"));
        return reply;
    }

    /** The internet calls answer in their own shape: {"error": "1", key: message} on a refusal. */
    private static Object internetReply(String key, java.util.function.Supplier<JsonObject> call) {
        try {
            return call.get();
        } catch (Store.Refusal refusal) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", "1");
            reply.addProperty(key, refusal.getMessage());
            return reply;
        }
    }

    /** A paid result must name this transaction and the bill's amount. */
    private static void checkPaid(String payResponse, String txnid, String amount, String paidAmount) {
        if (new BigDecimal(paidAmount).compareTo(new BigDecimal(amount)) != 0) {
            throw new Store.Refusal("The amount paid does not match the bill");
        }
        String named = field(payResponse, "txnid"), outcome = field(payResponse, "status");
        if ((named != null && !named.equals(txnid)) || (outcome != null && !outcome.equals("success"))) {
            throw new Store.Refusal("The gateway's answer is not a payment of this bill");
        }
    }

    private static JsonObject account(Store store, String userid, String serviceKey) {
        JsonObject account = store.find(ACCOUNTS, "userid", userid);
        if (account == null || !serviceKey.equals(Store.text(account, "servicekey"))) {
            throw new Store.Refusal("No such " + serviceKey + " customer");
        }
        return account;
    }

    private static JsonObject internetAccount(Store store, String userid, String operatorId) {
        JsonObject account = account(store, userid, "internet");
        if (!blank(operatorId) && !operatorId.equals(Store.text(account, "operatorid"))) {
            throw new Store.Refusal("This customer belongs to another operator");
        }
        return account;
    }

    /** The customer's open transaction for the service, or a new one. */
    private static JsonObject openTransaction(Store store, String userid, String username, String servid, String prefix) {
        JsonObject txn = openOf(store, userid, servid);
        if (txn == null) {
            txn = new JsonObject();
            txn.addProperty("transactionid", store.nextId(prefix));
            txn.addProperty("userid", userid);
            txn.addProperty("username", username);
            txn.addProperty("servid", servid);
            txn.addProperty("status", "open");
            store.add(TRANSACTIONS, txn);
        }
        return txn;
    }

    private static JsonObject openOf(Store store, String userid, String servid) {
        for (JsonElement e : store.where(TRANSACTIONS, "userid", userid)) {
            JsonObject txn = e.getAsJsonObject();
            if ("open".equals(Store.text(txn, "status")) && servid.equals(Store.text(txn, "servid"))) {
                return txn;
            }
        }
        return null;
    }

    /** An issued transaction of the customer that is still open. */
    private static JsonObject transaction(Store store, String transactionId, String userid) {
        JsonObject txn = store.find(TRANSACTIONS, "transactionid", transactionId);
        if (txn == null || !userid.equals(Store.text(txn, "userid"))) {
            throw new Store.Refusal("No such transaction");
        }
        if (!"open".equals(Store.text(txn, "status"))) {
            throw new Store.Refusal("This transaction is already " + Store.text(txn, "status"));
        }
        return txn;
    }

    /** A receipt or an invoice of a paid order or internet payment, as a one-page PDF. */
    private static byte[] document(Store store, String billnum, String title) {
        JsonObject order = store.find(ORDERS, "ordernumber", billnum);
        List<String> lines = new ArrayList<>();
        lines.add(title);
        if (order != null && "success".equals(Store.text(order, "txnstatus"))) {
            lines.add("Order number: " + billnum);
            lines.add("Customer: " + Store.text(order, "userid"));
            lines.add("Date: " + Store.text(order, "orderdate"));
            lines.add("Tax: Rs " + Store.text(order, "taxamount"));
            lines.add("Amount paid: Rs " + Store.text(order, "paidamount"));
        } else {
            JsonObject payment = store.find(INTERNET, "billnumber", billnum);
            if (payment == null || !"success".equals(Store.text(payment, "trans_status"))) {
                throw new Store.Refusal("No paid bill " + billnum);
            }
            lines.add("Bill number: " + billnum);
            lines.add("Customer: " + Store.text(payment, "userid"));
            lines.add("Plan: " + Store.text(payment, "planname"));
            lines.add("Date: " + Store.text(payment, "payment_date"));
            lines.add("Amount paid: Rs " + Store.text(payment, "paid_amt"));
            lines.add("Valid till: " + Store.text(payment, "expirydate"));
        }
        return pdf(lines);
    }

    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj 0 -22 Td");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static BigDecimal item(JsonArray contents, String title, String quantity, BigDecimal price) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("quantity", quantity);
        row.addProperty("price", price.toPlainString());
        row.addProperty("suffix", "");
        contents.add(row);
        return price;
    }

    private static JsonObject known(JsonObject item, String what) {
        if (item == null) {
            throw new Store.Refusal("No such " + what);
        }
        return item;
    }

    /** A renewal runs on from the current expiry, or from today once that has passed. */
    private static LocalDate from(String expiry) {
        LocalDate date = LocalDate.parse(expiry.substring(0, 10));
        return date.isBefore(LocalDate.now()) ? LocalDate.now() : date;
    }

    private static BigDecimal prorated(BigDecimal monthly, BigDecimal days) {
        return monthly.multiply(days).divide(MONTH_DAYS, 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal tax(BigDecimal amount, JsonObject settings, String percent) {
        return amount.multiply(new BigDecimal(Store.text(settings, percent))).divide(HUNDRED, 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal money(String value) {
        return (blank(value) ? BigDecimal.ZERO : new BigDecimal(value)).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject taxRow(String title, String percent, BigDecimal amount) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("percent", percent + "%");
        row.addProperty("amt", amount.toPlainString());
        return row;
    }

    private static JsonObject gst(String percent, BigDecimal value) {
        JsonObject gst = new JsonObject();
        gst.addProperty("perc", percent);
        gst.addProperty("value", value.toPlainString());
        return gst;
    }

    /** The gateway's split of the amount: all of it to the customer's operator. */
    private static String split(JsonObject account, BigDecimal total) {
        JsonObject split = new JsonObject();
        split.addProperty(Store.text(account, "operatorid"), total.toPlainString());
        return split.toString();
    }

    private static List<String> strings(JsonObject json, String field) {
        List<String> out = new ArrayList<>();
        if (json != null && json.has(field) && json.get(field).isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** A text field of a JSON object given as text (the kit's answer), or null. */
    private static String field(String json, String name) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            return Store.text(o, name);
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
