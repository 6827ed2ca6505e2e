/*
 * Stand-in for the app's backend: a small in-memory HTTP server with the four domains the app
 * talks to (api, trip, ali, ysf). It checks request signatures, tokens and app ids, works on
 * real state loaded from seed.json and signs every reply, as the app's HTTP layer expects.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * Starts one listener per domain, all sharing one {@link Store}. Every reply (but a failNext one)
 * is HTTP 200 with the envelope {errcode, errmsg, result}; "0000" is success.
 */
public class StandInBackend {

    static final String[] DOMAINS = {"api", "trip", "ali", "ysf"};

    /** Routes that are reached before login, so they carry no token. */
    private static final List<String> NO_TOKEN = Arrays.asList("app/sym/login", "app/sym/reset_pwd",
            "web/log/upload", "qiniu/upload");

    /** A route: computes the result from the request and the store, or throws {@link Fail}. */
    interface Route {
        Object handle(Req r);
    }

    /** A refused request: errcode and errmsg of the envelope. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the routes see it. */
    static class Req {
        String domain;
        String path;
        JSONObject body = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        JSONObject clerk;
        /** Extra top-level envelope keys (trip detail fees). */
        Map<String, Object> top = new LinkedHashMap<>();
        /** Reply with the result itself, not the envelope (the Qiniu upload). */
        boolean bare;

        String str(String key) {
            String s = body.getString(key);
            return s == null ? "" : s;
        }

        String header(String name) {
            String s = headers.get(name.toLowerCase());
            return s == null ? "" : s;
        }
    }

    final Store store = new Store(this);
    private final Properties settings;
    private final PrivateKey mainKey;
    private final Map<String, PrivateKey> signKeys = new HashMap<>();
    private final Map<String, HttpServer> servers = new LinkedHashMap<>();
    private final Map<String, Map<String, Route>> routes = new HashMap<>();
    /** Routes whose next request fails with HTTP 500, as a failing server or gateway answers. */
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

    private StandInBackend(Properties settings) {
        this.settings = settings;
        mainKey = privateKey(settings.getProperty("privateKey.api"));
        signKeys.put("api", mainKey);
        signKeys.put("trip", privateKey(settings.getProperty("privateKey.trip")));
        signKeys.put("ali", privateKey(settings.getProperty("privateKey.smk")));
        signKeys.put("ysf", signKeys.get("ali"));
        for (String d : DOMAINS) routes.put(d, new HashMap<>());
        ApiRoutes.register(this, routes.get("api"));
        TripRoutes.register(this, routes.get("trip"), routes.get("ali"), routes.get("ysf"));
    }

    /** Listens on the host and the four ports of the settings (port 0 = a free port), with the seed loaded. */
    public static StandInBackend start(Properties settings) {
        StandInBackend b = new StandInBackend(settings);
        b.reset();
        try {
            String host = settings.getProperty("host", "127.0.0.1");
            for (final String d : DOMAINS) {
                int port = Integer.parseInt(settings.getProperty("port." + d, "0"));
                HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
                s.createContext("/", ex -> b.serve(ex, d));
                s.start();
                b.servers.put(d, s);
            }
        } catch (IOException e) {
            b.stop();
            throw new IllegalStateException("stand-in backend cannot listen", e);
        }
        return b;
    }

    /** Loads /standin.properties from the class path. */
    public static Properties defaultSettings() {
        Properties p = new Properties();
        try (InputStream in = StandInBackend.class.getResourceAsStream("/standin.properties")) {
            p.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("/standin.properties not on the class path", e);
        }
        return p;
    }

    /** Base URL of a domain ("api", "trip", "ali" or "ysf"), e.g. "http://127.0.0.1:18081/". */
    public String url(String domain) {
        HttpServer s = servers.get(domain);
        return "http://" + settings.getProperty("host", "127.0.0.1") + ":"
                + (s == null ? settings.getProperty("port." + domain) : s.getAddress().getPort()) + "/";
    }

    /** Makes the next request to a route (e.g. "app/trip/list") fail with HTTP 500. */
    public void failNext(String path) {
        failing.add(path);
    }

    /** Back to the seed state (tokens already issued stay valid). */
    public void reset() {
        failing.clear();
        synchronized (store) {
            store.load();
        }
    }

    /** Issues a token for a seeded clerk, as a login would. */
    public String tokenFor(String username) {
        synchronized (store) {
            JSONObject c = store.clerkByLogin(username);
            if (c == null) throw new IllegalArgumentException("no clerk " + username);
            return store.issueToken(c);
        }
    }

