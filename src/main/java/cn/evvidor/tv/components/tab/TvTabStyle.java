package cn.evvidor.tv.components.tab;

import java.io.Serializable;

/**
 * 标签页组件的样式（页面数据中的view节点），目前没有读取任何字段
 */
public class TvTabStyle implements Serializable {
}
