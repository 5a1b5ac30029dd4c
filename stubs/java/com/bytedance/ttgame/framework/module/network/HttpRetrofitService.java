// Stand-in for the host's network service: a small real HTTP client. create() returns a Proxy that reads
// the com.bytedance.retrofit2.http annotations, sends the request with HttpURLConnection on a worker
// thread, converts the body to String or with Gson, and calls back on the main looper.
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import sdk.main.ApiCallback;
import sdk.main.ApiResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRetrofitService implements IRetrofitService {
    private static final String TAG = "HttpRetrofit";
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public IRetrofit createNewRetrofit(final String baseUrl) {
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> api) {
                return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                        (proxy, method, args) -> newCall(baseUrl, method, args)));
            }
        };
    }

    private static Call<Object> newCall(final String baseUrl, final Method method, final Object[] args) {
        return new Call<Object>() {
            @Override
            public void enqueue(final ApiCallback<Object> callback) {
                final Call<Object> call = this;
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                EXECUTOR.execute(() -> {
                    try {
                        final Object body = convert(send(baseUrl, method, args), method);
                        mainHandler.post(() -> callback.onResponse(call, new ApiResponse<>(body)));
                    } catch (final Exception e) {
                        Log.w(TAG, method.getName() + " failed: " + e);
                        mainHandler.post(() -> callback.onFailure(call, e));
                    }
                });
            }
        };
    }

    private static String send(String baseUrl, Method method, Object[] args) throws IOException {
        GET get = method.getAnnotation(GET.class);
        String path = get != null ? get.value() : method.getAnnotation(POST.class).value();
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) args[i];
                } else if (annotation instanceof Path) {
                    path = path.replace("{" + ((Path) annotation).value() + "}", encode(args[i]));
                } else if (annotation instanceof QueryMap) {
                    append(query, (Map<?, ?>) args[i]);
                } else if (annotation instanceof FieldMap) {
                    append(form, (Map<?, ?>) args[i]);
                }
            }
        }
        URL url = new URL(new URL(baseUrl), query.length() > 0 ? path + "?" + query : path);
        Log.d(TAG, (get != null ? "GET " : "POST ") + url + (get != null ? "" : " " + form));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (get == null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Object convert(String text, Method method) {
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return type == String.class ? text : GSON.fromJson(text, type);
    }

    private static void append(StringBuilder out, Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
    }

    private static String encode(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
