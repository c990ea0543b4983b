/*
 * An in-memory imitation of the /mag/ server: load() parses mag_seed.json, empties the static
 * per-user maps and record lists, and then registers every route through on(), so anything saved
 * before a reload is lost. Handlers read the seed, and work on clones where they add per-user
 * fields such as is_order, selected or is_applaud. Subscriptions, tags, applause and profile edits
 * are keyed by whatever user(r) returns, so requests without a signed-in uid or token all share
 * the "" entry. Uploads are held only in the files map, and each one is served at its own newly
 * registered route.
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.Backend.ApiError;
import stubs.backend.Backend.Handler;
import stubs.backend.Backend.Req;

/**
 * The /mag/ family (net.duohuo.core.net.Net of the city-media module), seeded from mag_seed.json: answers
 * {success, msg, data | list, has_more}; lists page by p (from 1) and step. Per-user state (subscriptions, profile,
 * applause, tags) is kept under the user its "token" param or header signs in (the token itself when it signs in
 * nobody, "" when none).
 */
class Mag {
    static final String P = "/mag/";
    static JSONObject seed;
    static final Map<String, Set<String>> orders = new HashMap<>();
    static final Map<String, JSONObject> profiles = new HashMap<>();
    static final Map<String, Set<String>> applauds = new HashMap<>(), tags = new HashMap<>();
    static final Map<String, Req.Part> files = new HashMap<>();
    static final List<JSONObject> reports = new ArrayList<>(), collects = new ArrayList<>(), comments = new ArrayList<>();

    static void load() throws Exception {
        seed = JSON.parseObject(Files.readString(Backend.DIR.resolve("mag_seed.json")));
        orders.clear();
        profiles.clear();
        applauds.clear();
        tags.clear();
        files.clear();
        reports.clear();
        collects.clear();
        comments.clear();
        routes();
    }

    /** A /mag/ path: the handler's JSONObject answer gets success true; an ApiError becomes success false. */
    static void on(String path, Handler h) {
        Backend.route(P + path, r -> {
            try {
                Object o = h.handle(r);
                if (!(o instanceof JSONObject)) return o;
                JSONObject j = (JSONObject) o;
                j.putIfAbsent("success", true);
                return j;
            } catch (ApiError e) {
                JSONObject j = new JSONObject();
                j.put("success", false);
                j.put("code", e.code);
                j.put("msg", e.getMessage());
                return j;
            }
        });
    }

    /** Query and form (url-encoded or multipart) params of a request. */
    static Map<String, String> params(Req r) {
        Map<String, String> m = new HashMap<>(r.query);
        String ct = r.header("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : new String(r.body, StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        } else if (ct != null && ct.startsWith("multipart/")) {
            for (Req.Part p : r.parts()) if (p.filename == null) m.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String param(Req r, String k) {
        String v = params(r).get(k);
        if (v == null || v.isEmpty() || "null".equals(v)) throw new ApiError(400, "缺少参数: " + k);
        return v;
    }

    static String user(Req r) {
        String uid = Cloud.uid(r);
        if (uid != null) return uid;
        String t = params(r).get("token");
        if (t == null) t = r.header("token");
        return t == null ? "" : t;
    }

    static <T> Set<T> of(Map<String, Set<T>> m, String user) {
        return m.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    static JSONObject data(Object d) {
        JSONObject o = new JSONObject();
        o.put("data", d);
        return o;
    }

    /** Page p (from 1) of step items as "list", with has_more. */
    static JSONObject page(Req r, List<?> all) {
        int p = Math.max(1, r.i("p", 1)), step = Math.max(1, r.i("step", 20));
        JSONObject o = new JSONObject();
        o.put("list", new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * step), Math.min(all.size(), p * step))));
        o.put("has_more", p * step < all.size());
        return o;
    }

