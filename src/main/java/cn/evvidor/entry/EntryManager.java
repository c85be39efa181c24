/*
 * Runs the device's startup chain. It registers the terminal once and keeps the returned identity
 * in SharedPrefs, then starts the upgrade check and the authorization request. Authorization
 * applies a cached auth response first and then the server's, copying ids and service URLs into
 * AppConfig and EntryConfig and passing the enriched JSON to the native layer through
 * SetConfDecode. After the first successful authorization it looks up the city code and resolves
 * the EPG home page URL. Each step reports through EntryListener, and failures that leave no
 * usable config show an error dialog on the main thread.
 */
package cn.evvidor.entry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.focus.SharedPrefs;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.upgrade.UpgradeManager;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.kaibo.jni.JNIInterface;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.utils.AndroidUtils;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import okhttp3.Call;

/**
 * Process-wide singleton whose context and listener are overwritten by every init call, so
 * callbacks still in flight report to whichever listener and context were set last.
 */
public class EntryManager {
    private static final String TAG = "EntryManager";
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile EntryManager instance;
    private Context context;
    private EntryDialog dialog;
    private EntryListener listener;
    /**
     * Set to true only after a cached auth response has been applied and passed through
     * onAuthResult; while it is true, network auth failures show no dialog and a later network
     * success does not repeat the city code and EPG lookups.
     */
    private boolean configDecoded = false;

    /**
     * Register comes first; upgrade and auth results follow only after a successful register, and
     * EPG results only after a successful auth.
     */
    public interface EntryListener {
        void onRegisterResult(boolean success);

        void onAuthResult(boolean success);

        void onEpgResult(boolean success);

        void onUpgradeChecked(boolean success);

