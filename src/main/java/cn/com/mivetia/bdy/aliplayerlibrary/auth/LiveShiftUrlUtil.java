/*
 * Builds a live time-shift playback address: the stream URL plus an optional `auth_key` and
 * start/end bounds in Unix seconds. The String constructor accepts either seconds or milliseconds
 * and normalizes them to seconds. `title` is carried along but is not used in the URL.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.auth;

/**
 * 直播时移地址：拉流地址加鉴权串 auth_key 和时移区间（秒）
 */
public class LiveShiftUrlUtil {

    private String url;
    private long startTime;
    private long endTime;
    private String auth;
    private String title;

    public LiveShiftUrlUtil(String url, long startTime, long endTime, String auth) {
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.auth = auth;
    }

    public LiveShiftUrlUtil(String url, String startTime, String endTime, String auth) {
        this(url, seconds(startTime), seconds(endTime), auth);
    }

    private static long seconds(String stamp) {
        long t = Long.parseLong(stamp.trim());
        // Values above 10^11 count as milliseconds, so 123456789012 becomes 123456789, while
        // 123456789 stays the same. A null or non-numeric stamp throws.
        return t > 100000000000L ? t / 1000 : t;
    }

    public String getUrl() {
        if (url == null) {
            return null;
        }
        // Adds '&' if the URL already has a query and '?' otherwise. For example, "u?x=1" becomes
        // "u?x=1&auth_key=K&aliyunols=on&...".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        if (auth != null && !auth.isEmpty()) {
            sb.append("auth_key=").append(auth).append("&");
        }
        return sb.append("aliyunols=on&lhs_start_unix_s_0=").append(startTime)
                .append("&lhs_end_unix_s_0=").append(endTime).toString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
