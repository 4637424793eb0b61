/*
 * Stand-in for the app's server, which can't be had: a small JDK-only HTTP server
 * (com.sun.net.httpserver) answering every endpoint the app posts to from an in-memory Store
 * seeded from /seed.json.
 * Each reply is computed from the store and the request. Requests are form posts to
 * "/" + endpoint with "Authorization: Bearer <token>"; success is 200 {"message", "data"}, an
 * error is a non-2xx {"message"}. It also serves small media files (/media/...) and the legal
 * pages (/pages/...) that the seeded settings point to.
 */
package online.lanmevel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BackendStub {

    /** One endpoint: computes the reply for a request. */
    interface Endpoint {
        Reply handle(Req r) throws Exception;
    }

    /** Endpoints answered without a session token. */
    private static final Set<String> PUBLIC = Set.of("features/getsettings", "auth/login", "features/refreshtoken",
            "auth/forgotpassword", "app/features/getmcsettings");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> api = new HashMap<>();

    private BackendStub(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        AccountApi.register(api, store);
        LearningApi.register(api, store);
        CommunityApi.register(api, store);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) with a fresh store from the seed. */
    public static BackendStub start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendStub server = new BackendStub(http, Store.fromSeed("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        http.start();
        return server;
    }

    public String baseUrl() {
        return store.baseUrl();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Endpoint names served (for tests that check coverage). */
    public Set<String> endpoints() {
        return api.keySet();
    }

    public static void main(String[] args) throws IOException {
        BackendStub server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") || path.startsWith("/pages/")) {
                Media.serve(ex, path, store);
                return;
            }
            String endpoint = path.substring(1);
            Endpoint handler = api.get(endpoint);
            Reply reply;
            if (handler == null) {
                reply = Reply.error(404, "Unknown endpoint " + endpoint);
            } else {
                Map<String, String> params = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                params.putAll(parseForm(ex.getRequestURI().getRawQuery()));
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                synchronized (store) {
                    Integer userId = store.tokens().get(token);
                    JsonObject user = userId == null ? null : store.user(userId);
                    if (user == null && !PUBLIC.contains(endpoint)) {
                        reply = Reply.error(401, "Unauthenticated");
                    } else {
                        try {
                            reply = handler.handle(new Req(params, user, token));
                        } catch (IllegalArgumentException e) {
                            reply = Reply.error(422, e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            reply = Reply.error(500, "Server error: " + e);
                        }
                    }
                }
            }
            if (System.getProperty("lanmevel.backend.log") != null) {
                System.err.println("[backend] " + endpoint + " -> " + reply.status);
            }
            byte[] body = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** Parses k=v&k=v (Volley leaves a trailing '&'). */
    static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        if (body == null) {
            return params;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    /** URL-decodes a form value; a malformed one is kept as sent. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return s;
        }
    }

    /** A request: its form fields and the signed-in user (null on public endpoints without a token). */
    static final class Req {
        final Map<String, String> params;
        final JsonObject user;
        final String token;

        Req(Map<String, String> params, JsonObject user, String token) {
            this.params = params;
            this.user = user;
            this.token = token;
        }

        /** The field's value, trimmed; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return !p(name).isEmpty();
        }

        /** The field as an int; -1 when absent or not a number. */
        int id(String name) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        int userId() {
            return (int) Store.num(user, "id");
        }
    }

    /** A reply: HTTP status and the JSON body. */
    static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(String message, JsonElement data) {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            body.add("data", data);
            return new Reply(200, body);
        }

        static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            return new Reply(status, body);
        }

        /** A reply without the data envelope (topics/search, file endpoints). */
        static Reply raw(JsonObject body) {
            return new Reply(200, body);
        }
    }
}
