package cn.evvidor.tv.components.top;

import cn.evvidor.tv.components.top.bean.TvTopStyleConfig;

import java.io.Serializable;

/**
 * 顶部栏组件的样式（页面数据中的view节点）
 */
public class TvTopStyle implements Serializable {

    private TvTopStyleConfig style;

    public TvTopStyleConfig getStyle() {
        return style;
    }

    public void setStyle(TvTopStyleConfig style) {
        this.style = style;
    }
}
