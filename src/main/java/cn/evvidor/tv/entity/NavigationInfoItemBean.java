package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 搜索页导航项
 */
public class NavigationInfoItemBean implements Serializable {
}
