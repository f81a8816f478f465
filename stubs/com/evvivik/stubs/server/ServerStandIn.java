// Stand-in for the app's backend server (the base URL in shared/network/modules/NetworkModule.kt, endpoints in
// shared/network/apis/ApiInterface.kt + EndPoints.kt), for tests and local runs. A small HTTP server on the loopback
// address built on the JDK's com.sun.net.httpserver, needing nothing else, so it also runs as a single-file program:
//     java stubs/com/evvivik/stubs/server/ServerStandIn.java [port]        (default port 8080)
// It answers:
//   GET    v2/update/user/subscription   (header Authorization)  -> 200, every user is unpaid: access_type "free"
//   POST   v2/verify_android_purchases/  (header uid, Purchase body) -> 200, the purchase is recorded (no upgrade)
//   DELETE v1/users/delete-user          (header Authorization, {"id","subscription_id"} body) -> 200, recorded;
//          beside the app (in its process) the ID token's account and every document keyed by its uid are deleted
//          from the Auth and Firestore stand-ins (UserDeletion), and a token naming no account gives 401
// under url() = http://127.0.0.1:<port>/api/ (the "/api" prefix is optional). A missing uid/Authorization header
// gives 401, another method 405, another path 404. Nothing here makes a user paid. The app reads its base URL from
// the system property URL_PROPERTY ("evvivik.server.url"), so a test does, before Koin builds the Retrofit single:
//     val server = ServerStandIn().start(); System.setProperty(ServerStandIn.URL_PROPERTY, server.url())
// and afterwards server.stop() (and System.clearProperty).
package com.evvivik.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerStandIn {

    /** The system property NetworkModule reads for the base URL. */
    public static final String URL_PROPERTY = "evvivik.server.url";

    static final String SUBSCRIPTION_PATH = "/v2/update/user/subscription";
    static final String VERIFY_PURCHASE_PATH = "/v2/verify_android_purchases/";
    static final String DELETE_USER_PATH = "/v1/users/delete-user";

    /** The only subscription state this server gives, in the shape of home/models/SubscriptionResponse + Data. */
    static final String FREE_SUBSCRIPTION_JSON = "{\"status\":\"success\",\"status_code\":200,\"data\":"
            + "{\"access_type\":\"free\",\"subscription_platform\":\"android\",\"subscription_duration\":null}}";
    private static final String OK_JSON = "{\"status\":\"success\",\"status_code\":200}";

    /** One POST to verify_android_purchases: the uid header, the raw body and what could be read from it. */
    public static final class VerifiedPurchase {
        public final String uid;
        public final String body;
        /** From the Purchase's original JSON inside the body, or null when absent. */
        public final String purchaseToken;
        public final String productId;
        public final String orderId;

        VerifiedPurchase(String uid, String body) {
            this.uid = uid;
            this.body = body;
            this.purchaseToken = jsonString(body, "purchaseToken");
            this.productId = jsonString(body, "productId");
            this.orderId = jsonString(body, "orderId");
        }

        @Override
        public String toString() {
            return "VerifiedPurchase{uid=" + uid + ", productId=" + productId + ", purchaseToken=" + purchaseToken + "}";
        }
    }

    /** One DELETE to delete-user: the Authorization header as sent, its token, and the body's fields. */
    public static final class Deletion {
        public final String authorization;
        /** The Authorization value without its "Bearer" / "Bearer:" scheme. */
        public final String token;
        public final String userId;
        public final String subscriptionId;
        public final String body;

        Deletion(String authorization, String body) {
            this.authorization = authorization;
            this.token = bearerToken(authorization);
            this.body = body;
            this.userId = jsonString(body, "id");
            this.subscriptionId = jsonString(body, "subscription_id");
        }

        @Override
        public String toString() {
            return "Deletion{token=" + token + ", userId=" + userId + ", subscriptionId=" + subscriptionId + "}";
        }
    }

    /** The delete-user endpoint's work on the account that an ID token names; false when it names none. */
    public interface UserDeleter {
        boolean delete(String idToken);
    }

    /** Set when the Auth and Firestore stand-ins are in this process (ServerTriggers); null when run alone. */
    private static volatile UserDeleter userDeleter;

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final List<VerifiedPurchase> verifiedPurchases = Collections.synchronizedList(new ArrayList<>());
    private final List<Deletion> deletions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> subscriptionTokens = Collections.synchronizedList(new ArrayList<>());

    /** A server on a free port chosen at start(). */
    public ServerStandIn() {
        this(0);
    }

    /** A server on the given port (0 = any free port). */
    public ServerStandIn(int port) {
        this.requestedPort = port;
    }

    public synchronized ServerStandIn start() throws IOException {
        if (server != null) {
            return this;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "server-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
        server = http;
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** The base URL to give the app, ending in '/' as Retrofit needs: http://127.0.0.1:port/api/ */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/api/";
    }

    public static void setUserDeleter(UserDeleter deleter) {
        userDeleter = deleter;
    }

    /** Every purchase verification received, oldest first. */
    public List<VerifiedPurchase> verifiedPurchases() {
        synchronized (verifiedPurchases) {
            return new ArrayList<>(verifiedPurchases);
        }
    }

    /** The purchase verifications sent with this uid header. */
    public List<VerifiedPurchase> verifiedPurchases(String uid) {
        List<VerifiedPurchase> result = new ArrayList<>();
        for (VerifiedPurchase purchase : verifiedPurchases()) {
            if (uid.equals(purchase.uid)) {
                result.add(purchase);
            }
        }
        return result;
    }

    /** Every delete-user request received, oldest first. */
    public List<Deletion> deletions() {
        synchronized (deletions) {
            return new ArrayList<>(deletions);
        }
    }

    /** Whether a delete-user request came with this token (Authorization without its Bearer scheme). */
    public boolean isDeleted(String token) {
        for (Deletion deletion : deletions()) {
            if (token.equals(deletion.token)) {
                return true;
            }
        }
        return false;
    }

    /** The tokens (Authorization without "Bearer ") of every subscription-state request, oldest first. */
    public List<String> subscriptionRequests() {
        synchronized (subscriptionTokens) {
            return new ArrayList<>(subscriptionTokens);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                path = path.substring("/api".length());
            }
            String method = exchange.getRequestMethod();
            String body = readBody(exchange.getRequestBody());
            if (path.equals(SUBSCRIPTION_PATH)) {
                if (!method.equals("GET")) {
                    respond(exchange, 405, "{\"status\":\"error\",\"status_code\":405}");
                    return;
                }
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (isBlank(bearerToken(authorization))) {
                    respond(exchange, 401, "{\"status\":\"error\",\"status_code\":401}");
                    return;
                }
                subscriptionTokens.add(bearerToken(authorization));
                respond(exchange, 200, FREE_SUBSCRIPTION_JSON);
            } else if (path.equals(VERIFY_PURCHASE_PATH) || path.equals(stripSlash(VERIFY_PURCHASE_PATH))) {
                if (!method.equals("POST")) {
                    respond(exchange, 405, "{\"status\":\"error\",\"status_code\":405}");
                    return;
                }
                String uid = exchange.getRequestHeaders().getFirst("uid");
                if (isBlank(uid)) {
                    respond(exchange, 401, "{\"status\":\"error\",\"status_code\":401}");
                    return;
                }
                verifiedPurchases.add(new VerifiedPurchase(uid, body));
                respond(exchange, 200, OK_JSON);
            } else if (path.equals(DELETE_USER_PATH) || path.equals(DELETE_USER_PATH + "/")) {
                if (!method.equals("DELETE")) {
                    respond(exchange, 405, "{\"status\":\"error\",\"status_code\":405}");
                    return;
                }
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                UserDeleter deleter = userDeleter;
                if (isBlank(bearerToken(authorization))
                        || (deleter != null && !deleter.delete(bearerToken(authorization)))) {
                    respond(exchange, 401, "{\"status\":\"error\",\"status_code\":401}");
                    return;
                }
                deletions.add(new Deletion(authorization, body));
                respond(exchange, 200, OK_JSON);
            } else {
                respond(exchange, 404, "{\"status\":\"error\",\"status_code\":404}");
            }
        } finally {
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** "Bearer abc" and "Bearer: abc" (both are sent by the app) give "abc"; null stays null. */
    static String bearerToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        return authorization.trim().replaceFirst("^(?i)bearer\\s*:?\\s*", "");
    }

    /**
     * The string value of {@code key} anywhere in a JSON text, also inside JSON held in an escaped string (the
     * Purchase's original JSON is one), or null.
     */
    static String jsonString(String json, String key) {
        if (json == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\*\"" + Pattern.quote(key) + "\\\\*\"\\s*:\\s*\\\\*\"((?:[^\"\\\\]|\\\\[^\"])*)")
                .matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String stripSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** Runs the server until the process is stopped: java stubs/com/evvivik/stubs/server/ServerStandIn.java [port] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServerStandIn standIn = new ServerStandIn(port).start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Server stand-in listening at " + standIn.url()
                + " (run the app with -D" + URL_PROPERTY + "=" + standIn.url() + ")");
        Thread.currentThread().join();
    }
}
