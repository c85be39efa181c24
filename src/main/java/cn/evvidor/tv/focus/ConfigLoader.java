package cn.evvidor.tv.focus;

import android.content.Context;

import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.utils.SpUtils;

/**
 * 启动时读回保存的配置：已登录时把用户 id、token、昵称、头像（LoginFragment 登录时存入 CIBN-OTT）放回 AppConfig
 */
public class ConfigLoader {

    private static volatile ConfigLoader instance;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (SpUtils.getBoolean("isLogin", false)) {
            AppConfig.userId = SpUtils.getLong("uid", 0L);
            AppConfig.token = SpUtils.getString("token", "");
            AppConfig.nickname = SpUtils.getString("nickname", "");
            AppConfig.portraitUrl = SpUtils.getString("portraitUrl", "");
        }
    }
}
