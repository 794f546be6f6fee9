/*
 * Runs each request on a shared cached thread pool and delivers the result through the callback on
 * the main thread. The full URL is ApiBaseUrl from the loaded properties plus the path; a body
 * makes it a JSON POST. Only status 200 succeeds: the text is parsed into the requested type and,
 * if asked, cached per path for the whole process. Any other status, or a connection failure, goes
 * to onFailure.
 */
package com.seltetor.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltetor.config.AppConfig;
import com.seltetor.utils.Utils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** Calls the app's API server (ApiBaseUrl in app.properties) off the main thread and answers on it. */
public class BaseAPI {
    public static final ThreadPoolExecutor EXECUTOR = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    /**
     * Keyed by path alone, so a cached path answers with its first result whatever body is passed;
     * entries stay until the process ends.
     */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    protected final Context context;

    public BaseAPI(Context context) { this.context = context; }

    public static String client() { return AppConfig.getInstance().getClientName() + "/"; }

    /**
     * Null encodes as an empty string, so a missing token gives deviceToken= with no value.
     */
    public static String enc(String value) { return Uri.encode(value == null ? "" : value); }

    protected String deviceToken() { return Utils.getSharePersistent(context, "DEVICE_TOKEN"); }

    /** A POST when there is a body; the answer is read as type (a String stays text); cached ones answer again from memory. */
    public void call(String path, Object body, Type type, boolean cached, DefaultHttpCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (cached && CACHE.containsKey(path)) {
            main.post(() -> callback.onSuccess(new ModelResult(CACHE.get(path))));
            return;
        }
        EXECUTOR.execute(() -> {
            // Stays 0 when opening or reading throws, which routes the exception text to onFailure
            // with code 0.
            int status = 0;
            String text;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Utils.getProperties().getProperty("ApiBaseUrl") + path).openConnection();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.getOutputStream().write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                // Statuses of 400 and above read the error stream. A 204 or 302 still fails below,
                // since only 200 counts as success.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                text = "The server can't be reached: " + e.getMessage();
            }
            if (status == 200) {
                Object obj = type == String.class ? text : GSON.fromJson(text, type);
                if (cached) CACHE.put(path, obj);
                main.post(() -> callback.onSuccess(new ModelResult(obj)));
            } else {
                String error = text.startsWith("{") ? GSON.fromJson(text, JsonObject.class).get("message").getAsString() : text;
                int code = status;
                main.post(() -> callback.onFailure(code, error));
            }
        });
    }
}
