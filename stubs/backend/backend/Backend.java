package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for ShopSave's server, which can't be had here. One small server on this machine, on
 * HTTPS port 443 and on plain HTTP port 80 (image links in its data, the Apache-client requests),
 * answers every endpoint the app calls, on every host the app names: stubs/hosts maps those
 * hosts to this machine through -Djdk.net.hosts.file, so the app's URLs stay as written, and the
 * server listens on the address that backend.example gets there. It keeps its
 * own store in memory, seeded from the plain data file stubs/seed.jsonl (one JSON row per line, its
 * "table" key naming the table), and computes every reply from the store and the request. Its
 * certificate is the key store that the build makes (build/resources.sh), which the tests' JVM
 * trusts through javax.net.ssl.trustStore. Any path
 * that is not a JSON endpoint gets the placeholder image stubs/placeholder.png.
 *
 * A path reads /{app}[/index.php]/{controller}/{name}[/{arg}...]; routes are keyed by app and name.
 */
public final class Backend {
    /** One endpoint: it answers a JSONObject, or a String sent as plain text. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: its endpoint name, the path segments after it and its form or query fields. */
    public static final class Call {
        public final String name;
        public final List<String> args;
        public final Map<String, String> params;

        Call(String name, List<String> args, Map<String, String> params) {
            this.name = name;
            this.args = args;
            this.params = params;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String arg(int index) {
            return index < args.size() ? args.get(index) : null;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, List<JSONObject>> tables = new HashMap<>();
    private static final AtomicInteger busy = new AtomicInteger();
    private static volatile long lastCall;
    private static HttpServer server;
    private static byte[] placeholder;

    private Backend() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("backend.seed", "stubs/seed.jsonl")))) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    JSONObject row = new JSONObject(line);
                    table((String) row.remove("table")).add(row);
                }
            }
            placeholder = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
            CommonRoutes.register();
            AccountRoutes.register();
            MerchantRoutes.register();
            WalletRoutes.register();
            FoodRoutes.register();
            MallRoutes.register();
            AdsRoutes.register();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 80), 50);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 443), 50);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer each : new HttpServer[] {server, secure}) {
                each.createContext("/", Backend::serve);
                each.setExecutor(Executors.newCachedThreadPool());
                each.start();
            }
        } catch (IOException | JSONException | GeneralSecurityException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The server's TLS context, with the key and certificate of the store that the JVM trusts. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }

    /** True while a request is being answered or one ended less than quietMillis ago. */
    public static boolean active(long quietMillis) {
        return busy.get() > 0 || System.currentTimeMillis() - lastCall < quietMillis;
    }

    static void on(String app, String name, Route route) {
        routes.put(app + "/" + name, route);
    }

    // ---- the store ----

    public static synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it the next free numeric id when it has none. */
    public static synchronized JSONObject insert(String tableName, JSONObject row) throws JSONException {
        List<JSONObject> rows = table(tableName);
        if (!row.has("id")) {
            long max = 0;
            for (JSONObject r : rows) {
                max = Math.max(max, r.optLong("id", 0));
            }
            row.put("id", String.valueOf(max + 1));
        }
        rows.add(row);
        return row;
    }

    /** The rows whose fields equal the given key, value pairs. */
    public static synchronized List<JSONObject> where(String tableName, String... keyValues) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(tableName)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= String.valueOf(keyValues[i + 1]).equals(row.optString(keyValues[i], null));
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    public static JSONObject first(String tableName, String... keyValues) {
        List<JSONObject> rows = where(tableName, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A JSON object from key, value pairs. */
    public static JSONObject obj(Object... keyValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
        }
        return object;
    }

    /** A JSON array of copies of the rows, each with only the given keys (all keys when none). */
    public static JSONArray rows(List<JSONObject> rows, String... keys) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(keys.length == 0 ? new JSONObject(row.toString()) : new JSONObject(row, keys));
        }
        return array;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                String s = URLDecoder.decode(segment, "UTF-8").trim();
                if (!s.isEmpty() && !s.equals("index.php")) {
                    path.add(s);
                }
            }
            Map<String, String> params = new LinkedHashMap<>();
            form(exchange.getRequestURI().getRawQuery(), params);
            form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String key = path.size() >= 3 ? path.get(0) + "/" + path.get(2) : path.size() == 1 ? "/" + path.get(0) : "";
            Route route = routes.get(key);
            if (route == null) {
                if (key.isEmpty() || !exchange.getRequestMethod().equals("POST")) {
                    send(exchange, 200, "image/png", placeholder);
                } else {
                    System.err.println("backend: no endpoint " + key);
                    send(exchange, 404, "application/json", "{\"error\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Call call = new Call(path.get(path.size() - 1), path.size() > 3 ? path.subList(3, path.size()) : new ArrayList<>(), params);
            Object answer;
            synchronized (Backend.class) {
                answer = route.answer(call);
            }
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + key + " " + call.args + " " + params + " -> " + answer);
            }
            send(exchange, 200, answer instanceof JSONObject ? "application/json" : "text/plain",
                    String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastCall = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static void form(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
