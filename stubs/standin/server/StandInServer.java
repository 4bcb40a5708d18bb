// A stand-in for the app's server, which can't be had: the HTTP plumbing (JDK HttpServer + Gson), start/stop and test accessors.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves the endpoints the app calls from in-memory state seeded from seed.json.
 * Wire rules: always HTTP 200; a bad or missing token answers exactly "please login"; any other
 * failure is {"error":code}. Requests are handled one at a time (the server object is the lock).
 */
public class StandInServer implements AutoCloseable {

    static final String PLEASE_LOGIN = "please login";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: its params are the query string plus the form body; files are multipart parts. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    /** A reply that is not JSON: a page, a file or plain text. */
    static final class Reply {
        final String contentType;
        final byte[] body;

        Reply(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        static Reply html(String html) {
            return new Reply("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    /** Guards http only; requests and accessors lock the server itself, so stop() never waits on a request. */
    private final Object life = new Object();
    private HttpServer http;
    private int port;

    private StandInServer(Store store) {
        this.store = store;
        // test-only: lets the tests of another Robolectric sandbox take the port over (TestBackend)
        route("/_stub/stop", r -> {
            new Thread(this::stop).start();
            return "stopping";
        });
        Accounts.register(this);
        Articles.register(this);
        Money.register(this);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** Starts a server on the port (0 = any free port), seeded from seed.json. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(Store.load());
        server.bind(port);
        return server;
    }

    private void bind(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Binds again on the same port after stop(), keeping the state. */
    public StandInServer restart() throws IOException {
        synchronized (life) {
            if (http == null) {
                bind(port);
            }
        }
        return this;
    }

    public boolean isRunning() {
        synchronized (life) {
            return http != null;
        }
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        HttpServer h;
        synchronized (life) {
            h = http;
            http = null;
        }
        if (h != null) {
            h.stop(0);
        }
    }

    @Override
    public void close() {
        stop();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server running at " + server.url() + " (seed " + server.store.seedSource + ")");
    }

    // ---- accessors for tests ----

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The token the server holds for the user with that phone (null when logged out or unknown). */
    public synchronized String tokenOf(String phone) {
        Store.User u = store.byPhone(phone);
        return u == null ? null : store.tokenOf(u.uid);
    }

    /** A user's profile as the server holds it (uid, token, name, sex, phone, ..., avatar, sns, password, alias, lat, lng), or null. */
    public synchronized Map<String, Object> user(String phone) {
        Store.User u = store.byPhone(phone);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = u.toJson(url(), store.tokenOf(u.uid));
        m.put("password", u.password);
        m.put("alias", u.alias);
        m.put("lat", u.lat);
        m.put("lng", u.lng);
        return m;
    }

    /** The user's balance ("0.00"), that is money earned minus money withdrawn. */
    public synchronized String balance(String phone) {
        Store.User u = store.byPhone(phone);
        return u == null ? null : Store.yuan(store.balance(u));
    }

    /** The article ids the user has collected, newest first. */
    public synchronized java.util.List<String> favorites(String phone) {
        Store.User u = store.byPhone(phone);
        return u == null ? null : new java.util.ArrayList<>(u.favs);
    }

    /** Everything the server has stored of a kind: "feedback", "messages", "cash", "records". */
    public synchronized java.util.List<Map<String, Object>> stored(String kind) {
        return store.dump(kind);
    }

    /** Sets the version /sofar/version answers (force 1 = cannot be dismissed). */
    public synchronized void setVersion(String version, int force) {
        store.seed.version.version = version;
        store.seed.version.force = force;
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        try {
            Req r = parse(ex);
            synchronized (this) {
                Handler h = routes.get(r.path);
                if (h == null) {
                    for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                        if (r.path.startsWith(e.getKey())) {
                            h = e.getValue();
                            break;
                        }
                    }
                }
                result = h == null ? Store.err(200404) : h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = Store.err(200406);
        }
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                    + (result instanceof Reply ? ((Reply) result).contentType : GSON.toJson(result)));
        }
        Reply reply;
        if (result instanceof Reply) {
            reply = (Reply) result;
        } else if (result instanceof String) {
            reply = new Reply("text/plain;charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
        } else {
            reply = new Reply("application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(200, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: file parts go to files, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                Part p = new Part();
                p.filename = filename;
                p.data = data;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                r.files.put(name, p);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 4;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
