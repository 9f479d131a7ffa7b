/*
 * Stand-in for the recharge and payments portal that the app talks to (https://portal.example/ and
 * the other *.example hosts the code names). It is not that server: it is a small HTTPS server
 * written for this project's tests and start command. stubs/portal/hosts maps the names to this
 * machine (-Djdk.net.hosts.file) and trust.p12 trusts its certificate (server.p12), so the app
 * reaches it with no change to its code. It answers the Mobile API pages (one form field
 * RequestJson, dispatched on its ActionName) with {StatusCode, Message, Data}, computed from the
 * state it keeps in memory, seeded from stubs/portal/data.json and stubs/portal/data/*.json.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Portal {

    /** One Mobile API action: the request's JSON in, the whole reply out. */
    public interface Action {
        JsonObject handle(Request request) throws Exception;
    }

    /** A request as the portal saw it: the page it was posted to and its JSON. */
    public static final class Request {
        public final String path;
        public final JsonObject json;
        /** The request's HTTP headers (a REST host reads its token there). */
        public final com.sun.net.httpserver.Headers headers;

        Request(String path, JsonObject json, com.sun.net.httpserver.Headers headers) {
            this.path = path;
            this.json = json;
            this.headers = headers;
        }

        public String action() {
            return str("ActionName");
        }

        /** The field as text, "" when absent. */
        public String str(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        @Override
        public String toString() {
            JsonObject shown = json.deepCopy();
            if (shown.has("LoginPassword"))
                shown.addProperty("LoginPassword", "***");
            return path + " " + shown;
        }
    }

    public static final Path DIR = Path.of(System.getProperty("portal.dir", "stubs/portal"));
    private static final int PORT = Integer.getInteger("portal.port", 443);
    /** The other port a host the code names listens on (the mPOS REST host, prod-api.example:2053). */
    private static final int MPOS_PORT = 2053;
    private static Portal instance;

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> pages = new HashMap<>();
    private final Map<String, com.sun.net.httpserver.HttpHandler> streams = new HashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActivity = System.nanoTime();
    /** Every request in arrival order, so that tests can read what the app sent. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** The portal's state; every action reads and changes it. */
    public JsonObject data;
    public final Members members;
    Mpos mpos;

    /** Starts the portal once per process and returns it. */
    public static synchronized Portal start() {
        if (instance == null) {
            instance = new Portal();
            instance.listen();
        }
        return instance;
    }

    private Portal() {
        reset();
        Company.register(this);
        members = Members.register(this);
        Dashboard.register(this);
        Recharges.register(this);
        Gateways.register(this);
        Dmt.register(this);
        Reports.register(this);
        Funds.register(this);
        Aeps.register(this);
        Account.register(this);
        Notifications.register(this);
        Packages.register(this);
        Pan.register(this);
        Shop.register(this);
        AepsModule.register(this);
        MicroAtm.register(this);
        Mpos.register(this);
        Bankit.register(this);
    }

    /** Back to the seed state of data.json, with no requests recorded. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
            // each part of the portal may seed its own state in data/<part>.json (top-level keys)
            if (Files.isDirectory(DIR.resolve("data")))
                try (java.util.stream.Stream<Path> parts = Files.list(DIR.resolve("data"))) {
                    for (Path part : (Iterable<Path>) parts.sorted()::iterator)
                        JsonParser.parseString(Files.readString(part)).getAsJsonObject().entrySet()
                                .forEach(e -> data.add(e.getKey(), e.getValue()));
                }
        } catch (IOException e) {
            throw new IllegalStateException("portal data in " + DIR, e);
        }
        requests.clear();
    }

    /** Registers the handler of a Mobile API ActionName. */
    public void action(String name, Action action) {
        actions.put(name, action);
    }

    /** Registers the handler of a page path that is not dispatched on ActionName. */
    public void page(String path, Action action) {
        pages.put(path, action);
    }

    /**
     * Registers a handler of its own for a path and below, outside the portal's lock and its
     * count of open requests: for a connection that waits for events (socket.io long polling).
     */
    public void stream(String path, com.sun.net.httpserver.HttpHandler handler) {
        streams.put(path, handler);
    }

    /** The last request the app sent with this ActionName, or null. */
    public Request last(String actionName) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--)
                if (actionName.equals(requests.get(i).action()))
                    return requests.get(i);
        }
        return null;
    }

    public static JsonObject reply(String statusCode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", statusCode);
        o.addProperty("Message", message);
        if (data != null)
            o.add("Data", data);
        return o;
    }

    /** A field of a stored row as text, "" when the row or the field is absent or null. */
    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The first row whose field holds the value, or null. */
    public static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows)
            if (str(e.getAsJsonObject(), field).equals(value))
                return e.getAsJsonObject();
        return null;
    }

    public static JsonObject ok(String message, JsonElement data) {
        return reply("0", message, data);
    }

    public static JsonObject fail(String message) {
        return reply("1", message, null);
    }

    /** A reply of a REST host: its HTTP status, JSON body and headers (name, value, ...). */
    public static JsonObject rest(int status, JsonElement body, String... headers) {
        JsonObject rest = new JsonObject();
        rest.addProperty("status", status);
        rest.add("body", body);
        JsonObject named = new JsonObject();
        for (int i = 0; i + 1 < headers.length; i += 2)
            named.addProperty(headers[i], headers[i + 1]);
        rest.add("headers", named);
        JsonObject reply = new JsonObject();
        reply.add("rest", rest);
        return reply;
    }

    /** A reply of raw bytes of this content type (an image). */
    public static JsonObject bytes(String type, byte[] content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        reply.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(content));
        return reply;
    }

    /** A reply of a PNG image (240 pixels a side) of a QR code of the text, drawn with zxing. */
    public static JsonObject qr(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++)
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return bytes("image/png", png.toByteArray());
    }

    /** A JSON array holding the given elements. */
    public static JsonArray list(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements)
            a.add(e);
        return a;
    }

    private void listen() {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR.resolve("server.p12").toFile())) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // the address the hosts file gives the portal's names (this machine)
            for (int port : new int[]{PORT, MPOS_PORT, Bankit.PORT}) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("portal.example"), port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "portal");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", this::serve);
                streams.forEach(server::createContext);
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in could not listen on port " + PORT, e);
        }
    }

    /** How long (ms) no request has been open; 0 while one is. */
    public long quietFor() {
        return inFlight.get() > 0 ? 0 : (System.nanoTime() - lastActivity) / 1_000_000;
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastActivity = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = new JsonObject();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            String form = form(body).get("RequestJson");
            if (form != null)
                json = JsonParser.parseString(form).getAsJsonObject();
        } else if (body.trim().startsWith("{")) {
            json = JsonParser.parseString(body).getAsJsonObject();
        }
        if (exchange.getRequestURI().getRawQuery() != null)
            form(exchange.getRequestURI().getRawQuery()).forEach(json::addProperty);
        Request request = new Request(path, json, exchange.getRequestHeaders());
        System.out.println("[portal] " + request);
        int status = 200;
        String out;
        String contentType = "application/json; charset=utf-8";
        try {
            JsonObject reply;
            synchronized (this) {
                Action page = pages.get(path);
                if (page == null) // a page registered with a trailing '/' answers every path below it
                    page = pages.get(path.substring(0, path.lastIndexOf('/') + 1));
                Action action = page != null ? page : actions.get(request.action());
                try {
                    reply = action == null ? fail("Unknown request " + path + " " + request.action()) : action.handle(request);
                } finally {
                    // recorded once answered, so that a reader of the record sees the state it left
                    requests.add(request);
                }
            }
            if (reply.has("html")) {
                contentType = "text/html; charset=utf-8";
                out = reply.get("html").getAsString();
            } else if (reply.has("bytes")) {
                send(exchange, 200, reply.get("type").getAsString(), java.util.Base64.getDecoder().decode(reply.get("bytes").getAsString()));
                return;
            } else if (reply.has("rest")) {
                JsonObject rest = reply.getAsJsonObject("rest");
                rest.getAsJsonObject("headers").entrySet().forEach(h -> exchange.getResponseHeaders().set(h.getKey(), h.getValue().getAsString()));
                status = rest.get("status").getAsInt();
                out = new Gson().toJson(rest.get("body"));
            } else {
                out = new Gson().toJson(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Gson().toJson(reply("500", String.valueOf(e), null));
        }
        send(exchange, status, contentType, out.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
