/*
 * Stand-in for the servers the app talks to (its API, help desk, referral, orders, location, store,
 * payment bank list, player metadata, chat and legal pages). Not part of the app: tests and the
 * launcher start it on 127.0.0.1:80 (http) and :443 (https), and the JVM's hosts file
 * (stubs/server/hosts) points the app's host names here. It answers from its data (data/*.json, merged), and what a
 * request changes (a sign-in, a ticket, a profile edit ...) lasts for the run.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** A route answers one request; it returns a JsonElement, a String or a byte[], or null for 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** What a route reads of a request. */
    public static final class Request {
        public String method, host, path, body;
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public int status = 200;
        public String contentType;

        /** A value from the JSON body, the form fields or the query, in that order. */
        public String get(String name) {
            JsonObject json = json();
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return params.get(name);
        }

        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    static final List<String[]> keys = new ArrayList<>();
    static final Map<String, Route> routes = new LinkedHashMap<>();
    static final List<String> log = new ArrayList<>();
    public static JsonObject data;
    static HttpServer http;
    static final List<ServerSocket> fronts = new ArrayList<>();

    /* The public ports (80, 443 with TLS) front the server, one request per connection: com.sun.net.httpserver
       finds no context for a request target "//?q=..." (the API base + "/?q=..."), so "//" goes on as "/". */
    static ServerSocket front(ServerSocket ss) {
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket client = ss.accept();
                    new Thread(() -> relay(client)).start();
                } catch (Exception ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return ss;
    }

    static void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; !head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.write(b);
            }
            String h = head.toString(StandardCharsets.ISO_8859_1).replaceFirst("^(\\S+) //", "$1 /")
                    .replaceAll("(?im)^connection:.*\r\n", "").replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
            back.getOutputStream().write(h.getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (Exception ignored) {
                }
            });
            up.setDaemon(true);
            up.start();
            back.getInputStream().transferTo(c.getOutputStream());
        } catch (Exception ignored) {
        }
    }

    public static void route(String key, Route route) {
        routes.put(key, route);
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        String dir = System.getProperty("stand-in.data", "stubs/server/data");
        data = new JsonObject();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(dir))) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
        LearnRoutes.register();
        QuizRoutes.register();
        ServiceRoutes.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);     // behind the fronts below
        http.createContext("/", StandInServer::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        fronts.add(front(new ServerSocket(Integer.getInteger("stand-in.port", 80), 50, InetAddress.getByName(System.getProperty("stand-in.address", "127.0.0.1")))));
        String store = System.getProperty("stand-in.keystore");
        if (store != null && Files.exists(Paths.get(store))) {
            char[] pass = "stand-in".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            fronts.add(front(ssl.getServerSocketFactory().createServerSocket(Integer.getInteger("stand-in.tls-port", 443), 50, InetAddress.getByName(System.getProperty("stand-in.address", "127.0.0.1")))));
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        for (ServerSocket f : fronts) {
            try {
                f.close();
            } catch (Exception ignored) {
            }
        }
        fronts.clear();
        routes.clear();
        log.clear();
    }

    /** The requests answered so far, as "METHOD host/path", for tests and the launcher. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    static void handle(HttpExchange ex) {
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            // the raw target: java.net.URI reads "//v4/..." (API base + "/v4/...") as an authority, not a path
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int query = target.indexOf('?');
            r.path = query < 0 ? target : target.substring(0, query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            r.body = buf.toString(StandardCharsets.UTF_8);
            parseForm(query < 0 ? null : target.substring(query + 1), r.params);
            if (String.valueOf(r.headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
                parseForm(r.body, r.params);
            }
            Route route = find(r);
            Object out = null;
            synchronized (StandInServer.class) {
                log.add(r.method + " " + r.host + r.path);
                if (route != null) {
                    out = route.answer(r);
                }
            }
            byte[] bytes;
            String type = r.contentType;
            if (out == null) {
                r.status = 404;
                bytes = "{\"error\":{\"message\":\"Not found\"}}".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                bytes = (byte[]) out;
            } else {
                bytes = out.toString().getBytes(StandardCharsets.UTF_8);
                if (type == null) {
                    type = out instanceof JsonElement ? "application/json" : "text/html";
                }
            }
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(r.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** A key "/path" matches any host whose request path ends with it; a key "host/path" matches that host.
        A key ending "?q=prefix" (Drupal-style URLs) also needs the query's q to start with that prefix. */
    static Route find(Request r) {
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey(), q = r.params.get("q");
            int i = key.indexOf("?q=");
            if (i >= 0 && (q == null || !q.startsWith(key.substring(i + 3)))) {
                continue;
            }
            key = i >= 0 ? key.substring(0, i) : key;
            if (key.startsWith("/") ? r.path.endsWith(key) : (r.host + r.path).endsWith(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server up on 127.0.0.1:80 and :443");
    }
}
