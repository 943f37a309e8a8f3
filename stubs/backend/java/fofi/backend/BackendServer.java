/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that answers the
 * paths of ApiInterface from data it holds in memory, seeded from stubs/backend/seed/*.json.
 * Tests start it in-process on 127.0.0.1 with a free port; `main` starts it standalone.
 */
package fofi.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    /** One endpoint: takes the parsed request, returns what goes back as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Store store;
    private final AtomicInteger served = new AtomicInteger();
    private final AtomicInteger active = new AtomicInteger();
    private volatile long lastDone = System.nanoTime();
    private HttpServer server;

    public BackendServer(Store store) {
        this.store = store;
        Areas.registerAll(this, store);
    }

    public Store store() {
        return store;
    }

    /** Routes by the endpoint's path; a prefix that a changed base URL puts before it is ignored. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests it has answered. */
    public int served() {
        return served.get();
    }

    /** True when no request is being answered and none was for the given time. */
    public boolean quietFor(long millis) {
        return active.get() == 0 && System.nanoTime() - lastDone > millis * 1_000_000L;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        served.incrementAndGet();
        active.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastDone = System.nanoTime();
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object reply;
        Handler handler = find(path);
        try {
            if (handler == null) {
                status = 404;
                reply = Store.status(1, "No such path: " + path);
            } else {
                Request request = Request.parse(exchange);
                synchronized (store) {
                    reply = handler.handle(request);
                }
            }
        } catch (Store.Refusal refusal) {
            reply = Store.fail(refusal.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = Store.status(1, String.valueOf(e));
        }
        byte[] body = (reply instanceof byte[]) ? (byte[]) reply
                : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Handler find(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        while (true) {
            Handler handler = routes.get(p);
            if (handler != null) {
                return handler;
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    /** Standalone: `BackendServer [port]` (0 or none: a free port); prints the base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = new BackendServer(Store.seeded(Path.of("stubs/backend/seed"))).start(port);
        System.out.println(backend.baseUrl());
    }
}
