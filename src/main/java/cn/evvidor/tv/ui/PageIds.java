package cn.evvidor.tv.ui;

import cn.evvidor.entry.EntryConfig;

/**
 * 页面 id：首页 id 由 EntryManager 在认证/取 EPG 时找到（EntryConfig.homePageId）
 */
public class PageIds {

    public static String getDefaultPageId() {
        return EntryConfig.getHomePageId();
    }
}
