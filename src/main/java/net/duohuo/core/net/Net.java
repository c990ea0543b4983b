/*
 * Builds an HTTP request fluently from a URL and an ordered parameter map. It sends the map as a
 * query string (get), a form body (post) or a multipart body (upload), and runs the call on a
 * shared cached thread pool. execute() turns the body into a Result. Under POLICY_ON_NET_ERROR,
 * each successful answer is written to a file keyed by URL and params, and that file is read back
 * when a later call fails. The Result is posted to the main thread, stored on the task, then
 * passed to onResult.
 */
package net.duohuo.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.duohuo.core.net.cache.CachePolicy;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magappx.main.login.UserApi;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request to the backend: Net.url(u).param(k, v).get/post/upload(task). It runs off the main thread and hands
 * the Result to the task on the main thread. The system property {@code api.host} (e.g. http://127.0.0.1:8080),
 * when set, replaces scheme and host of every URL given here.
 */
public class Net {
    /**
     * One client is shared by every request: 15 s to connect, 30 s to read.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    static final ExecutorService executor = Executors.newCachedThreadPool();
    static final Handler handler = new Handler(Looper.getMainLooper());

    final String url;
    /**
     * LinkedHashMap keeps insertion order, which is the order params are sent in and the order
     * they take in the cache key.
     */
    final Map<String, Object> params = new LinkedHashMap<>();
    boolean showProgress;
    CachePolicy cachePolicy = CachePolicy.POLICY_NOCACHE;

    Net(String url) {
        this.url = url;
    }

    public static Net url(String url) {
        return new Net(host(url));
    }

    /** Applies the api.host setting to a URL. */
    public static String host(String url) {
        String h = System.getProperty("api.host");
        if (h == null || h.isEmpty() || url == null) return url;
        if (h.endsWith("/")) h = h.substring(0, h.length() - 1);
        return url.replaceFirst("^(?i)https?://[^/?#]+", java.util.regex.Matcher.quoteReplacement(h));
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Net param(String key, Object value) {
        // A null value removes the key rather than sending "null"; every other value is sent via
        // String.valueOf.
        if (value == null) params.remove(key);
        else params.put(key, value);
        return this;
    }

    public Net showProgress(boolean show) {
        this.showProgress = show;
        return this;
    }

    public Net cache() {
        return cache(CachePolicy.POLICY_ON_NET_ERROR);
    }

    public Net cache(CachePolicy policy) {
        this.cachePolicy = policy;
        return this;
    }

    public void get(Task task) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL on the caller's thread,
        // before anything is queued.
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        run(new Request.Builder().url(b.build()).get().build(), task);
    }

    public void post(Task task) {
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) b.add(e.getKey(), String.valueOf(e.getValue()));
        run(new Request.Builder().url(url).post(b.build()).build(), task);
    }

    /** A multipart post: File params are sent as files, the others as fields. */
    public void upload(Task task) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                b.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
            } else {
                b.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // A multipart body needs at least one part, so an empty map gets a placeholder field named
        // "_".
        if (params.isEmpty()) b.addFormDataPart("_", "");
        run(new Request.Builder().url(url).post(b.build()).build(), task);
    }

    File cacheFile() {
        // The file name is the MD5 of url plus the map's toString. The same URL with the same
        // params in the same order therefore maps to the same file.
        return new File(FileUtil.getDir("netcache"), StrUtil.md5(url + params));
    }

    /** Runs the call on the executor (a /mag/ call with the signed-in user's token); the Result reaches the task on the main thread. */
    void run(Request request, final Task task) {
        // Only requests whose path starts with /mag/ carry the token header, and the token is read
        // on the calling thread.
        final Request signed = request.url().encodedPath().startsWith("/mag/") ? request.newBuilder().header("token", UserApi.token()).build() : request;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = execute(signed);
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // A null task still gets its request run; only the delivery is skipped.
                        if (task == null) return;
                        task.setResult(result);
                        // setResult comes first so that onResult can read getResult().
                        task.onResult(result);
                    }
                });
            }
        });
    }

    Result execute(Request request) {
        boolean cached = cachePolicy == CachePolicy.POLICY_ON_NET_ERROR;
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // A non-2xx status is treated like a network failure, so it falls through to the cache
            // fallback.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            Result r = new Result(body);
            // Only answers whose success flag is true are stored.
            if (cached && r.success()) Files.write(cacheFile().toPath(), body.getBytes(StandardCharsets.UTF_8));
            return r;
        } catch (Exception e) {
            LogUtil.e("Net", request.url() + ": " + e);
            if (cached && cacheFile().exists()) {
                try {
                    Result r = new Result(new String(Files.readAllBytes(cacheFile().toPath()), StandardCharsets.UTF_8));
                    // Marks the answer as read from the cache, for isCache().
                    r.fromCache = true;
                    return r;
                } catch (IOException ignored) {
                }
            }
            // Without a readable cache file, every failure becomes an error Result with success
            // false.
            return Result.error("网络错误");
        }
    }
}
