package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (the
 * JDK's com.sun.net.httpserver) that keeps what the app sends in memory (Store) and answers the
 * endpoints the app calls from that data. Replies are the app's envelope
 * {"typeCode":1,"msg":"...","data":{...},"dataList":[...]} (typeCode 1 = success, 0 = failure
 * with a message the app shows). The app reaches it through the setting apiHost in
 * src/main/assets/server.properties; tests and the start run it in-process.
 *
 * Paths may come with or without an API prefix (/appapi, /api, /npi ...): the prefix is taken off
 * before the route is looked up, so whichever base URL the app builds its calls on lands here.
 */
public class BackendServer {

    /** An answer: status, content type and bytes. */
    public static class Res {
        final int status;
        final String type;
        final byte[] body;
        /** Bytes per second the body is sent at, as a stream over a network would (0 = at once). */
        int rate;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] API_PREFIXES = {"/appapi", "/api", "/npi", "/napi", "/web", "/v1"};

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    final Store store;
    /** The paths asked for, in order (tests read what the app called). */
    public final List<String> served = java.util.Collections.synchronizedList(new ArrayList<>());

    public BackendServer() {
        this(Store.load());
    }

    public BackendServer(Store store) {
        this.store = store;
        new ReferenceApi(this).register();
        new AccountApi(this).register();
        new TrackApi(this).register();
        new SquareApi(this).register();
        new WebPages(this).register();
        new ColumnApi(this).register();
    }

    /** Starts a new server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(6);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.createContext("/socket.io/", new SocketIoEndpoint(store)::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://localhost:{port}, the root every URL handed out by the server starts with. */
    public String base() {
        return "http://localhost:" + port();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    void prefixRoute(String prefix, Handler h) {
        prefixRoutes.put(prefix, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            served.add(r.path);
            Handler h = find(r);
            synchronized (store) {
                // An uploaded file is also served at the root under its key, as the storage service serves it.
                if (h == null && store.uploads.containsKey(r.path.substring(1))) {
                    r.path = "/files" + r.path;
                    h = find(r);
                }
            }
            if (h == null) {
                res = json(0, "no such endpoint: " + r.path, null, null);
                res = new Res(404, res.type, res.body);
            } else {
                synchronized (store) {
                    res = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = json(0, "server error: " + e, null, null);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // Byte ranges (downloads resume from where they stopped): "bytes=a-" or "bytes=a-b".
        String range = ex.getRequestHeaders().getFirst("Range");
        if (res.status == 200) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (res.status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ab = range.substring(6).split("-", -1);
            int total = res.body.length;
            int a = Integer.parseInt(ab[0]);
            int b = ab[1].isEmpty() ? total - 1 : Math.min(Integer.parseInt(ab[1]), total - 1);
            if (a < total && a <= b) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + total);
                int rate = res.rate;
                res = new Res(206, res.type, java.util.Arrays.copyOfRange(res.body, a, b + 1));
                res.rate = rate;
            }
        }
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(res.body.length));
        // Also as "Content-Length" exactly: HttpServer writes "Content-length", and Aria looks the length up
        // in the JVM client's case-sensitive header map (Android's client map ignores case).
        if (head || res.body.length > 0) exactHeader(ex, "Content-Length", String.valueOf(res.body.length));
        ex.sendResponseHeaders(res.status, head ? -1 : res.body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                int step = res.rate > 0 ? Math.max(1, res.rate / 10) : Math.max(1, res.body.length);
                for (int i = 0; i < res.body.length; i += step) {
                    out.write(res.body, i, Math.min(step, res.body.length - i));
                    if (res.rate > 0) {
                        out.flush();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }
        ex.close();
    }

    @SuppressWarnings("unchecked")
    private static void exactHeader(HttpExchange ex, String name, String value) {
        try {
            java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            map.setAccessible(true); // opened by the surefire argLine (pom.xml)
            ((java.util.Map<String, java.util.List<String>>) map.get(ex.getResponseHeaders())).put(name, java.util.List.of(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Handler find(Req r) {
        String p = r.path;
        if (p.length() > 1 && p.endsWith("/") && routes.containsKey(p.substring(0, p.length() - 1))) {
            p = p.substring(0, p.length() - 1);
        }
        if (routes.containsKey(p)) {
            r.path = p;
            return routes.get(p);
        }
        for (String pre : API_PREFIXES) {
            if (p.startsWith(pre + "/")) {
                String rest = p.substring(pre.length());
                if (routes.containsKey(rest)) {
                    r.path = rest;
                    return routes.get(rest);
                }
                if (prefixOf(rest) != null) {
                    r.path = rest;
                    return prefixRoutes.get(prefixOf(rest));
                }
            }
        }
        String pre = prefixOf(p);
        return pre == null ? null : prefixRoutes.get(pre);
    }

    private String prefixOf(String p) {
        for (String pre : prefixRoutes.keySet()) {
            if (p.startsWith(pre) || (pre.endsWith("/") && p.equals(pre.substring(0, pre.length() - 1)))) return pre;
        }
        return null;
    }

    // ---- the current user -------------------------------------------------------------------

    /**
     * The signed-in user of a request: the uuid parameter (any value of it that names a user, the
     * last first), else the header uuid, else the token parameter/header given at sign-in.
     */
    Map<String, Object> user(Req r) {
        List<String> uu = r.all("uuid");
        for (int i = uu.size() - 1; i >= 0; i--) {
            Map<String, Object> u = store.userByUuid(uu.get(i));
            if (u != null) return u;
        }
        Map<String, Object> u = store.userByUuid(r.header("uuid"));
        if (u != null) return u;
        String token = r.has("token") ? r.get("token") : r.header("token");
        return store.userBy("token", token);
    }

    String uuidOf(Req r) {
        Map<String, Object> u = user(r);
        return u == null ? null : (String) u.get("uuid");
    }

    // ---- replies ------------------------------------------------------------------------------

    static Res json(int typeCode, String msg, Object data, List<?> dataList) {
        return json(typeCode, msg, data, dataList, null);
    }

    static Res json(int typeCode, String msg, Object data, List<?> dataList, Map<String, Object> extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("typeCode", typeCode);
        m.put("msg", msg == null ? "" : msg);
        if (data != null) m.put("data", data);
        m.put("dataList", dataList == null ? new ArrayList<>() : dataList);
        if (extra != null) m.putAll(extra);
        return raw(GSON.toJson(m), "application/json; charset=utf-8");
    }

    static Res ok(Object data) {
        return json(1, "成功", data, null);
    }

    static Res okList(List<?> list) {
        return json(1, "成功", null, list);
    }

    static Res fail(String msg) {
        return json(0, msg, null, null);
    }

    static Res raw(String text, String type) {
        return new Res(200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static Res html(String html) {
        return raw(html, "text/html; charset=utf-8");
    }

    static Res bytes(byte[] b, String type) {
        return new Res(200, type, b);
    }

    static Res notFound(String what) {
        return new Res(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- start from the command line -----------------------------------------------------------

    static final String SETTINGS = "src/main/assets/server.properties";

    /** The port of apiHost in src/main/assets/server.properties (the file is written with the default when absent). */
    static int configuredPort() throws IOException {
        File f = new File(SETTINGS);
        if (!f.isFile()) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), "apiHost=http://localhost:18231\n".getBytes(StandardCharsets.UTF_8));
        }
        Properties p = new Properties();
        try (java.io.Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        java.net.URI uri = java.net.URI.create(p.getProperty("apiHost", "http://localhost:18231").trim());
        return uri.getPort() > 0 ? uri.getPort() : 80;
    }

    /** Starts on the port that the app's setting names, as the app's start and tests need it. */
    public static BackendServer startFromSetting() throws IOException {
        return start(configuredPort());
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = startFromSetting();
        System.out.println("backend stand-in listening on " + s.base());
    }
}
