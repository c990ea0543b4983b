package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubs.backend.Backend.ApiError;
import stubs.backend.Backend.Handler;
import stubs.backend.Backend.Req;

/** The /cloud/apis/ family (the app's Retrofit services): envelope Result{code,msg,data}, accounts, SMS, tokens. */
class Cloud {
    static final String P = "/cloud/apis/";
    static final long SMS_TTL = 5 * 60_000L;
    static long accessTtl = 2 * 3600_000L, refreshTtl = 30 * 24 * 3600_000L;

    static class Session {
        String uid, access, refresh;
        long accessExp, refreshExp;
    }

    static class Code {
        String phone, code;
        long exp;
        int fails;
        boolean used;
    }

    static final Map<String, JSONObject> users = new LinkedHashMap<>();
    static final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    static final Map<String, Code> codes = new HashMap<>();
    static JSONArray templates;
    static final Random random = new Random();

    static void load(JSONObject seed) {
        users.clear();
        byAccess.clear();
        byRefresh.clear();
        codes.clear();
        templates = seed.getJSONArray("templates");
        for (JSONObject u : list(seed, "users")) {
            String pw = (String) u.remove("password");
            if (pw != null) u.put("_pw", hash(u.getString("id"), pw));
            users.put(u.getString("id"), u);
        }
        accountRoutes();
        Content.load(seed);
    }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** Registers a path under /cloud/apis/ with the envelope the app reads. */
    static void on(String path, Handler h) {
        Backend.route(P + path, r -> {
            try {
                return result(200, "success", h.handle(r));
            } catch (ApiError e) {
                return result(e.code, e.getMessage(), null);
            }
        });
    }

