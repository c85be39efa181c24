package cn.evvidor.tv.event;

/**
 * 首页列表刷新事件（EventBus）
 */
public class ListEvent {
}
