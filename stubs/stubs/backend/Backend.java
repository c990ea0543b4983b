// Stand-in for the app's backend (service.example, which cannot be had): one loopback HTTP server on the JDK's
// com.sun.net.httpserver, in-memory data seeded from seed.json beside this file. Each API family registers its
// paths with route(): Cloud (the Retrofit services under /cloud/apis/); the circle and /mag/ families go beside it.
// SMS codes go to outbox() (and, with -Dbackend.outbox=FILE, are appended to that file) instead of a phone.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;

public class Backend {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A refusal with the code and message the app shows. */
    public static class ApiError extends RuntimeException {
        public final int code;
        public ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** An SMS as the gateway would have sent it. */
    public static class Sms {
        public final String phone, code, smsToken, text;
        public final long time = System.currentTimeMillis();
        Sms(String phone, String code, String smsToken, String text) { this.phone = phone; this.code = code; this.smsToken = smsToken; this.text = text; }
    }

    static final Path DIR = Paths.get(System.getProperty("backend.dir", "stubs/stubs/backend"));
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final List<Sms> outbox = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static PrivateKey key;

    /** Starts the server on 127.0.0.1:port (0 = a free port) with fresh seed data; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::serve);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static int port() { return server.getAddress().getPort(); }

    /** The value for the app's setting: -Dapi.host=url(). */
    public static String url() { return "http://127.0.0.1:" + port(); }

    /** Back to the seed data: users, codes, tokens, likes... are forgotten. */
    public static synchronized void reset() throws IOException {
        routes.clear();
        outbox.clear();
        JSONObject seed = JSON.parseObject(Files.readString(DIR.resolve("seed.json")));
        Cloud.load(seed);
        Weixin.load(seed);
        Circle.load(JSON.parseObject(Files.readString(DIR.resolve("circle.json"))));
        try { Mag.load(); } catch (Exception e) { throw new IOException(e); }
    }

    public static List<Sms> outbox() { return outbox; }

    /** The comments the city-media module posted (their params). */
    public static List<JSONObject> magComments() { return Mag.comments; }

    /** The last code sent to a phone, or null. */
    public static String lastCode(String phone) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i).phone.equals(phone)) return outbox.get(i).code;
        }
        return null;
    }

    /** WeChat's side of a sign-in: the one-time code for the seeded WeChat account (wxAccounts) that agreed. */
    public static String wxAuthCode(String openid) { return Weixin.code(openid); }

    /** The server's record of a user, as its handlers read it (a test may change it). */
    public static JSONObject user(String id) { return Cloud.users.get(id); }

    /** Every access token issued so far counts as expired (the app then gets 401 and refreshes). */
    public static void expireAccessTokens() { Cloud.expire(true); }

    /** Every refresh token issued so far counts as expired (a refresh then gets 413). */
    public static void expireRefreshTokens() { Cloud.expire(false); }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on " + url() + "  (app setting: -Dapi.host=" + url() + ")");
    }

    static void route(String path, Handler h) { routes.put(path, h); }

    static void sms(String phone, String code, String smsToken, String text) {
        outbox.add(new Sms(phone, code, smsToken, text));
        System.out.println("[sms] " + phone + ": " + text);
        String f = System.getProperty("backend.outbox");
        if (f != null) {
            try {
                Files.writeString(Paths.get(f), phone + " " + code + " " + smsToken + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) { throw new RuntimeException(e); }
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            synchronized (Backend.class) {
                Handler h = routes.get(ex.getRequestURI().getPath());
                if (h == null) { status = 404; out = err(404, "Not Found: " + ex.getRequestURI().getPath()); }
                else out = h.handle(new Req(ex));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = err(500, String.valueOf(e));
        }
        byte[] body;
        if (out instanceof Req.Part) {
            body = ((Req.Part) out).data;
            ex.getResponseHeaders().set("Content-Type", ((Req.Part) out).type);
        } else {
            body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static JSONObject err(int status, String message) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("message", message);
        return o;
    }

    private static synchronized Cipher cipher(int mode) throws Exception {
        if (key == null) {
            byte[] der = Base64.getMimeDecoder().decode(Files.readString(DIR.resolve("rsa_private_pkcs8_base64.txt")).trim());
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        return c;
    }

    /** RSA over 1024-bit key blocks, as RSAUtil does: 117 bytes of clear text or 128 of cipher text each. */
    private static byte[] blocks(int mode, byte[] in, int block) throws Exception {
        Cipher c = cipher(mode);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toByteArray();
    }

    /** What the app encrypted with the public key (RSAUtil.encode), in clear. */
    static String decrypt(String b64) {
        if (b64 == null || b64.isEmpty()) throw new ApiError(400, "参数不能为空");
        try {
            return new String(blocks(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(b64.trim()), 128), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, "参数解密失败");
        }
    }

    /** Encrypted with the private key, for the app's RSAUtil.decode (public key). */
    static String encrypt(String s) {
        try {
            return Base64.getEncoder().encodeToString(blocks(Cipher.ENCRYPT_MODE, s.getBytes(StandardCharsets.UTF_8), 117));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** One request: query parameters, headers, JSON or multipart body. */
    public static class Req {
        public static class Part {
            public final String name, filename, type;
            public final byte[] data;
            Part(String name, String filename, String type, byte[] data) { this.name = name; this.filename = filename; this.type = type; this.data = data; }
        }

        public final HttpExchange ex;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            body = ex.getRequestBody().readAllBytes();
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        public String s(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        public long l(String name, long def) {
            try { return s(name) == null ? def : Long.parseLong(s(name)); }
            catch (NumberFormatException e) { throw new ApiError(400, "参数错误: " + name); }
        }

        public int i(String name, int def) { return (int) l(name, def); }

        public boolean b(String name) { return Boolean.parseBoolean(s(name)); }

        public JSONObject json() {
            JSONObject o = body.length == 0 ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            return o == null ? new JSONObject() : o;
        }

        /** The multipart/form-data parts. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String ct = header("Content-Type");
            if (ct == null || !ct.contains("boundary=")) return parts;
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String p : all.split(java.util.regex.Pattern.quote(boundary))) {
                int h = p.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = p.substring(0, h), name = attr(head, "name"), type = "application/octet-stream";
                for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                String data = p.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                parts.add(new Part(name, attr(head, "filename"), type, data.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        private static String attr(String head, String a) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
        }
    }
}
