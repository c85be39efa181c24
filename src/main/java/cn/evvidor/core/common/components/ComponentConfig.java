/*
 * Holds what the loader needs to build one component: its key, plus the Style, Data and
 * IntentParamData handed to it after creation. The constructors chain down to the three-argument
 * one, and intentParams is set only through its setter.
 */
package cn.evvidor.core.common.components;

import cn.evvidor.core.common.data.IntentParamData;

/**
 * 组件配置信息
 * Style，由子Component自己定义，暂时用Object代替
 * Data，同上
 *
 */
public class ComponentConfig<Style,Data> {
    /**组件配置的key*/
    private ComponentKey component;
    /**传递给功能组件的Data*/
    private Data data;
    /**传递给功能组件的Style*/
    private Style style;
    /**传递给功能组件的数据接口参数*/
    private IntentParamData intentParams;

    public ComponentConfig(ComponentKey component) {
        // Delegates to the two-argument constructor, leaving both style and data null.
        this(component,null);
    }

    public ComponentConfig(ComponentKey component,Data data) {
        this(component,null,data);
    }

    /**
     * @param component 组件的key
     * @param style 组件传递给功能组件的Style
     * @param data 组件传递给功能组件的Data
     */
    public ComponentConfig(ComponentKey component, Style style,Data data){
        this.component = component;
        this.style = style;
        this.data = data;
    }

    /**
     * @param component 组件的key
     * @param style 组件传递给功能组件的Style
     * @param <Style>
     * @return 返回带Style的组件配置信息
     */
    public static <Style> ComponentConfig withStyle(ComponentKey component, Style style){
        // Raw construction with null data, so the result carries only the key and the style.
        return new ComponentConfig(component,style,null);
    }

    /**
     * @param component 组件的key
     * @return 返回一个简单的组件配置信息
     */
    public static ComponentConfig of(ComponentKey component){
        return new ComponentConfig(component,null);
    }

    public ComponentKey getComponent() {
        return component;
    }

    public void setComponent(ComponentKey component) {
        this.component = component;
    }

    /**
     * Returned as Object, so callers such as ComponentLoader pass it on without a cast.
     */
    public Object getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public IntentParamData getIntentParams() {
        return intentParams;
    }

    public void setIntentParams(IntentParamData params) {
        this.intentParams = params;
    }
}
