package cn.evvidor.core.common.components;

/**
 * 提供ApiHandler的接口
 */
public interface ApiHandlerProvider {

    /**获取ApiHandler*/
    ApiHandler getApiHandler();
}
