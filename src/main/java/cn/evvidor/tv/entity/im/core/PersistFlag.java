package cn.evvidor.tv.entity.im.core;

/**
 * 消息持久化标记
 */
public enum PersistFlag {
    No_Persist,
    Persist,
    Persist_And_Count
}
