package cn.evvidor.core.common.data;

/**
 * 数据加载状态
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
