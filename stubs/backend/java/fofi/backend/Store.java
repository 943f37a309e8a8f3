/*
 * Part of the backend stand-in (see BackendServer): the data it holds in memory, seeded from the
 * JSON files of a folder (each file an object of named lists, merged), and the reply envelope
 * {"status": {"err_code", "err_msg"}, "body": ...} that the app's models read.
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Store {
    /** A request the backend turns down: the reply carries err_code 1 and this message. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    private final JsonObject data = new JsonObject();
    private final SecureRandom random = new SecureRandom();
    private long sequence = 1000;
    /** What the backend has sent (OTPs, new passwords), by where it went: a mobile number. */
    private final Map<String, List<String>> outbox = new LinkedHashMap<>();

    public static Store seeded(Path folder) throws IOException {
        Store store = new Store();
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                if (file.toString().endsWith(".json")) {
                    JsonObject part = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                        store.data.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return store;
    }

    /** A named list; made empty on first use. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A named object of settings; made empty on first use. */
    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first entry of the list whose field equals the value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && value.equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Every entry of the list whose field equals the value. */
    public synchronized JsonArray where(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && value.equals(text(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject add(String list, JsonObject entry) {
        list(list).add(entry);
        return entry;
    }

    /** A new id, unique in this run, with the prefix. */
    public String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** A random string of the given number of digits. */
    public String randomDigits(int digits) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            text.append(random.nextInt(10));
        }
        return text.toString();
    }

    /** Makes a new OTP of the given length, sends it to the address and returns it. */
    public String sendOtp(String to, int digits) {
        String otp = randomDigits(digits);
        send(to, otp);
        return otp;
    }

    /** Sends a text to the address (a message the user reads off their phone). */
    public void send(String to, String text) {
        // Nothing reaches a phone: the text is only kept in the outbox and printed, where the real
        // backend sends it to the mobile number.
        outbox.computeIfAbsent(to, k -> new ArrayList<>()).add(text);
        System.out.println("[backend] sent to " + to + ": " + text);
    }

    /** The last text sent to the address, or null. */
    public synchronized String lastSent(String to) {
        List<String> texts = outbox.get(to);
        return texts == null ? null : texts.get(texts.size() - 1);
    }

    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("err_code", code);
        status.addProperty("err_msg", message);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        return reply;
    }

    public static JsonObject ok(String message, JsonElement body) {
        JsonObject reply = status(0, message);
        reply.add("body", body);
        return reply;
    }

    public static JsonObject fail(String message) {
        return status(1, message);
    }
}
