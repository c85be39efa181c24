/*
 * Lists the background styles; the view builder draws only COMMON and COMMON_BLUR, and the rest
 * draw nothing.
 */
package cn.evvidor.tv.components.background;

public enum  BackgroundStyle {

    /**
     * 普通风格
     */
    COMMON,

    /**
     * 普通风格:模糊背景
     */
    COMMON_BLUR,

    /**
     * 耀动风格:黯动留底
     */
    COMMON_MUTABLE,

    /**
     * 特殊风格:无背景
     */
    SPECIAL,

    /**
     * 特殊风格:黯动留底
     */
    SPECIAL_MUTABLE




}
