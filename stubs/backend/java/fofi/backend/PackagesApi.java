/*
 * Part of the backend stand-in (see BackendServer): TV packages and channels, and a selection's bill summary.
 * Seed: stubs/backend/seed/packages.json (pkg_categories with their selection rules, pkg_packages with
 * their channel ids, pkg_channels with genre/language/broadcaster ids, stream and price, the filter
 * options, and pkg_bill_rules: NCF slabs and GST). A bill summary is worked out from the ids sent and
 * kept in pkg_transactions under the transaction id it answers with.
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class PackagesApi {
    private PackagesApi() {
    }

    static void register(BackendServer server, Store store) {
        // getPackageCategories(app username, service user id)
        server.route("packages/categories", r -> {
            r.require("userid");
            return Store.ok("Package categories", store.list("pkg_categories"));
        });
        // The packages of one category; those the user already has (ids sent in packageid) are disabled.
        server.route("packages/list", r -> {
            String category = r.require("category");
            List<String> active = ids(r, "packageid");
            JsonArray result = new JsonArray();
            for (JsonElement e : store.where("pkg_packages", "pkgctg", category)) {
                JsonObject p = e.getAsJsonObject();
                JsonArray channels = p.getAsJsonArray("channels");
                JsonObject row = new JsonObject();
                for (String f : new String[]{"pkgid", "pkgname", "pkgprice", "pkgctg", "pkgcode"}) {
                    row.addProperty(f, Store.text(p, f));
                }
                row.addProperty("pkgicon", "images/packages/" + Store.text(p, "pkgcode") + ".png");
                row.addProperty("totchnls", String.valueOf(channels.size()));
                row.addProperty("totchnlprice", money(sumMrp(store, channels)));
                String has = active.contains(Store.text(p, "pkgid")) ? "yes" : "no";
                row.addProperty("issubscribed", has);
                row.addProperty("disable", has);
                result.add(row);
            }
            JsonObject body = new JsonObject();
            body.add("result", result);
            return Store.ok(result.size() + " packages", body);
        });
        // The channels of one package, optionally only those of the genre or language ids sent.
        server.route("packages/channels", r -> {
            JsonObject p = store.find("pkg_packages", "pkgcode", r.require("pkgcode"));
            if (p == null) {
                throw new Store.Refusal("No such package");
            }
            List<String> genres = ids(r, "generes");
            List<String> langs = ids(r, "lang");
            JsonArray result = new JsonArray();
            int paid = 0;
            int fta = 0;
            for (JsonElement id : p.getAsJsonArray("channels")) {
                JsonObject ch = channel(store, id.getAsString());
                if (isFree(ch)) {
                    fta++;
                } else {
                    paid++;
                }
                if ((genres.isEmpty() || genres.contains(Store.text(ch, "genre")))
                        && (langs.isEmpty() || langs.contains(Store.text(ch, "language")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("chtitle", Store.text(ch, "chtitle"));
                    row.addProperty("chlogo", Store.text(ch, "chlogo"));
                    row.addProperty("chmrp", Store.text(ch, "chmrp"));
                    row.addProperty("ptype", Store.text(ch, "chtype"));
                    result.add(row);
                }
            }
            JsonObject totals = new JsonObject();
            totals.addProperty("pkgprice", Store.text(p, "pkgprice"));
            totals.addProperty("totalchnls", String.valueOf(paid + fta));
            totals.addProperty("totchnlprice", money(sumMrp(store, p.getAsJsonArray("channels"))));
            totals.addProperty("totpaidchnls", String.valueOf(paid));
            totals.addProperty("totftachnls", String.valueOf(fta));
            JsonObject body = new JsonObject();
            body.add("result", result);
            body.add("totals", totals);
            return Store.ok(result.size() + " channels", body);
        });
        // getFilterOption(app username, service user id, "android")
        server.route("channels/filters", r -> {
            r.require("userid");
            JsonObject options = store.object("pkg_filter_options");
            JsonObject body = new JsonObject();
            body.add("genres", store.list("pkg_genres"));
            body.add("languages", store.list("pkg_languages"));
            body.add("broadcasters", store.list("pkg_broadcasters"));
            for (String f : new String[]{"price", "stream", "sort"}) {
                body.add(f, options.get(f));
            }
            return Store.ok("Filter options", body);
        });
        // The channel grid: filtered by genre/language/broadcaster ids (any of each list), stream
        // (sd/hd) and price (free/paid), sorted by the sort id; channels sent in channelid are disabled.
        server.route("channels/list", r -> {
            List<String> genres = ids(r, "genres");
            List<String> langs = ids(r, "lang");
            List<String> broadcasters = ids(r, "broadcasters");
            String stream = blankToNull(r.get("stream"));
            String price = blankToNull(r.get("price"));
            List<String> active = ids(r, "channelid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("pkg_channels")) {
                JsonObject ch = e.getAsJsonObject();
                if ((genres.isEmpty() || genres.contains(Store.text(ch, "genre")))
                        && (langs.isEmpty() || langs.contains(Store.text(ch, "language")))
                        && (broadcasters.isEmpty() || broadcasters.contains(Store.text(ch, "broadcaster")))
                        && (stream == null || stream.equalsIgnoreCase(Store.text(ch, "stream")))
                        && (price == null || price.equals(isFree(ch) ? "free" : "paid"))) {
                    found.add(ch);
                }
            }
            String sort = blankToNull(r.get("sort"));
            if (sort != null) {
                Comparator<JsonObject> order;
                if (sort.startsWith("name")) {
                    order = Comparator.comparing(ch -> Store.text(ch, "chtitle").toLowerCase(Locale.ROOT));
                } else if (sort.startsWith("no")) {
                    order = Comparator.comparingInt(ch -> Integer.parseInt(Store.text(ch, "channelno")));
                } else if (sort.startsWith("price")) {
                    order = Comparator.comparingDouble(ch -> Double.parseDouble(Store.text(ch, "chmrp")));
                } else {
                    throw new Store.Refusal("Unknown sort option");
                }
                found.sort(sort.endsWith("desc") ? order.reversed() : order);
            }
            JsonArray result = new JsonArray();
            for (JsonObject ch : found) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"chid", "chtitle", "chlogo", "chmrp", "agentprice", "provider", "channelno",
                        "agentid", "providerid", "chstatus", "priceid", "chtype", "lcochid"}) {
                    row.addProperty(f, Store.text(ch, f));
                }
                row.addProperty("genres", title(store, "pkg_genres", Store.text(ch, "genre")));
                row.addProperty("language", title(store, "pkg_languages", Store.text(ch, "language")));
                row.addProperty("broadcaster", title(store, "pkg_broadcasters", Store.text(ch, "broadcaster")));
                String has = active.contains(Store.text(ch, "chid")) ? "yes" : "no";
                row.addProperty("issubscribed", has);
                row.addProperty("disable", has);
                result.add(row);
            }
            JsonObject body = new JsonObject();
            body.addProperty("totchannels", String.valueOf(result.size()));
            body.add("result", result);
            return Store.ok(result.size() + " channels", body);
        });
        // The bill summary of a selection (PaymentInfoActivity): the chosen channels and packages,
        // NCF on the distinct channels they give, SGST and CGST on the lot, and a new transaction id.
        server.route("payments/info", r -> {
            String userid = r.require("userid");
            List<String> channelIds = ids(r, "channelid");
            List<String> packageIds = ids(r, "packageid");
            if (channelIds.isEmpty() && packageIds.isEmpty()) {
                throw new Store.Refusal("Please select channels or packages");
            }
            JsonObject rules = store.object("pkg_bill_rules");
            Set<String> all = new LinkedHashSet<>();
            double packagePrice = 0;
            for (String id : packageIds) {
                JsonObject p = store.find("pkg_packages", "pkgid", id);
                if (p == null) {
                    throw new Store.Refusal("No such package: " + id);
                }
                packagePrice += Double.parseDouble(Store.text(p, "pkgprice"));
                for (JsonElement c : p.getAsJsonArray("channels")) {
                    all.add(c.getAsString());
                }
            }
            double channelPrice = 0;
            for (String id : channelIds) {
                channelPrice += Double.parseDouble(Store.text(channel(store, id), "chmrp"));
                all.add(id);
            }
            int paid = 0;
            int slots = 0;
            for (String id : all) {
                JsonObject ch = channel(store, id);
                paid += isFree(ch) ? 0 : 1;
                slots += "HD".equals(Store.text(ch, "stream")) ? 2 : 1;
            }
            double ncf = ncf(rules, slots);
            double taxable = round(channelPrice + packagePrice + ncf);
            double sgst = round(taxable * rules.get("sgst_percent").getAsDouble() / 100);
            double cgst = round(taxable * rules.get("cgst_percent").getAsDouble() / 100);
            double total = round(taxable + sgst + cgst);
            JsonArray taxes = new JsonArray();
            taxes.add(tax("SGST", rules.get("sgst_percent").getAsString(), sgst));
            taxes.add(tax("CGST", rules.get("cgst_percent").getAsString(), cgst));
            String transactionId = store.nextId("TXN");
            JsonObject body = new JsonObject();
            body.addProperty("channel_qty", String.valueOf(channelIds.size()));
            body.addProperty("channel_price", money(channelPrice));
            body.addProperty("package_qty", String.valueOf(packageIds.size()));
            body.addProperty("package_price", money(packagePrice));
            body.addProperty("total_channels", String.valueOf(all.size()));
            body.addProperty("total_paid_channels", String.valueOf(paid));
            body.addProperty("total_fta_channels", String.valueOf(all.size() - paid));
            body.addProperty("total_channel_price", money(channelPrice));
            body.addProperty("ncf", money(ncf));
            body.addProperty("tax_type", Store.text(rules, "tax_type"));
            body.addProperty("tax", money(sgst + cgst));
            body.add("tax_details", taxes);
            body.addProperty("total_amt", money(total));
            body.addProperty("transactionid", transactionId);
            JsonObject txn = new JsonObject();
            txn.addProperty("transactionid", transactionId);
            txn.addProperty("userid", userid);
            txn.addProperty("username", r.get("username"));
            txn.addProperty("servid", r.get("servid"));
            txn.add("channelid", strings(channelIds));
            txn.add("packageid", strings(packageIds));
            txn.addProperty("total_amt", money(total));
            txn.addProperty("status", "pending");
            store.add("pkg_transactions", txn);
            return Store.ok("Payment info", body);
        });
    }

    /** NCF for a number of channel slots: the base for the first slab, then a charge per further slab or part. */
    static double ncf(JsonObject rules, int slots) {
        if (slots == 0) {
            return 0;
        }
        int base = rules.get("ncf_base_channels").getAsInt();
        int slab = rules.get("ncf_slab_channels").getAsInt();
        int extraSlabs = slots <= base ? 0 : (slots - base + slab - 1) / slab;
        return rules.get("ncf_base").getAsDouble() + extraSlabs * rules.get("ncf_slab").getAsDouble();
    }

    private static JsonObject channel(Store store, String chid) {
        JsonObject ch = store.find("pkg_channels", "chid", chid);
        if (ch == null) {
            throw new Store.Refusal("No such channel: " + chid);
        }
        return ch;
    }

    private static boolean isFree(JsonObject ch) {
        return Double.parseDouble(Store.text(ch, "chmrp")) == 0;
    }

    private static double sumMrp(Store store, JsonArray chids) {
        double sum = 0;
        for (JsonElement id : chids) {
            sum += Double.parseDouble(Store.text(channel(store, id.getAsString()), "chmrp"));
        }
        return sum;
    }

    private static String title(Store store, String list, String id) {
        JsonObject o = store.find(list, "id", id);
        return o == null ? "" : Store.text(o, "title");
    }

    private static JsonObject tax(String title, String percent, double amount) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("percent", percent + "%");
        t.addProperty("amt", money(amount));
        return t;
    }

    /** The ids of a JSON array field (numbers or strings), or of a comma-separated text; empty if absent. */
    private static List<String> ids(Request r, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.json == null ? null : r.json.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    out.add(item.isJsonPrimitive() && item.getAsJsonPrimitive().isNumber()
                            ? String.valueOf(item.getAsLong()) : item.getAsString());
                }
            }
        } else if (r.get(field) != null) {
            for (String s : r.get(field).split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
