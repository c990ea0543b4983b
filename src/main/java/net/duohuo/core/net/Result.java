/*
 * Wraps a response text together with its fastjson object, but only when the text parses as a JSON
 * object. An array, a scalar, malformed text or null leaves json null. Every accessor checks for
 * that and falls back: success false, code -1, data null, list empty.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** A backend answer {"success":bool,"code":n,"msg":"...","data":...,"list":[...]} read with fastjson. */
public class Result {
    private final JSONObject json;
    private final String text;
    public boolean fromCache;

    public Result(String text) {
        this.text = text;
        JSONObject j = null;
        try {
            // Parse errors are swallowed, so a non-JSON body still gives a Result whose getText
            // returns the raw text.
            Object o = text == null ? null : JSON.parse(text);
            if (o instanceof JSONObject) j = (JSONObject) o;
        } catch (Exception ignored) {
        }
        json = j;
    }

    public static Result error(String msg) {
        JSONObject j = new JSONObject();
        j.put("success", false);
        j.put("msg", msg);
        // Built through the text constructor so that text and json agree.
        return new Result(j.toJSONString());
    }

    public boolean success() {
        return json != null && json.getBooleanValue("success");
    }

    public String msg() {
        if (json == null) return "网络错误";
        // A Result with null json gives the fixed network-error message, while a JSON answer
        // without msg gives an empty string.
        String m = json.getString("msg");
        return m == null ? "" : m;
    }

    public boolean isCache() {
        return fromCache;
    }

    public int code() {
        return json == null ? -1 : json.getIntValue("code");
    }

    public JSONObject json() {
        return json;
    }

    public String getText() {
        return text;
    }

    public JSONObject getData() {
        return json == null ? null : json.getJSONObject("data");
    }

    public JSONArray getList() {
        JSONArray a = json == null ? null : json.getJSONArray("list");
        // A missing list gives a new empty array, so callers can iterate without a null check;
        // adding to it does not change json.
        return a == null ? new JSONArray() : a;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return json == null ? null : (T) json.get(key);
    }
}
