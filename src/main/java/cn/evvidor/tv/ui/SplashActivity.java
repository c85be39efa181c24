package cn.evvidor.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evvidor.core.common.constants.IntentKeys;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.EntryManager;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.ui.home.HomeActivity;
import cn.evvidor.tv.utils.SpUtils;

/**
 * 启动页：恢复上次的登录，跑入口流程（注册 → 升级检查 → 鉴权 → 城市码 → 首页 id），
 * 鉴权成功、首页 id 已得、升级检查已完成且没有升级对话框时打开首页并结束自己。
 * 注册或鉴权被拒时 EntryManager 显示带错误码的 EntryDialog，停在这里。
 */
public class SplashActivity extends Activity implements EntryManager.EntryListener {
    private static final String TAG = "SplashActivity";

    private boolean authed;
    private boolean epgReady;
    private boolean upgradeChecked;
    private boolean upgradeShowing;
    private boolean homeOpened;
    private String homePageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreLogin();
        EntryManager.getInstance().init(this, this);
    }

    /**
     * 登录成功时 LoginFragment 存下的用户，重启后重新交给 AppConfig 和 native。
     */
    private void restoreLogin() {
        if (!SpUtils.getBoolean("isLogin", false)) {
            return;
        }
        AppConfig.userId = SpUtils.getLong("uid", 0L);
        AppConfig.token = SpUtils.getString("token", "");
        AppConfig.nickname = SpUtils.getString("nickname", "");
        AppConfig.portraitUrl = SpUtils.getString("portraitUrl", "");
        AppInitializer.jniReady = true;
        JNIRequest.getInstance().userLoginSet(AppConfig.userId, AppConfig.token);
    }

    @Override
    public void onRegisterResult(boolean success) {
        Log.d(TAG, "onRegisterResult " + success);
    }

    @Override
    public void onAuthResult(boolean success) {
        Log.d(TAG, "onAuthResult " + success);
        runOnUiThread(() -> {
            authed = success;
            openHomeIfReady();
        });
    }

    @Override
    public void onEpgResult(boolean success) {
        Log.d(TAG, "onEpgResult " + success);
        // 取此刻的首页 id：之后到达的鉴权应答会把 homePageId 重设为配置中的 pageid（可能为空）
        final String pageId = EntryConfig.getHomePageId();
        runOnUiThread(() -> {
            epgReady = success;
            homePageId = pageId;
            openHomeIfReady();
        });
    }

    @Override
    public void onUpgradeChecked(boolean upgrade) {
        runOnUiThread(() -> {
            upgradeChecked = true;
            upgradeShowing = upgrade;
            openHomeIfReady();
        });
    }

    @Override
    public void onUpgradeResult(boolean success) {
        runOnUiThread(() -> {
            upgradeShowing = false;
            openHomeIfReady();
        });
    }

    private void openHomeIfReady() {
        if (homeOpened || !authed || !epgReady || !upgradeChecked || upgradeShowing || isFinishing()) {
            return;
        }
        homeOpened = true;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(IntentKeys.PAGE_ID_PARAM, homePageId);
        startActivity(intent);
        finish();
    }
}
