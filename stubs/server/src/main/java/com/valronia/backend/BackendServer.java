// Stand-in for the company's backend: its HTTP API, OSS file store and message socket, on 127.0.0.1.
package com.valronia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Routes a call by its path suffix (any base path) to a route row, reads params from query and form alike
 * (dropping {@code sign}), checks the session token (IZU-SESSION-TOKEN) except on public rows, and answers
 * the {code, msg, data, timeStamp} envelope, always with HTTP 200. PUT /{key} stores a file (the OSS client puts
 * the key alone in the path of an endpoint that is not OSS's own), GET /{key} or /oss/{key} serves it. Route rows come from every backend/routes/*.json on the class
 * path, data from every backend/data/*.json; a test's own data replaces collections of the same name and
 * its routes win.
 */
public final class BackendServer {
    private static final String BASE = "/renter-staff-web/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, List<JsonObject>> routes = new HashMap<>();
    private final List<String> unknown = Collections.synchronizedList(new ArrayList<>());
    private final Families families = new Families(this);
    private HttpServer http;
    private MessageSocket socket;
    private long lastStamp;
    private boolean verbose;

    /** Starts on port (0 = a free one) with the sample data plus data (may be null): see DECISIONS.md. */
    public static BackendServer start(int port, JsonObject data) throws IOException {
        BackendServer s = new BackendServer();
        for (String f : resources("routes")) s.addRoutes(read(f), false);
        for (String f : resources("data")) s.store.load(read(f), false);
        if (data != null) {
            s.store.load(data, true);
            if (data.has("routes")) s.addRoutes(data, true);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", ex -> {
            try {
                s.handle(ex);
            } catch (IOException | RuntimeException e) {
                log(ex.getRequestURI() + " failed: " + e);
            } finally {
                ex.close();
            }
        });
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.socket = new MessageSocket(s);
        s.socket.startAndWait();
        return s;
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        return start(port, dataFile == null ? null : JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
    }

    /** java ... BackendServer [port [data.json]] */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Path.of(args[1]) : null);
        s.verbose = true;
        log("serving " + s.url() + " and " + s.socketUrl());
    }

    /** The base URL, with the context path, ending in '/'. */
    public String url() {
        return host() + BASE;
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    String host() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Paths called that no route row matches, in order. */
    public List<String> unknownPaths() {
        return new ArrayList<>(unknown);
    }

    /** Stores a warning (collection mcWarnings) and pushes it as cmd 2001 to every logged-in socket. */
    public void pushWarning(JsonObject warn) {
        store.insert("mcWarnings", warn);
        socket.pushPending();
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    // ---- requests

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (method.equals("PUT")) {
            putObject(ex, path, body);
            return;
        }
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        p.remove("sign");
        JsonObject route = match(path, p);
        if (route == null) {
            String key = objectKey(path);
            Store.Obj o = key == null ? null : store.object(key);
            if (o != null && method.equals("GET")) {
                ex.getResponseHeaders().set("Content-Type", o.type());
                ex.sendResponseHeaders(200, o.bytes().length);
                ex.getResponseBody().write(o.bytes());
                return;
            }
            unknown.add(path);
            log("unknown path " + method + " " + path);
            reply(ex, 404, "unknown path " + path, null);
            return;
        }
        String token = ex.getRequestHeaders().getFirst("IZU-SESSION-TOKEN");
        JsonObject user = store.sessionUser(token);
        if (user == null && !(route.has("public") && route.get("public").getAsBoolean())) {
            reply(ex, 401, "token invalid", null);
            return;
        }
        Object data;
        try {
            synchronized (store) {
                data = families.run(route, new Families.Req(p, user, token, ex.getRequestHeaders()::getFirst));
            }
        } catch (Families.Fail f) {
            reply(ex, f.code, f.getMessage(), null);
            return;
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            reply(ex, 500, String.valueOf(e), null);
            return;
        }
        if (route.has("coll") && "mcWarnings".equals(route.get("coll").getAsString())) socket.pushPending();
        reply(ex, 0, "", data);
    }

    private void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data instanceof JsonElement j ? j : GSON.toJsonTree(data));
        synchronized (this) { // increasing, so responses order by it
            lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
            env.addProperty("timeStamp", lastStamp);
        }
        if (verbose) log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code + (msg.isEmpty() ? "" : " " + msg));
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    /** Query or form text as params; empty values dropped (the client never sends them), a file URL the OSS
     *  client made without the port (http://127.0.0.1/key, http://localhost/key) pointed at this server's /oss/. */
    private Map<String, String> params(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null) return p;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String v = URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            if (!v.isEmpty()) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), v.replace("http://127.0.0.1/", host() + "/oss/").replace("http://localhost/", host() + "/oss/"));
        }
        return p;
    }

    // ---- route rows

    private void addRoutes(JsonObject file, boolean first) {
        List<JsonObject> rows = new ArrayList<>();
        file.getAsJsonArray("routes").forEach(r -> rows.add(r.getAsJsonObject()));
        if (first) Collections.reverse(rows);
        for (JsonObject r : rows) {
            List<JsonObject> list = routes.computeIfAbsent(r.get("path").getAsString(), k -> new ArrayList<>());
            list.add(first ? 0 : list.size(), r);
        }
    }

    /** The rows of the longest route path the request path ends with; of those, the first whose "when"
     *  holds ({param: value}, "*" = sent, "-" = not sent), rows with a "when" tried first. */
    private JsonObject match(String path, Map<String, String> p) {
        for (int i = 1; i < path.length(); i++) {
            if (path.charAt(i - 1) != '/') continue;
            List<JsonObject> rows = routes.get(path.substring(i));
            if (rows == null) continue;
            JsonObject plain = null;
            for (JsonObject r : rows) {
                if (!r.has("when")) {
                    if (plain == null) plain = r;
                } else if (r.getAsJsonObject("when").entrySet().stream().allMatch(e -> {
                    String want = e.getValue().getAsString(), have = p.get(e.getKey());
                    return want.equals("*") ? have != null : want.equals("-") ? have == null : want.equals(have);
                })) return r;
            }
            if (plain != null) return plain;
        }
        return null;
    }

    // ---- OSS objects

    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        String key = objectKey(path);
        if (key == null || path.startsWith("/oss/")) {
            ex.sendResponseHeaders(400, -1);
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        store.putObject(key, new Store.Obj(body, type == null ? "application/octet-stream" : type, System.currentTimeMillis()));
        String etag;
        try {
            etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body));
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(200, -1);
        if (verbose) log("PUT " + path);
    }

    /** The object key of /oss/{key} or /{key}. */
    static String objectKey(String path) {
        if (path.startsWith("/oss/")) return path.substring(5);
        return path.length() < 2 || path.endsWith("/") ? null : path.substring(1);
    }

    // ---- route and data files on the class path

    private static JsonObject read(String resource) throws IOException {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The names of backend/{dir}/*.json, sorted, from a class folder or a jar. */
    private static List<String> resources(String dir) throws IOException {
        String prefix = "backend/" + dir + "/";
        URL url = BackendServer.class.getClassLoader().getResource(prefix);
        List<String> out = new ArrayList<>();
        if (url == null) return out;
        try {
            if (url.getProtocol().equals("jar")) {
                JarURLConnection c = (JarURLConnection) url.openConnection();
                c.setUseCaches(false);
                try (var jar = c.getJarFile()) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(prefix) && n.endsWith(".json")).forEach(out::add);
                }
            } else try (Stream<Path> files = Files.list(Path.of(url.toURI()))) {
                files.map(f -> prefix + f.getFileName()).filter(n -> n.endsWith(".json")).forEach(out::add);
            }
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        Collections.sort(out);
        return out;
    }
}
