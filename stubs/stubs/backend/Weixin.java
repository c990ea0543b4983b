package stubs.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** WeChat's open platform (api.weixin.qq.com, reached at this host): OAuth code -> access_token -> userinfo, WeChat's own JSON (errcode on failure). */
class Weixin {
    static final Map<String, JSONObject> accounts = new HashMap<>(), codes = new HashMap<>(), tokens = new HashMap<>();
    static JSONObject app;

    static void load(JSONObject seed) {
        accounts.clear();
        codes.clear();
        tokens.clear();
        app = seed.getJSONObject("wxApp");
        for (JSONObject a : Cloud.list(seed, "wxAccounts")) accounts.put(a.getString("openid"), a);
        Backend.route("/sns/oauth2/access_token", r -> {
            // Unlike WeChat, this stub does not check grant_type.
            if (!app.getString("appid").equals(r.s("appid")) || !app.getString("secret").equals(r.s("secret"))) return err(40125, "invalid appsecret");
            JSONObject a = codes.remove(r.s("code"));
            if (a == null) return err(40029, "invalid code");
            JSONObject o = new JSONObject();
            o.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            // Only reported: this stub keeps each token until the next load, while WeChat's expire
            // after these seconds.
            o.put("expires_in", 7200);
            o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.put("openid", a.getString("openid"));
            o.put("scope", "snsapi_userinfo");
            o.put("unionid", a.getString("unionid"));
            tokens.put(o.getString("access_token"), a);
            return o;
        });
        Backend.route("/sns/userinfo", r -> {
            JSONObject a = tokens.get(r.s("access_token"));
            return a == null || !a.getString("openid").equals(r.s("openid")) ? err(40001, "invalid credential, access_token is invalid or not latest") : a;
        });
    }

    /** The code WeChat hands the app once the account's owner agrees to sign in (SendAuth.Resp.code). */
    static String code(String openid) {
        String c = UUID.randomUUID().toString().replace("-", "");
        codes.put(c, accounts.get(openid));
        return c;
    }

    static JSONObject err(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("errcode", code);
        o.put("errmsg", msg);
        return o;
    }
}
