package cn.braletor.terminalsdk.base.dispatch;

import cn.braletor.terminalsdk.base.config.SdkConfig;

/**
 * 下载得到的 jar 的位置。
 */
public class JarUpdater {

    public static String getSoPath() {
        return SdkConfig.getSecretJ();
    }
}
