/*
 * Routes named API requests through per-name ApiHandler objects. The subclass supplies its
 * handlers once, at construction. fetch and fetchAsync look a handler up by name, build its URL
 * and converter, run the HTTP GET through HttpManager, convert the body and hand the result to the
 * caller's Consumer on the main thread. Converted results go into a URL-keyed cache; fetch reads
 * it before using the network, and both methods fill it. Every in-flight Call is tracked so
 * destroy() can cancel it, and callbacks that arrive after destroy() are dropped without notifying
 * the handler or the consumer.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.focus.Logger;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * 基于API请求实现的组件基类
 * 子类的Component需要重写方法，提供多个API的处理器
 * ApiRequester提供统一的接口
 * @param <V>
 */
public abstract class BaseApiComponent<V extends ViewBuilder,S,D> extends BaseComponent<V,S,D> implements ApiRequester {

    /**
     * Log tag for callbacks that are dropped because the component was destroyed.
     */
    private static final String TAG="BaseApiComponent";
    /**缓存请求的结果,存储的类型由BaseApiComponent的子类决定*/
    private final Map<String,Object> resultCache = new ConcurrentHashMap<>();
    /**用户记录正在执行的任务*/
    private final Set<Call> requests = Collections.synchronizedSet(new HashSet<>());
    /**apiName与ApiHandler的映射*/
    private final ImmutableMap<String,ApiHandler<?>> handlers;


    /**
     * createHandlers runs inside this constructor, after super has created the builder, so
     * getApiHandlers() is called before the subclass's own field initializers have run and must
     * not depend on them.
     */
    public BaseApiComponent(Context context) {
        super(context);
        handlers = createHandlers();
    }

    public BaseApiComponent(Fragment fragment) {
        super(fragment);
        handlers = createHandlers();
    }


    @Override
    public <T> void fetch(String apiName, int cacheType, Consumer<T> callback, String... params) {
        // An unknown apiName, or a handler returning a null URL or converter, throws on the
        // caller's thread before any request starts.
        ApiHandler handler = handlers.get(apiName);
        if(handler == null){
            throw new RuntimeException("You should register ApiHandler for apiName = "+apiName);
        }
        String url = handler.buildUrl(params);
        // A fresh converter is requested per call, and the HTTP callback below captures it.
        ResponseConverter<T> converter = handler.buildConverter();
        if(url == null || converter == null){
            throw new RuntimeException("You should implements buildUrl and  buildConverter for apiName = "+apiName);
        }

        // 判断缓存中是否已经存在
        if(resultCache.containsKey(url)){
           // On a cache hit no request is made. onSuccess and onFinish run on the calling thread
           // right after the result is handed to the main thread, so they may run before the
           // consumer does.
           T result = (T) resultCache.get(url);
           if(result != null){
               deliver(callback,result);
               handler.onSuccess();
               handler.onFinish();
               return;
           }else{
               // 防止存入null结果
               resultCache.remove(url);
           }
        }
        // cacheType is passed straight to HttpManager; the resultCache check above happens
        // whatever its value is.
        Call request = HttpManager.getInstance().getWithCache(url, cacheType, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                // After destroy() the callback returns here, so neither the consumer nor the
                // handler hooks are called.
                if (isDestroyed()) {
                    Logger.debug(TAG, " component has been destroyed .");
                    return;
                }
                requests.remove(call);
                T result;
                // An empty or null body still counts as success: the consumer gets null and
                // onSuccess runs.
                if (TextUtils.isEmpty(response)) {
                    deliver(callback, null);
                } else {
                    result = converter.convert(response);
                    // 防止存入null结果
                    if (result != null) {
                        // ConcurrentHashMap rejects null values, so a converter that returns null
                        // has its result delivered but never cached.
                        resultCache.put(url, result);
                    }
                    deliver(callback, result);
                }
                handler.onSuccess();
                handler.onFinish();
            }

            @Override
            public void onFailure(Call call) {
                if (isDestroyed()) {
                    Logger.debug(TAG, " component has been destroyed .");
                    return;
                }
                requests.remove(call);
                // Failure also delivers null, so a consumer cannot tell a failure from an empty
                // body by the value alone; only the handler's onFailure tells them apart.
                deliver(callback, null);
                handler.onFailure();
                handler.onFinish();
            }
        });
        requests.add(request);
    }

    @Override
    public <T> void fetchAsync(String apiName, Consumer<T> callback, String... params) {
        ApiHandler handler = handlers.get(apiName);
        if(handler == null){
            throw new RuntimeException("You should register ApiHandler for apiName = "+apiName);
        }
        String url = handler.buildUrl(params);
        ResponseConverter<T> converter = handler.buildConverter();
        if(url == null || converter == null){
            throw new RuntimeException("You should implements buildUrl and  buildConverter for apiName = "+apiName);
        }
        // Always goes to the network and never reads resultCache, but a converted result is still
        // stored below, so a later fetch for the same URL is served from the cache.
        Call request = HttpManager.getInstance().getNoCache(url, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                if(isDestroyed()){
                    Logger.debug(TAG,  " component has been destroyed .");
                    return;
                }
                requests.remove(call);
                T result;
                if (TextUtils.isEmpty(response)) {
                    deliver(callback, null);
                } else {
                    result = converter.convert(response);
                    // 防止存入null结果
                    if (result != null) {
                        resultCache.put(url, result);
                    }
                    deliver(callback, result);
                }
                handler.onSuccess();
                handler.onFinish();
            }

            @Override
            public void onFailure(Call call) {
                if(isDestroyed()){
                    Logger.debug(TAG,  " component has been destroyed .");
                    return;
                }
                requests.remove(call);
                deliver(callback, null);
                handler.onFailure();
                handler.onFinish();
            }
        });
        requests.add(request);
    }

    /**
     * 注册ApiHandler
     * @return
     */
    public abstract ImmutableList<ApiHandler<?>> getApiHandlers();


    /**
     * Builds the name-to-handler map. A null or empty list throws, and
     * ImmutableMap.Builder.build() throws when two handlers share the same getApiName().
     */
    private ImmutableMap<String,ApiHandler<?>> createHandlers(){
        // 注册所有的API处理器
        ImmutableList<ApiHandler<?>> result = getApiHandlers();
        // 如果BaseApiComponent 的子类没有注册ApiHandler，则不满足BaseApiComponent的使用
        if(result == null || result.isEmpty()){
            throw new RuntimeException("If you use BaseApiComponent , you should register some api handlers !!!");
        }
        ImmutableMap.Builder<String,ApiHandler<?>> builder = ImmutableMap.builder();
        for(ApiHandler h: result){
            builder.put(h.getApiName(),h);
        }
        return builder.build();
    }

    @Override
    public void destroy() {
        // super.destroy() sets destroyed first, so callbacks from the calls cancelled below return
        // early without delivering anything.
        super.destroy();
        for(Call call: requests){
            if(call != null && !call.isCanceled()){
                call.cancel();
            }
        }
        requests.clear();
    }

    /**
     * Every result, whether cached or fresh, reaches the consumer through AsyncHandler on the main
     * thread.
     */
    private <T> void deliver(Consumer<T> callback, T result){
        AsyncHandler.getInstance().runOnMainThread(() -> {
            invokeCallback(callback, result);
        });
    }


    /**
     * A null callback is ignored, and any Throwable from the consumer is printed and swallowed, so
     * it never escapes into the main-thread task.
     */
    private static void invokeCallback(Consumer callback,Object result){
        if(callback != null) {
            try {
                callback.accept(result);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
