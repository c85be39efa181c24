/*
 * Singleton that plays video in the home tab for the attached HomePlayerParamsProvider.
 * schedulePlay, reached from attachProvider, unblock and retry, posts showTask 500 ms ahead on the
 * worker thread unless the manager is blocked or in the background. showTask dispatches by player
 * type. For TYPE_THREE, a signed play-auth URL is requested over HTTP. A url in the response
 * passes through playWithParams, an optional PlayParamsConsumer and playIfCurrent, which posts
 * doPlay to the main thread to configure the PlayerConfigurer. The detach, background and stop
 * calls stop the provider, cancel a pending showTask and switch the overlay.
 */
package cn.evvidor.tv.components.tab.player;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.kaibo.jni.ServerTimeUtils;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.RandomUtils;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.tv.utils.UrlBuilder;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HomePlayerManager {

    private static final String TAG = "HomePlayerManager";

    private HomePlayerParamsProvider paramsProvider;
    private PlayerConfigurer playerConfigurer;
    private PlayParamsConsumer paramsConsumer;

    /**
     * Both flags gate schedulePlay, which queues a play only while blocked is false and foreground
     * is true. onForeground sets the flag but schedules nothing itself.
     */
    private boolean blocked = false;
    private boolean foreground = true;

    private HomePlayerManager() {
    }

    /**
     * volatile, so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile HomePlayerManager instance;

    public static HomePlayerManager getInstance() {
        if (instance == null) {
            synchronized (HomePlayerManager.class) {
                if (instance == null) {
                    instance = new HomePlayerManager();
                }
            }
        }
        return instance;
    }

    public void setPlayerConfigurer(PlayerConfigurer configurer) {
        this.playerConfigurer = configurer;
    }

    public void clearPlayerConfigurer() {
        this.playerConfigurer = null;
    }

    public void setParamsConsumer(PlayParamsConsumer consumer) {
        this.paramsConsumer = consumer;
    }

    public void clearParamsConsumer() {
        this.paramsConsumer = null;
    }

    /**
     * Runs on the worker thread. It dispatches only if a provider is still attached and reports
     * isPrepared; otherwise this run ends without rescheduling itself.
     */
    private Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (paramsProvider != null && paramsProvider.isPrepared()) {
                dispatchPlay();
            }
        }
    };

    /**
     * Acts only during minute 0 of any hour, for example from 15:00:00 to 15:00:59. A call at any
     * other minute does nothing, so eviction depends on a caller invoking it within that minute.
     */
    public void evictCacheOnHour() {
        if (Calendar.getInstance().get(Calendar.MINUTE) == 0) {
            cache.evictExpiredAsync();
        }
    }

    /**
     * Player types TYPE_ONE, TYPE_TWO and TYPE_THREE each pick a path; any other value does
     * nothing.
     */
    private final void dispatchPlay() {
        if (paramsProvider != null) {
            // Whichever path produces the params, they go through playWithParams.
            UrlCallback callback = playParams -> playWithParams(playParams);
            switch (paramsProvider.getPlayerType()) {
                case HomePlayerParamsProvider.TYPE_ONE:
                    handleUrl(callback);
                    break;
                case HomePlayerParamsProvider.TYPE_TWO:
                    handleError(callback);
                    break;
                case HomePlayerParamsProvider.TYPE_THREE:
                    prepareRequest(callback);
                    break;
            }
        }
    }

    private final void handleUrl(UrlCallback callback) {
    }

    private final void handleError(UrlCallback callback) {
    }

    private static interface UrlCallback {
        void url(PlayParams params);
    }

    /**
     * startTime stays at -1 unless the url/title/startTime constructor is used. The response path
     * builds its params with the no-arg constructor, so startAt receives -1 there. The two String
     * constructors also differ in order: (url, title, startTime) versus (mediaId, url, title).
     */
    private static class PlayParams {
        int providerHash;
        String url;
        String title;
        String mediaId;
        long startTime = -1;

        public PlayParams(int providerHash, String url, String title, long startTime) {
            this.providerHash = providerHash;
            this.url = url;
            this.title = title;
            this.startTime = startTime;
        }


        public PlayParams(int providerHash, String mediaId, String url, String title) {
            this.providerHash = providerHash;
            this.mediaId = mediaId;
            this.url = url;
            this.title = title;
        }

        public PlayParams() {
        }
    }


    /**
     * Null params or an empty url are logged and dropped. Otherwise the video plays at once, or,
     * when a consumer is set, the consumer is handed a function and playback only happens when it
     * applies that function.
     */
    private void playWithParams(PlayParams params) {
        if (params == null) {
            Logger.logError(" invalid PlayParams , can not show player window! ");
            return;
        }
        if (TextUtils.isEmpty(params.url)) {
            Logger.logError("server return playUrl is null , can not show player window!!! ");
            return;
        }
        if (paramsConsumer == null) {
            playIfCurrent(params.providerHash, params.mediaId, params.url, params.title, params.startTime);
        } else {
            paramsConsumer.onPlayParams(o -> playAfterAuth(params, o));
        }
    }


    /**
     * The argument o is ignored and null is returned; only the side effect of playing matters.
     */
    private Object playAfterAuth(PlayParams params, Object o) {
        playIfCurrent(params.providerHash, params.mediaId, params.url, params.title, params.startTime);
        return null;
    }

    /**
     * Only an empty media id stops the request here; the other fields are checked again in
     * requestPlayUrl on the worker thread.
     */
    private void prepareRequest(UrlCallback callback) {
        String mediaId = paramsProvider.getMediaId();
        if (TextUtils.isEmpty(mediaId)) {
            Logger.logError(TAG, " playerParamsProvider.getVideoId returns null , can't get video url !!!");
            return;
        }
        // Building and sending the HTTP request happens on the worker thread, not on the caller's
        // thread.
        AsyncHandler.getInstance().runOnWorkerThread(() -> requestPlayUrlAsync(callback));
    }

    private void requestPlayUrlAsync(UrlCallback callback) {
        requestPlayUrl(callback);
    }

    /**
     * Only stops new scheduling. A showTask that is already queued still runs, because showTask
     * does not check blocked.
     */
    public void block() {
        blocked = true;
    }

    public void unblock() {
        blocked = false;
        // schedulePlay adds its own 500 ms delay, so showTask runs about 500 + 500 = 1000 ms after
        // unblock.
        AsyncHandler.getInstance().runOnWorkerThreadDelayed(() -> schedulePlay(), 500);
    }

    public void onForeground() {
        this.foreground = true;
    }

    public void attachProvider(HomePlayerParamsProvider provider) {
        // Cancels a showTask pending for the previous provider, but does not call stop on that
        // provider.
        AsyncHandler.getInstance().removeWorkerCallbacks(showTask);
        this.paramsProvider = provider;
        schedulePlay();
    }

    public void detachProvider(HomePlayerParamsProvider provider) {
        // Reference comparison, so detaching a provider that has already been replaced does
        // nothing. Unlike stop, this path leaves the error state showing.
        if (paramsProvider == provider) {
            paramsProvider.stop();
            AsyncHandler.getInstance().removeWorkerCallbacks(showTask);
            resetView();
            paramsProvider = null;
        }
    }

    public void onBackground() {
        // foreground is cleared even when no provider is attached. After onForeground, a new
        // attachProvider is still needed because the provider is dropped here.
        foreground = false;
        if (paramsProvider != null) {
            paramsProvider.stop();
            AsyncHandler.getInstance().removeWorkerCallbacks(showTask);
            clearView();
            paramsProvider = null;
        }
    }

    public void stop() {
        // The loading state is shown whether or not a provider was attached.
        if (paramsProvider != null) {
            paramsProvider.stop();
            AsyncHandler.getInstance().removeWorkerCallbacks(showTask);
            clearView();
            paramsProvider = null;
        } else {
            clearView();
        }
    }

    public void releaseAndShow(androidx.arch.core.util.Function source) {
        // source is handed to PlayerConfigurer.setSource in both branches.
        if (paramsProvider != null) {
            paramsProvider.stop();
            AsyncHandler.getInstance().removeWorkerCallbacks(showTask);
            showView(source);
            paramsProvider = null;
        } else {
            showView(source);
        }
    }

    private void playIfCurrent(int hash, String mediaId, String url, String name, long startTime) {
        // The getPlayKey value captured with the params must still match, so a result for a
        // replaced provider is dropped.
        if (paramsProvider != null && paramsProvider.getPlayKey() == hash) {
            // doPlay always runs on the main thread, whichever thread delivered the params.
            AsyncHandler.getInstance().runOnMainThread(() -> doPlay(startTime, name, url));
        } else {
            Logger.logInfo(TAG, " Do not handle name = " + name + " , because this hashcode is not same with provider's hashcode , provider has been updated .");
        }
    }

    private void doPlay(long startTime, String name, String url) {
        // Both references are checked again because either can be cleared between posting and
        // running. If either is null, nothing plays and the provider is not started.
        if (paramsProvider != null && playerConfigurer != null) {
            // setUrl comes last, after the player is reset, prepared and given its listener and
            // start position. The title prefers the provider's getFilmName over name.
            playerConfigurer.reset()
                    .setLayoutBounds(paramsProvider.getPlayerLocation(), paramsProvider.getPlayerWidth(), paramsProvider.getPlayerHeight())
                    .prepare()
                    .setListener(paramsProvider.getCallback())
                    .startAt(startTime)
                    .setTitle(!TextUtils.isEmpty(paramsProvider.getFilmName()) ? paramsProvider.getFilmName() : name)
                    .setUrl(url);
            // The provider is told to start only after the configurer has received the url.
            paramsProvider.start();
        }
    }

    public void retry() {
        // Without a configurer, or while it is playing, retry does nothing.
        if (playerConfigurer != null && !playerConfigurer.isPlaying()) {
            schedulePlay();
        }
    }

    private void schedulePlay() {
        if (!blocked && foreground) {
            if (paramsProvider != null) {
                // Posts without first removing an earlier post of showTask.
                AsyncHandler.getInstance().runOnWorkerThreadDelayed(showTask, 500);
            }
        } else {
            Logger.logInfo(TAG, " is blocked or is not foreground .");
        }
    }

    /**
     * clearView, showView and resetView each call hideAll and then show one state: loading, the
     * given source, or error.
     */
    private void clearView() {
        if (playerConfigurer != null) {
            playerConfigurer.hideAll();
            playerConfigurer.showLoading();
        }
    }

    private void showView(androidx.arch.core.util.Function source) {
        if (playerConfigurer != null) {
            playerConfigurer.hideAll();
            playerConfigurer.setSource(source);
        }
    }

    private void resetView() {
        if (playerConfigurer != null) {
            playerConfigurer.hideAll();
            playerConfigurer.showError();
        }
    }

    /**
     * addAndGet(1) returns 1 for the first listener, so ids start at 4000 + 1 = 4001 and rise by
     * one.
     */
    private AtomicInteger listenerIdSeq = new AtomicInteger();
    // Listener ids are handed out above this offset
    private static final int LISTENER_ID_BASE = 4000;
    private ConcurrentHashMap<Integer, ReleaseListener> listeners = new ConcurrentHashMap<>();

    /**
     * Listeners stay registered after being notified. The loop runs in the map's iteration order,
     * not in the order they were added.
     */
    public void notifyAllListeners() {
        for (Map.Entry<Integer, ReleaseListener> entry : listeners.entrySet()) {
            entry.getValue().onRelease();
        }
    }

    public int addListener(ReleaseListener listener) {
        return putListener(listener);
    }

    /**
     * A duplicate id is only logged; put then replaces the earlier listener.
     */
    private synchronized int putListener(ReleaseListener listener) {
        int listenerId = LISTENER_ID_BASE + listenerIdSeq.addAndGet(1);
        if (listeners.containsKey(listenerId)) {
            Log.e(TAG, "putIntoListenerQueue listenerId = " + listenerId + " has exist .");
        }
        listeners.put(listenerId, listener);
        return listenerId;
    }

    public void removeListener(int listenerId) {
        removeListenerById(listenerId);
    }

    /**
     * An unknown id is only logged, and the id is returned in both cases.
     */
    private synchronized int removeListenerById(int listenerId) {

        if (!listeners.containsKey(listenerId)) {
            Log.e(TAG, "moveIntoListenerQueue listenerId = " + listenerId + " has unexist .");
        }

        listeners.remove(listenerId);
        return listenerId;
    }

    /**
     * Entries are purged only through evictCacheOnHour.
     */
    private final PlayUrlCache cache = new PlayUrlCache();

    private void requestPlayUrl(UrlCallback callback) {
        // Needs media id, series id and vid; otherwise no request is made and no callback
        // follows.
        if (paramsProvider != null &&
                !TextUtils.isEmpty(paramsProvider.getMediaId()) &&
                !TextUtils.isEmpty(paramsProvider.getSeriesId()) &&
                !TextUtils.isEmpty(paramsProvider.getVid())) {

            try {
                // 0 is passed as the default when reading "uid".
                String uid = String.valueOf(SpUtils.getLong("uid", 0));

                // The keys put into the map below match these placeholders. The filled map is
                // passed with this template to UrlBuilder.buildUrl.
                String url = EntryConfig.getPlayAuthUrl() + "/playauth/v1?appid={appid}&channelid={channelid}&projectid={projectid}&epgid={epgid}&uid={uid}&tid={tid}&sessid={sessid}&packageid={packageid}&mediaid={mediaid}&sid={sid}&vid={vid}&version={version}&timestamp={timestamp}&nonce={nonce}&sign={sign}";
                // A LinkedHashMap iterates in insertion order, so md5OfValues receives the entries
                // in exactly the order they are put.
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("{timestamp}", String.valueOf(ServerTimeUtils.getCurrentTimeInLong() / 1000));
                linkedHashMap.put("{channelid}", String.valueOf(AppConfig.clientCode));
                linkedHashMap.put("{epgid}", AppConfig.buildNumber != null ? AppConfig.buildNumber : "");
                // The template has no placeholder for this key or for {secret}; they only feed the
                // sign. For example, appKey "k" with uid "0" gives "k-0-0".
                linkedHashMap.put("{tid-uid-sessid}", AppConfig.appKey + "-" + uid + "-" + 0);
                linkedHashMap.put("{secret}", DetailUtils.getSignKey());
                linkedHashMap.put("{mediaid}", paramsProvider.getMediaId());
                linkedHashMap.put("{vid}", paramsProvider.getVid());
                linkedHashMap.put("{sid}", paramsProvider.getSeriesId());
                String nonce = RandomUtils.randomString(12);
                linkedHashMap.put("{nonce}", nonce);
                // The sign covers only the entries added so far
                linkedHashMap.put("{sign}", DetailUtils.md5OfValues(linkedHashMap));
                linkedHashMap.put("{appid}", String.valueOf(AppConfig.maxItems));
                linkedHashMap.put("{projectid}", String.valueOf(AppConfig.protocolVersionCode));
                linkedHashMap.put("{uid}", uid);
                linkedHashMap.put("{tid}", AppConfig.appKey != null ? AppConfig.appKey : "");
                linkedHashMap.put("{sessid}", "0");
                linkedHashMap.put("{packageid}", AppConfig.channelId != null ? AppConfig.channelId : "");
                linkedHashMap.put("{version}", AppConfig.versionName != null ? AppConfig.versionName : "");
                url = UrlBuilder.buildUrl(url, linkedHashMap);
                // Captured now on the worker thread, so the response is tied to the provider state
                // at request time even if the provider changes before the reply arrives.
                final String requestMediaId = paramsProvider.getMediaId();
                final int requestHash = paramsProvider.getPlayKey();
                final String requestTitle = paramsProvider.getFilmName();
                HttpManager.getInstance().getWithCache(url, 0, new HttpCallback() {
                    @Override
                    public void onResponse(okhttp3.Call call, String result) {
                        // A null body, a parse error or a bean without a url ends here, and
                        // callback is not called. onFailure also does nothing, so nothing here
                        // retries a failed request.
                        if (result != null) {
                            try {
                                VideoUrlBean bean = JSON.parseObject(result, VideoUrlBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                                    PlayParams params = new PlayParams();
                                    params.mediaId = requestMediaId;
                                    // playIfCurrent later compares this value with the provider's
                                    // current getPlayKey.
                                    params.providerHash = requestHash;
                                    params.title = requestTitle;
                                    params.url = bean.getUrl();
                                    callback.url(params);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call) {
                    }
                });
            } catch (Throwable e) {
                // Any error while building or sending the request is printed and swallowed.
                e.printStackTrace();
            }

        }

    }

}
