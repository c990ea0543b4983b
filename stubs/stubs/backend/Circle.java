/*
 * Serves the circle routes from in-memory maps and lists that load() fills from the seed and then
 * re-registers, so a reset drops every post, comment, like and collection added since. One
 * counter, seq, numbers new likes, posts and comments alike. Each route goes through on(), which
 * wraps the handler's data as a success result and turns an ApiError into a result carrying that
 * error's code and message with the call's empty value. Any other exception passes on to Backend,
 * which answers 500. The delete and getNum routes are registered through Cloud.on instead, and
 * follows is shared with Content.
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.backend.Backend.ApiError;
import stubs.backend.Backend.Handler;
import stubs.backend.Backend.Req;

import static stubs.backend.Cloud.list;
import static stubs.backend.Cloud.pageItem;
import static stubs.backend.Cloud.result;
import static stubs.backend.Cloud.uid;
import static stubs.backend.Cloud.user;
import static stubs.backend.Cloud.users;
import static stubs.backend.Content.follows;
import static stubs.backend.Content.ids;

/**
 * The circle module's calls (its ApiClient, under /cloud/) and basic's ThemeService (under /cloud/apis/):
 * circles, posts ("themes"), likes, collections, comments and replies, music; seeded from circle.json.
 * The circle's BaseResponseObserver drops a reply whose data is null, so a refusal carries an empty value of the call's data type.
 */
class Circle {
    static final String P = "/cloud/";
    static JSONObject seed;
    static final Map<String, JSONObject> circles = new LinkedHashMap<>(), themes = new LinkedHashMap<>();
    static final List<JSONObject> comments = new ArrayList<>(), likes = new ArrayList<>();
    static final Map<String, LinkedHashSet<String>> collects = new HashMap<>();
    static long seq;

    static void load(JSONObject s) {
        seed = s;
        circles.clear();
        themes.clear();
        comments.clear();
        likes.clear();
        collects.clear();
        seq = s.getLongValue("nextId");
        for (JSONObject c : list(s, "circles")) circles.put(c.getString("id"), c);
        for (JSONObject t : list(s, "themes")) themes.put(t.getString("id"), t);
        comments.addAll(list(s, "comments"));
        for (Object o : s.getJSONArray("likes")) {
            JSONObject t = theme(((JSONArray) o).getString(1));
            like(t, ((JSONArray) o).getString(0), t.getLongValue("createTime") + 60_000L * (likes.size() + 1));
        }
        routes();
    }

    /** A path under /cloud/; on refusal the data is empty (a String "", {} or [] as the app's entity expects). */
    static void on(String path, Object empty, Handler h) {
        Backend.route(P + path, r -> {
            try {
                return result(200, "success", h.handle(r));
            } catch (ApiError e) {
                return result(e.code, e.getMessage(), empty);
            }
        });
    }

    static String nextId() { return String.valueOf(++seq); }

    static JSONObject copy(JSONObject o) { return new JSONObject(new LinkedHashMap<>(o)); }

    static JSONObject theme(String id) {
        JSONObject t = id == null ? null : themes.get(id);
        if (t == null) throw new ApiError(404, "帖子不存在或已删除");
        return t;
    }

    static JSONObject circle(String id) {
        JSONObject c = id == null ? null : circles.get(id);
        if (c == null || c.getIntValue("status") != 1) throw new ApiError(404, "圈子不存在");
        return c;
    }

    static JSONObject comment(String id) {
        for (JSONObject c : comments) if (c.getString("id").equals(id)) return c;
        throw new ApiError(404, "评论不存在");
    }

    /** Published posts, and the viewer's own ones under review when allOwn. */
    static boolean visible(JSONObject t, String viewer, boolean allOwn) {
        return t.getIntValue("status") == 1 || allOwn && Objects.equals(viewer, t.getString("userId"));
    }

    static void like(JSONObject t, String uid, long time) {
        JSONObject l = new JSONObject();
        l.put("id", nextId());
        l.put("themeId", t.getString("id"));
        l.put("divcol", t.getString("divcol"));
        l.put("userId", uid);
        l.put("status", 1);
        l.put("createTime", time);
        l.put("modifyTime", time);
        likes.add(l);
    }

    static void person(JSONObject o, String prefix, String uid) {
        JSONObject u = uid == null ? null : users.get(uid);
        o.put(prefix + "Name", u == null ? "" : u.getString("name"));
        if (prefix.equals("user")) o.put("userPhoto", u == null ? "" : u.getString("photo"));
    }

