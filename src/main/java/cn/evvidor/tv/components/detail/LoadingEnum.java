package cn.evvidor.tv.components.detail;

/**
 * 详情页加载状态：加载中、成功、失败
 */
public enum LoadingEnum {
    DATA_LOADING,
    DATA_SUCCESS,
    DATA_ERROR
}
