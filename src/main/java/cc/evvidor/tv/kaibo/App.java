/*
 * Starts the app: the TV SDK is initialized with an encrypted descriptor string, then the
 * UMConfigure analytics SDK, and then the SDK's test environment is set from the build flag.
 * MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package cc.evvidor.tv.kaibo;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.evvidor.core.common.focus.AppInfo;
import cn.evvidor.core.common.focus.CipherUtil;
import cn.evvidor.tv.TvSdk;

import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields are joined with '&'; 103 and 10001 match PLATFORM_ID and PRODUCT_ID in
        // AppBuildConfig but are written here as literals.
        String json = "kaibo&103&10001&" + AppInfo.getChannelId(this) + "&cc.evvidor.tv.kaibo";
        try {
            TvSdk.init(this, CipherUtil.encrypt(json, "YOUR_CIPHER_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initUmeng();

        TvSdk.setTestEnvironment(AppBuildConfig.DEBUG);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(AppBuildConfig.DEBUG);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppInfo.getChannelId(this));
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppInfo.getChannelId(this),
                UMConfigure.DEVICE_TYPE_BOX, "");
    }
}
