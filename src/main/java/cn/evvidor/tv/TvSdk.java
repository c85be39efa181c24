/*
 * Public entry point for a host app. The setters write values into AppConfig and EntryConfig, and
 * init wires the core libraries together. init records the version name and applies the package
 * config first, then runs AppInitializer, ScreenAdapter, CoreManager and focus sizes.
 */
package cn.evvidor.tv;

import android.app.Application;
import android.text.TextUtils;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.AppInfo;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.components.ComponentFactory;
import cn.evvidor.tv.components.TvComponentTypeResolver;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.focus.FocusSizes;

public final class TvSdk {

    private static Application application;

    /**
     * AppInitializer.init reads AppConfig.serverHost and the ids passed to initJni. So
     * setChannelId, setAppId, setProjId and setChannelNumber affect that setup only if they are
     * called before init.
     */
    public static void init(Application app, String packageName) {
        application = app;
        AppConfig.versionName = AppInfo.getVersionName(application);
        AppConfig.applyConfig(packageName);
        AppInitializer.getInstance().init(app);
        ScreenAdapter.init(application);
        CoreManager.init(application);
        CoreManager.setComponentFactory(new ComponentFactory());
        CoreManager.setComponentKeyParser(new TvComponentTypeResolver());
        FocusSizes.initFocusSizes();
    }

    /**
     * 设置corpId
     * @param corpId
     */
    public static void setCorpId(String corpId){
        // Rejects null or empty values; the accepted value is stored as AppConfig.sessionToken.
        if (TextUtils.isEmpty(corpId)){
            throw new RuntimeException("corpId can not be empty !");
        }
        AppConfig.sessionToken = corpId;
    }

    /**
     * 设置appid
     * @param value
     */
    public static void setAppId(int value){
        AppConfig.maxItems = value;
    }

    /**
     * 设置ProjId
     * @param value
     */
    public static void setProjId(int value){
        AppConfig.protocolVersionCode = value;
    }

    /**
     * 设置ChannelNumber
     * @param value
     */
    public static void setChannelNumber(int value){
        AppConfig.clientCode = value;
    }

    /**
     * 设置chnId
     * @param value
     */
    public static void setChannelId(String value){
        // isMainProcess compares the stored value against the current process name.
        if (TextUtils.isEmpty(value)){
            throw new RuntimeException("channelId can not be empty !");
        }
        AppConfig.serverHost = value;
    }

    /**
     * 设置环境
     * @param isTest
     */
    public static void setTestEnvironment(boolean isTest){
        // The terminal API base URL is the only thing that differs between the test and normal
        // environments.
        if (isTest){
            EntryConfig.setTermApiUrl("http://test.terminal-api.example");
        }else {
            EntryConfig.setTermApiUrl("http://terminal-api.example");
        }
    }
}
