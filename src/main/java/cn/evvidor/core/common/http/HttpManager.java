/*
 * Shared OkHttp front end: one lazily built client with a 150 MiB disk cache, running on the
 * shared background executor, sends GET and POST calls. The async methods queue the call and
 * return it so callers can cancel it. They pass a 2xx body as a string to HttpCallback.onResponse
 * and report anything else as onFailure. getString does the same work synchronously. maxAgeMinute
 * becomes the request's Cache-Control header, and the network interceptor copies that header onto
 * the response, so the caller decides how long the cache treats the reply as fresh.
 */
package cn.evvidor.core.common.http;

import android.text.TextUtils;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.executor.ExecutorManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {
    /**
     * 150 × 1024 × 1024 = 157,286,400 bytes; the product fits in an int before it is widened to
     * long.
     */
    private static final long MAX_CACHE_SIZE = 150 * 1024 * 1024;
    private static final String CACHE_DIR_NAME = "okhttp-cache";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpManager instance;
    private static Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            String cacheControl = request.header("Cache-Control");
            if (TextUtils.isEmpty(cacheControl)) {
                cacheControl = "public, max-age=" + 0;
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
    };
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    private OkHttpClient client;
    private Cache cache;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * CoreManager's application context must be set before the first getInstance call, because the
     * cache directory is resolved here under the app cache dir.
     */
    private HttpManager() {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        File cacheDir = new File(CoreManager.getAppContext().getCacheDir(), CACHE_DIR_NAME);
        cache = new Cache(cacheDir, MAX_CACHE_SIZE);
        // Queued calls run on the shared background executor, so every callback below runs on that
        // pool, not the main thread, and UI work has to be posted back. Logging is an application
        // interceptor at BASIC level, so it logs the request and response lines once per call.
        client = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(ExecutorManager.getInstance().getBackgroundExecutor()))
                .cache(cache)
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * get请求
     *
     * @param url      路径
     * @param callback 回调
     * @return Call对象
     */
    public final Call get(String url, final HttpCallback callback) {
        // Zero minutes of max-age, which the interceptor also stamps on the reply.
        return getWithCache(url, 0, callback);
    }

    public final Call getWithCache(String url, int maxAgeMinute, final HttpCallback callback) {
        return getWithHeaders(url, maxAgeMinute, callback, null);
    }

    /**
     * get请求
     *
     * @param url      路径
     * @param callback 回调
     * @return Call对象
     */
    public final Call getWithHeaders(String url, int maxAgeMinute, final HttpCallback callback, HashMap<String, String> headers) {
        // Negative ages are clamped; e.g. -5 becomes max-age=0.
        maxAgeMinute = maxAgeMinute < 0 ? 0 : maxAgeMinute;

        Request.Builder builder = new Request.Builder();
        // Sets the request Cache-Control header that cacheInterceptor copies onto the reply; e.g.
        // 10 minutes gives max-age=600.
        builder.url(url)
                .cacheControl(new CacheControl.Builder()
                        .maxAge(maxAgeMinute, TimeUnit.MINUTES)
                        .build()
                );

        // A null map means no extra headers; entries with a null key or value are skipped because
        // OkHttp rejects null header names and values. addHeader appends, so a name that is
        // already set keeps both values.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx codes count as success; string() reads the whole body into memory
                // before the callback runs.
                if (response != null && response.isSuccessful()) {
                    if (callback != null) {
                        callback.onResponse(call, response.body().string());
                    }

                    response.body().close();
                } else {
                    // A non-2xx reply is closed to release its connection, then reported as
                    // onFailure with no status code.
                    if (response != null) {
                        response.close();
                    }
                    callback.onFailure(call);
                }
            }
        });
        return call;
    }

    /**
     * With no-cache, OkHttp fetches from the network instead of serving a stored copy, and the
     * interceptor stamps no-cache on the reply as well.
     */
    public final Call getNoCache(String url, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .cacheControl(new CacheControl.Builder()
                        .noCache()
                        .build()
                )
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onResponse(call, response.body().string());

                    response.body().close();
                } else {
                    if (response != null) {
                        response.close();
                    }
                    callback.onFailure(call);
                }
            }
        });
        return call;
    }

    /**
     * Blocks the calling thread until the call ends. It returns the body on 2xx and null on
     * non-2xx, an I/O error or any other Throwable, which is only printed, so callers cannot tell
     * these cases apart.
     */
    public final String getString(String url, int maxAgeMinute) {
        maxAgeMinute = maxAgeMinute < 0 ? 0 : maxAgeMinute;
        Request request = new Request.Builder()
                .url(url)
                .cacheControl(new CacheControl.Builder()
                        .maxAge(maxAgeMinute, TimeUnit.MINUTES)
                        .build()
                )
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                try {
                    // The finally block closes the body once string() has read it, whether or not
                    // reading succeeded.
                    return response.body().string();
                } finally {
                    response.body().close();
                }
            }
            if (response != null) {
                response.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * post请求
     *
     * @param url      路径
     * @param json     内容
     * @param callback 回调
     * @return Call对象
     */
    public final Call postJson(String url, String json, final HttpCallback callback) {
        // Zero caching age; the JSON string is sent as a UTF-8 body.
        return postBody(url,
                0,
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json),
                callback);
    }

    public final Call postJsonWithCache(String url, int maxAgeMinute, String json, final HttpCallback callback) {
        return postBody(url,
                maxAgeMinute,
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json),
                callback);
    }

    /**
     * OkHttp's cache stores only GET responses, so for a POST maxAgeMinute only travels as a
     * request header and is stamped on the reply; nothing is cached.
     */
    public final Call postBody(String url, int maxAgeMinute, RequestBody body, final HttpCallback callback) {
        maxAgeMinute = maxAgeMinute < 0 ? 0 : maxAgeMinute;
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .cacheControl(new CacheControl.Builder()
                        .maxAge(maxAgeMinute, TimeUnit.MINUTES)
                        .build()
                )
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onResponse(call, response.body().string());

                    response.body().close();
                } else {
                    if (response != null) {
                        response.close();
                    }
                    callback.onFailure(call);
                }
            }
        });
        return call;
    }

    /**
     * Sends the four signing headers exactly as given, with caching age fixed at zero. All four
     * values must be non-null, because OkHttp rejects a null header value when the request is
     * built.
     */
    public final Call getSigned(String url, String nonce, String partnerCode, String timeStamp, String sign, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .cacheControl(new CacheControl.Builder()
                        .maxAge(0, TimeUnit.MINUTES)
                        .build()
                )
                .addHeader("partnerCode", partnerCode)
                .addHeader("nonce", nonce)
                .addHeader("sign", sign)
                .addHeader("timeStamp", timeStamp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onResponse(call, response.body().string());

                    response.body().close();
                } else {
                    if (response != null) {
                        response.close();
                    }
                    callback.onFailure(call);
                }
            }
        });
        return call;
    }
}