        void onUpgradeResult(boolean success);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static EntryManager getInstance(){
        if (instance == null) {
            synchronized (EntryManager.class) {
                if (instance == null) {
                    instance = new EntryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields must be set before registerDevice, because every callback in the chain reads
     * them.
     */
    public void init(Context context,EntryListener listener) {
        Logger.logDebug(TAG, "entry init ");
        this.context = context;
        this.listener = listener;
        registerDevice();
    }

    /**
     * Fire-and-forget lookup through the JNI HttpRequest: on success the parsed city code replaces
     * AppConfig.extraParams, and on a parse error or request error the previous value is kept and
     * nothing is reported to the listener.
     */
    private void fetchCityCode() {
        HttpRequest.getInstance().excute("getArea", new HttpResponseListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "getArea succ " + msg);
                try {
                    CityCodeBean ccb = com.alibaba.fastjson.JSON.parseObject(msg, CityCodeBean.class);
                    if (ccb != null) {
                        AppConfig.extraParams = ccb.getCityCode();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onError(final String msg) {
                Log.d(TAG, "getArea error " + msg);
            }
        });
    }

    /**
     * Restores the persisted identity into AppConfig, then either registers with the terminal API
     * or, when a tid is already stored, goes straight on to the upgrade check and authorization.
     */
    private void registerDevice(){
        // Only the tid read has a default, which is the sentinel tested below; the other three
        // keys are read without one.
        AppConfig.appKey = SharedPrefs.getInstance().getString("PUBLIC_TID", "-1001");
        AppConfig.deviceNo = SharedPrefs.getInstance().getString("imToken");
        AppConfig.referer = SharedPrefs.getInstance().getString("createTime");
        AppConfig.userAgent = SharedPrefs.getInstance().getString("firstChannelId");

        Logger.logDebug(TAG,"deviceEntryRegist"+AppConfig.appKey);
        // "-1001" means no tid has been stored yet, so the device registers first
        if ("-1001".equals(AppConfig.appKey)){

            // The register body is built from fixed AppConfig values plus a fresh TerminalBean,
            // with type fixed at 1.
            String registUrl = EntryConfig.getTermApiUrl() + "/api/terminal/app/register";
            RegistBean registBean = new RegistBean();
            registBean.setProjectId(AppConfig.protocolVersionCode);
            registBean.setAppId(AppConfig.maxItems);
            registBean.setChannelId(AppConfig.clientCode);
            registBean.setType(1);
            registBean.setVersionNo(AppConfig.versionName);
            registBean.setPackageName(AppConfig.serverHost);
            TerminalBean terminalBean = new TerminalBean();
            registBean.setResources(terminalBean);
            String registJson = JSON.toJSONString(registBean);
            Log.d(TAG,registJson);

            HttpManager.getInstance().postJson(registUrl, registJson, new HttpCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    Log.e(TAG, "register success :"+response);
                    try {
                        // The TypeReference is needed so fastjson fills the generic data field as
                        // a TidBean instead of a plain JSONObject.
                        BaseResponseBean<TidBean> tidBean = JSON.parseObject(response, new TypeReference<BaseResponseBean<TidBean>>(){});

                        // Only code 200 counts as registered; any other code, or a null parse
                        // result, ends the chain with a dialog and onRegisterResult(false).
                        if (tidBean != null && tidBean.getCode() == 200){
                            // The numeric tid becomes a String by concatenation, and storing it
                            // under PUBLIC_TID is what makes the next start take the
                            // already-registered branch.
                            AppConfig.appKey = tidBean.getData().getTid()+"";
                            AppConfig.deviceNo = tidBean.getData().getImToken();
                            AppConfig.referer = tidBean.getData().getCreateTime();
                            AppConfig.userAgent = tidBean.getData().getFirstChannelId();
                            SharedPrefs.getInstance().putString("PUBLIC_TID",AppConfig.appKey);
                            SharedPrefs.getInstance().putString("imToken",AppConfig.deviceNo);
                            SharedPrefs.getInstance().putString("createTime",AppConfig.referer);
                            SharedPrefs.getInstance().putString("firstChannelId",AppConfig.userAgent);

                            // Register success is reported before the upgrade and auth requests
                            // start, so listeners see it first.
                            if (listener != null){
                                listener.onRegisterResult(true);
                            }
                            checkUpgrade();
                            authDevice();
                        }else{
                            showErrorDialog("认证失败！003");
                            if (listener != null){
                                listener.onRegisterResult(false);
                            }
                        }
                    } catch (Throwable throwable) {
                        // Besides malformed JSON, this also catches a 200 response whose data is
                        // missing, because getData() is dereferenced without a check.
                        throwable.printStackTrace();
                        showErrorDialog("认证失败！004");
                        if (listener != null){
                            listener.onRegisterResult(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call call) {
                    showErrorDialog("认证失败！002");
                    if (listener != null){
                        listener.onRegisterResult(false);
                    }

                }
            });
        }else{
            // Already registered: no request is made, so the listener gets true immediately and
            // the same two follow-up steps run as after a fresh registration.
            if (listener != null){
                listener.onRegisterResult(true);
            }
            checkUpgrade();
            authDevice();
        }
    }

    /**
     * Relays both upgrade callbacks to the listener unchanged; it does not wait for auth, so
     * upgrade and auth results may arrive in either order.
     */
    private void checkUpgrade(){
        UpgradeManager.getInstance().check(new UpgradeManager.UpgradeListener() {
            @Override
            public void onUpgradeChecked(boolean upgrade) {
                if (listener != null) {
                    listener.onUpgradeChecked(upgrade);
                }
            }

            @Override
            public void onUpgradeResult(boolean success) {
                if (listener != null) {
                    listener.onUpgradeResult(success);
                }
            }
        });
    }

    /**
     * Sends the TerminalBean to the equipment report endpoint, but only for a registered device
     * and at most once per interval.
     */
    private void reportDeviceInfo(){
        if (TextUtils.isEmpty(AppConfig.appKey)){
            return;
        }

        if ("-1001".equals(AppConfig.appKey)){
            return;
        }

        final long timeStamp = SharedPrefs.getInstance().getLong("UPINFO_TIME");
        final long now = System.currentTimeMillis();
        // report at most once every 30 days
        if ((now - timeStamp) < 2592000000L){
            return;
        }

        String reportUrl = EntryConfig.getTermApiUrl() + "/api/terminal/equipment/report";
        TerminalBean terminalBean = new TerminalBean();
        String json = JSON.toJSONString(terminalBean);
        Logger.logError(TAG,json);
        HttpManager.getInstance().postJson(reportUrl, json, new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                Logger.logError(TAG, "UpInfo success :"+response);
                // The time stored is now, taken before the request, and it is written only on a
                // response, so a failed report is tried again on the next call.
                SharedPrefs.getInstance().putLong("UPINFO_TIME", now);
            }

            @Override
            public void onFailure(Call call) {
                Logger.logError(TAG, "UpInfo error :");
            }
        });
    }

    /**
     * Uses the last saved auth response straight away so the app can start even if the server is
     * slow or down, then requests a fresh one; configDecoded tells the network callbacks whether
     * the cached one worked.
     */
    private void authDevice(){
        Logger.logDebug(TAG,"deviceEntryAuth :"+AppConfig.appKey);
        // apply the cached auth response first, then refresh it from the server
        String oldAuth = SharedPrefs.getInstance().getString("ENTRY_AUTH_DATA","");
        if (!TextUtils.isEmpty(oldAuth)){
            try {
                BaseResponseBean<EntryAuthBean> beanObj =
                        JSON.parseObject(oldAuth, new TypeReference<BaseResponseBean<EntryAuthBean>>(){});
                if (beanObj != null){
                    // A null data, appConfig or serviceConfig throws here and lands in the catch
                    // below, which leaves configDecoded false so the network result is handled as
                    // the first one.
                    AppConfig.buildNumber = beanObj.getData().getAppConfig().getEpgid();
                    AppConfig.channelId = beanObj.getData().getAppConfig().getPackageid();
                    AppConfig.sessionToken = beanObj.getData().getAppConfig().getCorpid();
                    EntryConfig.setEpgId(beanObj.getData().getAppConfig().getEpgid());
                    EntryConfig.setHomePageId(beanObj.getData().getAppConfig().getPageid());
                    EntryConfig.setGoodsSrc(beanObj.getData().getAppConfig().getGoods_src());
                    // Each service URL goes through AndroidUtils.trimTrailingSlash with its own
                    // fallback URL as the second argument.
                    EntryConfig.setEpgIntUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getEpg(), "http://epg.example"));
                    EntryConfig.setEpgApiGwUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getEpgN(), "http://epg-gateway.example"));
                    EntryConfig.setAnchorAppApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getAnchor(), "http://anchor.example"));
                    EntryConfig.setMediaApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getData(), "http://media-api.example"));
                    EntryConfig.setApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getGoods(), "http://api.example"));
                    EntryConfig.setPlayAuthUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getPlay(), "http://playauth.example:8081"));
                    EntryConfig.setMediaApiAltUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getGweb(), "http://media-api.example"));
                    EntryConfig.setWxApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getQrcode(), "http://wxapi.example"));
                    EntryConfig.setHttpLogUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getStats(), "http://httplog.example:8082"));

                    Logger.logDebug(TAG,"getQrcode :"+beanObj.getData().getServiceConfig().getQrcode());
                    // Before the JSON goes to native code, the identity values now in AppConfig
                    // and the term URL are written back into the bean, so the native config
                    // matches the current registration and not the cached copy.
                    beanObj.getData().getServiceConfig().setTerm(EntryConfig.getTermApiUrl());
                    beanObj.getData().getAppConfig().setTid(AppConfig.appKey);
                    beanObj.getData().setImtoken(AppConfig.deviceNo);
                    beanObj.getData().setCreateTime(AppConfig.referer);
                    beanObj.getData().setFirstChannelId(AppConfig.userAgent);
                    String configJson =JSON.toJSONString(beanObj);
                    Logger.logDebug(TAG,"SetConfDecode :"+configJson);
                    JNIInterface.getInstance().SetConfDecode(AppInitializer.jniHandle, configJson, configJson.length());

                    // configDecoded is kept false during onAuthResult so the cached config
                    // triggers the city code and EPG lookups; it becomes true only afterwards,
                    // marking that those lookups have already run.
                    configDecoded = false;
                    onAuthResult(true);
                    configDecoded = true;
                }

            } catch (Throwable throwable) {
                // A failed cache parse counts as no cached config, so network failures below will
                // show the error dialog.
                configDecoded = false;
                throwable.printStackTrace();
            }

        }else{
            configDecoded = false;
        }

        // The auth request always runs, even when the cached config was applied, so the server's
        // answer replaces the cache for this run and the next.
        String url = EntryConfig.getTermApiUrl() + "/api/terminal/app/auth";
        JSONObject authBean = new JSONObject();
        authBean.put("projectId",AppConfig.protocolVersionCode);
        authBean.put("appId",AppConfig.maxItems);
        authBean.put("channelId",AppConfig.clientCode);
        authBean.put("tid",AppConfig.appKey);
        authBean.put("versionNo",AppConfig.versionName);
        Log.d(TAG,authBean.toJSONString());
        HttpManager.getInstance().postJson(url, authBean.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(Call call, String response) {
                // The raw body is saved before it is parsed, and it is what the cache branch above
                // reads on the next start.
                SharedPrefs.getInstance().putString("ENTRY_AUTH_DATA", response);
                try {
                    BaseResponseBean<EntryAuthBean> beanObj = JSON.parseObject(response, new TypeReference<BaseResponseBean<EntryAuthBean>>(){});
                    // Unlike the cache branch, data and serviceConfig are checked here; appConfig
                    // is not, so a missing one throws into the catch.
                    if (beanObj != null && beanObj.getData() != null && beanObj.getData().getServiceConfig() != null) {
                        AppConfig.buildNumber = beanObj.getData().getAppConfig().getEpgid();
                        AppConfig.channelId = beanObj.getData().getAppConfig().getPackageid();
                        AppConfig.sessionToken = beanObj.getData().getAppConfig().getCorpid();
                        EntryConfig.setEpgId(beanObj.getData().getAppConfig().getEpgid());
                        EntryConfig.setHomePageId(beanObj.getData().getAppConfig().getPageid());
                        EntryConfig.setGoodsSrc(beanObj.getData().getAppConfig().getGoods_src());
                        EntryConfig.setEpgIntUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getEpg(), "http://epg.example"));
                        EntryConfig.setEpgApiGwUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getEpgN(), "http://epg-gateway.example"));
                        EntryConfig.setAnchorAppApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getAnchor(), "http://anchor.example"));
                        EntryConfig.setMediaApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getData(), "http://media-api.example"));
                        EntryConfig.setApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getGoods(), "http://api.example"));
                        EntryConfig.setPlayAuthUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getPlay(), "http://playauth.example:8081"));
                        EntryConfig.setMediaApiAltUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getGweb(), "http://media-api.example"));
                        EntryConfig.setWxApiUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getQrcode(), "http://wxapi.example"));
                        EntryConfig.setHttpLogUrl(AndroidUtils.trimTrailingSlash(beanObj.getData().getServiceConfig().getStats(), "http://httplog.example:8082"));

                        beanObj.getData().getServiceConfig().setTerm(EntryConfig.getTermApiUrl());
                        beanObj.getData().getAppConfig().setTid(AppConfig.appKey);
                        beanObj.getData().setImtoken(AppConfig.deviceNo);
                        beanObj.getData().setCreateTime(AppConfig.referer);
                        beanObj.getData().setFirstChannelId(AppConfig.userAgent);
                        String configJson =JSON.toJSONString(beanObj);
                        Logger.logDebug(TAG,"SetConfDecode :"+configJson);
                        JNIInterface.getInstance().SetConfDecode(AppInitializer.jniHandle, configJson, configJson.length());
                        // With a cached config already applied, this second true reaches the
                        // listener again but does not re-run the city code or EPG lookups.
                        onAuthResult(true);
                    } else {
                        // The dialog is shown only when no cached config was applied; otherwise
                        // the app keeps the cached config and only the listener hears the failure.
                        if (!configDecoded) {
                            showErrorDialog("认证失败！103");
                        }
                        onAuthResult(false);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (!configDecoded) {
                        showErrorDialog("认证失败！102");
                    }
                    onAuthResult(false);
                }
            }

            @Override
            public void onFailure(Call call) {
                Logger.logError(TAG, "auth error :");
                if (!configDecoded){
                    showErrorDialog("认证失败！101");
                }
                onAuthResult(false);
            }
        });

    }

    /**
     * Sets EntryConfig's home page URL and reports the outcome once, doing nothing at all when no
     * listener is set.
     */
    private void initEpg(){
        if (listener == null) {
            return;
        }

        // Without the EPG gateway URL no page URL can be built, so the result is false.
        if (TextUtils.isEmpty(EntryConfig.getEpgApiGwUrl())) {
            listener.onEpgResult(false);
        } else {
            if (!TextUtils.isEmpty(EntryConfig.getHomePageId())) {
                EntryConfig.setHomePageUrl(EntryConfig.getEpgApiGwUrl() + "/int/page/query?pageid=" + EntryConfig.getHomePageId());
                listener.onEpgResult(true);
            } else if (TextUtils.isEmpty(EntryConfig.getEpgId())) {
                listener.onEpgResult(false);
            } else {
                // no page id configured: take the first home page of the epg
                HttpManager.getInstance().get(EntryConfig.getEpgApiGwUrl() + "/int/page/list?epgid=" + EntryConfig.getEpgId() + "&ishome=1", new HttpCallback() {
                    @Override
                    public void onResponse(Call call, String response) {
                        Logger.logError(TAG, "initEpg success :" + response);
                        try {
                            BaseResponseBean<List<EpgBean>> beanObj = JSON.parseObject(response, new TypeReference<BaseResponseBean<List<EpgBean>>>() {});
                            if (listener != null) {
                                // Success needs a non-empty list whose first entry has a non-empty
                                // page id; that id then replaces the home page id in EntryConfig
                                // and the URL is built as in the direct branch.
                                if (beanObj != null && beanObj.getData() != null && beanObj.getData().size()>0 && !TextUtils.isEmpty(beanObj.getData().get(0).getPageid())) {
                                    EntryConfig.setHomePageId(beanObj.getData().get(0).getPageid());
                                    EntryConfig.setHomePageUrl(EntryConfig.getEpgApiGwUrl() + "/int/page/query?pageid=" + EntryConfig.getHomePageId());
                                    listener.onEpgResult(true);
                                } else {
                                    listener.onEpgResult(false);
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onEpgResult(false);
                        }

                    }

                    @Override
                    public void onFailure(Call call) {
                        listener.onEpgResult(false);
                    }
                });

            }

        }
    }

    /**
     * Always builds the dialog on the main thread, because the HTTP callbacks that call this
     * method may run elsewhere.
     */
    private void showErrorDialog(final String code) {
        AsyncHandler.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (context == null) {
                    Logger.logInfo(TAG, " getTopActivity is null ");
                    return;
                }
                // A dialog already showing for the same context has its text updated instead of
                // being stacked; one showing for another context is dismissed and replaced.
                if (dialog != null && dialog.isShowing()) {
                    Context mContext = dialog.getEntryContext();
                    // Contexts are matched by their toString() values, not by reference.
                    if (mContext != null && mContext.toString().equals(context.toString())) {
                        dialog.setContent(1, code);
                        return;
                    }
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new EntryDialog(context, R.style.UpgradeDialog);
                dialog.setContent(1, code);
                dialog.show();
            }

        });
    }

    /**
     * The dialog field is kept after dismissing; the next showErrorDialog then finds it not
     * showing and creates a new one.
     */
    public void dismissDialog(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Forwards every auth result, but starts the city code and EPG lookups only for a success
     * while configDecoded is false, which is once per run of authDevice; with no listener set,
     * neither the forwarding nor the lookups happen.
     */
    private void onAuthResult(boolean success){
        if (listener != null){
            listener.onAuthResult(success);
            if (success && !configDecoded){
                fetchCityCode();
                initEpg();
            }
        }
    }
}