    static JSONObject result(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    static JSONObject pageItem(List<?> all, int page, int size) {
        page = Math.max(page, 1);
        size = size <= 0 ? 10 : size;
        JSONObject o = new JSONObject();
        o.put("records", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        o.put("total", all.size());
        o.put("size", size);
        o.put("current", page);
        o.put("pages", (all.size() + size - 1) / size);
        return o;
    }

    // ---- tokens ----

    /** The signed-in user of the request: its "token" header (or Authorization: Bearer). */
    static JSONObject user(Req r, boolean required) {
        String t = r.header("token");
        if ((t == null || t.isEmpty()) && r.header("Authorization") != null) t = r.header("Authorization").replaceFirst("^Bearer\\s*", "");
        Session s = t == null || t.isEmpty() ? null : byAccess.get(t);
        if (s != null && s.accessExp > System.currentTimeMillis()) return users.get(s.uid);
        if (!required) return null;
        if (s != null || t == null || t.isEmpty()) throw new ApiError(401, "token已过期");
        throw new ApiError(413, "登录已过期，请重新登录");
    }

    static String uid(Req r) {
        JSONObject u = user(r, false);
        return u == null ? null : u.getString("id");
    }

    static Session issue(String uid) {
        Session s = new Session();
        s.uid = uid;
        s.access = UUID.randomUUID().toString().replace("-", "");
        s.refresh = UUID.randomUUID().toString().replace("-", "");
        s.accessExp = System.currentTimeMillis() + accessTtl;
        s.refreshExp = System.currentTimeMillis() + refreshTtl;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    static void revoke(String uid) {
        byAccess.values().removeIf(s -> s.uid.equals(uid));
        byRefresh.values().removeIf(s -> s.uid.equals(uid));
    }

    static synchronized void expire(boolean access) {
        for (Session s : byRefresh.values()) {
            if (access) s.accessExp = 0;
            else s.refreshExp = 0;
        }
    }

    // ---- users ----

    static String hash(String uid, String pw) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((uid + ":" + pw).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (phone.equals(u.getString("phone"))) return u;
        return null;
    }

    /** The User the app reads: phone encrypted for RSAUtil.decode, no private fields. */
    static JSONObject view(JSONObject u) {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> e : u.entrySet()) if (!e.getKey().startsWith("_")) o.put(e.getKey(), e.getValue());
        if (u.getString("phone") != null) o.put("phone", Backend.encrypt(u.getString("phone")));
        return o;
    }

    /** The User after login/register: plus accessToken and refreshToken {"value": ...}, both encrypted. */
    static JSONObject signIn(JSONObject u, Req r) {
        u.put("lastLandingTime", System.currentTimeMillis());
        u.put("loginNum", u.getLongValue("loginNum") + 1);
        if (r.s("distinguish") != null) u.put("_device", Backend.decrypt(r.s("distinguish")));
        Session s = issue(u.getString("id"));
        JSONObject o = view(u);
        o.put("accessToken", Backend.encrypt(s.access));
        JSONObject rt = new JSONObject();
        rt.put("value", Backend.encrypt(s.refresh));
        rt.put("expiration", s.refreshExp);
        o.put("refreshToken", rt.toJSONString());
        return o;
    }

    static JSONObject newUser(String phone) {
        JSONObject u = new JSONObject();
        long n = 100000 + users.size();
        while (users.containsKey(String.valueOf(n))) n++;
        String id = String.valueOf(n);
        u.put("id", id);
        u.put("name", "用户" + phone.substring(phone.length() - 4));
        u.put("phone", phone);
        u.put("photo", "");
        u.put("sex", 0);
        u.put("status", 1);
        u.put("type", 0);
        u.put("loginNum", 0L);
        u.put("createTime", System.currentTimeMillis());
        u.put("role", new JSONArray());
        users.put(id, u);
        return u;
    }

    static String password(String enc) {
        String pw = Backend.decrypt(enc);
        if (pw.length() < 6 || pw.length() > 20) throw new ApiError(400, "密码长度应为6-20位");
        return pw;
    }

    // ---- SMS codes ----

    /** Checks a code the app sent (encrypted) against the one sent to phone under smsToken; consume = one use only. */
    static void check(String phone, String smsToken, String encCode, boolean consume) {
        Code c = smsToken == null ? null : codes.get(smsToken);
        if (c == null || c.used || !c.phone.equals(phone)) throw new ApiError(400, "验证码无效，请重新获取");
        if (c.exp < System.currentTimeMillis()) throw new ApiError(400, "验证码已过期，请重新获取");
        if (!c.code.equals(Backend.decrypt(encCode))) {
            if (++c.fails >= 5) c.used = true;
            throw new ApiError(400, "验证码错误");
        }
        if (consume) c.used = true;
    }

    static void accountRoutes() {
        on("sms/api/short/getSms", r -> {
            for (int i = 0; i < templates.size(); i++) {
                JSONObject t = templates.getJSONObject(i);
                if (t.getIntValue("templateType") == r.i("templateType", 0)) {
                    JSONObject o = new JSONObject();
                    o.put("templateCode", t.getString("templateCode"));
                    o.put("templateType", t.getIntValue("templateType"));
                    return o;
                }
            }
            throw new ApiError(400, "短信模板不存在");
        });
        on("sms/api/short/getToken", r -> {
            String phone = Backend.decrypt(r.s("phone"));
            if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
            JSONObject t = null;
            for (int i = 0; i < templates.size(); i++) if (templates.getJSONObject(i).getString("templateCode").equals(r.s("templateCode"))) t = templates.getJSONObject(i);
            if (t == null) throw new ApiError(400, "短信模板不存在");
            Code c = new Code();
            c.phone = phone;
            c.code = String.format("%06d", random.nextInt(1_000_000));
            c.exp = System.currentTimeMillis() + SMS_TTL;
            String token = UUID.randomUUID().toString();
            codes.put(token, c);
            Backend.sms(phone, c.code, token, String.format(t.getString("text"), c.code));
            return token;
        });
        on("sms/api/short/validates", r -> {
            check(Backend.decrypt(r.s("phone")), r.s("token"), r.s("code"), false);
            return null;
        });
        on("background/api/entrance/register", r -> {
            String phone = Backend.decrypt(r.s("phone"));
            check(phone, r.s("smsToken"), r.s("code"), false);
            if (byPhone(phone) != null) throw new ApiError(400, "该手机号已注册，请直接登录");
            check(phone, r.s("smsToken"), r.s("code"), true);
            return signIn(newUser(phone), r);
        });
        on("background/api/entrance/login", r -> {
            String phone = Backend.decrypt(r.s("userName"));
            JSONObject u = byPhone(phone);
            if ("1".equals(r.s("loginType"))) {
                check(phone, r.s("smsToken"), r.s("password"), false);
                if (u == null) throw new ApiError(525, "该手机号未注册");
                check(phone, r.s("smsToken"), r.s("password"), true);
            } else {
                if (u == null) throw new ApiError(525, "该手机号未注册，请先注册");
                if (u.getString("_pw") == null) throw new ApiError(2023, "未设置密码，请使用验证码登录");
                if (!u.getString("_pw").equals(hash(u.getString("id"), Backend.decrypt(r.s("password"))))) throw new ApiError(400, "手机号或密码错误");
            }
            return signIn(u, r);
        });
        on("background/api/entrance/refresh", r -> {
            Session s = byRefresh.get(Backend.decrypt(r.s("refresh_token")));
            if (s == null || s.refreshExp < System.currentTimeMillis()) throw new ApiError(413, "登录已过期，请重新登录");
            if (!s.uid.equals(Backend.decrypt(r.s("userId")))) throw new ApiError(400, "用户不匹配");
            if (s.access.equals(Backend.decrypt(r.s("oldToken"))) && s.accessExp > System.currentTimeMillis()) throw new ApiError(222, "token未过期");
            byAccess.remove(s.access);
            byRefresh.remove(s.refresh);
            Session n = issue(s.uid);
            JSONObject o = new JSONObject();
            o.put("access_token", Backend.encrypt(n.access));
            o.put("refresh_token", Backend.encrypt(n.refresh));
            o.put("expires_in", accessTtl / 1000);
            return o;
        });
        on("background/api/entrance/logout", r -> {
            revoke(user(r, true).getString("id"));
            return null;
        });
        on("background/api/entrance/forget", r -> {
            String phone = Backend.decrypt(r.s("phone"));
            String pw = password(r.s("newPassword"));
            check(phone, r.s("smsToken"), r.s("code"), false);
            JSONObject u = byPhone(phone);
            if (u == null) throw new ApiError(525, "该手机号未注册");
            check(phone, r.s("smsToken"), r.s("code"), true);
            u.put("_pw", hash(u.getString("id"), pw));
            revoke(u.getString("id"));
            return null;
        });
        on("background/api/entrance/wechatno", r -> {
            JSONObject w = r.json();
            String wx = w.getString("openid") != null ? w.getString("openid") : w.getString("unionid");
            if (w.getString("phone") == null) { // sign-in of a WeChat account: only when bound to a phone before
                for (JSONObject u : users.values()) if (wx != null && wx.equals(u.getString("wechatNo"))) return signIn(u, r);
                throw new ApiError(525, "请先绑定手机号");
            }
            String phone = Backend.decrypt(w.getString("phone"));
            check(phone, w.getString("smsToken"), w.getString("code"), true);
            JSONObject u = byPhone(phone);
            if (u == null) {
                u = newUser(phone);
                if (w.getString("nickname") != null) u.put("name", w.getString("nickname"));
                if (w.getString("headimgurl") != null) u.put("photo", w.getString("headimgurl"));
            }
            u.put("wechatNo", wx);
            return signIn(u, r);
        });
        on("background/api/user/updatePassword", r -> {
            JSONObject u = user(r, true);
            String pw = password(r.s("newPassword"));
            check(u.getString("phone"), r.s("smsToken"), r.s("code"), true);
            u.put("_pw", hash(u.getString("id"), pw));
            return view(u);
        });
        on("background/api/user/updatePhone", r -> {
            JSONObject u = user(r, true);
            String phone = Backend.decrypt(r.s("phone"));
            check(phone, r.s("smsToken"), r.s("code"), false);
            JSONObject other = byPhone(phone);
            if (other != null && other != u) throw new ApiError(400, "该手机号已被其他账号使用");
            check(phone, r.s("smsToken"), r.s("code"), true);
            u.put("phone", phone);
            return view(u);
        });
        on("background/api/feign/one", r -> {
            JSONObject u = users.get(r.s("userId"));
            if (u == null) throw new ApiError(400, "用户不存在");
            JSONObject o = view(u);
            o.remove("phone"); // another user's page: no phone
            return o;
        });
        on("background/api/user/updateMy", r -> {
            JSONObject u = user(r, true), b = r.json();
            if (b.containsKey("name") && (b.getString("name") == null || b.getString("name").trim().isEmpty())) throw new ApiError(400, "昵称不能为空");
            for (String k : new String[]{"name", "photo", "sex", "autograph", "age", "birthday", "area", "email", "home"}) {
                if (b.containsKey(k)) u.put(k, b.get(k));
            }
            u.put("modifyTime", System.currentTimeMillis());
            return view(u);
        });
    }
}
