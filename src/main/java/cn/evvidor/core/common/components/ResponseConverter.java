package cn.evvidor.core.common.components;

/**
 *数据转换接口
 * @param <T>
 */
public interface ResponseConverter<T> {

    /** 将http响应结果结果转换为相应的结果*/
    T convert(String json);
}