    /** The likes of a post, newest first, with the liker's name and photo. */
    static List<JSONObject> likers(String themeId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject k : likes) if (k.getString("themeId").equals(themeId)) {
            JSONObject o = copy(k);
            person(o, "user", k.getString("userId"));
            l.add(0, o);
        }
        return l;
    }

    static List<JSONObject> commentsOf(String themeId) {
        return comments.stream().filter(c -> c.getString("themeId").equals(themeId)).collect(Collectors.toList());
    }

    /** A comment as SecondCommentLevelBean; first-level ones (no parentId) with childNum. */
    static JSONObject commentView(JSONObject c) {
        JSONObject o = copy(c);
        o.put("status", 1);
        o.put("modifyTime", c.getLongValue("createTime"));
        person(o, "user", c.getString("userId"));
        if (c.getString("replyComment") != null) {
            String to = comments.stream().filter(x -> x.getString("id").equals(c.getString("replyComment"))).map(x -> x.getString("userId")).findFirst().orElse(null);
            o.put("replyUserId", to);
            person(o, "replyUser", to);
        }
        if (c.getString("parentId") == null) o.put("childNum", comments.stream().filter(x -> c.getString("id").equals(x.getString("parentId"))).count());
        return o;
    }

    static List<String> split(String csv) {
        return csv == null || csv.isEmpty() ? null : Arrays.asList(csv.split(","));
    }

    /** A post as the app reads it, with the viewer's myLike, follow and collection. */
    static JSONObject view(JSONObject t, String viewer) {
        JSONObject o = copy(t);
        String id = t.getString("id"), author = t.getString("userId");
        person(o, "user", author);
        o.put("circleName", circles.containsKey(t.getString("circleId")) ? circles.get(t.getString("circleId")).getString("name") : "");
        List<JSONObject> l = likers(id), cs = commentsOf(id);
        o.put("likes", l.size());
        o.put("likeObj", l.subList(0, Math.min(10, l.size())));
        o.put("myLike", l.stream().anyMatch(k -> k.getString("userId").equals(viewer)) ? 1 : 0);
        o.put("follow", follows.contains(viewer + ">" + author) ? 1 : 0);
        o.put("collection", viewer != null && collects.getOrDefault(viewer, new LinkedHashSet<>()).contains(id) ? 1 : 0);
        o.put("comment", cs.size());
        o.put("commentObj", cs.isEmpty() ? null : commentView(cs.get(cs.size() - 1)));
        o.put("imgBean", split(t.getString("img")));
        o.put("videoCoverBean", split(t.getString("videoCover")));
        o.putIfAbsent("sortTime", t.getLongValue("createTime"));
        o.putIfAbsent("modifyTime", t.getLongValue("createTime"));
        return o;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    /** imgMsg (array) / videoMsg (object) sizes: the app divides by them, so each must be positive. */
    static void sizes(String msg, boolean array) {
        if (blank(msg)) return;
        try {
            for (Object o : array ? JSON.parseArray(msg) : List.of(JSON.parseObject(msg))) {
                if (((JSONObject) o).getIntValue("width") <= 0 || ((JSONObject) o).getIntValue("height") <= 0) throw new ApiError(400, "图片或视频尺寸错误");
            }
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(400, "图片或视频尺寸格式错误");
        }
    }

    static void routes() {
        Object str = "";
        // the circle home: tab config, elements (banner, entries), banners
        on("circle/api/element/tab", new JSONObject(), r -> seed.getJSONObject("tab"));
        on("circle/api/element/list", new JSONArray(), r -> list(seed, "elements"));
        on("circle/api/banner/list", new JSONArray(), r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String id : ids(r.s("ids"))) for (JSONObject b : list(seed, "banners")) if (b.getString("id").equals(id)) l.add(b);
            return l;
        });

        // circles
        on("circle/api/circle/list", new JSONArray(), r -> circles.values().stream().filter(c -> c.getIntValue("status") == 1).collect(Collectors.toList()));
        on("circle/api/circle/details", new JSONObject(), r -> {
            JSONObject o = copy(circle(r.s("id")));
            o.put("themeNum", themes.values().stream().filter(t -> t.getString("circleId").equals(o.getString("id")) && t.getIntValue("status") == 1).count());
            return o;
        });

        // posts: lists by the CircleThemeListParam / PlayParam flags, details, publish
        on("circle/api/theme/list", new JSONObject(), r -> {
            JSONObject p = r.json();
            String viewer = uid(r), who = p.getString("userId");
            boolean my = p.getIntValue("my") == 1, all = p.getIntValue("status") == -1;
            if (my && blank(who)) who = user(r, true).getString("id");
            String me = "1".equals(p.getString("follow")) ? user(r, true).getString("id") : null, owner = who;
            Set<String> cids = ids(p.getString("circleId")), notShow = ids(p.getString("notShow"));
            Predicate<JSONObject> f = t -> visible(t, viewer, all)
                    && (!my || t.getString("userId").equals(owner))
                    && (cids.isEmpty() || cids.contains(t.getString("circleId")))
                    && (!"1".equals(p.getString("recommend")) || t.getIntValue("recommend") == 1)
                    && (me == null || follows.contains(me + ">" + t.getString("userId")))
                    && (p.getIntValue("cover") != 1 || !blank(t.getString("img")) || !blank(t.getString("videoCover")))
                    && (p.getIntValue("video") != 1 || t.getIntValue("type") == 2)
                    && !notShow.contains(t.getString("id"));
            List<JSONObject> l = themes.values().stream().filter(f)
                    .sorted(Comparator.comparingInt((JSONObject t) -> -t.getIntValue("top")).thenComparingLong(t -> -t.getLongValue("createTime")))
                    .map(t -> view(t, viewer)).collect(Collectors.toList());
            JSONObject page = pageItem(l, p.getIntValue("pageNum"), p.getIntValue("pageSize"));
            page.put("index", page.get("current"));
            return page;
        });
        on("circle/api/theme/details", new JSONObject(), r -> {
            JSONObject t = theme(r.s("id"));
            String viewer = uid(r);
            if (!visible(t, viewer, true)) throw new ApiError(404, "帖子审核中");
            t.put("click", t.getIntValue("click") + 1);
            return view(t, viewer);
        });
        on("circle/api/theme/add", str, r -> {
            JSONObject u = user(r, true), p = r.json(), c = circle(p.getString("circleId"));
            if (blank(p.getString("content")) && blank(p.getString("img")) && blank(p.getString("video"))) throw new ApiError(400, "请输入内容或添加图片、视频");
            sizes(p.getString("imgMsg"), true);
            sizes(p.getString("videoMsg"), false);
            JSONObject t = new JSONObject(new LinkedHashMap<>());
            long now = System.currentTimeMillis();
            t.put("id", nextId());
            t.put("divcol", String.valueOf(Year.now().getValue()));
            t.put("circleId", c.getString("id"));
            t.put("userId", u.getString("id"));
            t.put("type", blank(p.getString("video")) ? 1 : 2);
            t.put("name", p.getString("title") == null ? "" : p.getString("title").trim());
            t.put("content", p.getString("content") == null ? "" : p.getString("content").trim());
            for (String k : new String[]{"img", "imgMsg", "video", "videoCover", "videoMsg", "equipment"}) if (!blank(p.getString(k))) t.put(k, p.getString(k));
            t.put("longText", p.getIntValue("longText"));
            t.put("ip", r.ex.getRemoteAddress().getAddress().getHostAddress());
            t.put("recommend", 0);
            t.put("top", 0);
            t.put("essence", 0);
            t.put("status", c.getIntValue("subjectReview") == 1 ? 0 : 1);
            t.put("click", 0);
            t.put("createTime", now);
            themes.put(t.getString("id"), t);
            return t.getString("id");
        });

        // what a user does with a post: toggles
        on("circle/api/theme/like", str, r -> {
            String me = user(r, true).getString("id");
            JSONObject t = theme(r.json().getString("id"));
            if (likes.removeIf(k -> k.getString("themeId").equals(t.getString("id")) && k.getString("userId").equals(me))) return "已取消点赞";
            like(t, me, System.currentTimeMillis());
            return "点赞成功";
        });
        on("circle/api/theme/collect", str, r -> {
            String me = user(r, true).getString("id"), id = theme(r.json().getString("id")).getString("id");
            Set<String> s = collects.computeIfAbsent(me, k -> new LinkedHashSet<>());
            if (s.remove(id)) return "已取消收藏";
            s.add(id);
            return "收藏成功";
        });
        on("circle/api/follow", str, r -> {
            String me = user(r, true).getString("id"), id = r.json().getString("userId");
            if (id == null || !users.containsKey(id)) throw new ApiError(404, "用户不存在");
            if (me.equals(id)) throw new ApiError(400, "不能关注自己");
            if (follows.remove(me + ">" + id)) return "已取消关注";
            follows.add(me + ">" + id);
            return "关注成功";
        });
        on("circle/api/theme/likes", new JSONObject(), r -> {
            JSONObject p = r.json();
            return pageItem(likers(theme(p.getString("id")).getString("id")), p.getIntValue("pageNum"), p.getIntValue("pageSize"));
        });

        // comments: first level newest first, replies in order
        on("circle/api/comment/list", new JSONObject(), r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : commentsOf(theme(r.s("id")).getString("id"))) if (c.getString("parentId") == null) l.add(0, commentView(c));
            return pageItem(l, r.i("pageNum", 1), r.i("pageSize", 10));
        });
        on("circle/api/comment/child", new JSONObject(), r -> {
            String id = comment(r.s("id")).getString("id");
            List<JSONObject> l = comments.stream().filter(c -> id.equals(c.getString("parentId"))).map(Circle::commentView).collect(Collectors.toList());
            JSONObject page = pageItem(l, r.i("pageNum", 1), r.i("pageSize", 10));
            page.put("index", page.get("current"));
            return page;
        });
        on("circle/api/comment/add", str, r -> {
            JSONObject u = user(r, true), p = r.json(), t = theme(p.getString("id"));
            if (t.getIntValue("status") != 1) throw new ApiError(400, "帖子审核中，暂不能评论");
            if (blank(p.getString("content"))) throw new ApiError(400, "评论内容不能为空");
            JSONObject c = new JSONObject(new LinkedHashMap<>());
            c.put("divcol", String.valueOf(Year.now().getValue()));
            c.put("themeId", t.getString("id"));
            c.put("userId", u.getString("id"));
            c.put("content", p.getString("content").trim());
            if (!blank(p.getString("parentId"))) {
                JSONObject parent = comment(p.getString("parentId"));
                if (!parent.getString("themeId").equals(t.getString("id")) || parent.getString("parentId") != null) throw new ApiError(400, "回复的评论不属于该帖子");
                String to = blank(p.getString("replyComment")) ? parent.getString("id") : p.getString("replyComment");
                JSONObject target = comment(to);
                if (target != parent && !parent.getString("id").equals(target.getString("parentId"))) throw new ApiError(400, "回复的评论不属于该评论");
                c.put("parentId", parent.getString("id"));
                c.put("parentDivcol", parent.getString("divcol"));
                c.put("replyComment", target.getString("id"));
            }
            c.put("id", nextId());
            c.put("createTime", System.currentTimeMillis());
            comments.add(c);
            return c.getString("id");
        });

        // music for the video editor
        on("circle/api/music/list", new JSONArray(), r -> {
            int status = r.json().getIntValue("status");
            return list(seed, "musics").stream().filter(m -> status > 1 || m.getIntValue("status") == status).collect(Collectors.toList());
        });

        // basic's ThemeService, under /cloud/apis/
        Cloud.on("circle/api/theme/delete", r -> {
            String me = user(r, true).getString("id");
            JSONObject t = theme(r.s("themeId"));
            if (!t.getString("userId").equals(me)) throw new ApiError(403, "只能删除自己的帖子");
            String id = t.getString("id");
            themes.remove(id);
            comments.removeIf(c -> c.getString("themeId").equals(id));
            likes.removeIf(k -> k.getString("themeId").equals(id));
            for (Set<String> s : collects.values()) s.remove(id);
            return null;
        });
        Cloud.on("circle/api/theme/getNum", r -> {
            String id = r.s("userId") != null ? r.s("userId") : user(r, true).getString("id"), viewer = uid(r);
            if (!users.containsKey(id)) throw new ApiError(404, "用户不存在");
            Set<String> mine = themes.values().stream().filter(t -> t.getString("userId").equals(id) && visible(t, viewer, true)).map(t -> t.getString("id")).collect(Collectors.toSet());
            JSONObject o = new JSONObject();
            o.put("themeNum", mine.size());
            o.put("likeNum", likes.stream().filter(k -> mine.contains(k.getString("themeId"))).count());
            o.put("followNum", follows.stream().filter(f -> f.startsWith(id + ">")).count());
            o.put("fansNum", follows.stream().filter(f -> f.endsWith(">" + id)).count());
            o.put("collectNum", collects.getOrDefault(id, new LinkedHashSet<>()).size());
            return o;
        });
    }
}
