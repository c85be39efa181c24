package cn.braletor.terminalsdk.base.dispatch;

import cn.braletor.terminalsdk.listener.EventListener;

/**
 * 宿主处理 jar 调用的入口（未下载 jar 时由宿主处理）。
 */
public interface MessageListener {
    int handle(String handleType, int handleCode, EventListener listener);
}
