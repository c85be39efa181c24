package cn.evvidor.core.common.components;

import org.json.JSONObject;

/**
 * 抽象Json数据中解析数据节点的工作，由使用者自己定义
 *
 */
public interface ComponentParser<T extends ComponentKey> {
    /**
     * @param type view 类型的key
     * @param viewItem Json中的视图数据，除去viewType，都是Style属性，由子Builder自己定义和解析
     * @param dataItem JSON中的 数据元素数据，由子Component自己定义或解析
     * @return ComponentConfig 某一个具体的功能节点，它包括：具体的功能类型、类型需要的参数、类型需要的样式、功能的呈现内容
     */
    ComponentConfig buildConfig(T type, JSONObject viewItem, JSONObject dataItem);
}