    static List<JSONObject> arr(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static JSONObject find(List<JSONObject> l, String id) {
        for (JSONObject o : l) if (id.equals(o.getString("id"))) return o;
        throw new ApiError(404, "不存在: " + id);
    }

    static JSONObject account(String id) {
        for (JSONObject g : arr(seed, "media_groups")) for (JSONObject a : arr(g, "account_list")) if (id.equals(a.getString("id"))) return a;
        throw new ApiError(404, "没有这个媒体号");
    }

    static JSONObject withOrder(JSONObject a, String user) {
        JSONObject c = (JSONObject) a.clone();
        c.put("is_order", of(orders, user).contains(a.getString("id")));
        return c;
    }

    static JSONObject profile(String user) {
        return profiles.computeIfAbsent(user, k -> (JSONObject) seed.getJSONObject("profile").clone());
    }

    static void routes() {
        on("city/v1/city/getCityList", r -> { JSONObject o = new JSONObject(); o.put("list", seed.getJSONArray("cities")); return o; });
        on("city/v1/city/getLocationCity", r -> {
            String name = param(r, "city_name");
            JSONArray l = new JSONArray();
            for (JSONObject g : arr(seed, "cities")) for (JSONObject c : arr(g, "city_names")) if (name.startsWith(c.getString("name"))) l.add(c);
            JSONObject o = new JSONObject();
            o.put("list", l);
            return o;
        });
        on("city/v1/city/pageContent", r -> {
            JSONObject city = seed.getJSONObject("city_pages").getJSONObject(param(r, "id"));
            if (city == null) throw new ApiError(404, "没有这个城市");
            JSONObject o = page(r, arr(city, "list"));
            o.put("operate_config", city.getJSONArray("operate_config"));
            return o;
        });
        on("city/v1/political/getPersonList", r -> { JSONObject o = new JSONObject(); o.put("list", seed.getJSONArray("political")); return o; });
        on("city/v1/media/getMediaTypeList", r -> data(seed.getJSONArray("media_types")));
        on("city/v1/media/getMediaGroups", r -> {
            String type = params(r).get("media_type_id");
            JSONArray l = new JSONArray();
            for (JSONObject g : arr(seed, "media_groups")) {
                if (type != null && !type.equals(g.getString("type_id"))) continue;
                JSONObject c = (JSONObject) g.clone();
                JSONArray accounts = new JSONArray();
                for (JSONObject a : arr(g, "account_list")) accounts.add(withOrder(a, user(r)));
                c.put("account_list", accounts);
                l.add(c);
            }
            return data(l);
        });
        on("city/v1/media/mediaAccountInfo", r -> {
            JSONObject o = data(withOrder(account(param(r, "id")), user(r)));
            o.put("tab", account(param(r, "id")).getJSONArray("tab"));
            return o;
        });
        on("city/v1/media/mediaAccountInfoList", r -> {
            JSONObject a = account(param(r, "id"));
            String cat = params(r).get("cat_id");
            List<JSONObject> l = arr(a, "articles");
            if (cat != null && !cat.isEmpty()) l.removeIf(x -> !cat.equals(x.getString("cat_id")));
            JSONObject o = page(r, l);
            o.put("cat_name", a.getString("name"));
            o.put("style", "");
            return o;
        });
        on("city/v1/media/orderAccount", r -> { account(param(r, "account_id")); of(orders, user(r)).add(param(r, "account_id")); return new JSONObject(); });
        on("city/v1/media/disOrderAccount", r -> { of(orders, user(r)).remove(param(r, "account_id")); return new JSONObject(); });
        on("city/v1/media/getMyOrder", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String id : of(orders, user(r))) {
                JSONObject a = account(id), m = new JSONObject();
                m.put("id", id);
                m.put("name", a.get("name"));
                m.put("pic", a.get("heard_pic"));
                m.put("remark", a.get("remark"));
                m.put("link", a.get("link"));
                l.add(m);
            }
            return page(r, l);
        });
        on("city/v1/amusement/getTvGroup", r -> data(seed.getJSONArray("tv_groups")));
        on("city/v1/amusement/getTvList", r -> page(r, arr(find(arr(seed, "tv_groups"), param(r, "group_id")), "channels")));
        on("city/v1/amusement/getBroadcastGroup", r -> data(seed.getJSONArray("radio_groups")));
        on("city/v1/amusement/getBroadcastList", r -> page(r, arr(find(arr(seed, "radio_groups"), param(r, "group_id")), "stations")));
        on("city/v1/amusement/getNewspaperList", r -> page(r, arr(seed, "newspapers")));
        on("circle/v1/Circle/circleTree", r -> page(r, arr(seed, "circle_tree")));
        on("city/v1/map/mapView", r -> new Req.Part("page", null, "text/html;charset=UTF-8",
                "<html><head><title>地图</title></head><body>本地媒体地图</body></html>".getBytes(StandardCharsets.UTF_8)));
        on("cloud/cloud/getUnionToken", r -> data("union-" + user(r)));
        on("user/v1/user/myInfo", r -> {
            JSONObject p = (JSONObject) profile(user(r)).clone();
            p.put("selected_tag_count", of(tags, user(r)).size());
            return data(p);
        });
        on("user/v1/user/updateUser", r -> {
            JSONObject p = profile(user(r));
            Map<String, String> m = params(r);
            if (m.containsKey("sex") && !m.get("sex").matches("[012]")) throw new ApiError(400, "性别不对");
            if (m.containsKey("birth") && !m.get("birth").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new ApiError(400, "日期不对");
            for (String k : new String[]{"sex", "birth", "sign", "name"}) if (m.containsKey(k)) p.put(k, m.get(k));
            return data(p);
        });
        on("user/v1/user/changUserHead", r -> data(store(r, "image", "/mag/upload/head-")));
        on("common/v1/upload/pic", r -> data(store(r, "file", "/mag/upload/pic-")));
        on("easemob/ChatGroups/updateUserInfo", r -> new JSONObject());
        on("user/v1/user/tagList", r -> {
            JSONArray l = new JSONArray();
            for (JSONObject t : arr(seed, "tags")) {
                JSONObject c = (JSONObject) t.clone();
                c.put("selected", of(tags, user(r)).contains(t.getString("id")));
                l.add(c);
            }
            JSONObject o = new JSONObject();
            o.put("list", l);
            return o;
        });
        on("user/v1/user/saveTags", r -> {
            Set<String> s = of(tags, user(r));
            s.clear();
            for (String id : params(r).getOrDefault("tag_ids", "").split(",")) if (!id.isEmpty()) s.add(find(arr(seed, "tags"), id).getString("id"));
            return new JSONObject();
        });
        on("user/v1/youzan/initToken", r -> {
            JSONObject d = new JSONObject();
            d.put("access_token", "yz-" + user(r));
            d.put("cookie_key", "yz_uid");
            d.put("cookie_value", user(r));
            return data(d);
        });
        on("user/v1/collect/add", r -> { collects.add(new JSONObject(new HashMap<>(params(r)))); return new JSONObject(); });
        on("circle/v1/comment/add", r -> {
            JSONObject c = new JSONObject(new HashMap<>(params(r)));
            if (c.getString("content") == null || c.getString("content").isEmpty()) throw new ApiError(400, "请输入回复内容");
            comments.add(c);
            return new JSONObject();
        });
        on("common/v1/report/add", r -> { reports.add(new JSONObject(new HashMap<>(params(r)))); return new JSONObject(); });
        on("circle/v1/show/contentAddApplaud", r -> { of(applauds, user(r)).add(param(r, "content_id")); return new JSONObject(); });
        on("circle/v1/show/contentCancelApplaud", r -> { of(applauds, user(r)).remove(param(r, "content_id")); return new JSONObject(); });
        on("operative/v1/ad/listNotEndByPlace", r -> {
            JSONArray ads = seed.getJSONObject("ads").getJSONArray(params(r).getOrDefault("place", ""));
            JSONObject o = new JSONObject();
            o.put("list", ads == null ? new JSONArray() : ads);
            return o;
        });
        on("operative/v1/page/pageView", r -> { JSONObject o = new JSONObject(); o.put("list", new JSONArray()); return o; });
        on("video/v1/video/movieList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject v : arr(seed, "videos")) {
                JSONObject c = (JSONObject) v.clone();
                boolean mine = of(applauds, user(r)).contains(v.getString("id"));
                c.put("is_applaud", mine);
                c.put("applaud_count", v.getIntValue("applaud_count") + (mine ? 1 : 0));
                l.add(c);
            }
            return page(r, l);
        });
        on("video/v1/video/detail", r -> {
            JSONObject v = (JSONObject) find(arr(seed, "videos"), param(r, "id")).clone();
            JSONArray list = new JSONArray(), ids = new JSONArray();
            for (JSONObject o : arr(seed, "videos")) {
                ids.add(o.getString("id"));
                if (!o.getString("id").equals(v.getString("id"))) list.add(recommended(o));
            }
            v.put("title", v.get("content"));
            v.put("list", list);
            v.put("video_ids", ids);
            return data(v);
        });
        on("video/v1/video/changeAnother", r -> {
            List<String> ids = List.of(param(r, "videoIds").split(","));
            JSONArray l = new JSONArray();
            for (JSONObject o : arr(seed, "videos")) if (ids.contains(o.getString("id"))) l.add(recommended(o));
            JSONObject o = new JSONObject();
            o.put("list", l);
            return o;
        });
    }

    /** A video as an item of the recommended row. */
    static JSONObject recommended(JSONObject o) {
        JSONObject i = new JSONObject();
        i.put("video_content_id", o.get("id"));
        i.put("video_url", o.get("video_url"));
        i.put("cover_pic_tburl", o.getJSONArray("pics_arr").getJSONObject(0).get("url"));
        i.put("title", o.get("content"));
        i.put("duration", o.get("duration"));
        return i;
    }

    /** Keeps the uploaded file of the part and serves it at the returned path. */
    static String store(Req r, String part, String prefix) {
        for (Req.Part p : r.parts()) {
            if (!part.equals(p.name) || p.filename == null) continue;
            String path = prefix + files.size() + "-" + p.filename;
            files.put(path, p);
            Backend.route(path, q -> files.get(q.ex.getRequestURI().getPath()));
            if (prefix.contains("head")) profile(user(r)).put("head", path);
            return path;
        }
        throw new ApiError(400, "没有文件: " + part);
    }
}
