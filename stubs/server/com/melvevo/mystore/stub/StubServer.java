// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend: one in-process HTTP server on 127.0.0.1, state in {@link State}.
 * Every app request is a POST to host + path (or host_pay + path); the path loses its leading
 * "/" and "dj/" and is looked up in the route table. Answers
 * are {"code":0,"msg":"","result":...}; a refusal answers another code and a message.
 */
public class StubServer {

    /** Code answered when a path that needs sign-in comes with a missing or unknown token. */
    public static final int CODE_ABNORMAL_LOGIN = 401;
    /** Code answered for a path that is not served. */
    public static final int CODE_UNKNOWN_PATH = 404;
    /** Code answered when a handler fails unexpectedly. */
    public static final int CODE_ERROR = 500;

    public interface Handler {
        Object handle(Call call) throws Refused;
    }

    /** A refused request: answered with this code and message. */
    public static class Refused extends Exception {
        public final int code;
        public final String msg;

        public Refused(int code, String msg) {
            super(code + " " + msg);
            this.code = code;
            this.msg = msg;
        }

        /** Refusal with code 1. */
        public Refused(String msg) {
            this(1, msg);
        }
    }

    /** One request as the handlers see it. */
    public class Call {
        final String path;
        final Map<String, String> form = new HashMap<>();
        JsonObject data = new JsonObject();
        JsonObject header = new JsonObject();
        byte[] file;
        String fileName;
        Session session;

        Call(String path) {
            this.path = path;
        }

        /** Normalised path, e.g. "business/login" or "pay/2/ScanCodePay". */
        public String path() { return path; }

        /** The parsed form field {@code data}; an empty object when there is none. */
        public JsonObject data() { return data; }

        /** A plain form field (url-encoded or multipart text part), or null. */
        public String form(String name) { return form.get(name); }

        /** The parsed HEADER-PARAMS (BaseReq: token, userId, eid, phone, ...); empty if absent. */
        public JsonObject header() { return header; }

        /** Bytes of the multipart part named "file", or null. */
        public byte[] file() { return file; }

        public String fileName() { return fileName; }

        /** The signed-in merchant for the request's token; null on open paths without a valid token. */
        public Session session() { return session; }

        public State state() { return state; }

        public StubServer server() { return StubServer.this; }

        // Small readers of data() that tolerate missing fields and numbers sent as strings.
        public String str(String field) { return State.str(data, field); }

        public int integer(String field) { return State.integer(data, field); }

        public double num(String field) { return State.num(data, field); }
    }

    private static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final State state;
    private HttpServer http;
    private ExecutorService pool;

    public StubServer() {
        this(State.load());
    }

    public StubServer(State state) {
        this.state = state;
        // One line per area.
        CoreRoutes.register(this);
        BusinessRoutes.register(this);
        MiscRoutes.register(this);
        AccountRoutes.register(this);
        TransferRoutes.register(this);
        MyRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1 with a free port, state loaded from seed.json. */
    public static StubServer start() {
        StubServer s = new StubServer();
        s.listen();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stub server on port " + s.port() + "  host=" + s.host() + "  host_pay=" + s.hostPay());
        Thread.currentThread().join();
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind stub server", e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswered;

    public int port() { return http.getAddress().getPort(); }

    /** Value for BaseUrl.host. */
    public String host() { return "http://127.0.0.1:" + port() + "/dj/"; }

    /** Value for BaseUrl.host_pay: the app's pay paths are joined to it. */
    public String hostPay() { return "http://127.0.0.1:" + port() + "/"; }

    /** Base of uploaded files as answered by file/upload. */
    public String filesBase() { return "http://127.0.0.1:" + port() + "/files/"; }

    public State state() { return state; }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** A path that needs a signed-in token. */
    public void route(String path, Handler h) {
        routes.put(normalise(path), new Route(h, false));
    }

    /** A path served without a token (login, version, sms code, password reset). */
    public void open(String path, Handler h) {
        routes.put(normalise(path), new Route(h, true));
    }

    public boolean serves(String path) {
        return routes.containsKey(normalise(path));
    }

    /** "/dj/business/login", "/pay/2/X" -> "business/login", "pay/2/X"; "/dj//pay/2/X" stays unserved. */
    static String normalise(String p) {
        if (p == null) return "";
        String s = p.startsWith("/") ? p.substring(1) : p;
        return s.startsWith("dj/") ? s.substring(3) : s;
    }

    // ---------------------------------------------------------------- HTTP

    /** No request is being answered, and none was answered in the last {@code millis} ms. */
    public boolean quiet(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            URI uri = ex.getRequestURI();
            // A request line like "//pay/2/X" parses with "pay" as authority; put it back.
            String raw = (uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() : "")
                    + (uri.getRawPath() == null ? "" : uri.getRawPath());
            String path = normalise(URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8"));
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JsonObject answer = answer(ex, path, body, uri.getRawQuery());
            byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(name);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject answer(HttpExchange ex, String path, byte[] body, String rawQuery) {
        Route route = routes.get(path);
        if (route == null) {
            return envelope(CODE_UNKNOWN_PATH, "未知接口: " + path, null);
        }
        Call call = new Call(path);
        try {
            parseHeader(call, ex.getRequestHeaders().getFirst("HEADER-PARAMS"));
            if (rawQuery != null) parseForm(call, rawQuery);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                parseMultipart(call, ct, body);
            } else {
                parseForm(call, new String(body, StandardCharsets.UTF_8));
            }
            String data = call.form.get("data");
            if (data != null && !data.trim().isEmpty()) {
                JsonElement el = JsonParser.parseString(data);
                if (el.isJsonObject()) call.data = el.getAsJsonObject();
            }
        } catch (RuntimeException | IOException e) {
            return envelope(400, "请求格式错误: " + e.getMessage(), null);
        }
        synchronized (state) {
            String token = State.str(call.header, "token");
            call.session = token.isEmpty() ? null : state.sessions.get(token);
            if (!route.open && call.session == null) {
                return envelope(CODE_ABNORMAL_LOGIN, "登录已失效，请重新登录", null);
            }
            try {
                Object result = route.handler.handle(call);
                return envelope(0, "", result);
            } catch (Refused r) {
                return envelope(r.code, r.msg, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return envelope(CODE_ERROR, "服务器错误: " + e, null);
            }
        }
    }

    private JsonObject envelope(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        if (result != null) {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        }
        return o;
    }

    private static void parseHeader(Call call, String value) throws IOException {
        if (value == null || value.isEmpty()) return;
        String json = value.trim().startsWith("{") ? value : URLDecoder.decode(value, "UTF-8");
        JsonElement el = JsonParser.parseString(json);
        if (el.isJsonObject()) call.header = el.getAsJsonObject();
    }

    private static void parseForm(Call call, String body) throws IOException {
        if (body == null || body.isEmpty()) return;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            call.form.put(k, v);
        }
    }

    /** Minimal multipart/form-data reader: text parts go to form(), the part named "file" to file(). */
    private static void parseMultipart(Call call, String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) throw new IllegalArgumentException("multipart without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip CRLF after the boundary
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentStart = headEnd + 4;
            int next = indexOf(body, delim, contentStart);
            if (next < 0) break;
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') contentEnd -= 2;
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = null, filename = null;
            for (String line : heads.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                }
            }
            if (filename != null || "file".equals(name)) {
                if (call.file == null || "file".equals(name)) {
                    call.file = content;
                    call.fileName = filename == null ? "file" : filename;
                }
            } else if (name != null) {
                call.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
