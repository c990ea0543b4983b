package net.duohuo.magappx.common.util;

import net.duohuo.core.util.StrUtil;

/** Play URLs of the protected source (code_source 7) get a time-limited key: t (expiry, hex seconds) and sign. */
public class UrlUtils {
    static final String KEY = "magappx";
    static final long VALID_SECONDS = 3 * 3600;

    public static String addUrl(String url) {
        if (url == null) return null;
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]+", "").replaceFirst("[?#].*$", "");
        String t = Long.toHexString(System.currentTimeMillis() / 1000 + VALID_SECONDS);
        return url + (url.contains("?") ? "&" : "?") + "t=" + t + "&sign=" + StrUtil.md5(KEY + path + t);
    }
}