    /** The live rows of a store table ("apps", "trips", "logs", ...), for tests to arrange and read state. */
    public List<JSONObject> table(String name) {
        synchronized (store) {
            return store.rows(name);
        }
    }

    public void stop() {
        for (HttpServer s : servers.values()) s.stop(0);
        servers.clear();
    }

    /** Starts with defaultSettings() and prints the base URLs and public keys; runs until killed. */
    public static void main(String[] args) {
        StandInBackend b = start(defaultSettings());
        for (String d : DOMAINS) System.out.println(d + " " + b.url(d));
        System.out.println("publicKey " + b.publicKey("api"));
        System.out.println("tripPublicKey " + b.publicKey("trip"));
        System.out.println("smkPublicKey " + b.publicKey("ali"));
    }

    String publicKey(String domain) {
        try {
            RSAPrivateCrtKey k = (RSAPrivateCrtKey) signKeys.get(domain);
            return ByteString.of(KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent())).getEncoded()).base64();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex, String domain) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("api".equals(domain) && path.startsWith("img/")) {
                byte[] png;
                synchronized (store) {
                    png = store.image(path.substring(4));
                }
                send(ex, domain, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Route route = routes.get(domain).get(path);
            if (failing.remove(path)) {
                send(ex, domain, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route == null) {
                send(ex, domain, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.domain = domain;
            r.path = path;
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            JSONObject env = new JSONObject(true);
            try {
                Object result;
                synchronized (store) {
                    result = call(route, r, raw);
                }
                env.put("errcode", "0000");
                env.put("errmsg", "成功");
                env.put("result", result);
            } catch (Fail f) {
                env.put("errcode", f.code);
                env.put("errmsg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("errcode", "9999");
                env.put("errmsg", "系统错误");
            }
            Object out = env;
            if (r.bare && "0000".equals(env.getString("errcode"))) {
                out = env.get("result");
            } else {
                env.putAll(r.top);
            }
            send(ex, domain, 200, "application/json;charset=UTF-8",
                    JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The common filter: signature (or multipart form), JSON body, token, then the route. */
    private Object call(Route route, Req r, byte[] raw) {
        if (r.header("Content-Type").startsWith("multipart/")) {
            r.parts = multipart(raw, r.header("Content-Type"));
        } else {
            String md5 = rsaDecrypt(mainKey, r.header("signature"));
            if (md5 == null || !md5.equalsIgnoreCase(ByteString.of(raw).md5().hex())) {
                throw new Fail("0006", "签名校验失败");
            }
            try {
                JSONObject b = raw.length == 0 ? null : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
                if (b != null) r.body = b;
            } catch (RuntimeException e) {
                throw new Fail("0001", "参数格式错误");
            }
        }
        if ("api".equals(r.domain)) {
            r.clerk = store.clerkByToken(r.header("token"));
            if (r.clerk == null && !NO_TOKEN.contains(r.path)) throw new Fail("0005", "登录已过期，请重新登录");
        }
        return route.handle(r);
    }

    private void send(HttpExchange ex, String domain, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("signature", sign(domain, body));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Base64 of RSA (PKCS#1, private key) over the lowercase hex MD5 of the body. */
    String sign(String domain, byte[] body) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, signKeys.get(domain));
            return ByteString.of(c.doFinal(ByteString.of(body).md5().hex()
                    .getBytes(StandardCharsets.UTF_8))).base64();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA-decrypts a Base64 value with a private key; null when it is not a valid cipher text. */
    static String rsaDecrypt(PrivateKey key, String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(ByteString.decodeBase64(b64).toByteArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The AES key sent RSA-encrypted in the random header, or 0007 when it cannot be read. */
    String aesKey(Req r) {
        String key = rsaDecrypt(mainKey, r.header("random"));
        if (key == null || key.isEmpty()) throw new Fail("0007", "解密失败");
        return key;
    }

    /** AES/ECB/PKCS5 with the key's UTF-8 bytes zero-padded to 16, Base64 in; 0007 on failure. */
    static String aesDecrypt(String b64, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(c.doFinal(ByteString.decodeBase64(b64).toByteArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("0007", "解密失败");
        }
    }

    private static PrivateKey privateKey(String b64) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(ByteString.decodeBase64(b64.trim()).toByteArray()));
        } catch (Exception e) {
            throw new IllegalStateException("bad private key in settings", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parts of a multipart/form-data body by field name (a file part under its field name too). */
    static Map<String, byte[]> multipart(byte[] raw, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] sep = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(raw, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(raw, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] s, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (a[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }
}
