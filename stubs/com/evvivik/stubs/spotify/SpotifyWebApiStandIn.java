// Stand-in for the Spotify Web API (https://api.spotify.com/v1/, EndPoints.Spotify in
// shared/network/apis/EndPoints.kt), for tests and local runs: a small HTTP server on the loopback address built on the
// JDK's com.sun.net.httpserver and Gson (the app's own JSON library). It serves one account's library from a data file
// (library.json beside this file, read from the class path or, failing that, from the file named by the system property
// DATA_PROPERTY, by default stubs/com/evvivik/stubs/spotify/library.json under the working directory):
//   GET /v1/me/playlists                 -> {"items":[playlist...]}               the user's playlists
//   GET /v1/me/following?type=artist     -> {"artists":{"items":[artist...]}}     followed artists (type is required)
//   GET /v1/me/albums                    -> {"items":[{"added_at","album"}...]}   saved albums
//   GET /v1/me/player/recently-played    -> {"items":[{"played_at","track"}...]}  recently played tracks
//   GET /v1/search?q=..&type=..          -> {"<type>s":{"items":[...]}} for each comma-separated type of playlist,
//                                           artist, album, track: the objects whose name (or an artist's name) holds
//                                           every word of q, ignoring case
//   GET /images/<name>                   -> a 1x1 PNG (the data file's image urls point here)
// List answers are Spotify paging objects (href, items, limit, offset, next, previous, total); limit (default 20,
// at most 50) and offset are honoured. Every /v1 call needs "Authorization: Bearer <token>": without one it answers
// 401 "No token provided", with a token passed to expire() 401 "The access token expired", with another scheme 400.
// Errors have Spotify's shape {"error":{"status":..,"message":".."}}. Every /v1 request is recorded (requests()).
// The app reads the API's base URL from the system property URL_PROPERTY ("evvivik.spotify.url"), so a test does:
//     val spotify = SpotifyWebApiStandIn().start(); System.setProperty(SpotifyWebApiStandIn.URL_PROPERTY, spotify.url())
// and afterwards spotify.stop() (and System.clearProperty). Alone (with Gson on the class path):
//     java -cp gson.jar stubs/com/evvivik/stubs/spotify/SpotifyWebApiStandIn.java [port]
package com.evvivik.stubs.spotify;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpotifyWebApiStandIn {

    /** The system property EndPoints.Spotify.BASE_URL reads. */
    public static final String URL_PROPERTY = "evvivik.spotify.url";
    /** The system property naming the data file when it is not on the class path. */
    public static final String DATA_PROPERTY = "evvivik.spotify.data";
    static final String DATA_RESOURCE = "/com/evvivik/stubs/spotify/library.json";

    private static final String[] SEARCH_TYPES = {"playlist", "artist", "album", "track"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** One /v1 request as received: its path after /v1, its decoded query parameters and its bearer token. */
    public static final class Request {
        public final String path;
        public final Map<String, String> query;
        /** The Authorization value without "Bearer ", or null when none was sent. */
        public final String token;

        Request(String path, Map<String, String> query, String token) {
            this.path = path;
            this.query = query;
            this.token = token;
        }

        @Override
        public String toString() {
            return "Request{" + path + " " + query + " token=" + token + "}";
        }
    }

    private final int requestedPort;
    private final JsonObject library;
    private HttpServer server;
    private ExecutorService executor;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> expiredTokens = Collections.synchronizedSet(new HashSet<>());

    /** A server on a free port chosen at start(), serving the default data file. */
    public SpotifyWebApiStandIn() {
        this(0);
    }

    /** A server on the given port (0 = any free port), serving the default data file. */
    public SpotifyWebApiStandIn(int port) {
        this.requestedPort = port;
        this.library = loadLibrary();
    }

    private static JsonObject loadLibrary() {
        try (InputStream resource = SpotifyWebApiStandIn.class.getResourceAsStream(DATA_RESOURCE)) {
            if (resource != null) {
                return parse(new InputStreamReader(resource, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA_RESOURCE, e);
        }
        String file = System.getProperty(DATA_PROPERTY, "stubs" + DATA_RESOURCE);
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the Spotify library data " + file, e);
        }
    }

    private static JsonObject parse(Reader reader) {
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    public synchronized SpotifyWebApiStandIn start() throws IOException {
        if (server != null) {
            return this;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "spotify-stand-in");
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

    /** http://127.0.0.1:port (no trailing slash). */
    public synchronized String root() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The base URL to give the app, as EndPoints.Spotify.BASE_URL spells it: http://127.0.0.1:port/v1/ */
    public String url() {
        return root() + "/v1/";
    }

    /** From now on a request with this token is answered 401 "The access token expired". */
    public void expire(String token) {
        expiredTokens.add(token);
    }

    /** Every /v1 request received, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The paths (after /v1) of every /v1 request received, oldest first. */
    public List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Request request : requests()) {
            paths.add(request.path);
        }
        return paths;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, PNG.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(PNG);
                }
                return;
            }
            if (!path.startsWith("/v1/")) {
                error(exchange, 404, "Service not found");
                return;
            }
            path = path.substring("/v1".length());
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization == null ? null
                    : authorization.trim().replaceFirst("^(?i)bearer\\s+", "");
            requests.add(new Request(path, query, token));
            if (!exchange.getRequestMethod().equals("GET")) {
                error(exchange, 405, "Method not allowed");
            } else if (token == null || token.isEmpty()) {
                error(exchange, 401, "No token provided");
            } else if (token.equals(authorization.trim())) {
                error(exchange, 400, "Only valid bearer authentication supported");
            } else if (expiredTokens.contains(token)) {
                error(exchange, 401, "The access token expired");
            } else {
                route(exchange, path, query);
            }
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String href = url() + path.substring(1);
        switch (path) {
            case "/me/playlists":
                respond(exchange, 200, page(href, items("playlists"), query));
                break;
            case "/me/following": {
                if (!"artist".equals(query.get("type"))) {
                    error(exchange, 400, "Invalid type, only 'artist' is supported");
                    return;
                }
                JsonObject body = new JsonObject();
                body.add("artists", page(href, items("artists"), query));
                respond(exchange, 200, body);
                break;
            }
            case "/me/albums":
                respond(exchange, 200, page(href, items("albums"), query));
                break;
            case "/me/player/recently-played":
                respond(exchange, 200, page(href, items("tracks"), query));
                break;
            case "/search":
                search(exchange, href, query);
                break;
            default:
                error(exchange, 404, "Service not found");
        }
    }

    private void search(HttpExchange exchange, String href, Map<String, String> query) throws IOException {
        String q = query.get("q");
        String types = query.get("type");
        if (q == null || q.trim().isEmpty()) {
            error(exchange, 400, "No search query");
            return;
        }
        if (types == null || types.isEmpty()) {
            error(exchange, 400, "Missing parameter type");
            return;
        }
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonObject body = new JsonObject();
        for (String type : types.split(",")) {
            if (!Arrays.asList(SEARCH_TYPES).contains(type)) {
                error(exchange, 400, "Bad search type field " + type);
                return;
            }
            JsonArray found = new JsonArray();
            for (JsonElement element : items(type + "s")) {
                JsonObject object = unwrap(element.getAsJsonObject(), type);
                if (matches(object, words)) {
                    found.add(object);
                }
            }
            body.add(type + "s", page(href, found, query));
        }
        respond(exchange, 200, body);
    }

    /** Saved albums and played tracks are wrapped ({"album": ..} / {"track": ..}); search answers the bare object. */
    private static JsonObject unwrap(JsonObject element, String type) {
        JsonElement inner = element.get(type);
        return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : element;
    }

    private static boolean matches(JsonObject object, String[] words) {
        StringBuilder text = new StringBuilder(string(object, "name"));
        JsonElement artists = object.get("artists");
        if (artists != null && artists.isJsonArray()) {
            for (JsonElement artist : artists.getAsJsonArray()) {
                text.append(' ').append(string(artist.getAsJsonObject(), "name"));
            }
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** A copy of the data file's list under [key], with its "/..." hrefs and image urls made absolute on this server. */
    private JsonArray items(String key) {
        JsonElement list = library.get(key);
        JsonArray copy = list != null && list.isJsonArray() ? list.getAsJsonArray().deepCopy() : new JsonArray();
        absolutize(copy, root());
        return copy;
    }

    private static void absolutize(JsonElement element, String root) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                absolutize(child, root);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if ((entry.getKey().equals("href") || entry.getKey().equals("url")) && value.isJsonPrimitive()
                        && value.getAsString().startsWith("/")) {
                    entry.setValue(new JsonPrimitive(root + value.getAsString()));
                } else {
                    absolutize(value, root);
                }
            }
        }
    }

    private static JsonObject page(String href, JsonArray all, Map<String, String> query) {
        int limit = Math.max(1, Math.min(50, intParam(query, "limit", 20)));
        int offset = Math.max(0, intParam(query, "offset", 0));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("href", href);
        page.add("items", items);
        page.addProperty("limit", limit);
        page.addProperty("offset", offset);
        page.addProperty("total", all.size());
        page.addProperty("next", offset + limit < all.size() ? href + "?offset=" + (offset + limit) + "&limit=" + limit : null);
        page.addProperty("previous", offset > 0 ? href + "?offset=" + Math.max(0, offset - limit) + "&limit=" + limit : null);
        return page;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        respond(exchange, status, body);
    }

    private static void respond(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        SpotifyWebApiStandIn standIn = new SpotifyWebApiStandIn(port).start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Spotify Web API stand-in listening at " + standIn.url()
                + " (run the app with -D" + URL_PROPERTY + "=" + standIn.url() + ")");
        Thread.currentThread().join();
    }
}
