package cn.evvidor.core.common.components;

/**
 * 根据数据类型键，获取组件的功能组件的Key
 * @param <T>
 */
public interface ComponentKeyParser<T extends ComponentKey> {

    /**
     * 根据接口中的类型字段 识别出 功能组件的创建标识
     * @param type
     * @return
     */
    T parse(String type);
}
