package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.backend.Backend.ApiError;
import stubs.backend.Backend.Req;

import static stubs.backend.Cloud.list;
import static stubs.backend.Cloud.on;
import static stubs.backend.Cloud.pageItem;
import static stubs.backend.Cloud.uid;
import static stubs.backend.Cloud.user;
import static stubs.backend.Cloud.users;

/** The /cloud/apis/ content calls: pages, elements, channels, articles and what users do with them, media, live, search. */
class Content {
    static JSONObject seed;
    static final List<JSONObject> articles = new ArrayList<>(), comments = new ArrayList<>();
    static final Map<String, Set<Long>> approves = new HashMap<>();
    static final Map<String, LinkedHashMap<Long, Long>> collects = new HashMap<>(), reads = new HashMap<>();
    static final Map<String, LinkedHashSet<String>> subs = new HashMap<>();
    static final LinkedHashSet<String> follows = new LinkedHashSet<>();
    static final Map<String, Integer> searches = new LinkedHashMap<>();

    static void load(JSONObject s) {
        seed = s;
        articles.clear();
        articles.addAll(list(s, "articles"));
        articles.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("ordertime")).reversed());
        comments.clear();
        approves.clear();
        collects.clear();
        reads.clear();
        subs.clear();
        follows.clear();
        for (Object f : s.getJSONArray("follows")) follows.add(((JSONArray) f).getString(0) + ">" + ((JSONArray) f).getString(1));
        searches.clear();
        JSONArray words = s.getJSONArray("hotWords");
        for (int i = 0; i < words.size(); i++) searches.put(words.getString(i), words.size() - i);
        routes();
    }

    static JSONObject find(String key, String field, Object value) {
        for (JSONObject o : list(seed, key)) if (Objects.equals(o.getString(field), String.valueOf(value))) return o;
        throw new ApiError(404, "内容不存在");
    }

    static List<JSONObject> where(String key, Predicate<JSONObject> p) {
        return list(seed, key).stream().filter(p).collect(Collectors.toList());
    }

    static Set<String> ids(String csv) {
        return csv == null ? Collections.emptySet() : new LinkedHashSet<>(Arrays.asList(csv.split("\\s*,\\s*")));
    }

    static JSONObject article(long id) {
        for (JSONObject a : articles) if (a.getLongValue("id") == id) return a;
        throw new ApiError(404, "文章不存在");
    }

    static <V> Map<Long, V> of(Map<String, ? extends Map<Long, V>> m, String uid) {
        Map<Long, V> r = uid == null ? null : m.get(uid);
        return r == null ? Collections.emptyMap() : r;
    }

    /** The Article the app reads, with this user's approved/collected. */
    static JSONObject view(JSONObject a, String uid) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(a));
        long id = a.getLongValue("id");
        o.put("approved", uid != null && approves.getOrDefault(uid, Collections.emptySet()).contains(id));
        o.put("collected", of(collects, uid).containsKey(id));
        return o;
    }

    static List<JSONObject> views(List<JSONObject> l, String uid) {
        return l.stream().map(a -> view(a, uid)).collect(Collectors.toList());
    }

    static List<JSONObject> arts(Predicate<JSONObject> p) {
        return articles.stream().filter(p).collect(Collectors.toList());
    }

    /** Newest first, 10 at a time: the first page, then those older than ordertime, or on refresh those newer. */
    static List<JSONObject> byOrdertime(List<JSONObject> all, long ordertime, boolean first, boolean refresh) {
        List<JSONObject> l = all;
        if (refresh && ordertime > 0) l = arts(a -> all.contains(a) && a.getLongValue("ordertime") > ordertime);
        else if (!first && ordertime > 0) l = arts(a -> all.contains(a) && a.getLongValue("ordertime") < ordertime);
        return l.subList(0, Math.min(10, l.size()));
    }

    static JSONObject album(JSONObject al, String uid) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(al));
        List<Long> artIds = al.getJSONArray("artIds").toJavaList(Long.class);
        List<JSONObject> l = arts(a -> artIds.contains(a.getLongValue("id")));
        o.remove("artIds");
        o.put("arts", views(l, uid));
        o.put("videoCount", l.size());
        o.put("readedNum", l.stream().mapToLong(a -> a.getLongValue("readedNum")).sum());
        return o;
    }

    static JSONObject userSimple(JSONObject u, String viewer) {
        JSONObject o = new JSONObject();
        String id = u.getString("id");
        for (String k : new String[]{"id", "name", "photo", "autograph"}) o.put(k, u.get(k));
        o.put("fans", follows.stream().filter(f -> f.endsWith(">" + id)).count());
        o.put("follow", follows.contains(viewer + ">" + id) ? 1 : 0);
        return o;
    }

    static JSONObject media(JSONObject m, String uid) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(m));
        o.put("subscribe", uid != null && subs.getOrDefault(uid, new LinkedHashSet<>()).contains(m.getString("id")) ? 1 : 0);
        return o;
    }

    static void count(JSONObject a, String field, int d) {
        a.put(field, Math.max(0, a.getLongValue(field) + d));
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static void routes() {
        // pages and their elements
        on("facade/app/tab/page", r -> where("pages", p -> p.getIntValue("tabId") == r.i("tabId", 0)).stream()
                .sorted(Comparator.comparingInt(p -> p.getIntValue("position"))).collect(Collectors.toList()));
        on("facade/app/tab/single", r -> find("pages", "id", r.l("id", 0)));
        on("facade/app/elements/page", r -> where("elements", e -> e.getLongValue("pageId") == r.l("pageId", 0) && e.getIntValue("type") == r.i("type", 0)));
        on("facade/app/elements/banners", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String id : ids(r.s("ids"))) l.addAll(where("banners", b -> b.getString("id").equals(id)));
            return l;
        });
        on("facade/app/elements/weather", r -> {
            JSONObject w = seed.getJSONObject("weather").getJSONObject(r.s("city"));
            if (w == null) throw new ApiError(404, "暂无该城市天气");
            JSONArray days = w.getJSONArray("days");
            LocalDate d = r.s("date") == null ? LocalDate.now() : LocalDate.parse(r.s("date"));
            JSONObject o = new JSONObject();
            o.put("city", w.get("city"));
            o.put("weather", days.get((int) Math.floorMod(d.toEpochDay(), (long) days.size())));
            return o;
        });
        // the latest version; its package is served at /files/... of this host (size bytes, made from the version)
        on("background/api/edition/inspect", r -> {
            JSONObject v = (JSONObject) where("versions", x -> x.getIntValue("type") == r.i("type", 0)).stream()
                    .max(Comparator.comparingInt(x -> x.getIntValue("edit"))).orElseThrow(() -> new ApiError(404, "暂无版本信息")).clone();
            if (v.getString("url").startsWith("/")) v.put("url", "http://" + r.header("Host") + v.getString("url"));
            return v;
        });
        for (JSONObject v : list(seed, "versions")) {
            byte[] apk = new byte[v.getIntValue("size")];
            new java.util.Random(v.getIntValue("edit")).nextBytes(apk);
            Backend.route(v.getString("url"), q -> new Req.Part(null, null, "application/vnd.android.package-archive", apk));
        }

        // channels and articles
        on("cms/app/channel/info", r -> find("channels", "id", r.i("id", 0)));
        on("cms/app/channel/artsNoElem", r -> views(byOrdertime(arts(a -> a.getIntValue("channelId") == r.i("channelid", 0)),
                r.l("ordertime", -1), r.b("isfirst"), r.b("isRefresh")), uid(r)));
        on("cms/app/channel/arts", r -> {
            List<Object> l = new ArrayList<>();
            if (r.b("isfirst")) {
                JSONArray els = find("channels", "id", r.i("channelid", 0)).getJSONArray("elements");
                if (els != null) l.addAll(els);
            }
            l.addAll(views(byOrdertime(arts(a -> a.getIntValue("channelId") == r.i("channelid", 0)), r.l("ordertime", -1), r.b("isfirst"), false), uid(r)));
            return l;
        });
        on("cms/app/channel/elemarts", r -> {
            JSONObject p = r.json();
            int ch = p.getIntValue("channelId");
            Set<Integer> chs = new HashSet<>();
            if (p.getIntValue("source") == 1) {
                for (Object m : JSON.parseArray(find("subjects", "id", ch).getString("config"))) chs.add(((JSONObject) m).getIntValue("channelid"));
            } else chs.add(ch);
            List<JSONObject> l = arts(a -> (ch == -1 || chs.contains(a.getIntValue("channelId")))
                    && (!p.getBooleanValue("needpic") || a.getString("covers") != null && !a.getString("covers").isEmpty())
                    && (p.getIntValue("type") == 0 || p.getIntValue("type") == a.getIntValue("type")));
            if (p.getIntValue("orderType") == 2) Collections.shuffle(l);
            return pageItem(views(l, uid(r)), p.getIntValue("page"), p.getIntValue("size")).get("records");
        });
        on("cms/app/art/info", r -> view(article(r.l("id", 0)), uid(r)));
        on("cms/app/art/active", r -> view(article(r.l("id", 0)), uid(r)));
        on("articletage/item", r -> {
            Map<Long, Long> read = of(reads, r.s("userId"));
            List<JSONObject> l = arts(a -> true);
            l.sort(Comparator.comparing((JSONObject a) -> read.containsKey(a.getLongValue("id"))).thenComparing(a -> -a.getLongValue("readedNum")));
            List<JSONObject> out = new ArrayList<>();
            for (Object a : (List<?>) pageItem(views(l, r.s("userId")), r.i("page", 1), r.i("limit", 10)).get("records")) {
                JSONObject item = new JSONObject();
                item.put("article", a);
                item.put("traceId", UUID.randomUUID().toString());
                item.put("traceInfo", "hot");
                out.add(item);
            }
            return out;
        });
        on("cms/app/art/comments", r -> {
            JSONObject p = r.json();
            List<JSONObject> l = comments.stream().filter(c -> c.getLongValue("artid") == p.getLongValue("arid")).collect(Collectors.toList());
            if (!p.getBooleanValue("asc")) Collections.reverse(l);
            return pageItem(l, p.getIntValue("page"), p.getIntValue("size"));
        });

        // what a user does with an article
        on("cms-kafka/app/acitve/read", r -> {
            JSONObject a = article(r.l("id", 0));
            count(a, "readedNum", 1);
            String uid = uid(r);
            if (uid != null) {
                LinkedHashMap<Long, Long> m = reads.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                m.remove(a.getLongValue("id"));
                m.put(a.getLongValue("id"), System.currentTimeMillis());
            }
            return null;
        });
        on("cms-kafka/app/acitve/approve", r -> {
            JSONObject a = article(r.l("id", 0));
            Set<Long> s = approves.computeIfAbsent(user(r, true).getString("id"), k -> new HashSet<>());
            if (r.i("cancel", 0) == 1 ? s.remove(a.getLongValue("id")) : s.add(a.getLongValue("id"))) count(a, "approveNum", r.i("cancel", 0) == 1 ? -1 : 1);
            return null;
        });
        on("cms-kafka/app/acitve/collect", r -> {
            JSONObject a = article(r.l("id", 0));
            LinkedHashMap<Long, Long> m = collects.computeIfAbsent(user(r, true).getString("id"), k -> new LinkedHashMap<>());
            if (m.put(a.getLongValue("id"), System.currentTimeMillis()) == null) count(a, "collectNum", 1);
            return null;
        });
        on("cms-kafka/app/acitve/collectCancel", r -> {
            JSONObject a = article(r.l("id", 0));
            if (collects.computeIfAbsent(user(r, true).getString("id"), k -> new LinkedHashMap<>()).remove(a.getLongValue("id")) != null) count(a, "collectNum", -1);
            return null;
        });
        on("cms-kafka/app/acitve/comment", r -> {
            JSONObject u = user(r, true), p = r.json();
            JSONObject a = article(p.getLongValue("artid"));
            String text = p.getString("content");
            if (text == null || text.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
            JSONObject c = new JSONObject();
            c.put("id", comments.size() + 1L);
            c.put("artid", a.getLongValue("id"));
            c.put("divcol", a.getString("divcol"));
            c.put("replyid", p.getLongValue("replyid"));
            c.put("content", text.trim());
            c.put("createtime", System.currentTimeMillis());
            c.put("uid", u.getString("id"));
            c.put("uname", u.getString("name"));
            c.put("headpic", u.getString("photo"));
            comments.add(c);
            count(a, "commentNum", 1);
            return c;
        });
        on("cms/app/history/collects", r -> history(collects, r));
        on("cms/app/history/readed", r -> history(reads, r));

        // albums and subjects
        on("cms/app/album/album", r -> where("albums", al -> al.getJSONArray("artIds").toJavaList(Long.class).contains(r.l("id", 0)))
                .stream().map(al -> album(al, uid(r))).collect(Collectors.toList()));
        on("cms/app/album/arts", r -> {
            List<Long> artIds = find("albums", "id", r.i("id", 0)).getJSONArray("artIds").toJavaList(Long.class);
            return views(byOrdertime(arts(a -> artIds.contains(a.getLongValue("id"))), r.l("ordertime", -1), false, r.b("isRefresh")), uid(r));
        });
        on("cms/app/album/info", r -> album(find("albums", "id", r.i("id", 0)), uid(r)));
        on("cms/app/album/page", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String id : ids(r.s("ids"))) l.addAll(where("albums", al -> al.getString("id").equals(id)));
            return l.stream().map(al -> album(al, uid(r))).collect(Collectors.toList());
        });
        on("cms/app/subject/page", r -> find("subjects", "id", r.i("id", 0)));

        // media accounts
        on("background/api/media/type/allGroup", r -> where("mediaGroups", g -> g.getString("typeId").equals(r.s("typeId"))));
        on("background/api/media/all", r -> where("medias", m -> ids(r.s("groupIds")).contains(m.getString("groupId")))
                .stream().map(m -> media(m, uid(r))).collect(Collectors.toList()));
        on("cms/app/media/artlist", r -> pageItem(views(arts(a -> Objects.equals(a.getString("mediaId"), r.s("mediaId"))
                && (r.i("type", 1) == 2) == (a.getIntValue("type") == 2)), uid(r)), r.i("page", 1), r.i("size", 10)));
        on("background/api/media/getMySubscribe", r -> {
            String uid = user(r, true).getString("id"), name = r.s("name");
            List<JSONObject> l = new ArrayList<>();
            for (String id : subs.getOrDefault(uid, new LinkedHashSet<>())) {
                JSONObject m = find("medias", "id", id);
                if (name == null || m.getString("name").contains(name)) l.add(media(m, uid));
            }
            Collections.reverse(l);
            return pageItem(l, r.i("pageNum", 1), r.i("pageSize", 10));
        });
        on("background/api/media/subscribe", r -> {
            String id = find("medias", "id", r.s("mediaId")).getString("id");
            Set<String> s = subs.computeIfAbsent(user(r, true).getString("id"), k -> new LinkedHashSet<>());
            if (!s.remove(id)) s.add(id);
            return null;
        });

        // follows
        on("background/api/user/followUser", r -> people(r, true));
        on("background/api/user/fansUser", r -> people(r, false));
        on("circle/api/theme/follow", r -> {
            String me = user(r, true).getString("id"), id = r.json().getString("userId");
            if (!users.containsKey(id)) throw new ApiError(404, "用户不存在");
            if (me.equals(id)) throw new ApiError(400, "不能关注自己");
            if (!follows.remove(me + ">" + id)) follows.add(me + ">" + id);
            return null;
        });

        // search
        on("articletage/api/hot/words/all", r -> searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10).map(e -> {
            JSONObject o = new JSONObject();
            o.put("name", e.getKey());
            o.put("count", e.getValue());
            return o;
        }).collect(Collectors.toList()));
        on("globalsearch/api/search/list", r -> {
            JSONObject p = r.json();
            String q = p.getString("title") == null ? "" : p.getString("title").trim();
            if (q.isEmpty()) throw new ApiError(400, "请输入搜索内容");
            int start = p.getIntValue("start"), size = p.getIntValue("size") <= 0 ? 10 : p.getIntValue("size");
            if (start == 0) searches.merge(q, 1, Integer::sum);
            String lq = q.toLowerCase();
            List<JSONObject> l = views(arts(a -> (a.getString("title") + " " + a.getString("summary")).toLowerCase().contains(lq)), uid(r));
            JSONObject o = new JSONObject();
            o.put("content", l.subList(Math.min(start, l.size()), Math.min(start + size, l.size())));
            o.put("totalElements", l.size());
            return o;
        });

        // live
        on("live/api/domain/getGroupDomain", r -> where("domains", d -> d.getString("groupId").equals(r.s("groupId"))).stream().map(d -> {
            JSONObject o = new JSONObject(new LinkedHashMap<>(d));
            o.remove("programs");
            return o;
        }).collect(Collectors.toList()));
        on("live/api/program/getProgram", r -> {
            JSONObject d = find("domains", "id", r.s("domainId"));
            String pull = JSON.parseObject(d.getString("pull")).getString("m3u8");
            List<JSONObject> out = new ArrayList<>();
            for (String day : r.s("times") == null ? Collections.singleton(LocalDate.now().toString()) : ids(r.s("times"))) {
                JSONObject p = new JSONObject();
                for (String k : new String[]{"name", "time", "startTimeStamp", "endTimeStamp", "pullDomain"}) p.put(k, new JSONArray());
                p.put("date", day);
                for (Object o : d.getJSONArray("programs")) {
                    JSONArray pr = (JSONArray) o;
                    p.getJSONArray("name").add(pr.getString(2));
                    p.getJSONArray("time").add(pr.getString(0) + "-" + pr.getString(1));
                    p.getJSONArray("startTimeStamp").add(LocalDate.parse(day).atTime(LocalTime.parse(pr.getString(0))).atZone(ZoneId.systemDefault()).toEpochSecond() + "");
                    p.getJSONArray("endTimeStamp").add(LocalDate.parse(day).atTime(LocalTime.parse(pr.getString(1))).atZone(ZoneId.systemDefault()).toEpochSecond() + "");
                    p.getJSONArray("pullDomain").add(pull);
                }
                out.add(p);
            }
            return out;
        });
        on("live/api/domain/getOauth", r -> {
            String id = find("domains", "id", r.s("domainId")).getString("id");
            long exp = System.currentTimeMillis() / 1000 + 3600;
            return exp + "-0-0-" + md5(id + "-" + exp + "-" + seed.getString("liveKey"));
        });

        // upload: the file is kept and served at cdn + local
        on("upload/api/file/upload", r -> {
            user(r, true);
            Req.Part f = r.parts().stream().filter(p -> p.filename != null).findFirst().orElseThrow(() -> new ApiError(400, "请选择文件"));
            String local = "/files/" + UUID.randomUUID().toString().replace("-", "") + "-" + f.filename.replaceAll("[^\\w.-]", "_");
            Backend.route(local, q -> f);
            JSONObject o = new JSONObject();
            o.put("name", f.filename);
            o.put("size", f.data.length);
            o.put("cdn", "http://" + r.header("Host"));
            o.put("local", local);
            o.put("title", r.s("title"));
            o.put("cover", r.s("cover"));
            o.put("shows", r.i("shows", 0));
            return o;
        });
    }

    static JSONObject history(Map<String, LinkedHashMap<Long, Long>> m, Req r) {
        String uid = user(r, true).getString("id");
        List<JSONObject> l = new ArrayList<>();
        for (Long id : m.getOrDefault(uid, new LinkedHashMap<>()).keySet()) l.add(0, view(article(id), uid));
        return pageItem(l, r.i("page", 1), r.i("size", 10));
    }

    /** followUser: whom userId follows; fansUser: who follows userId (default: the signed-in user). */
    static JSONObject people(Req r, boolean following) {
        String viewer = uid(r), id = r.s("userId") != null ? r.s("userId") : user(r, true).getString("id");
        List<JSONObject> l = new ArrayList<>();
        for (String f : follows) {
            String[] ab = f.split(">");
            String other = following ? (ab[0].equals(id) ? ab[1] : null) : (ab[1].equals(id) ? ab[0] : null);
            if (other != null && users.containsKey(other)) l.add(0, userSimple(users.get(other), viewer));
        }
        return pageItem(l, r.i("pageNum", 1), r.i("pageSize", 15));
    }
}
