package net.duohuo.magappx;

import android.text.TextUtils;

public class API {
    public static final String host = "http://app.example";
    static final String VERSION = "1.0";

    public static class Video {
        public static final String changeAnother = host + "/mag/video/v1/video/changeAnother";
    }

    /** The user agent suffix by which the web pages of the site know the app and its user. */
    public static String getUserAgent(String token) {
        return "MAGAPPX|" + VERSION + "|android|" + (token == null ? "" : token);
    }

    /** Makes a backend path ("/upload/a.jpg") or a scheme-less URL ("//x/a.jpg") absolute. */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url) || url.matches("(?i)^[a-z]+://.*")) return url;
        if (url.startsWith("//")) return "http:" + url;
        return host + (url.startsWith("/") ? "" : "/") + url;
    }
}
