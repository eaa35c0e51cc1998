// Stand-in for the app's server (which can't be had), written from the app's callers: an HTTP server
// on 127.0.0.1 that keeps JSON records in memory, seeded from /stubserver-seed.json, and answers the
// multipart POSTs to <base>wzAppInterface/<method> (see Api) plus the GET pages, images and files
// the app opens.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final int PAGE_SIZE = 10;
    private static final String[] SERVED = {"img/", "media/", "apk/", "upload/"};

    final Map<String, JSONArray> db = new HashMap<>();
    final JSONObject areas;
    final Map<String, String> sessions = new HashMap<>();   // token -> userUuid
    final Map<String, String[]> codes = new HashMap<>();    // phoneNo -> {flag, code}
    final Map<String, byte[]> uploads = new HashMap<>();    // "upload/<id>.jpg" -> bytes
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api = new Api(this);
    private final byte[] png;
    private int seq = 10000;

    private StubServer(int port) throws IOException {
        JSONObject seed = JSON.parseObject(new String(read(StubServer.class.getResourceAsStream("/stubserver-seed.json")), StandardCharsets.UTF_8));
        areas = seed.getJSONObject("area");
        seed.remove("area");
        for (String kind : seed.keySet()) db.put(kind, seed.getJSONArray(kind));
        png = read(StubServer.class.getResourceAsStream("/placeholder.png"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8090);
        System.out.println("Stub server at " + s.baseUrl());
    }

    // ---- test-only hooks ----
    public synchronized void addCoupon(String id, double price) {
        JSONObject c = new JSONObject();
        c.put("id", id);
        c.put("price", price);
        all("coupon").add(c);
    }

    public synchronized String lastCode(String phoneNo) {
        String[] c = codes.get(phoneNo);
        return c == null ? null : c[1];
    }

    public synchronized JSONArray records(String kind) {
        return (JSONArray) JSON.parse(all(kind).toJSONString());
    }

    public synchronized void markPaid(String orderId) { api.markPaid(orderId); }

    public synchronized void add(String kind, JSONObject record) { all(kind).add(record); }

    public synchronized void remove(String kind, String key, String value) { all(kind).remove(find(kind, key, value)); }

    // ---- store ----
    JSONArray all(String kind) { return db.computeIfAbsent(kind, k -> new JSONArray()); }

    List<JSONObject> where(String kind, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : all(kind)) if (p.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    JSONObject find(String kind, String key, String value) {
        if (value == null) return null;
        List<JSONObject> l = where(kind, r -> value.equals(r.getString(key)));
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject insert(String kind, String idKey, JSONObject r) {
        r.put(idKey, nextId());
        all(kind).add(r);
        return r;
    }

    String nextId() { return String.valueOf(++seq); }

    String saveUpload(byte[] data) {
        String path = "upload/" + nextId() + ".jpg";
        uploads.put(path, data);
        return path;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JSONObject copy(JSONObject o) { return JSON.parseObject(o.toJSONString()); }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("wzAppInterface/") && "POST".equals(ex.getRequestMethod())) {
                Req r = new Req(q, ex.getRequestHeaders().getFirst("cookie"));
                parseBody(ex, r);
                JSONObject reply;
                synchronized (this) { reply = call(path.substring("wzAppInterface/".length()), r); }
                send(ex, 200, "application/json;charset=UTF-8", absoluteUrls(reply).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("pay/unifiedorder")) {   // WeChat Pay's unified order (billing, not rebuilt): a prepay id, nothing paid
                String xml = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), id;
                // Only appid, mch_id and out_trade_no are read from the request, so its sign,
                // amount and other fields are never checked and any request gets SUCCESS in this
                // stub, unlike WeChat Pay, which rejects a request whose signature or required
                // fields are wrong.
                Matcher m = Pattern.compile("<(appid|mch_id|out_trade_no)><!\\[CDATA\\[(.*?)]]>").matcher(xml);
                JSONObject p = new JSONObject();
                while (m.find()) p.put(m.group(1), m.group(2));
                synchronized (this) { id = "wx" + insert("wxPrepay", "prepay_id", p).getString("prepay_id"); p.put("prepay_id", id); }
                // This reply carries no sign, nonce_str or trade_type, unlike WeChat Pay, whose
                // successful unified-order reply includes them and is itself signed.
                send(ex, 200, "text/xml", ("<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><appid>" + p.get("appid")
                        + "</appid><mch_id>" + p.get("mch_id") + "</mch_id><prepay_id>" + id + "</prepay_id></xml>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (String prefix : SERVED) {
                if (path.startsWith(prefix)) {
                    byte[] body;
                    synchronized (this) { body = uploads.get(path); }
                    if (body == null) body = prefix.equals("img/") ? png : prefix.equals("upload/") ? null : ("stub file " + path).getBytes(StandardCharsets.UTF_8);
                    if (body == null) break;
                    send(ex, 200, prefix.equals("img/") ? "image/png" : prefix.equals("upload/") ? "image/jpeg" : "application/octet-stream", body);
                    return;
                }
            }
            String html;
            synchronized (this) { html = Pages.page(this, path.replaceFirst("^wzAppInterface/", ""), q); }
            if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject call(String name, Req r) {
        Method m;
        try {
            m = Api.class.getDeclaredMethod(name, Req.class);
            if (java.lang.reflect.Modifier.isPrivate(m.getModifiers())) throw new NoSuchMethodException(name);
        } catch (NoSuchMethodException e) {
            return Api.reply(0, "未知接口 " + name);
        }
        try {
            return (JSONObject) m.invoke(api, r);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Fail) return Api.reply(((Fail) e.getCause()).code, e.getCause().getMessage());
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Relative paths of files this server serves become absolute URLs on the way out. */
    Object absoluteUrls(Object o) {
        if (o instanceof JSONObject) {
            JSONObject out = new JSONObject(new LinkedHashMap<>());
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) out.put(e.getKey(), absoluteUrls(e.getValue()));
            return out;
        }
        if (o instanceof List) {
            JSONArray out = new JSONArray();
            for (Object x : (List<?>) o) out.add(absoluteUrls(x));
            return out;
        }
        if (o instanceof String) for (String p : SERVED) if (((String) o).startsWith(p)) return baseUrl() + o;
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** Hand-written multipart/form-data parser: text parts are URL-decoded, file parts kept as bytes. */
    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            r.fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
            return;
        }
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;   // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher n = NAME.matcher(head), f = FILE.matcher(head);
                if (f.find()) r.files.add(data);
                else if (n.find()) r.fields.put(n.group(1), decode(new String(data, StandardCharsets.UTF_8)));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** One API call: its form fields, uploaded files and session cookie. */
    static final class Req {
        final Map<String, String> fields;
        final List<byte[]> files = new ArrayList<>();
        final String token;

        Req(Map<String, String> query, String cookie) {
            fields = new HashMap<>(query);
            String t = cookie == null ? "" : cookie.trim();
            for (String part : t.split(";")) if (part.trim().startsWith("sid=")) t = part.trim().substring(4);
            token = t;
        }

        String s(String k) {
            String v = fields.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        int i(String k, int dflt) {
            try {
                return Integer.parseInt(s(k));
            } catch (Exception e) {
                return dflt;
            }
        }
    }

    /** Ends a call with the given resultcode and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
