package cn.evvidor.tv.components.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evvidor.core.common.CoreManager;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.AppInfo;
import cn.evvidor.core.common.focus.CipherUtil;
import cn.evvidor.entry.EntryManager;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.focus.FocusSizes;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.natives.VideoKaibo;
import stubs.server.StubServer;

/**
 * 详情页测试的共用部分：启动服务端替身，跑一遍应用自己的开机流程（注册、鉴权、EPG），
 * 以及在主线程与替身线程之间等待结果。
 */
public final class DetailTestSupport {

    private DetailTestSupport() {
    }

    /** 服务端替身 + EntryManager 的注册与鉴权（与 SplashActivity 所走的一样） */
    public static void startApp() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        if (!"cc.evvidor.tv.kaibo.App".equals(app.getClass().getName())) {
            // App 还未进入构建时，按 App.onCreate → TvSdk.init 的顺序做页面需要的初始化
            String json = "kaibo&103&10001&" + AppInfo.getChannelId(app) + "&cc.evvidor.tv.kaibo";
            AppConfig.versionName = AppInfo.getVersionName(app);
            AppConfig.applyConfig(CipherUtil.encrypt(json, "YOUR_CIPHER_KEY"));
            AppInitializer.getInstance().init(app);
            ScreenAdapter.init(app);
            CoreManager.init(app);
            FocusSizes.initFocusSizes();
        }
        AtomicBoolean authed = new AtomicBoolean();
        EntryManager.getInstance().init(RuntimeEnvironment.getApplication(), new EntryManager.EntryListener() {
            @Override
            public void onRegisterResult(boolean success) {
            }

            @Override
            public void onAuthResult(boolean success) {
                authed.set(success);
            }

            @Override
            public void onEpgResult(boolean success) {
            }

            @Override
            public void onUpgradeChecked(boolean success) {
            }

            @Override
            public void onUpgradeResult(boolean success) {
            }
        });
        waitFor(authed::get, 15000);
    }

    /** 主线程、替身线程与网络线程交替推进，直到条件成立 */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            VideoKaibo.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 该页启动的下一页，像系统那样建起来（首页、搜索页有防抖与延时：等待时主线程的时钟也往前走） */
    public static Activity next(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        }, 20000);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class),
                next[0]).setup().get();
    }

    /** 与各入口（推荐、订单、订阅）相同的详情页 Intent */
    public static Intent detailIntent(Class<?> activity, String mediaid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_epg_bundle_intent_param_key", new IntentParamData(mediaid, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("cloud_epg_page_bundle_param", bundle);
        return intent;
    }
}
